package com.ellaza.mapdal;

/**
 * 检索结果项的基类，type 区分具体的项
 */
public class BaseItem {
	public int type;
}
