/*
 * Singleton manager for map data downloads, built on the base datastore manager with the
 * configured download URL and the storage root. Each item callback runs the base handler first,
 * then relays to the one UI listener set by addInnerStatusListener; status and progress are
 * relayed only when the id resolves to a logic item. On the first list initialization it runs its
 * post-init steps before telling the listener. Pause and resume write the new state to the
 * database before delegating.
 */
package com.ellaza.android.mapbarmap.datastore2.manager;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.DatastoreConfig;
import com.ellaza.android.mapbarmap.datastore2.DatastoreItemStatusProvider;
import com.ellaza.android.mapbarmap.datastore2.IDatastoreUIListListener;
import com.ellaza.android.mapbarmap.datastore2.dbbean.DatastoreDownloadItem;
import com.ellaza.android.mapbarmap.datastore2.utils.NDatastoreDbUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.util.storage.StoragePaths;

import java.util.Collection;
import java.util.List;

/**
 *@Description 数据管理类
 */
public final class NAmityDatastoreManager extends NBaseDatastoreManager {

	/**
	 * Only one UI listener is kept; each addInnerStatusListener call replaces it, and destory sets
	 * it back to null.
	 */
	private IDatastoreUIListListener mDatastoreStatusListener = null;//观察者模式
	private int testCount = 0;
	
	/**
	 * The holder class defers building the singleton until getInstance first touches it, and class
	 * initialization makes that happen once.
	 */
	private static final class InstanceHolder {
		private static final NAmityDatastoreManager instance = new NAmityDatastoreManager();
	}

	public static NAmityDatastoreManager getInstance() {
		return InstanceHolder.instance;
	}
	
	private NAmityDatastoreManager() {
		super(DatastoreConfig.DOWNLOAD_URL, getAppStoragePath());
	}

	public List searchMapdataList(String key) {
		return null;
	}
	
	public static String getAppStoragePath() {
		return StoragePaths.getStoragePath();
	}
	
	public boolean hasCmr() {
		return isLocalDataItemUseful(DatastoreConfig.DATASOTRE_ITEM_ID_CMR);
	}
	
	private void sortDownloaddingList(List<LogicDatastoreItem> _list) {
		if (_list == null) {
			return;
		}
		for (LogicDatastoreItem item : _list) {
			
		}
		new DatastoreDownloadItem();
	}

	public void addInnerStatusListener(IDatastoreUIListListener _l) {
		mDatastoreStatusListener = _l;
	}
	
	@Override
	public void start() {
		addExternalStatusChangeListener();
		super.start();
	}
	
	/**
	 * Stops first, then drops the UI listener before the base class tears down, so later callbacks
	 * find it null and go no further.
	 */
	@Override
	public void destory() {
		stop();
		mDatastoreStatusListener = null;
		super.destory();
	}

	public void stop() {}

	public void setMaxDownloadingCount(int count) {
	}

	public void setOrderingRule() {}

	public void addExternalStatusChangeListener() {}

	@Override
	public void onDatastoreItemStatusFail(String _strDataId) {
		super.onDatastoreItemStatusFail(_strDataId);
	}

	@Override
	public void onDatastoreItemProgressUpdated(String _strDataId) {
		super.onDatastoreItemProgressUpdated(_strDataId);
		long curentTime = System.currentTimeMillis();
		// The base handler has already run; the relay ends here if no listener is set or the id
		// has no logic item.
		if (mDatastoreStatusListener == null) {
			return;
		}
		if (getLogicDatastoreItem(_strDataId) == null) {
			return;
		}
		if (mDatastoreStatusListener != null) {
			mDatastoreStatusListener.onDatastoreDownloadingProgressUpdate(_strDataId);
		}
	}

	@Override
	public void onDatastoreDownloadingListStatusUpdate(String _strDataId) {
		super.onDatastoreDownloadingListStatusUpdate(_strDataId);
		long curentTime = System.currentTimeMillis();
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " " + _strDataId + " " + curentTime);
		}
		if (mDatastoreStatusListener == null) {
			return;
		}
		if (getLogicDatastoreItem(_strDataId) == null) {
			return;
		}
		if (mDatastoreStatusListener != null) {
			mDatastoreStatusListener.onDatastoreDownloadingListStatusUpdate(_strDataId);
		}
	}

	@Override
	public void onDatastoreDownloadingListStructUpdated(String _strDataId) {
		super.onDatastoreDownloadingListStructUpdated(_strDataId);
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " " + _strDataId + " " + mDatastoreStatusListener);
		}
		// Structure changes are relayed without the logic-item lookup that status and progress
		// updates go through.
		if (mDatastoreStatusListener != null) {
			mDatastoreStatusListener.onDatastoreDownloadingListStructUpdated(_strDataId);
		}
	}

	@Override
	public void onDatastoreListInit(boolean isFirstInit) {
		super.onDatastoreListInit(isFirstInit);
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE, " " + isFirstInit + " " + System.currentTimeMillis());
		}
		// The finally block writes the end log even if a post-init step or the listener throws.
		try {
			// Sorting, verification and resuming deletes run only on the first initialization; the
			// listener is told in both cases, after those steps.
			if (isFirstInit) {
				sortDownloaddingList(getDownloadingList());
				verifyAllDownloadItems();
				resumeDeleteTask();
			}
			if (mDatastoreStatusListener != null) {
				mDatastoreStatusListener.onDatastoreListInit(isFirstInit);
			}
		} finally {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.d(LogTag.DATA_STORE, " end " + isFirstInit + " " + System.currentTimeMillis());
			}
		}
	}
	
	public void verifyAllDownloadItems() {}
	
	public void resumeDeleteTask() {}

	@Override
	public void resumeDownloadingItem(String itemId) {
		// Records state -1 with the USER provider in the database before the base resumes the
		// item.
		NDatastoreDbUtils.updateDbDataState(itemId, -1, DatastoreItemStatusProvider.USER.getValue());
		super.resumeDownloadingItem(itemId);
	}
	
	@Override
	public void pauseDownloadingItem(String itemId) {
		// Stores the pause flag with the USER provider in the database before the base pauses the
		// item.
		NDatastoreDbUtils.updateDbDataState(itemId, EnumDownloadState.FLAG_PAUSE.getValue(), DatastoreItemStatusProvider.USER.getValue());
		super.pauseDownloadingItem(itemId);
	}
	
	/**
	 * 添加感兴趣的data id
	 * @param dataset
	 */
	public void setInterestItems(Collection<String> dataset) {}

	public int getNaviVersion(String dataItemId) {
		return 0;
	}

	public String getDataVersion() {
		return null;
	}

	public String getDataJson() {
		return null;
	}

	public void addDataChangeCallback() {}
	
}
