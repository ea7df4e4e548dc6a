/*
 * Wraps a native route plan that is reached only through the handle in mRoutePlan, forwarding each
 * call to a static native method that takes that handle first. Methods that use the handle check
 * that it is nonzero; without a handle, setters do nothing and getters return a fixed default such
 * as 0, false, null, none or car. The plan is an ordered destination list: index 0 is the start,
 * the last entry is the end, and any entries between are waypoints. The start, end and waypoint
 * helpers are built only from getDestinationNum, setDestination, insertDestination and
 * removeDestination. mCreated decides whether finalize frees the handle, and equals and hashCode
 * compare handles, not contents.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.PoiFavorite;

public class RoutePlan {
	private static final String TAG = "[RoutePlan]";

	/**
	 * Values for setTransportationType; car (0) is also what getTransportationType returns when
	 * there is no handle.
	 */
	public class TransportationType {
		public static final int car = 0;
		public static final int walk = 1;
	}

	/**
	 * Native handle for the plan; 0 means there is no plan, and every guarded method tests for it.
	 */
	private long mRoutePlan;
	/**
	 * True only when this object got the handle from nativeCreate, nativeCopy or
	 * nativeCreateWithFile, so finalize frees only handles this object owns.
	 */
	private boolean mCreated;

	public void enablePhysicalRestriction(boolean enable)
	{
		if (mRoutePlan != 0) {
			nativeEnablePhysicalRestriction(mRoutePlan, enable);
		}
	}
	public void setAllowWalkToDestination(boolean isAllow)
	{
		if (mRoutePlan != 0) {
			nativeSetAllowWalkToDestination(mRoutePlan, isAllow);
		}
	}

	public boolean isPhysicalRestrictionEnabled()
	{
		if (mRoutePlan != 0) {
			return nativeIsPhysicalRestrictionEnabled(mRoutePlan);
		} else {
			Logger.d(4, TAG, "isConditionRestrictionEnabled mRoutePlan is 0L");
			return false;
		}
	}

	public void enableTimeCondition(boolean enable)
	{
		if (mRoutePlan != 0) {
			nativeEnableTimeCondition(mRoutePlan, enable);
		}
	}

	public boolean isTimeConditionEnabled()
	{
		if (mRoutePlan != 0) {
			return nativeIsTimeConditionEnabled(mRoutePlan);
		} else {
			Logger.d(4, TAG, "isTimeConditionEnabled mRoutePlan is 0L");
			return false;
		}
	}

	public void enableRegulationCondition(boolean enable)
	{
		if (mRoutePlan != 0) {
			nativeEnableRegulationCondition(mRoutePlan, enable);
		}
	}

	public boolean isRegulationConditionEnabled()
	{
		if (mRoutePlan != 0) {
			return nativeIsRegulationConditionEnabled(mRoutePlan);
		} else {
			Logger.d(4, TAG, "isRegulationConditionEnabled mRoutePlan is 0L");
			return false;
		}
	}

	/**
	 * Bit flags that are meant to be ORed together; for example, avoidToll | avoidHighway is 256 +
	 * 2048 = 2304. Each constant uses a different bit, though they are not listed in bit order.
	 */
	public class RoutePreference {
		public static final int none = 0;
		public static final int preferShortRoute = 1 << 0;
		public static final int preferHighway = 1 << 1;
		public static final int avoidSailingRoute = 1 << 9;
		public static final int avoidToll = 1 << 8;
		public static final int avoidHighway = 1 << 11;
		public static final int avoidTunnel = 1 << 10;
		public static final int avoidUrbanExpy = 1 << 12;
		public static final int avoidElevatedRoad = 1 << 13;
		public static final int avoidUnpaved = 1 << 14;
		public static final int avoidCongestion = 1 << 24;
		public static final int avoidEvents = 1 << 25;
		public static final int noTrafficLightCost = 1 << 26;
	}

	/**
	 * none has the value 0, which is also what verify returns when there is no handle.
	 */
	public class ErrorCode {
		public static final int none = 0;		// 没有缺陷
		public static final int incomplete = 1;	// 行程信息不足
		public static final int noRoadAroundStartPoint = 2;	// 起点附近没有道路可以通行
		public static final int noRoadAroundEndPoint = 3;	// 终点附近没有道路可以通行
		public static final int noRoadAroundViaPoint = 4;	// 途经点附近没有道路可以通行
		public static final int startEndTooNear = 5;	// 起点与终点附近的道路距离过近
		public static final int startViaTooNear = 6;	// 起点与某途经点附近的道路距离过近
		public static final int endStartTooNear = 7;	// 终点与起点附近的道路距离过近
		public static final int endViaTooNear = 8;	// 终点与某途经点附近的道路距离过近
		public static final int viaStartTooNear = 9;	// 某途经点与起点附近的道路距离过近
		public static final int viaEndTooNear = 10;	// 某途经点与终点附近的道路距离过近
		public static final int viaViaTooNear = 11;	// 某途经点与其他途经点附近的道路距离过近
	}

	/**
	 * Allocates a new native plan and takes ownership of it.
	 */
	public RoutePlan() {
		mRoutePlan = nativeCreate();
		mCreated = true;
	}

	/**
	 * Wraps a handle that already exists without owning it; finalize then clears the field but
	 * does not free the native plan.
	 */
	private RoutePlan(long routePlan) {
		mRoutePlan = routePlan;
		mCreated = false;
	}

	/**
	 * Stores the handle that nativeCopy returns for the other plan's handle and owns it, so the
	 * two objects are finalized separately; a null argument throws NullPointerException.
	 */
	public RoutePlan(RoutePlan routePlan) {
		mRoutePlan = nativeCopy(routePlan.getRoutePlan());
		mCreated = true;
	}

	/**
	 * If the native call returns 0, the object still exists, but every guarded method falls back
	 * to its default.
	 */
	public RoutePlan(String path) {
		mRoutePlan = nativeCreateWithFile(path);
		mCreated = true;
	}

	public long getRoutePlan() {
		return mRoutePlan;
	}

	/**
	 * Folds the 64-bit handle into an int by XORing its high and low halves, which keeps it
	 * consistent with equals; handle 0x100000002 gives 1 ^ 2 = 3, then 31 * 1 + 3 = 34.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (mRoutePlan ^ (mRoutePlan >>> 32));
		return result;
	}

	/**
	 * Two wrappers are equal when they hold the same handle, even if only one of them owns it;
	 * plans with equal contents but different handles are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RoutePlan other = (RoutePlan) obj;
		if (mRoutePlan != other.mRoutePlan) {
			return false;
		}
		return true;
	}

	/**
	 * Frees an owned handle, then zeroes mCreated and the handle so a repeated call does nothing;
	 * super.finalize runs even if the native cleanup throws.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (mRoutePlan != 0) {
				if (mCreated) {
					nativeCleanup(mRoutePlan);
					mCreated = false;
				}
				mRoutePlan = 0;
			}
		}
		finally {
			super.finalize();
		}
	}

	public void setOrigionOrientation(short degree) {
		if (mRoutePlan != 0) {
			nativeSetOrigionOrientation(mRoutePlan, degree);
		}
	}

	/**
	 * The native getter returns a short, which is widened here; 0 without a handle cannot be told
	 * apart from a real orientation of 0.
	 */
	public int getOrigionOrientation() {
		if (mRoutePlan != 0) {
			return nativeGetOrigionOrientation(mRoutePlan);
		}
		
		return 0;
	}

	public int getDestinationNum() {
		if (mRoutePlan != 0) {
			return nativeGetDestinationNum(mRoutePlan);
		}

		return 0;
	}

	public PoiFavorite getDestination(int index) {
		if (mRoutePlan != 0) {
			return nativeGetDestination(mRoutePlan, index);
		}

		return null;
	}

	/**
	 * Flattens the destination into primitive fields for the native call; destination, pos and
	 * displayPos must be non-null, but they are only dereferenced when a handle exists.
	 */
	public void setDestination(int index, PoiFavorite destination) {
		if (mRoutePlan != 0) {
			nativeSetDestination(
					mRoutePlan,
					index,
					destination.type,
					destination.pos.x,
					destination.pos.y,
					destination.displayPos.x,
					destination.displayPos.y,
					destination.poiId,
					destination.childPoiNum,
					destination.name,
					destination.address,
					destination.phoneNumber,
					destination.regionName,
					destination.typeName);
		}
	}

	/**
	 * Same flattening as setDestination, but the native insert is called at index.
	 */
	public void insertDestination(int index, PoiFavorite destination) {
		if (mRoutePlan != 0) {
			nativeInsertDestination(
					mRoutePlan,
					index,
					destination.type,
					destination.pos.x,
					destination.pos.y,
					destination.displayPos.x,
					destination.displayPos.y,
					destination.poiId,
					destination.childPoiNum,
					destination.name,
					destination.address,
					destination.phoneNumber,
					destination.regionName,
					destination.typeName);
		}
	}

	/**
	 * Appends by inserting at the current count; with 2 entries, the new one goes in at index 2.
	 */
	public void addDestination(PoiFavorite destination) {
		if (mRoutePlan != 0) {
			insertDestination(getDestinationNum(), destination);
		}
	}

	public void removeDestination(int index) {
		if (mRoutePlan != 0) {
			nativeRemoveDestination(mRoutePlan, index);
		}
	}

	public void clearDestinations() {
		if (mRoutePlan != 0) {
			nativeClearDestination(mRoutePlan);
		}
	}

	public void swapDestinations(int X,int Y) {
		if (mRoutePlan != 0) {
			nativeSwapDestinations(mRoutePlan,X,Y);
		}
	}

	public int verify(int nKind) {
		if (mRoutePlan != 0) {
			return nativeVerify(mRoutePlan, nKind);
		}
		
		return 0;
	}

	public void updateStartPointByGps() {
		if (mRoutePlan != 0) {
			nativeUpdateStartPointByGps(mRoutePlan);
		}
	}

	public boolean save(String path) {
		if (mRoutePlan != 0) {
			return nativeSave(mRoutePlan, path);
		}
		
		return false;
	}

	public void setVehicleInfo(VehicleInfo info) {
		if (mRoutePlan != 0) {
			nativeSetVehicleInfo(mRoutePlan);
		}
	}

	public VehicleInfo getVehicleInfo() {
		if (mRoutePlan != 0) {
			return nativeGetVehicleInfo(mRoutePlan);
		}

		return null;
	}

	/**
	 * Passes the current handle and the path to native code and stores the returned handle in
	 * place of the old one. It returns true only if the new handle is nonzero; after a zero result
	 * the object acts as having no plan.
	 */
	public boolean load(String path) {
		if (mRoutePlan != 0) {
			mRoutePlan = nativeLoadWithFile(mRoutePlan, path);
			if (mRoutePlan != 0) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * An empty list gets the point appended as entry 0; otherwise entry 0 is overwritten.
	 */
	public void setStartPoint(PoiFavorite data) {
		if (getDestinationNum() == 0) {
			addDestination(data);
		} else {
			setDestination(0, data);
		}
	}

	/**
	 * Needs a start first and returns false on an empty list. With 1 entry, the point is appended
	 * as index 1; with 4 entries, index 3 is overwritten.
	 */
	public boolean setEndPoint(PoiFavorite data) {
		int totalCount = getDestinationNum();
		if (totalCount < 1) {
			return false;
		}
		else if (totalCount == 1) {
			addDestination(data);
		}
		else {
			setDestination(totalCount - 1, data);
		}

		return true;
	}

	/**
	 * Inserts just before the last entry so the end stays last; with 3 entries, it goes in at
	 * index 2. It needs a start and an end (count of at least 2) and refuses when the list holds
	 * exactly 5 entries.
	 */
	public boolean addWayPoint(PoiFavorite data) {
		int totalCount = getDestinationNum();
		if (totalCount < 2 || totalCount == 5) {
			return false;
		}

		insertDestination(totalCount - 1, data);

		return true;
	}

	/**
	 * index counts waypoints from 0 and maps to destination index + 1. It is accepted only when it
	 * is at most 2 and below count - 2; with 4 entries, indexes 0 and 1 map to destinations 1 and
	 * 2.
	 */
	public boolean setWayPoint(int index, PoiFavorite data) {
		int totalCount = getDestinationNum();
		if (index >= 0 && totalCount > 2 && index <= 2 && index < totalCount-2) {
			setDestination(index + 1, data);
			return true;
		}

		return false;
	}

	/**
	 * The count minus the start and the end; it is 0 for lists of 2 or fewer.
	 */
	public int getWayPointNumber() {
		int totalCount = getDestinationNum();
		if (totalCount <= 2) {
			return 0;
		}

		return totalCount - 2;
	}

	/**
	 * Uses the same bounds and index + 1 mapping as setWayPoint.
	 */
	public boolean removeWayPoint(int index) {
		int totalCount = getDestinationNum();
		if (index >= 0 && totalCount > 2 && index <= 2 && index < totalCount-2) {
			removeDestination(index + 1);
			return true;
		}

		return false;
	}

	/**
	 * The loop runs totalCount - 2 times and always removes index 1, the first entry after the
	 * start; with 5 entries, it removes three times.
	 */
	public void removeAllWayPoint() {
		int totalCount = getDestinationNum();
		if (totalCount <= 2) {
			return;
		}

		for (int i = 1; i < totalCount - 1; i++) {
			removeDestination(1);
		}
	}

	/**
	 * A start exists as soon as the list has one entry.
	 */
	public boolean hasStartPoint() {
		int totalCount = getDestinationNum();
		if (totalCount >= 1) {
			return true;
		}

		return false;
	}

	/**
	 * The end is counted only once a second entry exists.
	 */
	public boolean hasDestinationPoint() {
		int totalCount = getDestinationNum();
		if (totalCount >= 2) {
			return true;
		}

		return false;
	}

	public void setDepartureTime(int year, int month, int day, int hour,
			int minute) {
		if (mRoutePlan != 0) {
			nativeSetDepartureTime(mRoutePlan, year, month, day, hour, minute);
		}
	}

	public void setOverWeigthPercent(int percent) {
		if (mRoutePlan != 0) {
			nativeSetOverWeigthPercent(mRoutePlan, percent);
		}
	}

	public void setRoutePreference(int pref) {
		if (mRoutePlan != 0) {
			nativeSetRoutePreference(mRoutePlan, pref);
		}
	}

	public int getRoutePreference() {
		if (mRoutePlan != 0) {
			return nativeGetRoutePreference(mRoutePlan);
		}

		return RoutePreference.none;
	}

	/**
	 * Returns whatever int the native call gives; without a handle it returns none.
	 */
	public int addRoutePreference(int pref) {
		if (mRoutePlan != 0) {
			return nativeAddRoutePreference(mRoutePlan, pref);
		}

		return RoutePreference.none;
	}

	public void setTransportationType(int type) {
		if (mRoutePlan != 0) {
			nativeSetTransportationType(mRoutePlan, type);
		}
	}

	public int getTransportationType() {
		if (mRoutePlan != 0) {
			return nativeGetTransportationType(mRoutePlan);
		}

		return TransportationType.car;
	}

	/**
	 * Native entry points are static, and every one except the three constructors takes the plan
	 * handle as its first argument.
	 */
	private static native long nativeCreate();

	private static native long nativeCopy(long handle);

	private static native long nativeCreateWithFile(String filename);

	private static native void nativeCleanup(long handle);

	private static native void nativeSetOrigionOrientation(long handle, short degree);

	private static native short nativeGetOrigionOrientation(long handle);

	private static native int nativeGetDestinationNum(long handle);

	private static native PoiFavorite nativeGetDestination(long handle, int index);

	private static native void nativeSetDestination(long handle, int index,
			int type,
			int posLongitude, int posLatitude,
			int displayPosLongitude, int displayPosLatitude,
			long poiId,
			int childPoiNum,
			String name, String address, String phoneNumber,
			String regionName, String typeName);

	private static native void nativeInsertDestination(long handle, int index,
			int type,
			int posLongitude, int posLatitude,
			int displayPosLongitude, int displayPosLatitude,
			long poiId,
			int childPoiNum,
			String name, String address, String phoneNumber,
			String regionName, String typeName);

	private static native void nativeRemoveDestination(long handle, int index);

	private static native void nativeClearDestination(long handle);

	private static native void nativeSwapDestinations(long handle,int X,int Y);

	private static native boolean nativeIsFull(long handle);

	private static native int nativeVerify(long handle, int nKind);

	private static native void nativeUpdateStartPointByGps(long handle);

	private static native boolean nativeSave(long handle, String filename);

	private static native void nativeSetVehicleInfo(long handle);

	private static native VehicleInfo nativeGetVehicleInfo(long handle);

	private static native void nativeSetOverWeigthPercent(long handle, int percent);

	private static native int nativeGetRule(long handle);

	private static native long nativeLoadWithFile(long handle, String filename);

	private static native void nativeSetDepartureTime(long handle, int nYear, int nMonth, int nDay, int nHour, int nMinute);

	private static native void nativeSetRoutePreference(long handle, int pref);

	private static native int nativeGetRoutePreference(long handle);

	private static native int nativeAddRoutePreference(long handle, int pref);

	private static native void nativeSetTransportationType(long handle, int type);

	private static native int nativeGetTransportationType(long handle);
	
	private static native boolean nativeGetAllowWalkToDestination(long handle);
	private static native void nativeSetAllowWalkToDestination(long handle,boolean isAllow);

	private static native void nativeEnablePhysicalRestriction(long handle, boolean bEnable);
	private static native void nativeEnableTimeCondition(long handle, boolean bEnable);
	private static native void nativeEnableRegulationCondition(long handle, boolean bEnable);
	private static native boolean nativeIsPhysicalRestrictionEnabled(long handle);
	private static native boolean nativeIsTimeConditionEnabled(long handle);
	private static native boolean nativeIsRegulationConditionEnabled(long handle);

	
}
