/*
 * Static int result codes for network requests: 0 for a normal return, 1 to 15 for specific states
 * such as errors, timeouts, download progress and server data results, and 1001 for an unknown
 * error.
 */
package com.ellaza.android.tripplan;

public class enNetResultCode {
	
	public static int enNetCode_Success = 0;//正常返回
	public static int enNetCode_Error = 1;//出错
	public static int enNetCode_FindNewVersion = 2;//发现新版本
	public static int enNetCode_Downing = 3; //下载中
	public static int enNetCode_Suspend = 4;//暂停
	public static int enNetCode_Pecovery = 5;//恢复
	public static int enNetCode_ConnectionError = 6;//连接错误
	public static int enNetCode_TimeOut = 7;//请求超时
	public static int enNetCode_FileDown = 8;//下载完成
	public static int enNetCode_RefreshSucess = 9;//刷新成功
    public static int enNetCode_TokenFail = 10;//授权码失效
    /**
     * Codes 11 to 15 describe results from the app's own server, separate from the generic codes 0
     * to 10.
     */
    public static int enNetCode_DataSuccess = 11;//获取自有服务器端正常
    public static int enNetCode_DataError = 12;//获取自有服务器端失败
    public static int enNetCode_DataNotExits = 13;//请求数据不存在
    public static int enNetCode_DataToEnd = 14;//请求数据到结束
    public static int enNetCode_DataTimeOut = 15;//请求数据超时
	public static int enNetCode_UnKnow = 1001;//未知错误
	
}
