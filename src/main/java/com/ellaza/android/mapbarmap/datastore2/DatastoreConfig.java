/*
 * Holds shared constants and mutable static settings for the datastore managers, including the
 * voice package server URL and a download URL looked up once when the class is initialized.
 */
package com.ellaza.android.mapbarmap.datastore2;

import com.fenmerex.navi.util.url.UrlHelper2;

public class DatastoreConfig {

	public static final String FREE_IMEI = "140106-wl-1401020";
	public static final String DATASOTRE_ITEM_ID_CMR = "cn/cmr";
	public static final String DATA_ID_BASE = "cn";
	public static final String DIALECT_DEFAULT = "普通话女";
	/**
	 * 导航语音包服务器地址
	 */
	public static final String NAVI_VOICE_URL = "http://navicore.voicedata.example/nc/v1/datastore/tts_001/";
	/**
	 * 数据更新服务器地址
	 */
    public static String DOWNLOAD_URL = 
    		UrlHelper2.getInstance().getUrl(12);
    public static int autoUpdateInNetEnv = 1;
	public static boolean isAllowDownloadInCelluar = false;

}
