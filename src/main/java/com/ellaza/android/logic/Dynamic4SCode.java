/*
 * Holds integer status codes for dynamic 4S version updates, ranging from no update through
 * downloading and success to error, suspension, no connection and unknown.
 */
package com.ellaza.android.logic;

public class Dynamic4SCode {
	/** 无可更新版本 */
	public static final int DYNAMIC4S_NONE = 0;
	/** 有可更新版本(不用处理) */
	public static final int DYNAMIC4S_NEWVERSION = 1;
	/** 数据正在下载 */
	public static final int DYNAMIC4S_DOWNLOADING = 2;
	/** 下载完成 */
	public static final int DYNAMIC4S_SUCCESS = 3;
	/** 版本更新错误 */
	public static final int DYNAMIC4S_ERROR = 4;
	/** 下载被服务器挂起(不用处理) */
	public static final int DYNAMIC4S_SUSPEND = 5;
	/** 无法连接服务器 */
	public static final int DYNAMIC4S_UNCONNECTED = 6;
	/** 未知错误(不用处理) */
	public static final int DYNAMIC4S_UNKNOW = 7;
}
