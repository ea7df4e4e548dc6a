package com.ellaza.navi;

/**
 * 有交通管制的城市，由引擎填充
 */
public class RegulationCityItem {
	public int mAdminCode;
}
