/*
 * Acts as the single bridge between the offline map data manager and the screens that list,
 * download, pause, update and delete map data. Manager callbacks arrive through uiListener, are
 * dropped unless the UI is in front, and rebuild the shared provinces and downloadStatusList
 * structures. Changes then reach weakly held listeners through notifyStateChange. Progress events
 * are collected in pendingKeys and flushed through ClearReducer, which exists only between onStart
 * and onStop. init must run before any listener is registered, because it creates the listener
 * lists, starts the manager and subscribes to network changes, which pause or resume downloads.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;

import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.background.SilentDownLoadHelper;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;
import com.ellaza.android.mapbarmap.datastore2.EnumHierarchy;
import com.ellaza.android.mapbarmap.datastore2.IDatastoreUIListListener;
import com.ellaza.android.mapbarmap.datastore2.UI_STATUS;
import com.ellaza.android.mapbarmap.datastore2.manager.NAmityDatastoreManager;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.CitysBean;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.DownloadStatusBean;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.ProvinceBean;
import com.ellaza.android.mapbarmap.datastore2.utils.LogicDatastoreItemStatusUtil;
import com.ellaza.android.mapbarmap.datastore2.utils.NDatastoreDbUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.reducer.TimingFrequencyReducer;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.fenmerex.uds.UDSEventManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@ControllerProxy
public class DatastoreController extends DatastoreStorageController {

	/**
	 * Set once in the constructor from the manager singleton; every data query and download action
	 * in this class goes through it.
	 */
	NAmityDatastoreManager datastoreManager = null;
	/**
	 * 数据更新UI监听器
	 */
	private IDatastoreUIListListener uiListener = new IDatastoreUIListListener() {

		// Full rebuild: regenerates the province tree, the download status list and the locale
		// city, then drains pendingTasks, then sends code 5 (list changed plus state changed).
		@Override
		public void onDatastoreListInit(boolean isOuterExist) {
			// Events that arrive while the UI is not in front are discarded rather than deferred,
			// so the lists are only as fresh as the last front-status callback.
			if (DatastoreController.this.getUiStatus() != UI_STATUS.STATUS_FRONT) {
				return;
			}
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " UpdateUI " + getUiStatus());
			}
			makeAllDataForUI();
			makeDownloadDataListForUI();
			fillCurrentCity();
			// Queued tasks run after the lists and current city are rebuilt and before listeners
			// are told. The list is cleared afterwards, so each queued task runs only once.
			if (!pendingTasks.isEmpty()) {
				for (Runnable task : pendingTasks) {
					task.run();
				}
				pendingTasks.clear();
			}
			// 广播UI更新。
			notifyStateChange(5);
		}

		// Progress ticks are not forwarded one by one: the key joins pendingKeys and the reducer
		// decides when a single code 2 flush goes out. While reducer is null, which is before
		// onStart or after onStop, the key stays in pendingKeys with no notification.
		@Override
		public void onDatastoreDownloadingProgressUpdate(String key) {
			if (DatastoreController.this.getUiStatus() != UI_STATUS.STATUS_FRONT) {
				return;
			}
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.d(LogTag.DATA_STORE, " -->> , this = " + this + ", " + "onDatastoreDownloadingProgressUpdate = " + key);
			}
			// 刷新下载管理数据。
			addNeedUpdateItem(key);
			if(reducer != null) {
				reducer.highFrequency();
			}
		}

		// Unlike progress ticks, status changes notify right away with code 4 (downloading changed
		// plus state changed), without the reducer.
		@Override
		public void onDatastoreDownloadingListStatusUpdate(String key) {
			if (DatastoreController.this.getUiStatus() != UI_STATUS.STATUS_FRONT) {
				return;
			}
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " UpdateUI " + getUiStatus());
			}
			// 刷新下载管理数据。
			addNeedUpdateItem(key);
			notifyStateChange(4);
		}

		// Only the download section is rebuilt here; the province tree from makeAllDataForUI is
		// left as it is.
		@Override
		public void onDatastoreDownloadingListStructUpdated(String key) {
			// 下载信息变更。
			if (DatastoreController.this.getUiStatus() != UI_STATUS.STATUS_FRONT) {
				return;
			}
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " UpdateUI " + "");
			}
			makeDownloadDataListForUI();
			notifyStateChange(5);
		}
	};


	/**
	 * Private so that the only instance is the one created by InstanceHolder.
	 */
	private DatastoreController() {

		datastoreManager = NAmityDatastoreManager.getInstance(); // 初始化管理器。
	}

	/**
	 * Dispatch target of notifyStateChange; which methods are called depends on the numeric code
	 * passed there.
	 */
	public static interface OnDatastoreItemStatusChangeListener {
		public void onDownloadListChanged();

		public void onDownloadingChanged();

		public void onStateChanged();
	}

	/**
	 * Weak references, so a registration does not keep a screen alive; created lazily in init.
	 */
	private List<WeakReference<IDatastoreUIListListener>> uiListeners = null;
	/**
	 * Stays null until init runs, so setOnDatastoreItemStatusChangeListener requires init to have
	 * happened first.
	 */
	private List<WeakReference<OnDatastoreItemStatusChangeListener>> cityListeners;
	/**
	 * After the first build, the same list object is cleared and refilled, so a caller holding the
	 * result of getDownloadStatusList sees later rebuilds.
	 */
	private List<DownloadStatusBean> downloadStatusList = null;
	/**
	 * Cleared and refilled in place by makeAllDataForUI after the first build; if the manager
	 * returns no keys, the previous content is kept.
	 */
	private List<ProvinceBean> provinces = null;
	/**
	 * Sum of downloaded and downloading keys, recomputed on each download list rebuild; a section
	 * that shows nothing can still count here.
	 */
	private int downloadCount = 0;

	/**
	 * Once resolved, fillCurrentCity returns early, so the locale city is fixed for the life of
	 * the singleton.
	 */
	private volatile String localeCityKey = null;
	private volatile String localeCityName = null;
	/**
	 * Gates downloadAndUpdateBasicDataInWifi; only setHandleData changes it.
	 */
	private boolean basicDataLoaded = false;
	public boolean isBasicDataLoaded() {
		return basicDataLoaded;
	}
	public void setHandleData(boolean handleData) {
		basicDataLoaded = handleData;
	}

	/**
	 * Passed as the limit of the TimingFrequencyReducer base each time onStart creates a reducer.
	 */
	private final int frequencyLimit = 200;
	private ClearReducer reducer = null;
	/**
	 * A TreeSet, so a key reported many times between flushes is held once, in sorted order.
	 */
	private Set<String> pendingKeys = new TreeSet<String>();
	/**
	 * True from the moment a flush is posted until it has run, so lowFrequency never has more than
	 * one flush pending.
	 */
	private volatile boolean clearing = false;
	public void addNeedUpdateItem(String key) {
		pendingKeys.add(key);
	}
	public Set<String> getPendingKeys() {
		return pendingKeys;
	}


	/**
	 * Code mapping: 1 list, 2 downloading, 3 state, 4 downloading plus state, 5 list plus state;
	 * any other value notifies nothing. Cleared weak references are skipped but stay in the list,
	 * and nothing happens before init has created cityListeners.
	 */
	public void notifyStateChange(int itemType) {
		if (cityListeners != null) {
			for (WeakReference<OnDatastoreItemStatusChangeListener> listener : cityListeners) {
				if (listener.get() == null) {
					continue;
				}
				if (itemType == 1) {
					listener.get().onDownloadListChanged();
				} else if (itemType == 2) {
					listener.get().onDownloadingChanged();
				} else if (itemType == 3) {
					listener.get().onStateChanged();
				} else if (itemType == 4) {
					listener.get().onDownloadingChanged();
					listener.get().onStateChanged();
				} else if (itemType == 5) {
					listener.get().onDownloadListChanged();
					listener.get().onStateChanged();
				}
			}
		}
	}

	/**
	 * Duplicates are not checked, so registering the same listener twice makes it receive every
	 * callback twice.
	 */
	public void setOnDatastoreItemStatusChangeListener(
			OnDatastoreItemStatusChangeListener onDatastoreItemStatusChangeListener) {
		cityListeners.add(new WeakReference<OnDatastoreItemStatusChangeListener>(
				onDatastoreItemStatusChangeListener));
	}

	/**
	 * True when any of the three navigation states is active.
	 */
	private boolean isNavigating() {
		return (NaviStatus.NAVIGATING.isActive() || NaviStatus.NAVI_WALK.isActive() || NaviStatus.REAL_NAVI.isActive());
	}
	/**
	 * Reacts only to transitions of the network type, so repeated events with the same type are
	 * ignored.
	 */
	private Listener.GenericListener<NetStatusManager.NetStatusEventInfo> netStatusListener = new Listener.GenericListener() {

		private NetStatusManager.NetType lastNetType;

		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			handleNetStatus((NetStatusManager.NetStatusEventInfo) eventInfo);
		}

		public void handleNetStatus(NetStatusManager.NetStatusEventInfo eventInfo) {
			NetStatusManager netManager = NetStatusManager.getInstance();
			// lastNetType starts as null, so the first event always counts as a change.
			if (lastNetType != netManager.getCurrentNetState()) {
				lastNetType = netManager.getCurrentNetState();
				if (netManager.isWifi()) {
					// wifi is ok.
					refreshDatastore(); // 连接上wifi，则刷新当前的数据。
					// The resume is queued rather than run now: onDatastoreListInit drains
					// pendingTasks after rebuilding the lists, and mode 0 skips keys marked by
					// NDatastoreDbUtils.isByUserBehavior and shows no loading dialog. Several
					// Wi-Fi transitions before that callback queue several resumes.
					pendingTasks.add(new Runnable() {
						@Override
						public void run() {
							resumeAllDownloadsInner(getDownloadingKeys(), 0, false);
						}
					});
				} else if (netManager.isMobileNetwork()) {
					refreshDatastore(); // 连接上移动网络，则刷新当前的数据。
					// On a mobile network all current downloads are paused in one batch call, with
					// no dialog.
					pauseAllDownloadsInner(getDownloadingKeys(), false);
				} else if (!netManager.isConnected()) {
					// 当网络状态无效时，暂停所有的下载数据
					pauseAllDownloadsInner(getDownloadingKeys(), false);
				}
			}
		}
	};

	public void refreshDatastore() {
		datastoreManager.refresh();
	}

	/**
	 * The locale city is resolved before the lists are built, so isLocaleCity already works when
	 * the first lists appear.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		fillCurrentCity();
		makeAllDataForUI();
		makeDownloadDataListForUI();
	}

	/**
	 * The manager listener is registered before start and network events afterwards; the silent
	 * download timer starts only for a foreground start. Creating the lists is guarded, so
	 * repeated calls keep registrations already made.
	 */
	public void init(boolean isBackground) {
		if (uiListeners == null) {
			uiListeners = new ArrayList<WeakReference<IDatastoreUIListListener>>();
		}
		if (cityListeners == null) {
			cityListeners = new ArrayList<WeakReference<OnDatastoreItemStatusChangeListener>>();
		}
		datastoreManager.addInnerStatusListener(uiListener);
		datastoreManager.start();
		addListeners();
		if (!isBackground) {
			SilentDownLoadHelper.getInstance().beginTimer();
		}
	}
	

	// 继续并下载基础数据
	private void autoDownloadBasicData() {
		this.resumeBasicData();
		this.downloadBasicData();
	}

	/**
	 * 自动升级核心数据。
	 */
	private void autoDownloadOrUpgradeCoreData() {
		// Core keys "cn" and "cn/cmr": a paused one is resumed, a failed one is retried and one
		// with no state is downloaded or upgraded. A key in any other state, or unknown to the
		// manager, is left alone.
		String[] keyArray = { "cn", "cn/cmr" };
		Iterator<String> iterator = new ArrayList<String>(Arrays.asList(keyArray)).iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			LogicDatastoreItem downloadItem = getDatastoreItem(key);
			if (downloadItem != null) {
				if (downloadItem.getState() == EnumDownloadState.FLAG_PAUSE) {
					datastoreManager.resumeDownloadingItem(downloadItem.getKey());
				} else if (downloadItem.getState() == EnumDownloadState.FLAG_FAILED) {
					datastoreManager.retryDownloadingItem(downloadItem.getKey());
				} else if (downloadItem.getState() == EnumDownloadState.FLAG_NONE) {
					datastoreManager.downloadOrUpgradeItem(downloadItem.getKey());
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new reducer is made on each start, so throttling state does not carry over across stop
		// and start.
		reducer = new ClearReducer(frequencyLimit);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dropping the reducer stops progress flushes; pendingKeys keeps collecting.
		reducer = null;
	}

	/**
	 * The manager is stopped before it is destroyed.
	 */
	public void exitDatastore() {
		datastoreManager.stop();
		datastoreManager.destory();
	}

	@Deprecated
	public void addDatastoreUIListChangeListener(IDatastoreUIListListener listener) {
		// Ignored before init, because uiListeners is still null then.
		if (uiListeners != null) {
			uiListeners.add(new WeakReference<IDatastoreUIListListener>(listener));
		}
	}

	private void addListeners() {
		NetStatusManager.getInstance().addListener(netStatusListener);
	}

	/**
	 * Filled by the network listener and run, then cleared, by onDatastoreListInit.
	 */
	private List<Runnable> pendingTasks = new ArrayList<Runnable>(3);

	// 清除已经下载完成的状态。
	public void showDataStoreWarning() {
		// The downloaded status is cleared only when the manager reports at least one downloaded
		// item.
		if (datastoreManager.hasSomeOneDownloaded()) {
			datastoreManager.cleanDownloadedStatus();
		}
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public List<DownloadStatusBean> getDownloadStatusList() {
		return downloadStatusList;
	}

	/**
	 * Callers in this class treat a null result as an unknown key.
	 */
	@Override
	public LogicDatastoreItem getDatastoreItem(String key) {
		return datastoreManager.getLogicDatastoreItem(key);
	}

	public EnumHierarchy getHierarchyByKey(String key) {
		return datastoreManager.getItemHierarchyByKey(key);
	}

	public List<ProvinceBean> getProvinces() {
		return provinces;
	}

	/**
	 * True for leaf items, the only ones the list click handlers act on.
	 */
	public boolean hasNoChildren(String key) {
		return datastoreManager.getItemChildCountByKey(key) == 0;
	}

	public List<String> getMapdataKeys() {
		List<LogicDatastoreItem> list = datastoreManager.getMapdataTreeList();
		return toKeyList(list);
	}

	public List<String> getDownloadingKeys() {
		List<LogicDatastoreItem> list = datastoreManager.getDownloadingList();
		return toKeyList(list);
	}

	public List<String> getDownloadedKeys() {
		List<LogicDatastoreItem> list = datastoreManager.getDownloadedTreeList();
		return toKeyList(list);
	}

	/**
	 * Returns null, not an empty list, for null or empty input, so every caller must check for
	 * null.
	 */
	private List<String> toKeyList(List<LogicDatastoreItem> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		List<String> keyList = new ArrayList<String>(list.size());
		for (LogicDatastoreItem logicDatastoreItem : list) {
			keyList.add(logicDatastoreItem.getKey());
		}
		return keyList;
	}

	/**
	 * Relies on the tree list order, where each province is followed by its cities. For [P1, C1,
	 * C2, P2, C3] the result is P1{C1, C2}, P2{C3}. Keys of other hierarchies are ignored. Cities
	 * that come before the first province stay in citysBeans and are attached to the first
	 * province, because the list is only replaced after a province is saved.
	 */
	private void makeAllDataForUI() {
		List<String> mapDataKeys = getMapdataKeys();
		if (mapDataKeys != null) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " UpdateUI :::" + mapDataKeys.size());
			}
			if (provinces == null) {
				provinces = new ArrayList<ProvinceBean>(mapDataKeys.size());
			} else {
				provinces.clear();
			}
			ProvinceBean pb = null;
			List<CitysBean> citysBeans = new ArrayList<CitysBean>();
			for (String key : mapDataKeys) {
				EnumHierarchy hierarchy = getHierarchyByKey(key);
				if (hierarchy == EnumHierarchy.Province) {
					// 保存上一个省份。
					if (pb != null) {
						pb.setCitys(citysBeans);
						provinces.add(pb);
						// 新启动一轮。
						citysBeans = new ArrayList<CitysBean>();
					}
					pb = new ProvinceBean();
					pb.setProvinceId(key);
				} else if (hierarchy == EnumHierarchy.City) {
					CitysBean citysBean = new CitysBean();
					citysBean.setCityId(key);
					citysBeans.add(citysBean);
				}
			}
			if (pb != null) {
				pb.setCitys(citysBeans);
				provinces.add(pb);
			}
		}
	}

	/**
	 * Example: downloading [a, b] and downloaded [P, C] give downloadCount 4, a section "正在下载"
	 * with a and b as flat entries, and a section "下载完成" with P{C}.
	 */
	private void makeDownloadDataListForUI() {
		try {
			List<String> downloadedKeys = getDownloadedKeys();
			List<String> downloadingKeys = getDownloadingKeys();
			if (downloadStatusList == null) {
				downloadStatusList = new ArrayList<DownloadStatusBean>();
			} else {
				downloadStatusList.clear();
			}
			downloadCount = (downloadedKeys != null ? downloadedKeys.size() : 0) + (downloadingKeys != null ? downloadingKeys.size() : 0);

			DownloadStatusBean downloadStatusBean = null;
			List<ProvinceBean> provinceList = null;
			ProvinceBean pb = null;
			List<CitysBean> citysBeans = new ArrayList<CitysBean>();
			// 正在下载。
			if (downloadingKeys != null && !downloadingKeys.isEmpty()) {
				downloadStatusBean = new DownloadStatusBean();
				downloadStatusBean.setDownloadStatus("正在下载");
				for (String key : downloadingKeys) {
					pb = new ProvinceBean();
					pb.setProvinceId(key);
					pb.setCitys(citysBeans);
					downloadStatusBean.getCitys().add(pb);
				}
				downloadStatusList.add(downloadStatusBean);
			}
			// 下载完成。
			if (downloadedKeys != null && !downloadedKeys.isEmpty()) {
				downloadStatusBean = new DownloadStatusBean();
				downloadStatusBean.setDownloadStatus("下载完成");
				provinceList = new ArrayList<ProvinceBean>(downloadedKeys.size());
				pb = null;
				citysBeans = new ArrayList<CitysBean>();
				for (String key : downloadedKeys) {
					EnumHierarchy hierarchy = getHierarchyByKey(key);
					if (hierarchy == EnumHierarchy.Province) {
						if (pb != null) {
							pb.setCitys(citysBeans);
							provinceList.add(pb);
							citysBeans = new ArrayList<CitysBean>();
						}
						pb = new ProvinceBean();
						pb.setProvinceId(key);
						// Only provinces are added to the section; their cities are reached
						// through the list set on each province bean.
						downloadStatusBean.getCitys().add(pb);
					} else if (hierarchy == EnumHierarchy.City) {
						CitysBean citysBean = new CitysBean();
						citysBean.setCityId(key);
						citysBeans.add(citysBean);
					}
				}
				if (pb != null) {
					pb.setCitys(citysBeans);
					provinceList.add(pb);
				}
				// A downloaded list made only of cities adds no province, so this section is
				// omitted even though downloadCount includes those keys.
				if (!downloadStatusBean.getCitys().isEmpty()) {
					downloadStatusList.add(downloadStatusBean);
				}
			}
		} finally {
			Log.i(LogTag.DATA_STORE, " :::" + downloadStatusList.size());
		}
	}

	/**
	 * Only leaf items react. Inside executeTask the storage check covers the key plus both core
	 * keys, and the core data is started before the clicked item.
	 */
	public void onCityListItemClick(final String key) {
		if (hasNoChildren(key)) {
			executeTask(new Runnable() {
				@Override
				public void run() {
					if (isAllowedKeys(key)) {
						autoDownloadOrUpgradeCoreData();
						addDownloadOrUpgrade(key);
					} else {
						showNoSpaceToast();
					}
				}
			});
		}
	}

	/**
	 * Deletes leaf items through the singleton, which also removes their stored user behavior
	 * data.
	 */
	public void onCityListItemLongClick(final String key) {
		if (hasNoChildren(key)) {
			getInstance().deleteDownload(key);
		}
	}

	/**
	 * Acts as a toggle: a pausable item is paused at once, with no storage check, while resume and
	 * retry wait for the storage check inside executeTask. An item in none of these states is only
	 * logged.
	 */
	public void onDownloadingItemClick(final String key) {
		Log.i(LogTag.DATA_STORE, "onDownloadingItemClick ");
		final LogicDatastoreItem downloadingItems = getDatastoreItem(key);
		if (downloadingItems == null) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, key + "无法找到对应的点击条目");
			}
			return;
		}
		if (LogicDatastoreItemStatusUtil.canPause(downloadingItems)) {
			datastoreManager.pauseDownloadingItem(key);
		} else if (LogicDatastoreItemStatusUtil.canResume(downloadingItems)) {
			executeTask(new Runnable() {
				@Override
				public void run() {
					if (isAllowedKeys(key)) {
						datastoreManager.resumeDownloadingItem(key);
					} else {
						showNoSpaceToast();
					}
				}
			});
		} else if (LogicDatastoreItemStatusUtil.canRetry(downloadingItems)) {
			executeTask(new Runnable() {
				@Override
				public void run() {
					if (isAllowedKeys(key)) {
						datastoreManager.retryDownloadingItem(key);
					} else {
						showNoSpaceToast();
					}
					
				}
			});
		} else {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.w(LogTag.DATA_STORE, downloadingItems.getKey() + " 条目状态不允许下载." + downloadingItems);
			}
		}
	}

	/**
	 * Only leaf items that canUpdate accepts are upgraded; core data is started first, as with the
	 * list click.
	 */
	public void onDownloadedItemClick(final String key) {
		final LogicDatastoreItem downloadedItem = getDatastoreItem(key);
		if (downloadedItem == null) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, key + "无法找到对应的点击条目");
			}
			return;
		}
		if (downloadedItem != null && downloadedItem.getChildCount() == 0) {
			if (LogicDatastoreItemStatusUtil.canUpdate(downloadedItem)) {
				executeTask(new Runnable() {
					@Override
					public void run() {
						if (isAllowedKeys(key)) {
							autoDownloadOrUpgradeCoreData();
							datastoreManager.downloadOrUpgradeItem(key);
						} else {
							showNoSpaceToast();
						}
					}
				});
			} else {
				if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
					Log.i(LogTag.DATA_STORE, downloadedItem.getKey() + "节点无法更新，状态不对." + downloadedItem);
				}
			}
		}
	}

	/**
	 * The user-initiated variant, which staggers the pauses and shows the loading dialog.
	 */
	public void pauseAllDownloadsClick() {
		List<String> downloadingList = getDownloadingKeys();
		if (downloadingList == null || downloadingList.isEmpty()) {
			return;
		}
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE, " -->> , this = " + this + ", " + "downloadingList = " + downloadingList);
		}
		pauseAllDownloadsInner(downloadingList, true);
	}

	/**
	 * 暂停下载中的条目。
	 */
	private void pauseAllDownloadsInner(List<String> downloadingList, boolean needLoading) {
		if (downloadingList == null) {
			return;
		}
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, "downloadingList" + downloadingList.size());
		}
		// Waiting or unstarted items are collected before loading ones, so the queued items are
		// paused first. Items in any other state are not paused at all.
		List<String> downloadWaitingOrNone = new ArrayList<String>();

		for (String key : downloadingList) {
			LogicDatastoreItem downloadingItem = getDatastoreItem(key);
			if (downloadingItem.getState() == EnumDownloadState.FLAG_WAITING_LOAD || downloadingItem.getState() == EnumDownloadState.FLAG_NONE) {
				downloadWaitingOrNone.add(key);
			}
		}
		for (String key : downloadingList) {
			LogicDatastoreItem downloadingItem = getDatastoreItem(key);
			if (downloadingItem.getState() == EnumDownloadState.FLAG_LOADING) {
				downloadWaitingOrNone.add(key);
			}
		}
		String[] pauseItems = downloadWaitingOrNone.toArray(new String[] {});
		// Staggered mode: every item except the last is posted with a 1 ms delay and the last with
		// 1000 ms, then the dialog is dismissed. With 3 items the dialog shows, items 0 and 1 run
		// after 1 ms, and item 2 runs after 1 s followed by dismiss. With one item no dialog is
		// shown but dismiss still runs.
		if (pauseItems != null && needLoading) {
			int index = 0;
			Runnable runnable = null;
			int last = pauseItems.length - 1;
			for (final String key : pauseItems) {
				if (index == 0 && last > 0) {
					LoadingDialogs.show();
				}
				if (index == last) {
					runnable = new Runnable() {
						@Override
						public void run() {
							datastoreManager.pauseDownloadingItems(key);
							LoadingDialogs.dismiss();
						}
					};
				} else {
					runnable = new Runnable() {
						@Override
						public void run() {
							datastoreManager.pauseDownloadingItems(key);
						}
					};
				}
				if (index == last) {
					GlobalUtil.getHandler().postDelayed(runnable, 1 * 1000);// 延迟1秒执行最后一个。
				} else {
					GlobalUtil.getHandler().postDelayed(runnable, 1);
				}
				index++;
			}
		} else {
			// Non-staggered mode hands all keys to the manager in one call.
			datastoreManager.pauseDownloadingItems(pauseItems);
		}
	}

	public void resumeAllDownloadsClick() {
		// The key list is captured before the task runs, so the storage check and the resume both
		// use this snapshot.
		final List<String> downloadingList = getDownloadingKeys();
		if (downloadingList == null || downloadingList.isEmpty()) {
			return;
		}
		executeTask(new Runnable() {
			@Override
			public void run() {
				if (isAllowedKeys(downloadingList.toArray(new String[downloadingList.size()]))) {
					resumeAllDownloadsInner(downloadingList, 1, true);
				} else {
					showNoSpaceToast();
				}
			}
		});
	}

	/**
	 * The mode selects the handling of user behavior records: 0 skips keys for which
	 * isByUserBehavior is true, 1 deletes each key's user record before acting, and any other
	 * value (2 for basic data) does neither. Resumable keys go to resumeList, retryable ones to
	 * retryList, and all others are dropped.
	 */
	private void resumeAllDownloadsInner(List<String> downloadingList, int state, boolean needLoading) {
		List<String> resumeList = new ArrayList<String>();
		List<String> retryList = new ArrayList<String>();

		if (downloadingList != null && !downloadingList.isEmpty()) {
			for (String key : downloadingList) {
				if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
					Log.d(LogTag.DATA_STORE, key);
				}
				if (state == 0) {
					if (NDatastoreDbUtils.isByUserBehavior(key)) {
						continue;
					}
				} else if (state == 1) {
					NDatastoreDbUtils.deleteDbDataByKeyForUser(key);
				}
				LogicDatastoreItem downloadingItem = getDatastoreItem(key);
				if (LogicDatastoreItemStatusUtil.canResume(downloadingItem)) {
					resumeList.add(key);
				} else if (LogicDatastoreItemStatusUtil.canRetry(downloadingItem)) {
					retryList.add(key);
				}
			}
		}
		if (needLoading) {
			int index = 0;
			Runnable runnable = null;
			// last counts resumeList only, so the delayed dismiss falls on the last resumed key
			// and every retried key is posted after 1 ms. With an empty resumeList, last is -1, so
			// no dialog appears and nothing is delayed by 1 s.
			int last = resumeList.size() - 1;
			for (final String key : resumeList) {
				if (index == 0 && last > 0) {
					LoadingDialogs.show();
				}
				if (index == last) {
					runnable = new Runnable() {
						public void run() {
							LoadingDialogs.dismiss();
							datastoreManager.resumeDownloadingItems(key);
						}
					};
				} else {
					runnable = new Runnable() {
						public void run() {
							datastoreManager.resumeDownloadingItems(key);
						}
					};
				}
				if (index == last) {
					GlobalUtil.getHandler().postDelayed(runnable, 1 * 1000);// 延迟1秒执行最后一个。
				} else {
					GlobalUtil.getHandler().postDelayed(runnable, 1);
				}
				index++;
			}
			for (final String key : retryList) {
				if (index == 0 && last > 0) {
					LoadingDialogs.show();
				}
				if (index == last) {
					runnable = new Runnable() {
						public void run() {
							LoadingDialogs.dismiss();
							datastoreManager.retryDownloadingItems(key);
						}
					};
				} else {
					runnable = new Runnable() {
						public void run() {
							datastoreManager.retryDownloadingItems(key);
						}
					};
				}
				if (index == last) {
					GlobalUtil.getHandler().postDelayed(runnable, 1 * 1000);// 延迟1秒执行最后一个。
				} else {
					GlobalUtil.getHandler().postDelayed(runnable, 1);
				}
				index++;
			}
		} else {
			// Without the loading dialog, resumes and retries each go out in one batch call,
			// resumes first.
			datastoreManager.resumeDownloadingItems(resumeList.toArray(new String[resumeList.size()]));
			datastoreManager.retryDownloadingItems(retryList.toArray(new String[retryList.size()]));
		}
	}

	public void updateAllDownloadedClick() {
		// The list is fetched once here; the storage check and the upgrade loop in the task both
		// use this same list.
		final List<String> list = datastoreManager.getNeedUpdateItems();
		if (list != null && !list.isEmpty()) {
			executeTask(new Runnable() {
				@Override
				public void run() {
					if (isAllowedKeys(list.toArray(new String[list.size()]))) {
						updateAllDownloadedInner(list, true);
					} else {
						showNoSpaceToast();
					}
				}
			});
		}
	}

	

	/**
	 * Synchronized with downloadBasicData. The keys are "cn", "cn/cmr" and the locale city when
	 * one resolves, resumed or retried in mode 2.
	 */
	private synchronized void resumeBasicData() {
		// 继续下载中的核心数据
		List<String> defaults = new ArrayList<String>(3);
		defaults.add("cn");
		defaults.add("cn/cmr");
		this.fillCurrentCity();
		if (this.localeCityKey != null) {
			defaults.add(this.localeCityKey);
		}
		resumeAllDownloadsInner(defaults, 2, false);
	}
	
	/**
	 * Plain downloads of the core keys plus the locale city key, which fillCurrentCity may first
	 * have to resolve.
	 */
	private synchronized void downloadBasicData() {
		this.addDownloads("cn", "cn/cmr");
		this.fillCurrentCity();
		if (this.localeCityKey != null) {
			this.addDownload(this.localeCityKey);
		}
	}

	public void downloadAndUpdateBasicDataInWifi() {
		// Basic data downloads only on Wi-Fi and only while basicDataLoaded is false; otherwise a
		// warning is logged.
		if (NetStatusManager.getInstance().isWifi() && !basicDataLoaded) {
			downloadBasicData();
		} else if (Log.isLoggable(LogTag.DATA_STORE, Log.WARN)) {
			Log.w(LogTag.DATA_STORE, " un download default data.");
		}
	}

	/**
	 * Same staggering as the pause path (1 ms for each key, 1 s for the last, then dismiss).
	 * Without the loading dialog each key is upgraded immediately in order.
	 */
	private void updateAllDownloadedInner(List<String> list, boolean needLoading) {
		// 启动升级。
		if (list != null && list.size() > 0) {
			Runnable runnable = null;
			String[] items = list.toArray(new String[] {});
			int last = items.length - 1;
			int index = 0;
			for (final String key : items) {
				if (needLoading) {
					if (index == 0 && last > 0) {
						LoadingDialogs.show();
					}
					if (index == last) {
						runnable = new Runnable() {
							@Override
							public void run() {
								datastoreManager.downloadOrUpgradeItem(key);
								LoadingDialogs.dismiss();
							}
						};
					} else {
						runnable = new Runnable() {
							@Override
							public void run() {
								datastoreManager.downloadOrUpgradeItem(key);
							}
						};
					}
					if (index == last) {
						GlobalUtil.getHandler().postDelayed(runnable, 1 * 1000);// 延迟1秒执行最后一个。
					} else {
						GlobalUtil.getHandler().postDelayed(runnable, 1);
					}
					index++;
				} else {
					datastoreManager.downloadOrUpgradeItem(key);
				}
			}
		}
	}

	private void addDownload(String key) {
		this.addDownloads(key);
	}

	/**
	 * A null array is ignored; each key is handed to downloadItem, not to the download-or-upgrade
	 * path.
	 */
	public void addDownloads(final String... keys) {
		if (keys != null) {
			for (String key : keys) {
				datastoreManager.downloadItem(key);
			}
		}
	}
	
	/**
	 * Has no body; addDownloadAndUpgrades calls it before each batch.
	 */
	private void autoDownloadOrUpgradeBaseData() {
	}

	private void addDownloadOrUpgrade(String key) {
		this.addDownloadAndUpgrades(key);
	}

	/**
	 * Unlike addDownloads, this uses downloadOrUpgradeItem, so items that are already downloaded
	 * are upgraded.
	 */
	public void addDownloadAndUpgrades(final String... keys) {
		autoDownloadOrUpgradeBaseData();
		if (keys != null) {
			for (String key : keys) {
				datastoreManager.downloadOrUpgradeItem(key);
			}
		}
	}

	/**
	 * 删除下载<br>
	 * 该方法在删除条目之前，清空用户存储对应KEY的用户行为数据。
	 */
	public void deleteDownload(String key) {
		// NOTE 删除已经下载完成的条目的用户行为数据。
		NDatastoreDbUtils.deleteDbDataByKey(key);
		datastoreManager.deleteItem(key);
	}

	/**
	 * Checks only for a non-null result, so an empty list from the manager still counts as true.
	 */
	public boolean hasNeedUpdateItems() {
		boolean hasItem = this.datastoreManager.getNeedUpdateItems() != null;
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, hasItem ? " true" : " false");
		}
		return hasItem;
	}

	/**
	 * True when at least one downloading item is in a state other than paused, failed, cancelled
	 * or none; an empty or null list gives false.
	 */
	public boolean isDownloading() {
		List<LogicDatastoreItem> downloadingItems = this.datastoreManager.getDownloadingList();
		if (downloadingItems != null && !downloadingItems.isEmpty()) {
			for (LogicDatastoreItem logicDatastoreItem : downloadingItems) {
				if (logicDatastoreItem.getState() != EnumDownloadState.FLAG_PAUSE && 
					logicDatastoreItem.getState() != EnumDownloadState.FLAG_FAILED && 
					logicDatastoreItem.getState() != EnumDownloadState.FLAG_CANCLE && 
					logicDatastoreItem.getState() != EnumDownloadState.FLAG_NONE) {
					if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
						Log.i(LogTag.DATA_STORE, " true" + logicDatastoreItem.getState());
					}
					return true;
				}
			}
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " false");
			}
			return false;
		} else {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " false");
			}
			return false;
		}

	}

	public boolean hasPauseOrFailedItems() {
		// Any non-empty list of paused or failed keys gives true.
		List<String> pause = this.datastoreManager.getPauseAndFailedItems();
		if (pause != null && !pause.isEmpty()) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " true");
			}
			return true;
		}
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " false");
		}
		return false;
	}

	/**
	 * Matches the exact key "cn/cmr"; null gives false.
	 */
	public boolean isCmrCity(String key) {
		return key != null && key.equals("cn/cmr");
	}

	/**
	 * Matches the exact key "cn"; null gives false.
	 */
	public boolean isChinaCountry(String key) {
		return key != null && key.equals("cn");
	}

	/**
	 * TextUtils.equals also gives true when both the argument and localeCityKey are null.
	 */
	public boolean isLocaleCity(String key) {
		return TextUtils.equals(key, localeCityKey);
	}

	/**
	 * The locale city is resolved in three ways: a cached key returns at once; a known name is
	 * looked up; otherwise a valid location is converted to a point, named through CityController
	 * and then looked up. When the lookup gives null, the name is kept and the next call retries
	 * with it.
	 */
	public void fillCurrentCity() {
		if (localeCityKey != null) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, "  mLocaleCityKey：" + localeCityKey + " Name:" + localeCityName);
			}
			return;
		}
		if (localeCityName != null) {
			localeCityKey = datastoreManager.getKeyByItemName(localeCityName);
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " B mLocaleCityKey：" + localeCityKey + " Name:" + localeCityName);
			}
		} else if (LocationController.getInstance().isLocationValid()) {
			
			Location curLocation = LocationController.getInstance().getLocation();
			Point locationPoint = new Point();
			GISUtils.locationToPoint(curLocation, locationPoint);
			localeCityName = CityController.CityControllerHolder.instance.getCityName(locationPoint);
			
			if (localeCityName!=null && !localeCityName.equals("")) {
				localeCityKey = datastoreManager.getKeyByItemName(localeCityName);
				if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
					Log.i(LogTag.DATA_STORE, " C mLocaleCityKey：" + localeCityKey + " Name:" + localeCityName);
				}
			}
		}
	}
	
	/**
	 * The core keys are always added to the set, so isAllowedKeys("x") checks storage for {x, cn,
	 * cn/cmr}. The LinkedHashSet removes a key passed twice, or a core key passed explicitly.
	 */
	protected boolean isAllowedKeys(String... keys) {
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(Arrays.asList(keys));
		set.add("cn");
		set.add("cn/cmr");
		return super.hasEnoughStorage(set);
	}
	
	/**
	 * Returns the only instance; no init is done here, so callers still need init before
	 * registering listeners.
	 */
	public static DatastoreController getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * The instance is created when this holder class is first initialised, which the JVM does once
	 * and under its class-initialisation lock.
	 */
	public static final class InstanceHolder {
		public static final DatastoreController instance = new DatastoreController();
	}

	/**
	 * Requires the remaining bytes of all keys plus the largest single total size as headroom. Two
	 * keys of 100 and 300 at zero progress need 400 plus 300, that is 700 free, on the storage
	 * that StoragePaths returns for true. On failure the dialog is shown and false is returned; a
	 * null array passes.
	 */
	public boolean hasEnoughSpace(String[] keys) {
		if (keys == null) {
			return true;
		}
		long max = 0;
		long need = 0;
		for (String key : keys) {
			LogicDatastoreItem item = NAmityDatastoreManager.getInstance().getLogicDatastoreItem(key);
			if (max < item.getTotalSize()) {
				max = item.getTotalSize();
			}
			need += item.getTotalSize() * (1 - item.getDownloadProgress());
		}
		long sdSize = StoragePaths.getStorage(true).getQuota().getFreeSpace();
		if (need + max > sdSize) {
			showMemorySizeDialog();
			return false;
		}
		return true;
	}

	/**
	 * The usage event is reported before any check, so it is sent even when the space check then
	 * stops the action.
	 */
	public void onClickDownloadBtn(final String key) {
		long sdSize = StoragePaths.getStorage(true).getQuota().getFreeSpace();
		LogicDatastoreItem item = getDatastoreItem(key);
		if (item == null) {
			return;
		}
		
		// 每次开始下载、升级、更新、重试时候转到UDS上报一次
		// 目前没有针对按钮进行区分，所以对参与的包含电子眼、省在内操作都上报一次
		if (item.getName().equals("电子眼")) {
			UDSEventManager.getInstance().addOfflineDataElectron();
		} else {
			UDSEventManager.getInstance().addOfflineDataBase();
		}
		if (item.getState() == EnumDownloadState.FLAG_NONE
				|| item.getState() == EnumDownloadState.FLAG_PAUSE
				|| item.getState() == EnumDownloadState.FLAG_FAILED) {
			// 进行两倍空间预留。
			if (item.getTotalSize() * (2 - item.getDownloadProgress()) >= sdSize) {
				showMemorySizeDialog();
				return;
			}
		}	
		// The first matching action wins: pause, resume, retry or update. Only pause skips
		// isAllowedKeys, and an item that matches none falls back to the list click handler.
		if (LogicDatastoreItemStatusUtil.canPause(item)) {
			datastoreManager.pauseDownloadingItem(key);
		} else if (LogicDatastoreItemStatusUtil.canResume(item)) {
			executeTask(new Runnable() {
				@Override
				public void run() {
					if (isAllowedKeys(key)) {
						autoDownloadOrUpgradeCoreData();
						datastoreManager.resumeDownloadingItem(key);
					} else {
						showNoSpaceToast();
					}
				}
			});
		} else if (LogicDatastoreItemStatusUtil.canRetry(item)) {
			executeTask(new Runnable() {
				@Override
				public void run() {
					if (isAllowedKeys(key)) {
						autoDownloadOrUpgradeCoreData();
						datastoreManager.retryDownloadingItem(key);
					} else {
						showNoSpaceToast();
					}
					
				}
			});
		} else if (LogicDatastoreItemStatusUtil.canUpdate(item)) {
			executeTask(new Runnable() {
				@Override
				public void run() {
					if (isAllowedKeys(key)) {
						autoDownloadOrUpgradeCoreData();
						datastoreManager.downloadOrUpgradeItem(key);
					} else {
						showNoSpaceToast();
					}
				}
			});
		} else {
			this.onCityListItemClick(key);
		}
	} 

	/**
	 * Space is checked by hasEnoughSpace on the given keys only, before any task runs. The
	 * optional runnable runs first, then each key gets the first action it qualifies for. An
	 * unknown key ends the whole loop, so the keys after it are not started.
	 */
	public void startCitiesInProvince(final Runnable runnable, final String... keys) {
		UDSEventManager.getInstance().addOfflineDataBase();
		if (!getInstance().hasEnoughSpace(keys)) {
			return;
		}
		executeTask(new Runnable() {
			
			@Override
			public void run() {
				if(runnable != null){
					runnable.run();
				}
				for (String key : keys) {
					final LogicDatastoreItem citysBeans = getDatastoreItem(key);
					if (citysBeans == null) {
						return;
					}
					if (LogicDatastoreItemStatusUtil.canResume(citysBeans)) {
						datastoreManager.resumeDownloadingItem(key);
					} else if (LogicDatastoreItemStatusUtil.canRetry(citysBeans)) {
						datastoreManager.retryDownloadingItem(key);
					} else if (LogicDatastoreItemStatusUtil.canUpdate(citysBeans)) {
						datastoreManager.downloadOrUpgradeItem(key);
					} else if (LogicDatastoreItemStatusUtil.canDownload(citysBeans)) {
						datastoreManager.downloadOrUpgradeItem(key);
					}
				}
			}
		});
	}

	/**
	 * Always uses the pause ordering of pauseAllDownloadsInner; showLoading selects staggered
	 * posting with the dialog.
	 */
	public void stopCitiesInProvince(List<String> keys, boolean showLoading) {
		if (keys != null && !keys.isEmpty()) {
			pauseAllDownloadsInner(keys, showLoading);
		}
	}

	/**
	 * 
	 * @return {@link String}
	 */
	public String getLocaleCityKey() {
		return localeCityKey;
	}

	public String getKeyByName(String key) {
		return datastoreManager.getKeyByItemName(key);
	}

	/**
	 * Matches by display name, not by key, and counts items that need an update as downloaded.
	 */
	public boolean isItemDownloaded(String name) {
		List<LogicDatastoreItem> list = datastoreManager.getMapdataTreeList();
		if (list != null && list.size() != 0) {
			for (LogicDatastoreItem item : list) {
				if (item != null && item.getName().equals(name)
						&& (item.getDownloadType() == EnumDownloadType.TYPE_DOWNLOADED 
						|| item.getDownloadType() == EnumDownloadType.TYPE_NEED_UPDATE)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 恢复或者重试更新数据。
	 */
	public void autoUpdateOfflineMap() {
		// Only items marked as needing an update are touched, each with the first action it
		// qualifies for; no storage check is done here.
		List<LogicDatastoreItem> list = datastoreManager.getMapdataTreeList();
		if (list != null && list.size() != 0) {
			for (LogicDatastoreItem item : list) {
				if (item != null && item.getDownloadType() == EnumDownloadType.TYPE_NEED_UPDATE) {
					if (LogicDatastoreItemStatusUtil.canResume(item)) {
						datastoreManager.resumeDownloadingItem(item.getKey());
					} else if (LogicDatastoreItemStatusUtil.canRetry(item)) {
						datastoreManager.retryDownloadingItem(item.getKey());
					} else if (LogicDatastoreItemStatusUtil.canUpdate(item)) {
						datastoreManager.downloadOrUpgradeItem(item.getKey());
					} else if (LogicDatastoreItemStatusUtil.canDownload(item)) {
						datastoreManager.downloadOrUpgradeItem(item.getKey());
					}
				}
			}
		}
	}

	/**
	 * Created on the first space warning and reused afterwards.
	 */
	CustomDialog dialog;

	/**
	 * Nothing is shown when the resource text is empty. Otherwise the dialog is built once against
	 * the main activity and later shown again only if it is not already showing.
	 */
	private void showMemorySizeDialog() {
		String txt = ResourceUtils
				.getStringSafe(R.string.fdnavi_fd_offlinedata_memory_size);
		if (!txt.equals("")) {
			if (dialog == null) {
				dialog = new CustomDialog(GlobalUtil.getMainActivity());
				dialog.setTitle("");
				dialog.setMessage(txt);
				dialog.setCancelable(true);
				dialog.setSingleButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_ok));
				dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
				dialog.setSingleButtonListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatastoreController.this.dialog.dismiss();
					}
				});
				dialog.show();
			} else if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	public String[] getLockDescriptions() {
		return datastoreManager.retainLockDescriptions();
	}
	
	/**
	 * Receives highFrequency calls from progress updates. When the TimingFrequencyReducer base
	 * calls lowFrequency, a single flush is posted to the main handler, which sends code 2 and
	 * empties pendingKeys.
	 */
	private class ClearReducer extends TimingFrequencyReducer {

		public ClearReducer(int frequencyLimit) {
			super(frequencyLimit);
		}

		public ClearReducer(int frequencyLimit, Object cacheObject) {
			super(frequencyLimit, cacheObject);
		}

		@Override
		protected void lowFrequency() {
			// The clearing flag blocks a second post while one is still pending; the posted task
			// resets it even when pendingKeys turned out to be empty.
			if(!clearing) {
				clearing = true;
				GlobalUtil.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if(!pendingKeys.isEmpty()) {
							notifyStateChange(2);
							if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
								Log.i(LogTag.DATA_STORE, " clear set");
							}
							pendingKeys.clear();
						}
						clearing = false;
					}
				});
			}
		}
		
	};
	
	@Override
	public boolean isEnabled() {
		return false;
	}

	/**
	 * Static entry points that take a controller and a JoinPoint and call into the private and
	 * instance methods; the JoinPoint is not read.
	 */
	static final void resumeOrRetryNeedUpdate(DatastoreController controller, JoinPoint joinPoint) {
		controller.autoDownloadOrUpgradeCoreData();
	}

	static final void showMemoryDialog(DatastoreController controller, JoinPoint joinPoint) {
		controller.showMemorySizeDialog();
	}

	static final void startDatastore(DatastoreController controller, boolean isBackground, JoinPoint joinPoint) {
		controller.init(isBackground);
	}
}
