package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for Baidu map SDK's Overlay: one thing added to the map (marker, line, circle).
 */
public class Overlay {
    BaiduMap map;
    Bundle extraInfo;
    boolean visible = true;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }


    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
