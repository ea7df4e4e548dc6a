package com.ellaza.android.mapbarmap.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件：{@link Log}的输出和未捕获的异常都追加到设置的文件中。
 */
public class LogManager {

	private static final LogManager INSTANCE = new LogManager();

	private static final String LEVELS = "?VDIWE";

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

	private File logFile;

	private boolean crashHandlerInstalled;

	public static LogManager getInstance() {
		return INSTANCE;
	}

	public synchronized void setLogFile(File file) {
		logFile = file;
		if (file != null && file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		if (!crashHandlerInstalled) {
			crashHandlerInstalled = true;
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					append("E/CRASH(" + thread.getName() + "): " + Log.toString(ex));
					if (previous != null) {
						previous.uncaughtException(thread, ex);
					}
				}
			});
		}
	}

	public File getLogFile() {
		return logFile;
	}

	void write(int priority, String tag, String msg) {
		if (logFile == null) {
			return;
		}
		char level = LEVELS.charAt(priority >= 1 && priority <= 5 ? priority : 0);
		append(level + "/" + tag + ": " + msg);
	}

	private synchronized void append(String line) {
		if (logFile == null) {
			return;
		}
		Writer writer = null;
		try {
			writer = new FileWriter(logFile, true);
			writer.write(dateFormat.format(new Date()) + " " + line + "\n");
		} catch (IOException e) {
			// 文件不可写时丢弃
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
