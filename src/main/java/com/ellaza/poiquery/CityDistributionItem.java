package com.ellaza.poiquery;

import com.ellaza.mapdal.BaseItem;

/**
 * 检索结果在某城市的分布
 */
public class CityDistributionItem extends BaseItem {
	public String name;
	public String adminCode;
	public int num;
}
