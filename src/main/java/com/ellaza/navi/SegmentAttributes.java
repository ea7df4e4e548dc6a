package com.ellaza.navi;

/**
 * 路线中一段路的属性：路名与道路等级（数值越小等级越高），由引擎填充
 */
public class SegmentAttributes {
	public String name;
	public int priority;
}
