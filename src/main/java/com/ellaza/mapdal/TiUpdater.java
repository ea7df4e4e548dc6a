package com.ellaza.mapdal;

/**
 * 实时路况数据的更新：按服务端的时间戳判断是否需要更新
 */
public class TiUpdater {
	private static final TiUpdater instance = new TiUpdater();

	private TiUpdater() {
	}

	public static TiUpdater getInstance() {
		return instance;
	}

	/**
	 * @param url 查询时间戳的地址
	 */
	public void setUrlHost(String url) {
		nativeSetUrlHost(url);
	}

	private static native void nativeSetUrlHost(String url);
}
