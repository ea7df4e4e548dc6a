package com.ellaza.poiquery;

import com.ellaza.mapdal.BaseItem;

/**
 * 关键字建议
 */
public class KeywordSuggestionItem extends BaseItem {
	public String suggestionKeyword;
}
