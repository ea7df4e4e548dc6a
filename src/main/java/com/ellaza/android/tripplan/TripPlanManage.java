/*
 * Static bridge between Java and a native trip module. Its native methods sync, add, change,
 * delete and query trip plans, destinations, recorded trails and shared trails. NetResultCallback
 * first pings the single OnTripMessageListener for trip-plan add, delete and sync results, then
 * passes every result to each registered OnTripPlanListener. Listeners are kept in static state,
 * so a registration lasts until removeTripPlanListener undoes it. toSTripPlanAndTrailDel converts
 * rows from the list queries into the array that nativeDelTripPlanOrTrail takes.
 */
package com.ellaza.android.tripplan;

import android.graphics.Point;

import com.ellaza.navi.VehicleInfo;
import com.ellaza.trail.TrailInfo;
import com.ellaza.trail.TrailName;

import java.util.ArrayList;
import java.util.List;

public class TripPlanManage {
	/**
	 * A single slot rather than a list. Setting null turns the trip message notification off.
	 */
	private static OnTripMessageListener onTripMessageListener;
	/**
	 * This is a plain ArrayList, iterated in NetResultCallback. A copy is iterated, so a listener
	 * may add or remove listeners from inside onNetResultCallback.
	 */
	private static List<OnTripPlanListener> listeners = new ArrayList<OnTripPlanListener>();
	
	
	// 网络结果回调：行程计划的同步、添加、删除会通知行程消息监听
	public static void NetResultCallback(int NetModule, int DataType, TripPlanDelegateBackInfo msg) {
		if (listeners != null) {
			// The three checks below fire onTripMessage only for enSync, enAdd and enDelete on the
			// trip-plan module. An enModify result, or a result from another module such as
			// enNetModule_Trail, skips straight to the listener loop. msg must not be null, since
			// getOperation is called on it.
			if (msg.getOperation() == TripPlanDelegateBackInfo.enSync && NetModule == enNetModule.enNetModule_TripPlan) {
				if (onTripMessageListener != null) {
					onTripMessageListener.onTripMessage();
				}
			}
			if (msg.getOperation() == TripPlanDelegateBackInfo.enAdd && NetModule == enNetModule.enNetModule_TripPlan) {
				if (onTripMessageListener != null) {
					onTripMessageListener.onTripMessage();
				}
			}
			if (msg.getOperation() == TripPlanDelegateBackInfo.enDelete && NetModule == enNetModule.enNetModule_TripPlan) {
				if (onTripMessageListener != null) {
					onTripMessageListener.onTripMessage();
				}
			}
			// Every listener gets every result regardless of module or operation, so each must
			// filter on NetModule and msg itself. Null entries added through addOnTripPlanListener
			// are skipped.
			for (OnTripPlanListener listener : new ArrayList<OnTripPlanListener>(listeners)) {
				if (listener != null) {
					listener.onNetResultCallback(NetModule, DataType, msg);
				}
			}
		}
	}

	/**
	 * 添加网络请求设置去取数据回调
	 * 
	 * @param listener
	 */
	public static void addOnTripPlanListener(OnTripPlanListener listener) {
		// Duplicates are not rejected, so a listener added twice receives each result twice.
		listeners.add(listener);
	}

	/**
	 * 删除监听
	 * 
	 * @param listener
	 */
	public static void removeTripPlanListener(OnTripPlanListener listener) {
		// ArrayList.remove(Object) removes only the first entry that equals the argument, so a
		// listener added twice stays registered once.
		listeners.remove(listener);
	}

	public interface OnTripPlanListener {

		/**
		 * @param NetModule
		 *            请求编号
		 * @param DataType
		 *            请求的错误类型
		 */
		public void onNetResultCallback(int NetModule, int DataType, TripPlanDelegateBackInfo msg);
	}
	
	public interface OnTripMessageListener{
		public void onTripMessage();
	}
	

	/**
	 * Native entry points for trip plans. nativeAddTripPlan and nativeModTripPlan take pass points
	 * as an array, not the ArrayList that TripPlanInfo holds.
	 */
	public static native void nativeSynchronizeTripPlan();
	public static native void nativeSynchronizeTripDest();	
	public static native void nativeAddTripPlan(long Date, int upset, TripPlanPointInfo StartPoint,  TripPlanPointInfo EndPoint,  TripPlanPointInfo[] PassPoint, String strPlanName);
	public static native void nativeModTripPlan(int ID, long Date, int upset, TripPlanPointInfo StartPoint,  TripPlanPointInfo EndPoint,  TripPlanPointInfo[] PassPoint);
	/**
	 * Takes the array built by toSTripPlanAndTrailDel, with one entry per plan or trail to delete.
	 */
	public static native void nativeDelTripPlanOrTrail(STripPlanAndTrailDel[] TripPlanOrTrail);
	public static native void delAllTripPlanAndTrail();
	
