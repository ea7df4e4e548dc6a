/*
 * Describes the outcome of one trip operation that TripPlanManage.NetResultCallback receives. It
 * records which kind of data is involved (PerformType, enTripPlan or enTripDest), which operation
 * ran (operation, enAdd to enSync), an error code from the emTripError group and a trail operation
 * from the ADD_TRAIL to DEL_SHARE_CODE group. NetResultCallback reads getOperation to decide
 * whether to fire the trip message listener. It then hands the same object to every registered
 * OnTripPlanListener.
 */
package com.ellaza.android.tripplan;

public class TripPlanDelegateBackInfo {
	/**
	 * Values for trailOperation.
	 */
	public static final int ADD_TRAIL = 0; //增加轨迹
	public static final int DEL_TRAIL = 1; //删除轨迹
	public static final int CLE_TRAIL = 2; //清除轨迹
	public static final int GET_TRAIL = 3; //获取轨迹
	public static final int UPT_TRAIL = 4; //更新轨迹 
	public static final int GET_TRAIL_ANCHOR = 5; //轨迹锚点
	public static final int GET_TRAIL_DATA = 6; //得到轨迹数据
	public static final int MORE_TRAIL_DATA = 7;//更多轨迹数据
	public static final int GET_MORE_TRAIL  = 8;//获取更多轨迹数据
	public static final int DEL_TRAIL_FLAG  = 9;//删除轨迹标记
	public static final int GET_SHARE_DATA  = 10;//分享轨迹
	public static final int GET_SHARE_LIST  = 11;//获取分享列表
	public static final int DEL_SHARE_CODE  = 12;//删除分享轨迹
	
	/**
	 * Values for operation. NetResultCallback notifies its message listener for enAdd, enDelete
	 * and enSync on the trip-plan module, but never for enModify.
	 */
	public static final int enAdd    = 0;
	public static final int enModify = 1;
	public static final int enDelete = 2;
	public static final int enSync   = 3;
	

	/**
	 * Values for PerformType.
	 */
	public static final int enTripPlan = 0;
	public static final int enTripDest = 1;
	
	
	/**
	 * Values for ErrorType, with 0 as the success case and 1 to 4 naming failures.
	 */
	public static final int ememTripError_Correct = 0;
	public static final int emTripError_NoLogin   = 1;
	public static final int emTripError_NoNet     = 2;
	public static final int emTripError_NoChange  = 3;
	public static final int emTripError_DBError   = 4;
		
	private int PerformType;//trip  dest 
	private int operation;  //add mod del  sync
	private int ErrorType;
	private int trailOperation;
	
	/**
	 * Parameters are stored in the order PerformType, operation, ErrorType, trailOperation. All
	 * four are ints, so swapped arguments still compile.
	 */
	public TripPlanDelegateBackInfo(int performType, int operation,
			int errorType, int trailOperation) {
		super();
		PerformType = performType;
		this.operation = operation;
		ErrorType = errorType;
		this.trailOperation = trailOperation;
	}
	public int getTrailOperation() {
		return trailOperation;
	}
	public void setTrailOperation(int trailOperation) {
		this.trailOperation = trailOperation;
	}
	public void setPerformType(int performType) {
		PerformType = performType;
	}
	public void setOperation(int operation) {
		this.operation = operation;
	}
	public void setErrorType(int errorType) {
		ErrorType = errorType;
	}
	public int getErrorType() {
		return this.ErrorType;
	}
	public int getOperation() {
		return this.operation;
	}
	public int getPerformType() {
		return this.PerformType;
	}
	

}
