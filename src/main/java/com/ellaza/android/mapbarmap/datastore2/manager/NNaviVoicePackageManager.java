/*
 * Singleton manager for navigation voice packages, built on the base datastore manager with the
 * voice server URL. Each callback runs the base handler first, then relays to the single UI
 * listener set by addInnerStatusListener; destory clears that listener. Progress updates are
 * throttled by time and surface as status updates, and progress, structure and init relays are
 * delivered through runOnUiThread.
 */
package com.ellaza.android.mapbarmap.datastore2.manager;

import com.ellaza.android.mapbarmap.datastore2.DatastoreConfig;
import com.ellaza.android.mapbarmap.datastore2.IDatastoreUIListListener;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.storage.StoragePaths;

/**
 *@Description 导航语音包管理类
 */
public class NNaviVoicePackageManager extends NBaseDatastoreManager {

	private static final class InstanceHolder {
		private static final NNaviVoicePackageManager instance = new NNaviVoicePackageManager();
	}

	public static NNaviVoicePackageManager getInstance() {
		return InstanceHolder.instance;
	}
	
	private NNaviVoicePackageManager() {
		super(DatastoreConfig.NAVI_VOICE_URL, getAppStoragePath());
	}

	private static String getAppStoragePath() {
		// Keeps voice packages in a datastore2 subfolder of the shared storage path, apart from
		// the map data root.
		return StoragePaths.getStoragePath() + "/datastore2";
	}
	
	private IDatastoreUIListListener mDatastoreStatusListener = null;//观察者模式

	public void addInnerStatusListener(IDatastoreUIListListener _l) {
		mDatastoreStatusListener = _l;
	}
	
	@Override
	public void start() {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE, " -->> , this = " + NNaviVoicePackageManager.this + ", getAppStoragePath() = " + getAppStoragePath());
		}
		super.start();
	}

	@Override
	public void destory() {
		mDatastoreStatusListener = null;
		super.destory();
	}
	
	/**
	 * One timestamp serves every item, so a progress update for any id within 400 ms of the last
	 * forwarded one is dropped; starting at 0 lets the first update through.
	 */
	private long lastModifyItemTime = 0;//记录上次进度更新的时间
	private final long PROGRESS_UPDATE_DURATION = 400;
	@Override
	public void onDatastoreItemProgressUpdated(final String itemId) {
		super.onDatastoreItemProgressUpdated(itemId);
		long curentTime = System.currentTimeMillis();
		long duration = curentTime - lastModifyItemTime;
		// 当前给定的阀值为400ms来判定是否需要刷新屏幕
		if (duration > PROGRESS_UPDATE_DURATION) {// 如果大于
			lastModifyItemTime = curentTime;
		} else {
			return;
		}
		if (mDatastoreStatusListener != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Re-reads the field when the task runs, since destory may have cleared it
					// after the task was posted.
					IDatastoreUIListListener listener = mDatastoreStatusListener;
					if (listener != null) {
						listener.onDatastoreDownloadingListStatusUpdate(itemId);
					}
				}
			});
		}
	}

	@Override
	public void onDatastoreDownloadingListStatusUpdate(String itemId) {
		super.onDatastoreDownloadingListStatusUpdate(itemId);
		// Unlike the other relays, status updates reach the listener directly on the calling
		// thread.
		if (mDatastoreStatusListener != null) {
			mDatastoreStatusListener.onDatastoreDownloadingListStatusUpdate(itemId);
		}
	}

	private void runOnUiThread(Runnable runnable) {
		// Thread id 1 is taken as the main thread: the task runs inline there and is posted to the
		// GlobalUtil handler from any other thread.
		if (Thread.currentThread().getId() == 1) {
			runnable.run();
		} else {
			GlobalUtil.getHandler().post(runnable);
		}
	}

	@Override
	public void onDatastoreDownloadingListStructUpdated(final String itemId) {
		super.onDatastoreDownloadingListStructUpdated(itemId);
		if (mDatastoreStatusListener != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					IDatastoreUIListListener listener = mDatastoreStatusListener;
					if (listener != null) {
						listener.onDatastoreDownloadingListStructUpdated(itemId);
					}
				}
			});
		}
	}

	@Override
	public void onDatastoreListInit(final boolean isFirstInit) {
		super.onDatastoreListInit(isFirstInit);
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE, " " + isFirstInit + " " + System.currentTimeMillis());
		}
		try {
			if (mDatastoreStatusListener != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						IDatastoreUIListListener listener = mDatastoreStatusListener;
						if (listener != null) {
							listener.onDatastoreListInit(isFirstInit);
						}
					}
				});
			}
		} finally {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.d(LogTag.DATA_STORE, " end " + isFirstInit + " " + System.currentTimeMillis());
			}
		}
	}
	
}
