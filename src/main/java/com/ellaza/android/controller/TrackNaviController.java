/*
 * Stores the tracking small-map preference in NaviPrefs.smallMap and drives SmallMapManager from
 * it. The map is asked to show only while TRACK_NAVI is active and the preference is on, and event
 * 100030 is sent when show returns true.
 */
package com.ellaza.android.controller;

import android.graphics.Rect;

import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.mapbarmap.core.EventManager;

/**
 * 跟踪引导控制器
 */
public class TrackNaviController {

    private SmallMapManager mapHelper = SmallMapManager.getInstance();
    
    private TrackNaviController() {}
    
    /**
     * 获取是否启用跟踪地图
     */
    public boolean isTrackEnabled() {
        return NaviPrefs.smallMap.get();
    }
    
    /**
     * <p>设置是否启用跟踪地图</p>
     * @param enabled 是否启用跟踪地图
     */
    public void setTrackEnabled(boolean enabled) {
        // An unchanged value returns early without a map refresh. The preference is stored before
        // notifying because notifyTrackStatusChanged reads it back.
        if (NaviPrefs.smallMap.get() == enabled) {
            return;
        }
        NaviPrefs.smallMap.set(enabled);
        notifyTrackStatusChanged();
    }
    
    void notifyTrackStatusChanged() {
        if (mapHelper.show(NaviStatus.TRACK_NAVI.isActive() && isTrackEnabled())) {
            EventManager.getInstance().sendToCycle(100030);
        }
    }
    
    /* 提供给跟踪地图使用的地图区域 */
    public void setVisibleRect(Rect rect) {
        mapHelper.fitArea(rect);
    }
    
    public static final class TrackNaviControllerHolder {
        public static final TrackNaviController INSTANCE = new TrackNaviController();
    }
}
