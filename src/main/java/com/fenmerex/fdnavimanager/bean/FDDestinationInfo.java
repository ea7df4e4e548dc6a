package com.fenmerex.fdnavimanager.bean;

import android.graphics.Point;

/**
 * 导航的起点、途经点或终点：名称与坐标（经纬度乘以 100000 的整数，x 为经度，y 为纬度）
 */
public class FDDestinationInfo {
    private String name;
    private Point pos;

    public FDDestinationInfo(String name, Point pos) {
        this.name = name;
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public Point getPos() {
        return pos;
    }
}
