/*
 * Plain integer state codes: 0 and 1 are the upload flags, and the two local marks start at 101.
 */
package com.ellaza.android.report;

public class EReportSqlType {
	public static final int emNone =0;			//无需上传
	public static final int emUpLoad =1;		//数据需要上传
	public static final int emLocalNew =101;	//数据是本地新增的
	public static final int emLocalDel =102;	//数据标记为本地删除
}
