package com.ellaza.mapdal;

/**
 * 交给引擎的一次 GPS 定位：经纬度为度数乘以精度系数，ori 为方向角
 */
public class MapbarGpsInfo {
	public boolean valid;
	public int longitude;
	public int latitude;
	public int altitude;
	/**
	 * 定位精度
	 */
	public int hop;
	public int ori;
	public int speed;
}
