package com.ellaza.navi;

/**
 * 路线上的一条限行（限高、限重、禁行等），由引擎填充
 */
public class RestrictionItem {
	/**
	 * 限行类型，9 为特殊限行
	 */
	public int itemType;
	/**
	 * 所在区域的行政区划代码
	 */
	public int adminCode;
}
