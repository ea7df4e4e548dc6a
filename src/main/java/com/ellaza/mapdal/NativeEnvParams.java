package com.ellaza.mapdal;

import android.media.AudioManager;

/**
 * NativeEnv 的初始化参数
 */
public class NativeEnvParams {
	/**
	 * 数据与用户文件的根目录
	 */
	public String appPath;
	public String appName;
	public int dpi;
	/**
	 * 授权 key
	 */
	public String key;
	public AuthCallback callback;
	/**
	 * 数据包的位置
	 */
	public int packetLoc = 0;
	/**
	 * 陀螺仪信息，为 null 时不使用陀螺仪
	 */
	public String gyroscopeInformation = null;
	public boolean useAccelerometer = false;
	/**
	 * 只做离线授权
	 */
	public boolean sdkAuthOfflineOnly = false;
	/**
	 * 字体文件，为 null 时使用系统字体
	 */
	public String fontFilePath = null;
	public int audioStreamType = AudioManager.STREAM_MUSIC;

	public NativeEnvParams(String appPath, String appName, int dpi, String key, AuthCallback callback) {
		this.appPath = appPath;
		this.appName = appName;
		this.dpi = dpi;
		this.key = key;
		this.callback = callback;
	}
}
