package com.ellaza.navi;

/**
 * 高速路上前方的一个设施（出入口、服务区等），由引擎填充
 */
public class HighwayGuideItem {
	/**
	 * 设施类型
	 */
	public int type;
	public String name;
	/**
	 * 到车的距离（米）
	 */
	public int distance;
	/**
	 * 沿路线的绝对距离（米）
	 */
	public int absDistance;
	/**
	 * 服务区设施（位标志）
	 */
	public int serviceAreaEstablishment;
	/**
	 * 服务区加油站品牌
	 */
	public int serviceAreaGasBrand;
}
