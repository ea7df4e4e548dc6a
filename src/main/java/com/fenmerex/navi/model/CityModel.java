/*
 * Holds one entry of a two-level city list: its name and code, its main and sub indices, expand
 * and show flags, a status and a Point.
 */
package com.fenmerex.navi.model;

import android.graphics.Point;

public class CityModel {
	
    public String cityKey;                       // 城市名字
    public boolean bAlreadyExtend;               // 是否已经展开
    public int status;                           // 状态
    public boolean bCanExtend;                   // 是否可以展开
    public boolean bShow;                        // 是否显示这个地区
    public Point point;
    public int cityCode;                         // 城市编码
    public int mainIdx;                          // 一级城市idx
    public int subIdx;                           // 二级城市idx

    public CityModel() {
    }
    
    /**
     * Copies each field one by one; point is copied by reference, so both objects share the same
     * Point and a change to it shows in both.
     */
    public CityModel(CityModel other) {
    	cityKey = other.cityKey;
    	bAlreadyExtend = other.bAlreadyExtend;
    	status = other.status;
    	bCanExtend = other.bCanExtend;
    	bShow = other.bShow;
    	mainIdx = other.mainIdx;
    	subIdx = other.subIdx;
    	cityCode = other.cityCode;
    	point = other.point;
    }
}
