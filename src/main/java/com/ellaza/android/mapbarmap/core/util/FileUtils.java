package com.ellaza.android.mapbarmap.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写和路径拼接。
 */
public class FileUtils {

	private static final String CHARSET = "UTF-8";

	/**
	 * 将文本写入文件（覆盖），需要时创建上级目录。
	 * 
	 * @return 是否写入成功
	 */
	public static boolean toFile(String text, File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(text.getBytes(CHARSET));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * @return 文件的文本内容，文件不存在或读取失败时为null
	 */
	public static String toString(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString(CHARSET);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 用一个"/"连接两段路径。
	 */
	public static String join(String parent, String child) {
		if (parent.endsWith("/")) {
			parent = parent.substring(0, parent.length() - 1);
		}
		if (child.startsWith("/")) {
			child = child.substring(1);
		}
		return parent + "/" + child;
	}

	/**
	 * 把"\"换成"/"，并把连续的"/"合并成一个。
	 */
	public static String fixSlashes(String path) {
		if (path == null) {
			return null;
		}
		return path.replace('\\', '/').replaceAll("/{2,}", "/");
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
