/*
 * Keeps a local, UI-facing mirror of the map-data download engine held in mDatastoreManager, as
 * LogicDatastoreItem objects. Engine callbacks arrive through the IDatastoreItemsChangeListener
 * methods: a list init rebuilds everything, struct updates rebuild the downloading and downloaded
 * lists, and progress or status updates re-parse one item in place. All three views depend on
 * mAllEntitiesAllMap, so the full tree must be built first; the downloading list reuses its
 * objects, and the downloaded list looks items up in it. Commands such as download, pause, resume,
 * retry and delete go straight to the engine, whose later callbacks refresh the local state.
 */
package com.ellaza.android.mapbarmap.datastore2.manager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;
import com.ellaza.android.mapbarmap.datastore2.EnumHierarchy;
import com.ellaza.android.mapbarmap.datastore2.ExtDatastoreItem;
import com.ellaza.android.mapbarmap.datastore2.IDatastoreItemsChangeListener;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.mapdal.DataUpdateTask;
import com.ellaza.mapdal.DatastoreItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * 下载管理类
 */
public abstract class NBaseDatastoreManager implements IDatastoreItemsChangeListener {
	/**
	 * Engine wrapper that every command and rebuild goes through; it stays null with the
	 * no-argument constructor, so start and the other engine calls need the two-argument
	 * constructor or a subclass that sets it.
	 */
	private ChoosePointViewer mDatastoreManager = null;

	//引擎下载列表中正在下载的item列表，可用于UI正在下载的项，或在列表树中查找站点
	private List<LogicDatastoreItem> mDownloadingEntities;
	//本地离线地图树项列表
	private List<LogicDatastoreItem> mDownloadedEntities;
	
	// 所有子条目列表
	private List<LogicDatastoreItem> mAllEntitiesAll;
	/** 所有子条目列表 */
	private Map<String, LogicDatastoreItem> mAllEntitiesAllMap;
	/** 所有名字与ID键值对列表 */
	private Map<String, String> mEntitiesNameAndKeyMap;
	/**
	 * Set only after a full rebuild, so the list getters return null until the first accepted init
	 * callback.
	 */
	private boolean isInited = false;

	protected NBaseDatastoreManager(){
	}

	protected NBaseDatastoreManager(String strDatastoreFolderPath,
			String strDatastoreName) {
		mDatastoreManager = new ChoosePointViewer(strDatastoreFolderPath, strDatastoreName);
	}

	public void start() {
		// Registers this object as the listener, so the engine's callbacks start driving the
		// rebuild methods.
		mDatastoreManager.start(this);//设置监听
	}

	public void setDatastoreVersion(int version) {
		mDatastoreManager.setServerVersion(version);
	}
	
	public void refresh(){
		mDatastoreManager.requestRefresh();
	}

	public void destory() {
		mDatastoreManager.release();
	}

	/**
	 * <strong>获取可用地图的树状结构列表</strong>，未初始化时返回null
	 */
	@NonNull
	public List<LogicDatastoreItem> getDownloadedTreeList() {
		if (!isInited()) {
			return null;
		}
		// Returns the live internal list: rebuilds clear and refill it in place, so a caller
		// holding it sees later changes.
		return mDownloadedEntities;
	}

	/**
	 * 获取下载列表，未初始化时返回null
	 */
	public List<LogicDatastoreItem> getDownloadingList() {
		if (!isInited()) {
			return null;
		}
		return mDownloadingEntities;
	}

	public List<LogicDatastoreItem> getMapdataTreeList() {
		if (!isInited()) {
			return null;
		}
		return mAllEntitiesAll;
	}

	/**
	 * Returns null before the first tree build or for an unknown id; the object returned is shared
	 * with the tree and downloading lists.
	 */
	public LogicDatastoreItem getLogicDatastoreItem(String strItemId) {
		if (mAllEntitiesAllMap == null) {
			return null;
		}
		return mAllEntitiesAllMap.get(strItemId);
	}

