package com.ellaza.navi;

/**
 * 一个城市的交通管制，由引擎填充
 */
public class CityRegulation {
	public int adminCode;
	public String content;
}
