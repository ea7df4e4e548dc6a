package com.ellaza.poiquery;

/**
 * 检索失败的信息，由引擎给出
 */
public class PoiSearchErrorInfo {
	/**
	 * 错误码
	 */
	public int code;
}
