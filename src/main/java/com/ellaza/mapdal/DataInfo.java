package com.ellaza.mapdal;

/**
 * 一类数据的授权信息，由引擎填充
 */
public class DataInfo {
	public String dataType;
	/**
	 * 授权状态
	 */
	public int permissionState;
	/**
	 * 授权到期时间
	 */
	public DateTime expireTime;
}
