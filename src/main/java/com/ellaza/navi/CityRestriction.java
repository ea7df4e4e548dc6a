package com.ellaza.navi;

import java.util.ArrayList;

/**
 * 路线上一个城市的限行信息
 */
public class CityRestriction {
	public int adminCode;
	public String cityName;
	public ArrayList<RestrictionItem> restrictionItems = new ArrayList<RestrictionItem>();
}
