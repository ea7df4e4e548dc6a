package com.ellaza.android.query.bean;

/**
 * POI的种类。此类中主要包含客户端自定义的POI类型。
 */
public enum POIType implements POITypeInterface {
	/** 定位点 */
	LOCATION("定位点"),
	/** 地图POI点 */
	CLICK_POI("地图POI点"),
	/** 游标点 */
	CURSOR_POI("游标点"),
	/** 长按 */
	LONG_PRESS("长按"),
	/** 途经点 */
	WAY_POINT("途经点"),
	/** 途经点1 */
	WAY_POINT_1("途经点1"),
	/** 途经点2 */
	WAY_POINT_2("途经点2"),
	/** 途经点3 */
	WAY_POINT_3("途经点3"),
	/** 起点 */
	ORIG_POINT("起点"),
	/** 终点 */
	DEST_POINT("终点"),
	/** 收藏点 */
	FAVORITE("收藏点"),
	/** 历史目的地 */
	HISTORY("历史目的地"),
	/** 家 */
	HOME("家"),
	/** 公司 */
	COMPANY("公司"),
	/** 沿途搜结果POI点 */
	ALONG_SEARCH_POINT("沿路搜");

	/**
	 * desc is not stored. getPoiTypeName returns the constant name, such as "HOME", not this
	 * description.
	 */
	private POIType(String desc) {

	}
	@Override
	public String getPoiTypeName() {
		return name();
	}

	@Override
	public POIGroup getGroup() {
		return POIGroup.CLIENT;
	}
}