	/**
	 * These queries return TripPageInfo rows, whose key and type feed toSTripPlanAndTrailDel.
	 */
	public static native ArrayList<TripPageInfo> nativeGetTripPlanListAndTrail();
	public static native ArrayList<TripPageInfo> nativeGetTripPlanListAndTrailByTime(long StartTime ,long EndTime);
	public static native ArrayList<TripPageInfo> nativeGetTripPlanListAndTrailByKeyword(String KeyWord);
	
	public static native TripPlanInfo nativeGetPlanTripDetail(int PlanTripID);
	
	public static native void  nativeAddDest(int HashID, int Lon, int Lat, String DestName, String Address, String RoadNameKey);
	public static native void  nativeDelDest(int ID);
	public static native void  nativeDelDests(int[] ID);
	public static native boolean nativeClearAllRecord();
	public static native int nativeDestCitys(int nType);
	public static native ArrayList<stTripDest> nativeGetWillGoList();
	public static native int nativeGetWillGoListSize();
	public static native ArrayList<stTripDest> nativeGetHaveGoList();
	public static native int nativeGetHaveGoListSize();
	public static native stTripDest nativeGetDestInfoById(int nID);
	/**
	 * These three queries return TripDestCircleInfo lists for a map span. The road variant narrows
	 * the result by a road id, and the detail variant by a road-name key plus hash id, which have
	 * the same types as the matching TripDestCircleInfo fields.
	 */
	public static native ArrayList<TripDestCircleInfo> nativeCollectCityDestCircle(int nMapSpan);
	public static native ArrayList<TripDestCircleInfo> nativeCollectRoadDestCircle(int nMapSpan, int RoadID);
	public static native ArrayList<TripDestCircleInfo> nativeCollectDetailDestCircle(int nMapSpan, String RoadNameKey,
			 int HashID);
	
	public static native void nativeNeedMoreTrailInfo(int nID, int nNum);
	public static native ArrayList<TrailInfo> nativeGetTrailInfo();
	public static native ArrayList<TrailInfo> nativeGetMoreTrailInfo();
	public static native void nativeSetloadTrailInfo(boolean loadTrail);
	public static native void nativeRefreshTrailInfo();
	public static native void nativeSetUserId(int UserID,  String UserToken, 
			String NickName, String strAdcode, int nBirthDate);
	public static native TrailInfo nativeGetCurrentTrailInfo();
	public static native TrailInfo nativeGetCurTrailInfo(int ID);
	public static native int nativeShareTrailCount();
	public static native boolean nativeDeleteTrailInfo(int ID);
	public static native ArrayList<TrailInfo> nativeSearchTrailInfo(String KeyWord);
	public static native int nativeStartRecord(int ID, TrailName firstnode, 
			TrailName[] point, int carType, boolean bClearTail, int nSync, long startTime);
	public static native boolean nativeEndRecord(int ID, TrailName[] point, int endPos,
			boolean bSync, long endTime);
	public static native Point nativeGetPointFromShareTrailInfo();
	public static native void nativeAdd_NaviRoute_Judge(int nTripPlanID, int nType, int CityID,
			String DestName, String Address, String RoadName, int Lon, int Lat,
			int nUseTime, int nLength, int nAverSpeed);
	public static native TrailInfo nativeGetShareTrailInfo();
	public static native void nativeGetTrailFromCode(String strCode);
	public static native TrailInfo nativeGetTempShareTrailInfo();
	public static native void nativeClearShareTempFile();
	public static native VehicleInfo nativeGetcSharedVehicleInfo(int carType);
	public static native void nativeGetShareList(int nMode,  int nCount);
	public static native void nativeDeleteShareTrail(int nNo);
	
	public static native void nativeSetAutoUpLoadTripPlanData(boolean autoUpdate);
	public static native void nativeSetAutoUpLoadDestData(boolean autoUpdate);
	public static native void nativeSetAutoUpLoadTrail(boolean autoUpdate);
	public static native void nativeMergedLocalData();
	
	public static OnTripMessageListener getOnTripMessageListener() {
		return onTripMessageListener;
	}

	/**
	 * Replaces any earlier listener, so only the last one set is notified.
	 */
	public static void setOnTripMessageListener(
			OnTripMessageListener onTripMessageListener) {
		TripPlanManage.onTripMessageListener = onTripMessageListener;
	}

	/**
	 * Builds one STripPlanAndTrailDel per row, in list order, from only the row's key and type.
	 * Example: rows (key 7, type 0) and (key 12, type 2) give the two-element array [(7,0),
	 * (12,2)]. An empty list gives an empty array, and a null list throws NullPointerException at
	 * list.size().
	 */
	public static STripPlanAndTrailDel[] toSTripPlanAndTrailDel(ArrayList<TripPageInfo>list){
		STripPlanAndTrailDel SDel[] = new STripPlanAndTrailDel[list.size()];
		for(int i=0; i<list.size(); i++){
			SDel[i] = new STripPlanAndTrailDel(list.get(i).getKey(), list.get(i).getType());
		}
		
		return SDel;
	}
}