	public String getKeyByItemName(String strName) {
		if (mEntitiesNameAndKeyMap == null) {
			return null;
		}
		return mEntitiesNameAndKeyMap.get(strName);
	}

	/**
	 * 获取父节点的ID，没有有效父节点时返回null
	 * 
	 * @return String
	 * */
	public String getParentNode(String mChildItemId)
	{
		// The parent id is the text before the last slash. For "abc/def" the slash is at index 3,
		// giving "abc", which is kept only if it is a known item with children. For "a/def" the
		// index is 1, which is rejected, and an id with no slash (or one only at index 0) has no
		// parent.
		String mRet = null;
		if (mAllEntitiesAllMap != null
				&& mAllEntitiesAllMap.containsKey(mChildItemId))
		{
			int subLastNum = mChildItemId.lastIndexOf("/");
			if (subLastNum > 0)
			{
				mRet = mChildItemId.substring(0, subLastNum);
				if (subLastNum <= 1 || !mAllEntitiesAllMap.containsKey(mRet))
				{
					mRet = null;
				}
			}
		}
		// Reaching here with a non-null mRet means the map exists and holds that key, so get
		// cannot return null.
		if(mRet != null && mAllEntitiesAllMap.get(mRet).getChildCount()>0){
			return mRet;
		}
		if(mRet == null && Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.e(LogTag.DATA_STORE, "no parent key: " + mChildItemId);
		}
		return null;
	}

	/**
	 * Copies one engine item, found by key, onto an existing LogicDatastoreItem, overwriting its
	 * identity, sizes, hierarchy, download type and task state; the target must not be null.
	 */
	private void parseEngineItem2LogicItem(String strEntityKey, @Nonnull LogicDatastoreItem dmainEntity) {
		com.ellaza.android.mapbarmap.datastore2.ExtDatastoreItem mExtEngineItem = mDatastoreManager.findItem(strEntityKey);
		DatastoreItem mEngineEntity = mExtEngineItem.datastoreItem;
		DataUpdateTask mEngineEntityDownloadItem = mExtEngineItem.dataUpdateTask;
		long mFullSize = 0;
		dmainEntity.setKey(mEngineEntity.id);
		dmainEntity.setName(mEngineEntity.name);
		dmainEntity.setDescription(mEngineEntity.description);
		dmainEntity.setTotalSize(mEngineEntity.fullUpdateDataSize);
		dmainEntity.setIncrementUpdateDataSize(mEngineEntity.incrementUpdateDataSize);
		dmainEntity.setChildCount(mExtEngineItem.childCount);
		dmainEntity.setHierarchy(mExtEngineItem.hierarchy);
		// Base for the downloaded-size estimate below; it becomes the increment size when the item
		// needs an update, so progress then counts against the update package.
		mFullSize = dmainEntity.getTotalSize();
		
		// The engine item's state picks the download type: 2 gives downloaded, 0 gives none and 1
		// gives needs-update. Any other value is only logged, and the type keeps whatever the
		// object already had.
		if (mEngineEntity.state == 2) {
			dmainEntity.setDownloadType(EnumDownloadType.TYPE_DOWNLOADED);
		} else if (mEngineEntity.state == 0) {
			dmainEntity.setDownloadType(EnumDownloadType.TYPE_NONE);
		} else if (mEngineEntity.state == 1) {
			dmainEntity.setDownloadType(EnumDownloadType.TYPE_NEED_UPDATE);
			// 需要更新时按增量大小计算已下载大小
			mFullSize = dmainEntity.getIncrementUpdateDataSize();
		} else {
			if (Log
					.isLoggable(LogTag.DATA_STORE, Log.WARN)) {
				Log.w(LogTag.DATA_STORE, "" + " DatastoreItem status parse Error.");
			}
		}
		
		// With no update task, the item is idle (FLAG_NONE) and its progress fields keep their
		// earlier values; with a task, the task's state code is mapped to a download state.
		if (mEngineEntityDownloadItem != null) {
			if (mEngineEntityDownloadItem.state == 0
					|| mEngineEntityDownloadItem.state == 9
					|| mEngineEntityDownloadItem.state == 1) {
				dmainEntity.setState(EnumDownloadState.FLAG_WAITING_LOAD);
			} else if (mEngineEntityDownloadItem.state == 2) {
				dmainEntity.setState(EnumDownloadState.FLAG_LOADING);
			} else if (mEngineEntityDownloadItem.state == 3) {
				dmainEntity.setState(EnumDownloadState.FLAG_WAITING_APPLY);
			} else if (mEngineEntityDownloadItem.state == 4) {
				dmainEntity.setState(EnumDownloadState.FLAG_APPLYING);
			} else if (mEngineEntityDownloadItem.state == 5
					|| mEngineEntityDownloadItem.state == 6) {
				dmainEntity.setState(EnumDownloadState.FLAG_PAUSE);
			} else if (mEngineEntityDownloadItem.state == 7) {
				dmainEntity.setState(EnumDownloadState.FLAG_FAILED);
			} else if (mEngineEntityDownloadItem.state == 8) {
				dmainEntity.setState(EnumDownloadState.FLAG_WAITING_RENAME);
			} else if (mEngineEntityDownloadItem.state == 10) {
				dmainEntity.setState(EnumDownloadState.FLAG_WAITING_DELETE);
			}else {
				dmainEntity.setState(EnumDownloadState.FLAG_NONE);
				if (Log
						.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
					Log.w(LogTag.DATA_STORE, ""
							+ " DataUpdateTask status parse Error." + mEngineEntityDownloadItem);
				}
			}
			dmainEntity.setDownloadProgress(mEngineEntityDownloadItem.downloadProgress);
			dmainEntity.setInstallProgress(mEngineEntityDownloadItem.installProgress);
			// Estimated bytes done: the base size times the task's download progress, narrowed to
			// int.
			dmainEntity.setDownloadedSize((int) (mFullSize * mEngineEntityDownloadItem.downloadProgress));

		} else {
			dmainEntity.setState(EnumDownloadState.FLAG_NONE);
		}
	}

