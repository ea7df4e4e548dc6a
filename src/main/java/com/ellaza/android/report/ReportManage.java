/*
 * Links Java to native report code: static native methods take report objects, type codes or ids
 * and return typed report objects or lists. Network results reach Java through NetResultCallback,
 * which forwards them to a single static listener. Setting a listener replaces any earlier one,
 * and results that arrive with no listener set are dropped.
 */
package com.ellaza.android.report;

import java.util.ArrayList;

public class ReportManage {

	/**
	 * Only one listener is held at a time, shared by every caller in the process.
	 */
	static ReportManageListener m_listener=null;
	public static void setReportManageListener(ReportManageListener listener) {
		// A null argument is ignored rather than clearing the listener; removeReportManageListener
		// is the only way to clear it.
		if(listener != null){
			m_listener = listener;
		}
	}
	public static void removeReportManageListener() {
		m_listener = null;
	}

	/**
	 * 开车上报网络返回
	 */
	public static void NetResultCallback(int reportType, int type, ReportDelegateBack back){
		// With no listener set the result is discarded, not queued, so results arriving before
		// registration or after removal are lost.
		if(m_listener != null)
		{
			m_listener.NetResultCallback(reportType, type,back);
		}
	}
	public interface ReportManageListener {
		/**
		 * 开车上报网络返回
		 */
		void NetResultCallback(int reportType, int type, ReportDelegateBack back);
	}

	/**
	 * These methods have no Java body; calling one before its native implementation is linked
	 * throws UnsatisfiedLinkError.
	 */
	public native static void nativeAddReportDataViolationPoint(ReportInfoViolationPoint info);
	public native static void nativeAddReportDataTollGate(ReportInfoTollGate info);
	public native static void nativeAddReportDataRepairPoint(ReportInfoRepairPoint info);
	public native static void nativeAddReportDataLimitRegion(ReportInfoLimitRegion info);
	public native static void nativeAddReportDataLimitInfo(ReportInfoLimitInfo info);
	public native static void nativeAddReportDataErrorMessage(ReportInfoErrorMessage info);
	public native static void nativeAddReportDataCarCheckPoint(ReportInfoCarCheckPoint info);
	public native static void nativeAddReportDataAccident(ReportInfoAccident info);
	public native static void nativeAddReportDataJam(ReportInfoJam info);
	public native static void nativeAddReportDataConstruct(ReportInfoConstruct info);
	public native static void nativeAddReportDataDanger(ReportInfoDanger info);


	public native static void nativeAddFeedback(String title,String content);

	public native static void nativeMergedLocalData();
	public native static void nativeDeleteDataByid(int type,int id);

	//下载服务端数据
	public native static void nativeSynchronizeManual(int type);

	/**
	 * Each detail getter takes an id and returns one typed record, while nativeGetTotalData
	 * returns a list typed as ReportInfoBase, so callers must check the runtime class before
	 * casting an element to a subclass.
	 */
	public native static ReportInfoViolationPoint nativeGetTotalViolationPointDataDetail(int id);
	public native static ArrayList<ReportInfoBase>nativeGetTotalData();
	public native static ReportInfoTollGate nativeGetTotalTollGateDataDetail(int id);
	public native static ReportInfoRepairPoint nativeGetTotaRepairPointDataDetail(int id);
	public native static ArrayList<ReportInfoLimitRegion>nativeGetTotalLimitRegionData();
	public native static ReportInfoLimitRegion nativeGetTotalLimitRegionDataDetail(int id);
	public native static ReportInfoLimitInfo nativeGetTotalLimitInfoDataDetail(int id);
	public native static ReportInfoErrorMessage nativeGetTotalErrorMessageDataDetail(int id);
	public native static ReportInfoCarCheckPoint nativeGetTotalCarCheckPointDataDetail(int id);
	public native static ReportInfoAccident nativeGetTotalAccidentDataDetail(int id);

	public native static ReportInfoJam nativeGetTotalJamDataDetail(int id);
	public native static ReportInfoConstruct nativeGetTotalConstructDataDetail(int id);
	public native static ReportInfoDanger nativeGetTotalDangerDataDetail(int id);


	public native static void nativeDriveSynchronizeLocalAndNet();

}
