package com.ellaza.navi;

/**
 * NaviSession 的初始化参数
 */
public class NaviSessionParams {
	/**
	 * 打开的模块（位标志）
	 */
	public int modules = 1023;
	public boolean autoReroute = true;
	public boolean autoRemoveRoute = false;
	public boolean voiceFeedback = true;
	/**
	 * 使用 GPS 日志调试
	 */
	public boolean debugGPSMode = false;
	/**
	 * 使用引擎自己的 GPS 实现
	 */
	public boolean useNaviCoreGPS = false;
	public boolean enableEtaLog = false;
	public boolean needNavInfoId = false;
	public boolean enableOnlineJunctionView = false;
	public boolean needPhysicalRestrictions = true;
}
