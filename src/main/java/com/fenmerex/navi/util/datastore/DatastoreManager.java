/*
 * Wraps a single Datastore stored under the app storage root and passes a subset of its events on
 * to one DatastoreListener. It also turns a request on an item into creating, pausing or resuming
 * that item's update task. The constructor creates the Datastore and registers eventHandler, and
 * release() unregisters it and frees the Datastore. On each refresh the root's subnodes are copied
 * into items, which is then handed to the listener.
 */
package com.fenmerex.navi.util.datastore;

import com.fenmerex.navi.util.url.UrlHelper2;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.mapdal.DataUpdateTask;
import com.ellaza.mapdal.Datastore;
import com.ellaza.mapdal.DatastoreItem;

import java.util.ArrayList;

public class DatastoreManager {

	/**
	 * Only one listener is held, and setListener replaces it; each callback checks for null, so
	 * events that arrive before a listener is set are dropped.
	 */
	private DatastoreListener listener;
	private Datastore datastore = null;
	private ArrayList<DatastoreItem> items = new ArrayList<DatastoreItem>();

	/**
	 * Only download progress, download failure, refresh and item-state events reach the listener;
	 * the other callbacks do nothing.
	 */
	private Datastore.EventHandler eventHandler = new Datastore.EventHandler() {
		
		@Override
		public void onDatastoreDownloadingDataItemProgressUpdated(String itemId,
				float percentage) {
			
			if(listener != null) {
				// The float is scaled and then truncated by the cast, e.g. 0.427 * 100 = 42.7
				// becomes 42.
				listener.onItemProgress(itemId, (int)(percentage * 100));
			}
		}
		
		@Override
		public void onDatastoreDownloadingDataItemFailed(String itemId, int reason) {
			
			if(listener != null) {
				listener.onItemFailed(itemId, reason);
			}
		}
		
		@Override
		public void onDatastoreDownloadingDataItemCompleted(String itemId) {
			
		}
		
		@Override
		public void onDatastoreDownloadingDataItemBegan(String itemId) {
			
		}
		
		@Override
		public void onDatastoreDataItemQueryFileListSucceeded(String itemId) {
			
		}
		
		@Override
		public void onDatastoreDataItemQueryFileListFailed(String itemId, int reason) {
			
		}
		
		@Override
		public void onDatastoreRefreshedNoNetwork() {
			
		}
		
		@Override
		public void onDatastoreRefreshFailed() {
			
		}
		
		@Override
		public void onDatastoreRefreshed() {
			
			// items is cleared and refilled in place, so a listener that kept the list from an
			// earlier refresh sees the new contents; a null subnode array leaves the list empty.
			DatastoreItem[] datastoreItems = datastore.getRoot().getSubnodes();
			
			items.clear();
			
			if(datastoreItems != null) {
				
				for(int i = 0; i < datastoreItems.length; i++) {
					items.add(datastoreItems[i]);
				}
			}

			if(listener != null) {
				listener.onItemsRefreshed(items);
			}
		}
		
		@Override
		public void onDatastoreRefreshCanceled() {
			
		}
		
		@Override
		public void onDatastoreInstallDataItemProgressUpdated(String itemId,
				float percentage) {
			
		}
		
		@Override
		public void onDatastoreInstallDataItemFinished(String itemId) {
			
		}
		
		@Override
		public void onDatastoreInstallDataItemFailed(String itemId, int reason) {
			
		}
		
		@Override
		public void onDatastoreInstallDataItemBegan(String itemId) {
			
		}
		
		@Override
		public void onDataItemStateChanged(String itemId) {
			
			if(listener != null) {
				listener.onItemStateChanged(itemId);
			}
		}
	};
	
	public DatastoreManager() {
		
		datastore = new Datastore(UrlHelper2.getInstance().getUrl(13), StoragePaths.getRootPath() + "/datastore2");
		datastore.addEventHandler(eventHandler);
	}
	
	public void release() {
		
		datastore.removeEventHandler(eventHandler);
		datastore.release();
	}
	
	public void setListener(DatastoreListener listener) {
		
		this.listener = listener;
	}

	public void toggleDataItem(final String itemId) {
		
		DatastoreItem datastoreItem = datastore.getDatastoreItemById(itemId);
		
		if(datastoreItem != null) {
			
			// Items in state 2 are ignored; for any other state, the state of the item's task
			// decides the action.
			if(datastoreItem.state != 2) {
				
				DataUpdateTask task = datastore.getDataUpdateTaskWithId(itemId);
				
				// Task states 4, 5 and 8 return without touching the task; a state not matched by
				// any branch below also ends with no action.
				if(task != null && (task.state == 4 || 
									task.state == 5 || 
									task.state == 8) ) {
					
					return;
				}
				
				// depending on the task state: create, pause or resume
				if(task == null || task.state == 0) {
					
					// Having no task yet, or a task in state 0, starts a new update task for the
					// item.
					datastore.createUpdateTaskForItem(itemId);
				}
				else if(task.state == 2 || 
						task.state == 9 ||
						task.state == 7) {

					// A task in state 2, 9 or 7 is paused, and a task in state 6 is resumed, so
					// repeated calls alternate between pause and resume.
					datastore.pauseDataItem(itemId);
				}
				else if(task.state == 6) {
					
					datastore.resumeDataItem(itemId);
				}
			}
		}
	}
	
	public DatastoreItem getDatastoreItem(String itemId) {
		
		return datastore.getDatastoreItemById(itemId);
	}
	
	public DataUpdateTask getUpdateTask(String itemId) {
		
		return datastore.getDataUpdateTaskWithId(itemId);
	}
	
	public void deleteDataItem(String itemId) {
		
		datastore.deleteDataItem(itemId);
	}
}
