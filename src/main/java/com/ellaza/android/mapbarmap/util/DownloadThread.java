package com.ellaza.android.mapbarmap.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载一个文件（先写临时文件，完成后改名），结束时回调。
 */
public class DownloadThread extends Thread {

	/** 网络或文件出错时的错误码 */
	public static final int ERROR_IO = -1;

	public interface OnDownloadOver {
		void onDownloadOver(File file);

		/**
		 * @param code
		 *            HTTP状态码，或{@link #ERROR_IO}
		 */
		void onDownloadError(int code);
	}

	private final String url;

	private final File file;

	private OnDownloadOver onDownloadOver;

	public DownloadThread(String url, File file) {
		this.url = url;
		this.file = file;
	}

	public void setOnDownloadOver(OnDownloadOver onDownloadOver) {
		this.onDownloadOver = onDownloadOver;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		File temp = new File(file.getPath() + ".tmp");
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				error(code);
				return;
			}
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			if (file.exists()) {
				file.delete();
			}
			if (!temp.renameTo(file)) {
				error(ERROR_IO);
				return;
			}
			if (onDownloadOver != null) {
				onDownloadOver.onDownloadOver(file);
			}
		} catch (IOException e) {
			temp.delete();
			error(ERROR_IO);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void error(int code) {
		if (onDownloadOver != null) {
			onDownloadOver.onDownloadError(code);
		}
	}
}
