package com.ellaza.android.mapbarmap.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 应用日志。级别：1 verbose，2 debug，3 info，4 warn，5 error。<br />
 * 默认关闭，{@link #setLoggable(boolean)}打开后，不低于{@link #setLevel(int)}的日志输出到logcat和
 * {@link LogManager}设置的日志文件。带s后缀的方法同时打印调用位置。
 */
public class Log {

	public static final int VERBOSE = 1;

	public static final int DEBUG = 2;

	public static final int INFO = 3;

	public static final int WARN = 4;

	public static final int ERROR = 5;

	private static volatile boolean loggable;

	private static volatile int level = DEBUG;

	public static boolean isLoggable() {
		return loggable;
	}

	public static boolean isLoggable(String tag, int level) {
		return loggable && level >= Log.level;
	}

	public static void setLoggable(boolean loggable) {
		Log.loggable = loggable;
	}

	public static void setLevel(int level) {
		Log.level = level;
	}

	public static void v(String tag, String msg, Object... args) {
		println(VERBOSE, tag, msg, args, false);
	}

	public static void d(String tag, String msg, Object... args) {
		println(DEBUG, tag, msg, args, false);
	}

	public static void i(String tag, String msg, Object... args) {
		println(INFO, tag, msg, args, false);
	}

	public static void w(String tag, String msg, Object... args) {
		println(WARN, tag, msg, args, false);
	}

	public static void e(String tag, String msg, Object... args) {
		println(ERROR, tag, msg, args, false);
	}

	public static void vs(String tag, String msg, Object... args) {
		println(VERBOSE, tag, msg, args, true);
	}

	public static void ds(String tag, String msg, Object... args) {
		println(DEBUG, tag, msg, args, true);
	}

	public static void is(String tag, String msg, Object... args) {
		println(INFO, tag, msg, args, true);
	}

	public static void ws(String tag, String msg, Object... args) {
		println(WARN, tag, msg, args, true);
	}

	public static void es(String tag, String msg, Object... args) {
		println(ERROR, tag, msg, args, true);
	}

	public static String toString(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	private static void println(int priority, String tag, String msg, Object[] args, boolean withCaller) {
		if (!isLoggable(tag, priority)) {
			return;
		}
		Throwable t = null;
		if (args != null && args.length > 0) {
			if (args[args.length - 1] instanceof Throwable) {
				t = (Throwable) args[args.length - 1];
			}
			if (msg != null && msg.indexOf('%') >= 0) {
				try {
					msg = String.format(msg, args);
				} catch (RuntimeException e) {
					// 格式不匹配时原样输出
				}
			}
		}
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		if (withCaller) {
			StackTraceElement[] stack = new Throwable().getStackTrace();
			if (stack.length > 2) {
				sb.append(" (at ").append(stack[2]).append(')');
			}
		}
		if (t != null) {
			sb.append('\n').append(toString(t));
		}
		String text = sb.toString();
		android.util.Log.println(priority + 1, tag, text);
		LogManager.getInstance().write(priority, tag, text);
	}
}
