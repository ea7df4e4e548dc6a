package com.ellaza.android.query.util;

/**
 * Online and offline searches each report a start and an end, and both callbacks carry the
 * searched name.
 */
public interface SearchEventListener {
    /**
     * 在线搜索开始
     * @param poiName 搜索名字
     */
    public void onOnlineSearchStart(String poiName);

    /**
     * 在线搜索结束
     * @param poiName 搜索名字
     */
    public void onOnlineSearchEnd(String poiName);

    /**
     * 离线搜索开始
     * @param poiName
     */
    public void onOfflineSearchStart(String poiName);

    /**
     * 离线搜索结束
     * @param poiName
     */
    public void onOfflineSearchEnd(String poiName);
}
