package com.ellaza.android;

import com.ellaza.android.mapbarmap.log.Log;

/**
 * 日志配置：测试服务初始化时打开日志输出。
 */
public class LogConfig {

	public static final class ConfigHolder {
		public static final LogConfig INSTANCE = new LogConfig();
	}

	public void init() {
		Log.setLoggable(true);
		Log.setLevel(Log.DEBUG);
	}
}
