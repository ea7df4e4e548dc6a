package com.ellaza.poiquery;

import com.ellaza.mapdal.BaseItem;

/**
 * 建议切换的城市
 */
public class CitySuggestionItem extends BaseItem {
	public String name;
	public String simpleName;
	public String adminCode;
}
