/*
 * Integer codes, 1 to 6, for each upload or download operation; none of them is 0.
 */
package com.ellaza.android.report;

public class ReportFuncType {
	public static final int 	emReport_Add=1;		//上传_增加
	public static final int 	emReport_Del=2;		//上传_删除
	public static final int 	emReport_Mod=3;		//上传_修改
	public static final int 	emReport_Sync=4;	//上传_同步下载
	public static final int 	emReport_Feedback=5;//反馈上传
	public static final int 	emReport_DownLoadPicture=6;//图片下载
}
