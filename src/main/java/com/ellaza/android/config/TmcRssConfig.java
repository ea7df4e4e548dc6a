/*
 * Keeps traffic-subscription state in its own preferences file: a JSON string of the subscription
 * list and two flags for pending sync and pending regeneration, both true on a fresh install.
 * Whether the module is open is not stored here but read from OnlineConfig.tmcRss. needSync and
 * needGenerate report the flags, which clearNeedSync and clearGenerateFlag set to false.
 */
package com.ellaza.android.config;

import android.text.TextUtils;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;

public class TmcRssConfig {
	private final static String KEY_NEED_GENERATE = "com.ellaza.android.bean.TMCrss.TMCRssBean.key_need_generate_tmcrss";
	/** 
	 * TMCRss偏好设置
	 * */
	private static final String RSS_LIST_PREFS_NAME = "com.ellaza.android.bean.TMCrss.TMCRssBean.name_rss_list";
	
	private static final String KEY_RSS_LIST = "com.ellaza.android.bean.TMCrss.TMCRssBean.key_rss_list";
    private static final String KEY_NEED_SYNC = "com.ellaza.android.bean.TMCrss.TMCRssBean.key_need_sync";

    /** 实时路况模块-开启 */
	private final static String VALUE_MODULE_OPENED = "value_tmc_rss_module_opend";
	
    /**
     * Separate file named by RSS_LIST_PREFS_NAME, built in the static block before the three
     * preferences that use it.
     */
    private static final SharedPreferencesWrapper rssPreferences;
    private static final BooleanPreferences needSyncFlag;
    private static final BooleanPreferences needGenerateFlag;
    private static final StringPreferences rssListJson;
    
    static {
		rssPreferences =  new SharedPreferencesWrapper(GlobalUtil.getContext(), 
				RSS_LIST_PREFS_NAME, 0);
		needSyncFlag = new BooleanPreferences(rssPreferences, KEY_NEED_SYNC, true);
        needGenerateFlag = new BooleanPreferences(rssPreferences, KEY_NEED_GENERATE, true);
        rssListJson = new StringPreferences(rssPreferences, KEY_RSS_LIST, "");
    }
	
	
	/** 
	 * 实时路况模块是否开启
	 * */
	public static boolean isTmcRssOpen() {
		String tmcRss = OnlineConfig.tmcRss.get();
		if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
			Log.i(LogTag.TMCRSS, "isTMCRssOpen>>"+(tmcRss==null?"null":tmcRss));
		}
		// Null or empty means closed; otherwise only the exact marker VALUE_MODULE_OPENED counts
		// as open.
		if (TextUtils.isEmpty(tmcRss)) {
			return false;
		} else {
			return tmcRss.equals(VALUE_MODULE_OPENED);
		}
	}

	 /** 
     * 保存TMCRss规划列表
     * @param jsonString
     */
    public static void saveRssList(String jsonString) {
        if(Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
            Log.i(LogTag.ROUTE,"保存到本地 beanListJson >>>"+jsonString);
        }
        rssListJson.set(jsonString);
    }
    
    /** 
     * 得到TMCRss的列表
     */
    public static String getRssList() {
		// Empty string until saveRssList is called.
		return rssListJson.get();
    }
    
    /** 
     * 是否需要同步
     * 在偏好设置中，有这么一个标志位
     */
    public static boolean needSync() {
    	return needSyncFlag.get();
    }
    
    /** 
     * 同步完成，置为“不需要再次同步”
     */
    public static void clearNeedSync() {
    	needSyncFlag.set(false);
    }
    
    
    /** 
     * 是否需要重新生成实时路况路线
     */
    public static boolean needGenerate() {
        return needGenerateFlag.get();
    }
    
    /** 
     * 生成完成，清除掉生成标志
     */
    public static void clearGenerateFlag() {
        needGenerateFlag.set(false);
    }

    /** 
     * 将生成标志置为false
     */
    public static void resetGenerateFlag() {
        needGenerateFlag.set(false);
    }
}
