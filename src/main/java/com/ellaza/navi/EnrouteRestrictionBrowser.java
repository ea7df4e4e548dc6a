/*
 * Wraps a native restriction browser built from a route and exposes its restriction items, either
 * raw or grouped by city. The constructor stores a native handle, and every other method first
 * checks that the handle is non-zero, so with a zero handle they return null, an empty list or 0,
 * or do nothing. An item of type 9 counts as its own city; any other item is mapped to its city by
 * a WorldManager lookup chain: admin code, then map id, then the parent WmrObject id, then that
 * parent's admin code. The native side reports newly loaded items through an internal handler that
 * forwards them to every registered handler, and finalize releases the handle.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.WmrObject;
import com.ellaza.mapdal.WorldManager;

import java.util.ArrayList;

/** 路线中的限制道路浏览器 */
public class EnrouteRestrictionBrowser {
	private static final String TAG = "[EnrouteRestrictionBrowser]";
	
	public static interface EventHandler {
		public void onMoreItemsLoaded();
	}
	
	/**
	 * Passed to the native side at construction; on each callback it forwards onMoreItemsLoaded to
	 * every registered handler, in the order they were added.
	 */
	private EventHandler mInnerEventHandler = new EventHandler() {
		@Override
		public void onMoreItemsLoaded() {
			for (EventHandler handler : mEventHandlers) {
				handler.onMoreItemsLoaded();
			}
		}
	};
	
	private ArrayList<EventHandler> mEventHandlers = new ArrayList<EventHandler>();
	
	/**
	 * Native browser handle; 0 means there is none, and every public call checks for that before
	 * touching native code.
	 */
	private long mHandle = 0L;
	
	public EnrouteRestrictionBrowser(RouteBase routeBase) {
		// Field initializers run before the constructor body, so mInnerEventHandler is already set
		// when it is handed to nativeCreate.
		mHandle = nativeCreate(routeBase.getRouteBase(), mInnerEventHandler);
	}
	
	public RestrictionItem[] getRestrictions() {
		RestrictionItem[] items = null;
		if (mHandle != 0L)
			items = nativeGetRestrictions(mHandle);
		return items;
	}
	
	/**
	 * Collects each city admin code that appears in the items, without duplicates and in
	 * first-seen order. For example, a type-9 item with code 100 adds 100, and a later non-type-9
	 * item whose parent city resolves to 100 adds nothing.
	 */
	public ArrayList<Integer> getRestrictionAdminCodes() {
		ArrayList<Integer> adminCodes = new ArrayList<Integer>();
		WorldManager worldManager = WorldManager.getInstance();
		if (mHandle != 0L) {
			RestrictionItem[] items = nativeGetRestrictions(mHandle);
			for (RestrictionItem restrictionItem : items) {
				int adminCode = restrictionItem.adminCode;
				// 类型 9 的条目自身即为城市
				if (restrictionItem.itemType == 9) {
					if (!adminCodes.contains(adminCode))
						adminCodes.add(adminCode);
				}
				else {
					// A district-level code is lifted to its city in three steps: admin code to
					// map id, then the map object's parent id, then back to the parent's admin
					// code.
					int mapId = worldManager.getIdByAdminCode(adminCode);
					int cityMapId = new WmrObject(mapId).getParentId();
					int cityAdminCode = worldManager.getAdminCodeByWmrId(cityMapId);
					// contains is a linear scan, so removing duplicates costs quadratic time in
					// the number of distinct cities.
					if (!adminCodes.contains(cityAdminCode))
						adminCodes.add(cityAdminCode);
				}
			}
		}
		return adminCodes;
	}
	
	/**
	 * Matches item.adminCode exactly and does no city lifting, so a non-type-9 item is returned
	 * only when its own code is passed. The handle is used only for the zero check; the items come
	 * from the caller's array.
	 */
	public ArrayList<RestrictionItem> getRestrictionsByAdminCode(int adminCode, RestrictionItem[] restrictionItems) {
		ArrayList<RestrictionItem> results = new ArrayList<RestrictionItem>();
		
		if (mHandle != 0L) {
			for (RestrictionItem restrictionItem : restrictionItems) {
				if (restrictionItem.adminCode == adminCode) {
					results.add(restrictionItem);
				}
			}
		}
		
		return results;
	}
	
	/**
	 * Appends the handler rather than replacing the current one; the same handler added twice is
	 * called twice, and there is no way to remove one.
	 */
	public void setEventHandler(EventHandler eventHandler) {
		mEventHandlers.add(eventHandler);
	}
	
	public void loadMore() {
		if (mHandle != 0L) {
			nativeLoadMore(mHandle);
		}
	}
	
	/**
	 * Builds one CityRestriction bucket per city, in first-seen order, by placing each item in
	 * turn through addRestrictionItemToThereofCity.
	 */
	public ArrayList<CityRestriction> getCityRestrictions() {
		ArrayList<CityRestriction> results = new ArrayList<CityRestriction>();
		
		if (mHandle != 0L) {
			RestrictionItem[] restrictionItems = nativeGetRestrictions(mHandle);
			for (RestrictionItem ri : restrictionItems) {
				addRestrictionItemToThereofCity(ri, results);
			}
		}
		
		return results;
	}
	
