package com.ellaza.navi;

/**
 * 路线简介信息类
 * <br/>
 * 包括路线的总行驶距离、总预计到达时间、总红绿灯数、总拥堵路段长度、TMC信息等。
 */
public class RouteBrief {
	
	/**
	 * 构造函数
	 *
	 * @param routeLength   路线总长度
	 * @param routeEta   路线预计到达时间
	 * @param trafficLightCount  路线总红绿灯数
	 * @param congestionLength   路线总拥堵路段长度
	 * @param tmcSections TMC信息
	 */
	public RouteBrief(int routeLength, int routeEta,
                      int trafficLightCount, int congestionLength, TmcSections tmcSections){
		// Values are stored as given, and tmcSections keeps the caller's object by reference, so
		// later changes to that object show up here. All fields are public and can change after
		// construction.
		this.routeLength=routeLength;
		this.routeEta=routeEta;
		this.trafficLightCount=trafficLightCount;
		this.tmcSections=tmcSections;
		this.congestionLength = congestionLength;
	}
	
	/**
	 * 路线长度
	 */
	public int routeLength;

	/**
	 * 路线预计到达时间
	 */
	public int routeEta;

	/**
	 * 沿途红绿灯数量
	 */
	public int trafficLightCount;
	
	/**
	 * 拥堵长度
	 */
	public int congestionLength;

	/**
	 * 沿途路况分段列表
	 */
	public TmcSections tmcSections;

	@Override
	public String toString() {
		// tmcSections is printed through its own toString, or as "null" when it is absent.
		return "RouteBrief{" +
				"routeLength=" + routeLength +
				", routeEta=" + routeEta +
				", trafficLightCount=" + trafficLightCount +
				", tmcSections=" + tmcSections +
				'}';
	}
}
