package com.fenmerex.fdnavimanager;

import android.graphics.Point;

/**
 * 地图视图事件：点击、长按（longPressType：0 为按下，1 为其他）与 POI 选中的点和名称
 */
public class FDMapEventInfo {
    private Point point;
    private int longPressType;
    private String name;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public int getLongPressType() {
        return longPressType;
    }

    public void setLongPressType(int longPressType) {
        this.longPressType = longPressType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
