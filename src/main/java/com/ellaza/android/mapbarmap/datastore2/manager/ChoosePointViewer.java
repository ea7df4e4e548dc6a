/*
 * Wraps a native Datastore, keeps a flat cache of its province and city items keyed by id, and
 * forwards native events to an IDatastoreItemsChangeListener. start registers the event handler
 * and asks for a refresh. Refresh callbacks then pull the root nodes and download tasks, and
 * rebuildItemList flattens them into itemList and itemMap. Later state-change and progress events
 * patch cached entries in place. download, pause, resume and retry check the cached task state,
 * and delete checks that the id is cached, before calling the native datastore. pendingResume
 * decides whether the next state-change event counts as a started download or as an item update.
 */
package com.ellaza.android.mapbarmap.datastore2.manager;

import com.ellaza.android.mapbarmap.datastore2.EnumHierarchy;
import com.ellaza.android.mapbarmap.datastore2.ExtDatastoreItem;
import com.ellaza.android.mapbarmap.datastore2.IDatastoreItemsChangeListener;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.mapdal.DataUpdateTask;
import com.ellaza.mapdal.Datastore;
import com.ellaza.mapdal.DatastoreItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

/* package */class ChoosePointViewer  {

	/**
	 * Starting capacity of the ArrayList that resetCaches creates; the list grows past it when a
	 * refresh yields more items.
	 */
	private static final int INITIAL_CAPACITY = 400;

	/** datastore status changes listener. */
	private IDatastoreItemsChangeListener listener = null;

	/** native datastore. */
	private Datastore datastore = null;

	/** list cache. */
	private List<ExtDatastoreItem> itemList = null;

	/** map cache. */
	private SortedMap<String, ExtDatastoreItem> itemMap = null;

	/** enabled. */
	private final boolean enabled = true;
 
	/**
	 * start moves NONE to INITING and then INITED, and onRefreshed also sets INITED; nothing here
	 * sets NONE again, so start takes effect once.
	 */
	static enum State {
		NONE, INITING, INITED
	}

	/** initialization state. */
	private volatile State state = State.NONE;

	/** set when an operation is requested; cleared after the next item update. */
	private volatile boolean pendingResume = true;

	private String datastoreName = null;
 
	/** if the download is completed. */
	private volatile boolean downloadCompleted = false;

	/** listener. */
	private Datastore.EventHandler eventHandler = new Datastore.EventHandler() {

		@Override
		public void onDatastoreRefreshed() {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + "");
			}
			// A successful refresh always reloads root nodes and tasks before the caches are
			// rebuilt.
			ChoosePointViewer.this.refresh(true);
		}

		@Override
		public void onDatastoreRefreshedNoNetwork() {

		}

		@Override
		public void onDatastoreRefreshFailed() {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + " ");
			}
			// A failed refresh reloads only if nothing was loaded yet; otherwise the old arrays
			// are rebuilt and the listener is told false.
			ChoosePointViewer.this.refresh(false);
		}

		@Override
		public void onDatastoreRefreshCanceled() {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + " ");
			}

		}

		@Override
		public void onDatastoreDataItemQueryFileListSucceeded(String id) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + " " + id);
			}

		}

		@Override
		public void onDatastoreDataItemQueryFileListFailed(String id,
				int destatus) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + " " + id + " "
								+ destatus);
			}
		}

		@Override
		public void onDatastoreDownloadingDataItemBegan(String id) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + " " + id);
			}
		}

		@Override
		public void onDatastoreDownloadingDataItemProgressUpdated(String id,
				float progress) {
			ChoosePointViewer.this.onDownloadProgress(id, progress);
		}

		@Override
		public void onDatastoreDownloadingDataItemCompleted(String id) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + " " + id);
			}
			// Only sets the flag; the cached item is updated by the state-change event.
			ChoosePointViewer.this.downloadCompleted = true;
		}

		@Override
		public void onDatastoreDownloadingDataItemFailed(String id,
				int destatus) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + " " + id
								+ " " + destatus);
			}
		}

		@Override
		public void onDatastoreInstallDataItemBegan(String id) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + " " + id
								);
			}
		}

		@Override
		public void onDatastoreInstallDataItemProgressUpdated(String id,
				float progress) {
			ChoosePointViewer.this.onInstallProgress(id, progress);
		}

		@Override
		public void onDatastoreInstallDataItemFinished(String id) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						Thread.currentThread().getId() + " " + id + " " + fetchUpdateTask(id));
			}
		}

		@Override
		public void onDatastoreInstallDataItemFailed(String id, int destatus) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, Thread.currentThread().getId() + " " + id
						+ " " + destatus);
			}
		}
		
		@Override
		public void onDataItemStateChanged(String id) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, Thread.currentThread().getId()
						+ " onDataItemStateChanged " + id + " " + pendingResume
						+ " " + this.toString() + "|");
			}

			// Events that arrive before the first rebuild are dropped, because there is nothing to
			// patch yet.
			if (itemMap == null || itemMap.isEmpty()) {
				// the caches are still empty before the first refresh
				return;
			}
			ExtDatastoreItem item = itemMap.get(id);
			DataUpdateTask task = fetchUpdateTask(id);
			// Uses 0 when the item is not cached or has no task, and does the same for the native
			// task below.
			int state = item != null && item.dataUpdateTask != null ? item.dataUpdateTask.state
					: 0;
			int downloadTaskState = task != null ? task.state
					: 0;
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " StateChange: " + state + " "
						+ downloadTaskState + " " + pendingResume);
			}
			boolean isAlreadyDownloading = pendingResume;
			// Example with pendingResume false: cached state 2 and native state 3 give (true ||
			// false) && true, so the download counts as started. Cached 0 and native 3 give (false
			// || false), so the item is updated instead.
			if (!isAlreadyDownloading
					&& (state != 0 || downloadTaskState <= 0)
					&& downloadTaskState != 0) {
				ChoosePointViewer.this.onDownloadStarted(id);
			} else {
				ChoosePointViewer.this.onItemUpdated(id);
				// Cleared only on this branch, so after a download, pause or resume request the
				// first state-change event becomes a full item update.
				pendingResume = false;
			}
		}
	};

	/**
	 * Results of the last reload in refresh; rebuildItemList reads both to fill the caches.
	 */
	private DatastoreItem[] rootItems = null;
	private DataUpdateTask[] downloadTasks = null;

	protected ChoosePointViewer(String name, String filePath) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " NDatastoreWrapper ." + filePath + " "
					+ datastoreName);
		}
		this.datastoreName = name;
		// The native datastore exists from here on, but it sends no events until start adds the
		// handler.
		this.datastore = new Datastore(datastoreName, filePath);
	}

	/** Adds up the specified item. */
	private void addItem(ExtDatastoreItem item) {
		// Both caches are null until the first resetCaches; rebuildItemList always resets them
		// before adding, so in that path both are set.
		if (itemList != null) {
			itemList.add(item);
		}
		if (itemMap != null) {
			itemMap.put(item.datastoreItem.id, item);
		}
	}

	/** Removes the specified item. */
	private void removeItem(ExtDatastoreItem item) {
		if (itemList != null) {
			itemList.remove(item);
		}
		if (itemMap != null) {
			itemMap.remove(item.datastoreItem.id);
		}
	}

	/** Reloads the root items and tasks when the refresh succeeded or nothing is loaded yet. */
	private void refresh(boolean success) {
		boolean bSuccess = false;
		// With success false and data already loaded, the previous arrays are kept and simply
		// rebuilt.
		if (success || rootItems == null) {
			rootItems = this.datastore.getRoot().getSubnodes();
			downloadTasks = this.datastore.getDownloadTaskList();
			bSuccess = true;
		}
		// notifyInit rebuilds the caches in every case, so the listener always sees caches that
		// match rootItems and downloadTasks.
		notifyInit(bSuccess);
	}

	/** notifyInit. */
	private void notifyInit(boolean success) {
		// Rebuilding before calling the listener means its onDatastoreListInit handler can read
		// fresh caches through getItems and findItem.
		onRefreshed();
		if (listener != null) {
			listener.onDatastoreListInit(success);
		} else {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " mDatastoreStatusListener is null.");
			}
		}
	}

	/** Downloading progress callback. */
	private void onDownloadProgress(final String itemID, 
			final float downloadProgress) {
		applyDownloadProgress(itemID, downloadProgress);

	}

	/** Applies the downoload progress. */
	private void applyDownloadProgress(String itemID,
			float downloadProgress) {
		// Progress for an id that is not cached, or whose cached item has no task, is not stored,
		// yet the listener is still told.
		if (itemMap != null && itemMap.containsKey(itemID)) {
			ExtDatastoreItem item = itemMap.get(itemID);
			if (item.dataUpdateTask != null) {
				item.dataUpdateTask.downloadProgress = downloadProgress;
			}
		}
		if (listener != null) {
			listener.onDatastoreItemProgressUpdated(itemID);
		}
	}

	/** Installing progress callback. */
	private void onInstallProgress(final String itemID,
			final float installProgress) {
		applyInstallProgress(itemID, installProgress);
	}

	/** Applies the install progress. */
	private void applyInstallProgress(String itemID,
			float installProgress) {

		if (itemMap != null && itemMap.containsKey(itemID)) {
			ExtDatastoreItem item = itemMap.get(itemID);

			if (item.dataUpdateTask != null) {
				item.dataUpdateTask.installProgress = installProgress;
			}
		}

		if (listener != null) {
			listener.onDatastoreItemProgressUpdated(itemID);
		}
	}

	private void onDownloadStarted(final String itemID) {
		applyDownloadStarted(itemID);
	}

	private void applyDownloadStarted(String itemID) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " start:" + System.currentTimeMillis());
		}
		if (itemMap != null && itemMap.containsKey(itemID)) {
			ExtDatastoreItem item = itemMap.get(itemID);
			// Only the task is replaced with the current native task; the cached datastoreItem
			// stays as it was.
			item.dataUpdateTask = fetchUpdateTask(itemID);
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, "--->" + " :" + item);
			}
		}

		if (listener != null) {
			listener.onDatastoreDownloadingListStatusUpdate(itemID);
		}

		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, "end" + " :" + System.currentTimeMillis());
		}
	}

	private void onItemUpdated(String itemID) {
		applyItemUpdate(itemID);
	}

	private void applyItemUpdate(String itemID) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE, " start:" + System.currentTimeMillis());
		}

		if (itemMap != null && itemMap.containsKey(itemID)) {
			ExtDatastoreItem extDatastoreItem = itemMap.get(itemID);

			// Both the task and the item node are fetched fresh from the native datastore, so a
			// structural change to the item replaces the cached copy.
			DataUpdateTask dataUpdateTask = fetchUpdateTask(itemID);
			DatastoreItem datastoreItem = fetchDatastoreItem(itemID);

			extDatastoreItem.dataUpdateTask = dataUpdateTask;
			extDatastoreItem.datastoreItem = datastoreItem;

			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.d(LogTag.DATA_STORE, "extDatastoreItem ___________________>"
						+ ":" + extDatastoreItem);
			}
		} else {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.WARN)) {
				Log.w(LogTag.DATA_STORE,
						" item is not null, but can't found from cache.");
			}
		}

		// The listener is told even when the id is not cached, so it may receive ids that findItem
		// cannot resolve.
		if (listener != null) {
			listener.onDatastoreDownloadingListStructUpdated(itemID);
		}
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " end" + ":" + System.currentTimeMillis());
		}
	}

	/**
	 * @return the datastore item list.
	 */
	protected Collection<ExtDatastoreItem> getItems() {
		// Returns the live cache list, not a copy; it is null before the first rebuild, and each
		// rebuild swaps in a new list, so an earlier reference keeps its old contents.
		return itemList;
	}

	/**
	 * Gets the {@link ExtDatastoreItem} by the given item ID.
	 */
	protected ExtDatastoreItem findItem(String itemId) {
		// Returns null both before the first rebuild and for unknown ids.
		if (itemMap != null && itemMap.containsKey(itemId)) {
			return itemMap.get(itemId);
		}
		return null;
	}

	/** Reset cache . */
	private void resetCaches() {
		// Because the list is nulled first, the check below always builds a new list, while
		// itemMap is reused and cleared in place.
		itemList = null;
		if (itemMap == null) {
			// A ConcurrentSkipListMap keeps ids in sorted string order and allows reads from other
			// threads while a rebuild runs.
			itemMap = new ConcurrentSkipListMap<String, ExtDatastoreItem>();
		} else {
			itemMap.clear();
		}
		if (itemList == null) {
			itemList = new ArrayList<ExtDatastoreItem>(INITIAL_CAPACITY);
		} else {
			itemList.clear();
		}
	}

	/** Checks whether this engine is initialized. */
	protected boolean isInited() {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " isInited:" + state);
		}
		// May already be true right after start, before any refresh has filled the caches.
		return state == State.INITED;
	}

	/** Refreshed all the downloading items. */
	private void onRefreshed() {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE,
					Thread.currentThread().getId() + " start onDatastoreRefreshed");
		}
		rebuildItemList();
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE,
					Thread.currentThread().getId() + " end\u3000onDatastoreRefreshed");
		}
		// Set after the rebuild, so a refresh callback also marks the viewer as initialized.
		state = State.INITED;
	}

	/** Makes the item list. */
	private synchronized void rebuildItemList() {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, "makeInnerDatastoreListTIME:"
					+ System.currentTimeMillis());
		}
		Log.i(LogTag.DATA_STORE, " curDownloadingSize:"
				+ (downloadTasks != null ? downloadTasks.length : 0));
		Log.i(LogTag.DATA_STORE, " curDataItemSize:"
				+ (rootItems != null ? rootItems.length : 0));

		Map<String, DataUpdateTask> map = null;
		if (downloadTasks != null) {
			// Indexes tasks by item id so each node can pick up its task in constant time; if two
			// tasks share an id, the later one in the array wins.
			map = new HashMap<String, DataUpdateTask>(downloadTasks.length * 2);
			for (DataUpdateTask dateUpdateTask : downloadTasks) {
				// put by id.
				map.put(dateUpdateTask.id, dateUpdateTask);
			}
		}

		if (rootItems != null) {
			DatastoreItem[] cities = null;
			// Caches are reset only when root nodes exist; with null roots the previous caches
			// stay in place.
			resetCaches();

			// add provinces.
			int searchIndex = 0;
			// sortIndex counts provinces and their cities in depth-first order. Example: a
			// province with two cities gets 0 and its cities 1 and 2, and the next province gets
			// 3.
			for (DatastoreItem province : rootItems) {
				cities = province.getSubnodes();
				ExtDatastoreItem extDatastoreItem = new ExtDatastoreItem();
				extDatastoreItem.datastoreItem = province;
				extDatastoreItem.hierarchy = EnumHierarchy.Province;
				extDatastoreItem.childCount = cities != null ? cities.length : 0;

				// A province that has cities gets no task, so for such provinces the task lives on
				// the cities.
				if (map != null) {
					// only provinces without cities get a task.
					if (extDatastoreItem.childCount == 0) {
						extDatastoreItem.dataUpdateTask = map.get(province.id);
					}
				}
				extDatastoreItem.sortIndex = searchIndex;

				addItem(extDatastoreItem);
				searchIndex++;

				// add cities.
				if (cities != null) {
					for (DatastoreItem nativeCity : cities) {
						ExtDatastoreItem child = new ExtDatastoreItem();
						child.datastoreItem = nativeCity;
						child.hierarchy = EnumHierarchy.City;
						child.childCount = 0;

						if (map != null) {
							// just for cities.
							child.dataUpdateTask = map.get(nativeCity.id);
						}

						child.sortIndex = searchIndex;
						searchIndex++;
						addItem(child);
					}
				}
			}
		} else {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, "Get Data Store's download list is null");
			}
		}
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, "end makeInnerDatastoreListTIME:"
					+ System.currentTimeMillis());
		}
	}

	/** Starts up the datastore engine. */
	protected void start(IDatastoreItemsChangeListener datastoreListener) {
		// A second call does nothing, even after release, because state never returns to NONE.
		if (state != State.NONE) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE,
						" DatastoreEngire is Inited or initing ." + state);
			}
			return;
		}
		state = State.INITING;
		this.listener = datastoreListener;
		this.datastore.addEventHandler(eventHandler);

		// No refresh is requested without a name, so no refresh callback fills the caches until
		// requestRefresh or setServerVersion is called.
		if(datastoreName != null){
			this.datastore.setNeedsRefresh();
		}

		// Marked INITED at once, without waiting for the refresh callback, so callers must still
		// handle null caches.
		state = State.INITED;
	}

	public void requestRefresh() {
		this.datastore.setNeedsRefresh();
	}
	
	public void setServerVersion(int version){
		if(Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)){
			Log.i(LogTag.DATA_STORE, " Version:" + version);
		}
		// The new version is set before the refresh request, so the next refresh runs against it.
		datastore.setServerVersion(version);
		datastore.setNeedsRefresh();
	}

	/** Releases up the engine. */
	protected void release() {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, "ReleaseDatastore");
		}
		// Only the listener is cleared; the caches and state are kept, and any later callbacks
		// update caches without notifying anyone.
		this.datastore.release();
		listener = null;
	}

	/** Checks if the current Item is downloading. */
	private boolean isDownloadable(ExtDatastoreItem item) {
		
		// Task states 0, 1, 2 and 9 count here; pause acts only on items that pass this check.
		return item != null
				&& item.dataUpdateTask != null
				&& (item.dataUpdateTask.state == 0
				|| item.dataUpdateTask.state == 1
				|| item.dataUpdateTask.state == 9
				|| item.dataUpdateTask.state == 2);
	}

	/** Checks is the task is resumable. */
	private boolean isResumable(ExtDatastoreItem item) {
		// Task states 5 and 6 count as resumable; download and resume both depend on this check.
		return item != null
				&& item.dataUpdateTask != null
				&& (item.dataUpdateTask.state == 5
				|| item.dataUpdateTask.state == 6);
	}
	
	private boolean isRetryable(ExtDatastoreItem item) {
		// Only task state 7 allows a retry.
		return item != null && item.dataUpdateTask != null && item.dataUpdateTask.state == 7;
	}


	/**
	 * Downloads specified item.
	 **/
	protected boolean download (String item) {
		// Set before the lookup, so even a failed request routes the next state-change event to
		// onItemUpdated.
		pendingResume = true;

		ExtDatastoreItem extDatastoreItem = findItem(item);
		if (extDatastoreItem == null) {
			return false;
		}
		// An item that already has a task can only be resumed; an item without one gets a new
		// native task from createUpdateTaskForItem.
		if (extDatastoreItem.dataUpdateTask != null) {
			// resume
			if (isResumable(extDatastoreItem)) {
				if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
					Log.i(LogTag.DATA_STORE, " will call resume :" + item);
				}
				return resumeInner(item);
			} else {
				if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
					Log.i(LogTag.DATA_STORE, " error status, can't call resume :" + item);
				}
				return false;
			}
		} else {
			// start.
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " will call download " + item);
			}
			return this.datastore.createUpdateTaskForItem(item);
		}


	}

	/** Calls {@link #pause(String...)} with no items. */
	protected boolean pauseAll(String path) {
		// The path argument is not used, and with an empty array the loop in pause runs zero
		// times, so this returns false without pausing anything.
		return pause(new String[0]);
	}

	/**
	 * Pauses the specified items.
	 *
	 * @return if pause task has been sent. notice, not success.
	 */
	protected boolean pause(String... extendItems) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " pause Downloading Item ");
		}

		ExtDatastoreItem extDatastoreItem = null;
		boolean flag = false;
		// flag turns true if any native pause call accepts its item; pendingResume is set for
		// every item that passed the check, whether or not it was accepted.
		for (String extendItemPath : extendItems) {
			extDatastoreItem = findItem(extendItemPath);
			if (isDownloadable(extDatastoreItem)) {
				if (pauseItemInner(extendItemPath)) {
					flag = true;
				}
				pendingResume = true;
			}
		}
		return flag;
	}

	/** paused item. */
	private boolean pauseItemInner(String extendItem) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " pauseItemInner " + extendItem);
		}
		return this.datastore.pauseDataItem(extendItem);
	}

	/**
	 * Resumes the pause task.
	 *
	 * @return if task has been send.
	 */
	protected boolean resume(String extItem) {
		// Java picks the fixed-arity resume(String) for one argument before trying varargs, so
		// this call reaches the array overload and does not recurse.
		return resume(new String[]{extItem});
	}

	/**
	 * Resumes the pause task.
	 *
	 * @return if task has been send.
	 */
	protected boolean resume(String... extendItems) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " resume Downloading Item ");
		}
		
		ExtDatastoreItem extDatastoreItem = null;
		boolean success = false;
		// Items that are not cached or not in a resumable state are skipped and logged; success is
		// true if any resume call was accepted.
		for (String extendItem : extendItems) {
			extDatastoreItem = findItem(extendItem);
			if (isResumable(extDatastoreItem)) {
				boolean resume = resumeInner(extendItem);
				if (resume) {
					success = true;
				}
			} else {
				if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
					Log.i(LogTag.DATA_STORE, " skip resume "
							+ extendItem + " "
							+ (extDatastoreItem != null && extDatastoreItem.dataUpdateTask != null
									? String.valueOf(extDatastoreItem.dataUpdateTask.state) : "null"));
				}
			}
		}
		return success;
	}

	/** resume a dataupdatetask. */
	private boolean resumeInner(String id) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " resume Downloading Item ");
		}
		return this.datastore.resumeDataItem(id);
	}

	
	protected boolean retry(String item) {
		return retry(new String[]{item});
	}
	protected boolean retry(String... extendItems) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " retry Downloading Item ");
		}
		
		boolean success = false;
		ExtDatastoreItem extDatastoreItem;
		String extendItem;
		// Items that are not cached or whose task is not in the retryable state are skipped
		// silently.
		for (int i = 0, len = extendItems.length; i < len; i++) {
			extendItem = extendItems[i];
			extDatastoreItem = findItem(extendItem);
			if (isRetryable(extDatastoreItem)) {
				boolean resume = retryInner(extendItem);
				if (resume) {
					success = true;
				}
			}
		}
		return success;
	}

	private boolean retryInner(String id) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, " retry Downloading Item ");
		}
		// The native call's outcome is not checked, so every retryable item counts as a success.
		this.datastore.retryDataItem(id);
		return true;
	}

	protected boolean delete(String id) {
		try{
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " start  deleteItem");
			}
			// Only cached ids can be deleted; before the first rebuild every call returns false.
			if (findItem(id) == null){
				if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
					Log.i(LogTag.DATA_STORE, " can't find Item:" + id);
				}
				return false;
			}
			// The result of the native delete is not checked, so reaching the next line means true
			// is returned.
			datastore.deleteDataItem(id);
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.d(LogTag.DATA_STORE, " -->> , this = " + this + ", isDeleteSuccess = " + true);
			}
		} finally{
			// Runs even if the native delete throws, so the end marker is logged on every path.
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " end  deleteItem");
			}
		}
		return true;

	}

	@Deprecated
	protected DatastoreItem getDatastoreItem(String path) {
		// Uncached ids fall back to a direct native lookup instead of returning null.
		if (itemMap != null && itemMap.containsKey(path)) {
			ExtDatastoreItem ext = itemMap.get(path);
			return ext.datastoreItem;
		} else {
			return fetchDatastoreItem(path);
		}
	}

	/** Returns the {@link DatastoreItem} corresponding to the given id. */
	private DatastoreItem fetchDatastoreItem(String id) {
		return datastore.getDatastoreItemById(id);
	}

	/** Returns the {@link DataUpdateTask} corresponding to the given id. */
	private DataUpdateTask fetchUpdateTask(String id) {
		// Always asks the native datastore, so the task returned reflects its current state rather
		// than the cached copy.
		DataUpdateTask dataUpdateTask = datastore.getDataUpdateTaskWithId(id);
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE, " get data from Datastore getDatastoreItemById " + id
					+ " " + dataUpdateTask);
		}
		return dataUpdateTask;
	}
	public boolean isDownloadCompleted() {
		return downloadCompleted;
	}

	public void clearDownloadCompleted() {
		this.downloadCompleted = false;
	}
	public String[] getLockDescriptions(){
		// A static native call, so the result does not depend on this viewer's datastore or its
		// state.
		return Datastore.retainLockDescriptions();
	}
}