	/**
	 * Builds the list of usable local data: each item whose data is downloaded or needs an update,
	 * and which has no active task, preceded by its parent the first time that parent is needed.
	 */
	private void makeDownloadedTreeList() {
		if (Log
				.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE, "" + " start");
		}
		if(mDatastoreManager.getItems() == null){
			return;
		}
		List<DatastoreItem> mDownloadedEngineEntities = new ArrayList<DatastoreItem>();
		Set<String> mDownloadedEngineEntitiesSet = new HashSet<String>();
		for (com.ellaza.android.mapbarmap.datastore2.ExtDatastoreItem mExtItem : mDatastoreManager.getItems()) {

			// Relies on mAllEntitiesAllMap, so this must run after makeTreeList.
			if (isLocalDataItemUseful(mExtItem.datastoreItem.id)) {
				String mFatherKey = getParentNode(mExtItem.datastoreItem.id);
				// The set ensures that a parent shared by several usable children is added only
				// once, just before its first child.
				if (mFatherKey != null
						&& !mDownloadedEngineEntitiesSet.contains(mFatherKey)) {
					mDownloadedEngineEntitiesSet.add(mFatherKey);
					mDownloadedEngineEntities.add(mDatastoreManager.findItem(mFatherKey).datastoreItem);
				}
				mDownloadedEngineEntitiesSet.add(mExtItem.datastoreItem.id);
				mDownloadedEngineEntities.add(mExtItem.datastoreItem);

			}
		}