	/**
	 * Scans the existing buckets and adds the item to the first one whose adminCode equals the
	 * item's city code. For a non-type-9 item, that city code is recomputed on every pass of the
	 * loop.
	 */
	private void addRestrictionItemToThereofCity(RestrictionItem item, ArrayList<CityRestriction> results) {
		WorldManager wm = WorldManager.getInstance();
		int adminCode = item.adminCode;
		for (CityRestriction cr : results) {
			int cra = cr.adminCode;
			
			if (item.itemType == 9) {
				if (adminCode == cra) {
					cr.restrictionItems.add(item);
					return;
				}
			} else {
				int mapId = wm.getIdByAdminCode(adminCode);
				int cityId = new WmrObject(mapId).getParentId();
				int cityAdminCode = wm.getAdminCodeByWmrId(cityId);
				
				if (cityAdminCode == cra) {
					cr.restrictionItems.add(item);
					return;
				}
			}
		}
		// No bucket matched, so a new one is made with the city's admin code and the chsName of
		// its map object, and it holds just this item.
		CityRestriction cr = new CityRestriction();
		if (item.itemType == 9) {
			cr.adminCode = adminCode;
			cr.cityName = new WmrObject(WorldManager.getInstance().getIdByAdminCode(adminCode)).chsName;
			cr.restrictionItems.add(item);
			results.add(cr);
		} else {
			int mapId = wm.getIdByAdminCode(adminCode);
			int cityId = new WmrObject(mapId).getParentId();
			int cityAdminCode = wm.getAdminCodeByWmrId(cityId);
			cr.adminCode = cityAdminCode;
			cr.cityName = new WmrObject(WorldManager.getInstance().getIdByAdminCode(cityAdminCode)).chsName;
			cr.restrictionItems.add(item);
			results.add(cr);
		}
	}
	
	/** 根据索引获取浏览器条目
	 * @hide */
	public RestrictionItem getRestrictionItemByIndex(int itemIndex) {
		// The index goes to native code as given; it is not range-checked here.
		RestrictionItem item = null;
		if (mHandle != 0L)
			item = nativeGetRestrictionItemByIndex(mHandle, itemIndex);
		return item;
	}

	/** 获取条目数目
	 * @hide*/
	public int getRestrictionItemCount() {
		// Returns 0 when there is no handle, so a caller looping up to this count makes no index
		// calls.
		int count = 0;
		if (mHandle != 0L)
			count = nativeGetRestrictionItemCount(mHandle);
		return count;
	}
	
	/** 请求卡车限行
	 * @hide*/
	public void requireTruckRegulation(boolean need) {
		// Each require* setter forwards its flag only while a handle exists; with a zero handle
		// the setting is silently dropped.
		if (mHandle != 0L)
			nativeRequireTruckRegulation(mHandle, need);
	}

	/** 请求小汽车限行
	 * @hide*/
	public void requireCarRegulation(boolean need) {
		if (mHandle != 0L)
			nativeRequireCarRegulation(mHandle, need);
	}

	/** 请求非限行路段
	 * @hide*/
	public void requireUnmatchedRegulationRestriction(boolean need) {
		if (mHandle != 0L)
			nativeRequireUnmatchedRegulationRestriction(mHandle, need);
	}

	/** 请求物理限制点
	 * @hide*/
	public void requirePhysicalRestrictionData(boolean need) {
		if (mHandle != 0L)
			nativeRequirePhysicalRestrictionData(mHandle, need);
	}

	/** 请求单线道路限制
	 * @hide*/
	public void requireSingleLinkRestriction(boolean need) {
		if (mHandle != 0L)
			nativeRequireSingleLinkRestriction(mHandle, need);
	}

	/** 请求违章多发
	 * @hide*/
	public void requireForbiddenPairRestriction(boolean need) {
		if (mHandle != 0L)
			nativeRequireForbiddenPairRestriction(mHandle, need);
	}

	/** 请求交通管制
	 * @hide*/
	public void requireRegulationRestriction(boolean need) {
		if (mHandle != 0L)
			nativeRequireRegulationRestriction(mHandle, need);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Releasing once and then zeroing the handle turns any later call into a no-op;
			// super.finalize runs in finally even if the release throws.
			if (mHandle != 0) {
				nativeRelease(mHandle);
				mHandle = 0L;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}
	
	// Native APIs.
	
	private static native long nativeCreate(long routeBase, EventHandler eventHandler);
	private static native void nativeRelease(long handle);
	private static native RestrictionItem[] nativeGetRestrictions(long handle);
	private static native void nativeLoadMore(long handle);
	private static native RestrictionItem nativeGetRestrictionItemByIndex(long handle,
			int itemIndex);
	private static native int nativeGetRestrictionItemCount(long handle);
	private static native void nativeRequireTruckRegulation(long handle,
			boolean need);
	private static native void nativeRequireCarRegulation(long handle,
			boolean need);
	private static native void nativeRequireUnmatchedRegulationRestriction(
			long handle, boolean need);
	private static native void nativeRequirePhysicalRestrictionData(long handle,
			boolean need);
	private static native void nativeRequireSingleLinkRestriction(long handle,
			boolean need);
	private static native void nativeRequireForbiddenPairRestriction(
			long handle, boolean need);
	private static native void nativeRequireRegulationRestriction(long handle,
			boolean need);
}
