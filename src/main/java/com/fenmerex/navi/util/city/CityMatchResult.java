package com.fenmerex.navi.util.city;

/**
 * 解析城市的结果存放
 */
public class CityMatchResult {
	/**拆分关键词是否匹配状态*/
	public boolean splitMatched;
	/**模糊匹配状态*/
	public boolean fuzzyMatched;
	/**搜索数据的Code*/
	public int adminCode;
	/**搜索数据的name*/
	public String name;
	/**是否属于省级*/
	public boolean province;
	public boolean specialAdmin;
}
