/*
 * Downloads queued theme packages in the background: addTheme fills a shared list, and
 * startDownload starts a worker thread. The worker writes each entry to the theme directory under
 * the storage root as name.skin, records the local path through ThemeProvideUtil, and finally
 * posts deleteUnusedFiles to the main handler. stopDownload sets a flag that the worker checks
 * before each entry and after each 1 KB read.
 */
package com.fenmerex.navi.util.theme;

import android.os.Environment;
import android.text.TextUtils;

import com.fenmerex.navi.model.ThemeListModel;
import com.ellaza.android.mapbarmap.db.ThemeProvideUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ThemeDownloader {
	public static final int STATE_IDLE = 1;
	public static final int STATE_ACTIVE = 2;
	public static final int STATE_STOPPED = 3;
	private boolean cancelled = false;
	public int state = STATE_ACTIVE;
	private String skinDir;
	private ArrayList<ThemeListModel.ThemeListBean> themes = new ArrayList<ThemeListModel.ThemeListBean>();
	public static final class SingletonHolder{
		public static final ThemeDownloader INSTANCE = new ThemeDownloader();
	}

	public static ThemeDownloader getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 停止下载
	 */
	public void stopDownload() {
		cancelled = true;
		state = STATE_STOPPED;
	}

	/**
	 * 下载主题包
	 */
	public void startDownload() {
		if (null == themes || themes.size() == 0) {
			return;
		}
		cancelled = false;
		new DownloadThread2().start();

	}

	public void addTheme(ThemeListModel.ThemeListBean theme) {
		if (theme != null) {
			themes.add(theme);
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Appending the separator stops a sibling such as /root/skins2/a.skin from matching the
		// base /root/skins/, and canonical paths resolve a name like "../x" before the check, so
		// such entries are skipped.
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	private class DownloadThread2 extends Thread {
		@Override
		public void run() {
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String cachePath = StoragePaths.getRootPath() + "/";

					skinDir = cachePath + com.fenmerex.navi.utils.ThemeManager.themeDir;
					File fSkin = new File(skinDir);
					if (!fSkin.exists()) {
						// mkdir creates only the last directory level, so the storage root must
						// already exist.
						fSkin.mkdir();
					}

					for (int idx = 0; idx < themes.size(); idx++) {
						if (cancelled) {
							break;
						}
						ThemeListModel.ThemeListBean theme = themes.get(idx);
						if (theme == null || TextUtils.isEmpty(theme.getResURL())
								|| TextUtils.isEmpty(theme.getThemeName())) {
							continue;
						}
						File target = new File(skinDir, theme.getThemeName()
								+ ".skin");
						if (!isInsideDir(fSkin, target)) {
							continue;
						}
						URL url = new URL(theme.getResURL());
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.connect();
						int length = conn.getContentLength();
						InputStream is = conn.getInputStream();

						FileOutputStream fos = new FileOutputStream(target);

						byte buf[] = new byte[1024];
						do {
							int numread = is.read(buf);
							// At end of stream the file is registered only when the server length
							// is not 0; getContentLength returns -1 when the length is unknown, so
							// unknown lengths still register.
							if (numread <= 0) {
								if (length != 0) {
									theme.setLocalPath(target.getPath());
									ThemeProvideUtil.updateTheme(theme);
								}
								break;
							}
							fos.write(buf, 0, numread);
						} while (!cancelled);
						fos.close();
						is.close();
					}

					// Cleanup runs on the main handler after the loop, whether the loop finished
					// or was cancelled.
					GlobalUtil.getHandler().post(new Runnable() {

						@Override
						public void run() {
							com.fenmerex.navi.utils.ThemeManager.getInstance().deleteUnusedFiles();
						}
					});
				}
			} catch (Exception e) {
				// Any exception ends the whole run, so entries after the failing one are not
				// downloaded and no cleanup is posted.
				e.printStackTrace();
			}
		}
	}

}
