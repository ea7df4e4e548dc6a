/*
 * Integer codes for each kind of road report, in a 100 series and a 200 series;
 * ReportInfoBase.getTypeName turns a code into its display label.
 */
package com.ellaza.android.report;

public class EReportInfoType {
	public static final int emCarCheckPoint =100;	//查车点
	public static final int emErrorMessage =101;	//错误上报
	public static final int emLimitInfo =102;		//限制信息
	public static final int emLimitRegion =103;		//限行区域
	public static final int emRepairPoint =104;		//维修点
	public static final int emTollGate =105;		//收费站
	public static final int emViolationPoint =106;	//违章点
	public static final int emFeedback =107;		//意见反馈

	public static final int emAccident =200;		//事故
	public static final int emConstruction =201;	//施工
	public static final int emjam =202;				//拥堵
	public static final int emdanger =203;			//危险

	/**
	 * emEnd is one past emdanger (203); getTypeName has no case for emEnd, emAll or emFeedback and
	 * returns an empty string for them.
	 */
	public static final int emEnd =204;
	public static final int emAll =205;
}
