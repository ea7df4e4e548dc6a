package com.ellaza.mapdal;

import java.util.ArrayList;

/**
 * 数据仓库：从数据服务器获取数据列表，下载、安装、删除数据项
 */
public class Datastore {

	/**
	 * 数据仓库事件
	 */
	public interface EventHandler {
		void onDatastoreRefreshed();

		void onDatastoreRefreshedNoNetwork();

		void onDatastoreRefreshFailed();

		void onDatastoreRefreshCanceled();

		void onDatastoreDataItemQueryFileListSucceeded(String id);

		void onDatastoreDataItemQueryFileListFailed(String id, int reason);

		void onDatastoreDownloadingDataItemBegan(String id);

		void onDatastoreDownloadingDataItemProgressUpdated(String id, float progress);

		void onDatastoreDownloadingDataItemCompleted(String id);

		void onDatastoreDownloadingDataItemFailed(String id, int reason);

		void onDatastoreInstallDataItemBegan(String id);

		void onDatastoreInstallDataItemProgressUpdated(String id, float progress);

		void onDatastoreInstallDataItemFinished(String id);

		void onDatastoreInstallDataItemFailed(String id, int reason);

		void onDataItemStateChanged(String id);
	}

	private long mHandle;
	private final ArrayList<EventHandler> handlers = new ArrayList<EventHandler>();

	/**
	 * @param url 数据服务器地址
	 * @param path 数据存放目录
	 */
	public Datastore(String url, String path) {
		NativeEnv.lockSync();
		mHandle = nativeCreate(this, url, path);
		NativeEnv.unlockSync();
	}

	public void addEventHandler(EventHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void removeEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public void setNeedsRefresh() {
		nativeSetNeedsRefresh(mHandle);
	}

	public void setServerVersion(int version) {
		nativeSetServerVersion(mHandle, version);
	}

	/**
	 * @return 根数据项，其子项为各省
	 */
	public DatastoreItem getRoot() {
		DatastoreItem root = nativeGetRoot(mHandle);
		return root != null ? root : new DatastoreItem();
	}

	public DatastoreItem getDatastoreItemById(String id) {
		return nativeGetDatastoreItemById(mHandle, id);
	}

	public DataUpdateTask getDataUpdateTaskWithId(String id) {
		return nativeGetDataUpdateTaskWithId(mHandle, id);
	}

	public DataUpdateTask[] getDownloadTaskList() {
		DataUpdateTask[] tasks = nativeGetDownloadTaskList(mHandle);
		return tasks != null ? tasks : new DataUpdateTask[0];
	}

	public boolean createUpdateTaskForItem(String id) {
		return nativeCreateUpdateTaskForItem(mHandle, id);
	}

	public boolean pauseDataItem(String id) {
		return nativePauseDataItem(mHandle, id);
	}

	public boolean resumeDataItem(String id) {
		return nativeResumeDataItem(mHandle, id);
	}

	public void retryDataItem(String id) {
		nativeRetryDataItem(mHandle, id);
	}

	public void deleteDataItem(String id) {
		nativeDeleteDataItem(mHandle, id);
	}

	public void release() {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeRelease(mHandle);
			NativeEnv.unlockSync();
			mHandle = 0;
		}
		handlers.clear();
	}

	/**
	 * @return 被锁定（正在使用）的数据的描述
	 */
	public static String[] retainLockDescriptions() {
		String[] descriptions = nativeRetainLockDescriptions();
		return descriptions != null ? descriptions : new String[0];
	}

	/**
	 * 由引擎回调，事件编号见 EventHandler 的方法顺序
	 */
	private void onEvent(int event, String id, int reason, float progress) {
		for (EventHandler handler : new ArrayList<EventHandler>(handlers)) {
			switch (event) {
			case 0:
				handler.onDatastoreRefreshed();
				break;
			case 1:
				handler.onDatastoreRefreshedNoNetwork();
				break;
			case 2:
				handler.onDatastoreRefreshFailed();
				break;
			case 3:
				handler.onDatastoreRefreshCanceled();
				break;
			case 4:
				handler.onDatastoreDataItemQueryFileListSucceeded(id);
				break;
			case 5:
				handler.onDatastoreDataItemQueryFileListFailed(id, reason);
				break;
			case 6:
				handler.onDatastoreDownloadingDataItemBegan(id);
				break;
			case 7:
				handler.onDatastoreDownloadingDataItemProgressUpdated(id, progress);
				break;
			case 8:
				handler.onDatastoreDownloadingDataItemCompleted(id);
				break;
			case 9:
				handler.onDatastoreDownloadingDataItemFailed(id, reason);
				break;
			case 10:
				handler.onDatastoreInstallDataItemBegan(id);
				break;
			case 11:
				handler.onDatastoreInstallDataItemProgressUpdated(id, progress);
				break;
			case 12:
				handler.onDatastoreInstallDataItemFinished(id);
				break;
			case 13:
				handler.onDatastoreInstallDataItemFailed(id, reason);
				break;
			default:
				handler.onDataItemStateChanged(id);
				break;
			}
		}
	}

	private static native long nativeCreate(Datastore self, String url, String path);

	private static native void nativeRelease(long handle);

	private static native void nativeSetNeedsRefresh(long handle);

	private static native void nativeSetServerVersion(long handle, int version);

	private static native DatastoreItem nativeGetRoot(long handle);

	private static native DatastoreItem nativeGetDatastoreItemById(long handle, String id);

	private static native DataUpdateTask nativeGetDataUpdateTaskWithId(long handle, String id);

	private static native DataUpdateTask[] nativeGetDownloadTaskList(long handle);

	private static native boolean nativeCreateUpdateTaskForItem(long handle, String id);

	private static native boolean nativePauseDataItem(long handle, String id);

	private static native boolean nativeResumeDataItem(long handle, String id);

	private static native void nativeRetryDataItem(long handle, String id);

	private static native void nativeDeleteDataItem(long handle, String id);

	private static native String[] nativeRetainLockDescriptions();
}