		// 将mEngineEntities对象转入本地缓存对象
		if (mDownloadedEntities != null) {
			// Clearing rather than replacing keeps references already handed out by
			// getDownloadedTreeList valid.
			mDownloadedEntities.clear();
		} else {
			mDownloadedEntities = new ArrayList<LogicDatastoreItem>();
		}
		LogicDatastoreItem mCommonEntity = null;
		for (DatastoreItem item : mDownloadedEngineEntities) {
			mCommonEntity = new LogicDatastoreItem();
			parseEngineItem2LogicItem(item.id, mCommonEntity);
			mDownloadedEntities.add(mCommonEntity);
		}
	}

	private void makeSortDownloadingList() {
		if(mDatastoreManager.getItems() == null){
			return;
		}
		List<DatastoreItem> mDownloadingEngineEntities = new ArrayList<DatastoreItem>();
		List<DatastoreItem> mFreezeEngineEntities = new ArrayList<DatastoreItem>();
		for (com.ellaza.android.mapbarmap.datastore2.ExtDatastoreItem mExtItem : mDatastoreManager.getItems()) {
			// An item counts as downloading whenever the engine has any update task for it,
			// whether waiting, paused, failed or active.
			if (mDatastoreManager.findItem(mExtItem.datastoreItem.id).dataUpdateTask != null) {
				mDownloadingEngineEntities.add(mExtItem.datastoreItem);
			} else {
				mFreezeEngineEntities.add(mExtItem.datastoreItem);
			}
		}
		// 将mEngineEntities对象转入本地缓存对象
		if (mDownloadingEntities != null) {
			mDownloadingEntities.clear();
		} else {
			mDownloadingEntities = new ArrayList<LogicDatastoreItem>();
		}
		LogicDatastoreItem mCommonEntity = null;
		for (DatastoreItem item : mDownloadingEngineEntities) {
			// Reusing the tree's object keeps the two lists in step; a new object is made only for
			// a key the tree does not know.
			if(mAllEntitiesAllMap.containsKey(item.id)){
				mCommonEntity = mAllEntitiesAllMap.get(item.id);
			}else{
				mCommonEntity = new LogicDatastoreItem();
			}
			parseEngineItem2LogicItem(item.id, mCommonEntity);
			mDownloadingEntities.add(mCommonEntity);
		}
	}

	private void makeTreeList() {
		if(mDatastoreManager.getItems() == null){
			return;
		}
		Collection<com.ellaza.android.mapbarmap.datastore2.ExtDatastoreItem> mEngineEntities = mDatastoreManager.getItems();
		LogicDatastoreItem mCommonEntity = null;
		// 将mEngineEntities对象转入本地缓存对象
		if (mAllEntitiesAll != null) {
			mAllEntitiesAll.clear();
			mAllEntitiesAllMap.clear();
			mEntitiesNameAndKeyMap.clear();
		} else {
			// Capacity is 1.2 times the item count, for example 100 engine items give 120, to
			// spare the containers from growing while they are filled.
			mAllEntitiesAll = new ArrayList<LogicDatastoreItem>(
					(int) (mEngineEntities.size() * 1.2F));
			mAllEntitiesAllMap = new HashMap<String, LogicDatastoreItem>(
					(int) (mEngineEntities.size() * 1.2F));
			mEntitiesNameAndKeyMap = new HashMap<String, String>(
					(int) (mEngineEntities.size() * 1.2F));
		}

		for (com.ellaza.android.mapbarmap.datastore2.ExtDatastoreItem item : mEngineEntities) {
			mCommonEntity = new LogicDatastoreItem();
			parseEngineItem2LogicItem(item.datastoreItem.id, mCommonEntity);
			mAllEntitiesAll.add(mCommonEntity);
			mAllEntitiesAllMap.put(mCommonEntity.getKey(), mCommonEntity);
			mEntitiesNameAndKeyMap.put(mCommonEntity.getName(),
					mCommonEntity.getKey());
		}
		// The parent download types are worked out from their children once all items have been
		// parsed.
		fillParentItemsStatus(mAllEntitiesAll);
	}

	/**
	 * Walks a flat list where each parent row is followed by its leaf rows, counting the children
	 * that are idle and not downloaded, or idle and needing an update, then setting the parent's
	 * aggregate type when the next group starts or the list ends.
	 */
	private void fillParentItemsStatus(List<LogicDatastoreItem> oAllTreeList) {
				if (oAllTreeList != null && oAllTreeList.size() > 0) {
					// 填充每个父节点的完成状态边界设置，设置的是子项为空的地方
					LogicDatastoreItem mLastParentBean = null;
					int mZeroCount = 0;
					int mUpdateCount = 0;
					//遍历树形列表
					for (LogicDatastoreItem bean : oAllTreeList) {
						// 当当前条目有子项时 或 等级相同
						if (bean.getChildCount() > 0
								|| (mLastParentBean != null && bean
										.getHierarchy() == mLastParentBean.getHierarchy())) {
							// 如果之前的条目是个有效的父节点
							if (mLastParentBean != null
									&& mLastParentBean.getChildCount() > 0) {
								fillOneParentItemStatusInner(mLastParentBean,
										mZeroCount, mUpdateCount);
								mZeroCount = 0;
								mUpdateCount = 0;
							}
							mLastParentBean = bean;
						} else {
							// 如果之前的条目是个父节点
							if (mLastParentBean != null
									&& bean.getState() == EnumDownloadState.FLAG_NONE) {
								// 未下载的节点
								if (bean.getDownloadType() == EnumDownloadType.TYPE_NONE) {
									mZeroCount++;
								}
								if (bean.getDownloadType() == EnumDownloadType.TYPE_NEED_UPDATE) {
									mUpdateCount++;
								}
							}
						}
					}
					// 如果之前的条目是个父节点
					if (mLastParentBean != null
							&& mLastParentBean.getChildCount() > 0) {
						fillOneParentItemStatusInner(mLastParentBean,
								mZeroCount, mUpdateCount);
					}

				}
	}

	/**
	 * Worked cases: counts 0 and 0 give TYPE_ALL_NOT_NONE; 0 idle-missing and 2 needing an update
	 * give TYPE_NEED_UPDATE; any idle-missing child, say 1 and 3, gives TYPE_NONE.
	 */
	private void fillOneParentItemStatusInner(LogicDatastoreItem parentItem,
			int mZeroCount, int mUpdateCount) {
		if (mZeroCount == 0 && mUpdateCount == 0) {
			parentItem.setDownloadType(EnumDownloadType.TYPE_ALL_NOT_NONE);
		} else if (mZeroCount == 0 && mUpdateCount > 0) {
			parentItem.setDownloadType(EnumDownloadType.TYPE_NEED_UPDATE);
		} else {
			parentItem.setDownloadType(EnumDownloadType.TYPE_NONE);
		}
	}

	/**
	 * 检查哪些数据需要更新，没有时返回null
	 */
	public List<String> getNeedUpdateItems() {
		// Only leaf items (child count 0) are reported; an empty result becomes null, so callers
		// check for null, not for emptiness.
		List<String> oReturnItemsList = null;
		if (mDownloadedEntities != null) {
			oReturnItemsList = new ArrayList<String>(10);
			for (LogicDatastoreItem item : mDownloadedEntities) {
				if (item.getDownloadType() == EnumDownloadType.TYPE_NEED_UPDATE
						&& item.getChildCount() == 0) {
					oReturnItemsList.add(item.getKey());
				}
			}
		}
		if (oReturnItemsList == null || oReturnItemsList.isEmpty()) {
			oReturnItemsList = null;
		}
		return oReturnItemsList;
	}

	/**
	 * 检查哪些数据处于暂停/失败状态，没有时返回null
	 */
	public List<String> getPauseAndFailedItems() {
		// Collects keys whose task is paused or failed; as above, no match returns null rather
		// than an empty list.
		List<String> oReturnItemsList = new ArrayList<String>(10);
		if (mDownloadingEntities != null && !mDownloadingEntities.isEmpty()) {
			for (LogicDatastoreItem item : mDownloadingEntities) {
				if (item.getState() == EnumDownloadState.FLAG_PAUSE
						|| item.getState() == EnumDownloadState.FLAG_FAILED) {
					oReturnItemsList.add(item.getKey());
				}
			}
		}
		if (oReturnItemsList.isEmpty()) {
			oReturnItemsList = null;
		}
		return oReturnItemsList;
	}

	public boolean isInited() {
		return isInited;
	}
	
	@Override
	@CallSuper
	public void onDatastoreListInit(boolean isInited){
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE,"  "+Thread.currentThread().getId()+" "+ isInited +" "+System.currentTimeMillis());
		}
		try {
			// Once initialised, a callback with false is ignored and the current lists are kept.
			// Any other call rebuilds all three lists, tree first, because the other two read the
			// tree map.
			if(this.isInited && !isInited){
				if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
					Log.d(LogTag.DATA_STORE, " List No modify ");
				}
			}else{
				makeTreeList();	
				makeSortDownloadingList();
				makeDownloadedTreeList();
				// Set last, so the getters expose the lists only after all three have been
				// rebuilt.
				this.isInited = isInited;
			}
		} finally{
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.d(LogTag.DATA_STORE," end "+ isInited+" "+System.currentTimeMillis());
			}
		}
	}

	@Override
	@CallSuper
	public void onDatastoreItemProgressUpdated(String entityKey) {
		// Re-parses only the changed item in place; list membership and parent aggregates are left
		// as they are.
		syncAllDownloadingItemsStatus(entityKey);
	}

	@Override
	@CallSuper
	public void onDatastoreItemStatusFail(String entityKey) {		
	}

	@Override
	@CallSuper
	public void onDatastoreDownloadingListStatusUpdate(String entityKey) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE,"  "+Thread.currentThread().getId());
		}
		syncAllDownloadingItemsStatus(entityKey);
		
	}

	@Override
	@CallSuper
	public void onDatastoreDownloadingListStructUpdated(String entityKey) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE,"  "+Thread.currentThread().getId());
		}
		syncAllDownloadingItemsStatus(entityKey);
		// Membership may have changed, so both derived lists are rebuilt after the item itself is
		// synced, and then only its parent's aggregate is recomputed.
		makeSortDownloadingList();
		makeDownloadedTreeList();
		fillPartParentItemsStatus(entityKey);
	}

	/**
	 * Recomputes the aggregate type of one parent group, only for City-level items with a known
	 * parent: it gathers the rows from the parent's row up to the next row with children, then
	 * reuses fillParentItemsStatus on that slice.
	 */
	private void fillPartParentItemsStatus(String entityKey) {
				LogicDatastoreItem mChangeItem = getLogicDatastoreItem(entityKey);
				if(mChangeItem == null){
					return;
				}
				String mParentKey = getParentNode(entityKey);
				if(mParentKey == null){
					return;
				}
				// 填充每个父节点的完成状态边界设置，设置的是子项为空的地方
				List<LogicDatastoreItem> mMatchedItems = null;
				if(mChangeItem.getHierarchy() == EnumHierarchy.City){
					mMatchedItems = new ArrayList<LogicDatastoreItem>();
					boolean isGetEles = false;
					//遍历树形列表
					for (LogicDatastoreItem bean : mAllEntitiesAll) {
						if(bean.getChildCount() != 0){
							if(mParentKey.equals(bean.getKey())){
								isGetEles = true;
							}else if(isGetEles){
								break;
							}
						}
						if(isGetEles){
							mMatchedItems.add(bean);
						}
					}
				}else {
					return;
				}
				
				fillParentItemsStatus(mMatchedItems);
	}

	/**
	 * The key must be in the tree map; the map's object is updated in place, so the tree list and
	 * downloading list both see the change.
	 */
	private void syncAllDownloadingItemsStatus(String key) {
		parseEngineItem2LogicItem(key, mAllEntitiesAllMap.get(key));
	}		
	
	/**
	 * Asks the engine to download only an item with no local data and no task; in every case the
	 * return value is true, and refused requests are only logged.
	 */
	public boolean downloadItem(String itemKey) {
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE, " "+itemKey);
		}
		LogicDatastoreItem mBean =  mAllEntitiesAllMap.get(itemKey);
		if(mBean.getDownloadType() == EnumDownloadType.TYPE_NONE){
			if(mBean.getState() == EnumDownloadState.FLAG_NONE)
				mDatastoreManager.download(itemKey);
			else{
				if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
					Log.i(LogTag.DATA_STORE, " 该条目正在下载或更新 "+itemKey+mBean.getDownloadType()+" "+mBean.getState());
				}
			}
		}else{
			if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
				Log.i(LogTag.DATA_STORE, " 该条目不可以下载或更新 "+mBean.getDownloadType()+" "+mBean.getState());
			}
		}
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE, " "+itemKey);
		}
		return true;
	}
	/**
	 * Like downloadItem, but also accepts items that need an update; the engine call is the same
	 * for both.
	 */
	public boolean downloadOrUpgradeItem(String itemKey) {
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE, " "+itemKey);
		}
		LogicDatastoreItem mBean =  mAllEntitiesAllMap.get(itemKey);
		if(mBean.getDownloadType() == EnumDownloadType.TYPE_NEED_UPDATE || mBean.getDownloadType() == EnumDownloadType.TYPE_NONE){
			if(mBean.getState() == EnumDownloadState.FLAG_NONE)
				mDatastoreManager.download(itemKey);
			else{
				if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
					Log.i(LogTag.DATA_STORE, " 该条目正在下载或更新 "+itemKey+mBean.getDownloadType()+" "+mBean.getState());
				}
			}
		}else{
			if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
				Log.i(LogTag.DATA_STORE, " 该条目不可以下载或更新 "+mBean.getDownloadType()+" "+mBean.getState());
			}
		}
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE, " "+itemKey);
		}
		return true;
	}
	
	
	/**
	 * 更新条目
	 * @param itemKey
	 * @return 总是返回true
	 */
	public boolean upgradeItem(String itemKey) {
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE, " "+itemKey);
		}
		LogicDatastoreItem mBean =  mAllEntitiesAllMap.get(itemKey);
		// Only TYPE_NEED_UPDATE items with FLAG_NONE state reach the download call.
		if(mBean.getDownloadType() == EnumDownloadType.TYPE_NEED_UPDATE){
			if(mBean.getState() == EnumDownloadState.FLAG_NONE)
				mDatastoreManager.download(itemKey);
			else{
				if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
					Log.i(LogTag.DATA_STORE, " 该条目正在更新 "+itemKey+mBean.getDownloadType()+" "+mBean.getState());
				}
			}
		}else{
			if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
				Log.i(LogTag.DATA_STORE, " 该条目不可更新 "+mBean.getDownloadType()+" "+mBean.getState());
			}
		}
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE, " "+itemKey);
		}
		return true;
	}
	
	/**
	 * 删除离线数据
	 * @param itemKey
	 * @return 删除结果
	 */
	public boolean deleteItem(String itemKey){
		// Unlike the other commands, this passes the engine's result back to the caller.
		return mDatastoreManager.delete(itemKey);
	}

	
	public void pauseDownloadingItem(String itemKey) {
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE,"TIEMOUT "+itemKey+" ThreadID:"+Thread.currentThread().getId());
		}
		// The engine's result is only logged; callers get no indication of failure.
		boolean flag = mDatastoreManager.pause(itemKey);
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE,"TIEMOUT "+itemKey+" "+flag+" ThreadID:"+Thread.currentThread().getId());
		}
	}
	
	/**
	 * Passes all keys to the engine in one call; the result is again only logged.
	 */
	public void pauseDownloadingItems(String... keys) {
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE,"TIEMOUT Length:"+keys.length+" ThreadID:"+Thread.currentThread().getId());
		}
		boolean flag = mDatastoreManager.pause(keys);
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE,"TIEMOUT Length:"+keys.length+" "+flag+" ThreadID:"+Thread.currentThread().getId());
		}
	}
	
	/**
	 * 继续下载
	 * @param itemKey
	 */
	public void resumeDownloadingItem(String itemKey){
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE,"TIEMOUT "+itemKey+" ThreadID:"+Thread.currentThread().getId());
		}
		boolean flag = mDatastoreManager.resume(itemKey); 
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE,"TIEMOUT "+itemKey+" "+flag+" ThreadID:"+Thread.currentThread().getId());
		}
	}
	
	public void resumeDownloadingItems(String... keys){
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE,"TIEMOUT SIZE:"+keys.length+" ThreadID:"+Thread.currentThread().getId());
		}
		boolean flag = mDatastoreManager.resume(keys);
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE,"TIEMOUT SIZE:"+keys.length+" "+flag+" ThreadID:"+Thread.currentThread().getId());
		}
	}
	
	/**
	 * 从失败状态中恢复
	 * @param itemKey
	 */
	public void retryDownloadingItem(String itemKey){
		// The engine's result is only logged here.
		boolean flag = mDatastoreManager.retry(itemKey);
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE," "+itemKey+" "+flag);
		}
	}
	
	public void retryDownloadingItems(String... keys){
		// A null array returns quietly; for a non-null one, each key is retried separately and the
		// count of successes is logged only as whether any succeeded.
		if(keys == null){
			return;
		}
		int flag = 0;
		for(String key : keys){
			if(mDatastoreManager.retry(key)){
				flag++;
			}
			if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
				Log.i(LogTag.DATA_STORE," "+key);
			}
		}
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE,"TIEMOUT SIZE:"+keys.length+" "+(flag>0)+" ThreadID:"+Thread.currentThread().getId());
		}
	}

	/**
	 * 判断本地数据是否有效
	 * 
	 * @param strKey
	 * @return 本地数据有效，返回true，否则返回false
	 */
	public boolean isLocalDataItemUseful(String strKey) {
		// True only for a known item whose data is downloaded or needs an update and which has no
		// task in progress; used to choose what goes into the downloaded list.
		LogicDatastoreItem dpItem = getLogicDatastoreItem(strKey);
		return dpItem != null &&(dpItem.getDownloadType() == EnumDownloadType.TYPE_DOWNLOADED || 
				dpItem.getDownloadType() == EnumDownloadType.TYPE_NEED_UPDATE) 
				&& dpItem.getState() == EnumDownloadState.FLAG_NONE;
	}

	/**
	 * get item child count via item key
	 * 
	 * @param strKey
	 * @return child count, 0 if the item is unknown
	 */
	public int getItemChildCountByKey(String strKey) {
		// Returns 0 for an unknown key, the same as for a leaf item.
		if (mAllEntitiesAllMap.get(strKey) != null) {
			return mAllEntitiesAllMap.get(strKey).getChildCount();
		}
		return 0;
	}

	/**
	 * get item hierarchy via item key
	 * 
	 * @param strKey
	 * @return hierarchy, Province if the item is unknown
	 */
	public EnumHierarchy getItemHierarchyByKey(String strKey) {
		if (mAllEntitiesAllMap.get(strKey) != null) {
			return mAllEntitiesAllMap.get(strKey).getHierarchy();
		}
		return EnumHierarchy.Province;
	}

	public boolean hasSomeOneDownloaded() {
		// These calls pass straight through to the engine and use no local list state.
		return mDatastoreManager.isDownloadCompleted();
	}

	public void cleanDownloadedStatus() {
		mDatastoreManager.clearDownloadCompleted();
	}
	
	public String[] retainLockDescriptions(){
		return mDatastoreManager.getLockDescriptions();
	}
	
	private void testOnceDownload() {
	}
}
