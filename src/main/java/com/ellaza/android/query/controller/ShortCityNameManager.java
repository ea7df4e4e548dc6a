/*
 * Holds a fixed table from province-level admin codes to one-character short names. The table is
 * filled once in the constructor of a lazily created singleton, and lookups return null for any
 * code outside it.
 */
package com.ellaza.android.query.controller;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ShortCityNameManager {

	/**
	 * Keys are province-level codes such as 440000, and entries are added only in initShort.
	 */
	private Map<Integer, String> adminCodeToShort = new HashMap<Integer, String>();

	private ShortCityNameManager() {
		initShort();
	}

	/**
	 * 初始化省份简称
	 */
	private void initShort() {
	// 直辖市
		adminCodeToShort.put(110000, "京");
		adminCodeToShort.put(310000, "沪");
		adminCodeToShort.put(120000, "津");
		adminCodeToShort.put(500000, "渝");
		
		// 华北 
		adminCodeToShort.put(130000, "冀");// 河北省-130000
		adminCodeToShort.put(140000, "晋");// 山西省-140000
		adminCodeToShort.put(150000, "蒙");// 内蒙古-150000

		// 东北
		adminCodeToShort.put(210000, "辽");// 辽宁-210000
		adminCodeToShort.put(220000, "吉");// 吉林-220000
		adminCodeToShort.put(230000, "黑");// 黑龙江-230000

		// 华东
		adminCodeToShort.put(320000, "苏");// 江苏-320000
		adminCodeToShort.put(330000, "浙");// 浙江-330000
		adminCodeToShort.put(340000, "皖");// 安徽-340000
		adminCodeToShort.put(350000, "闽");// 福建-350000
		adminCodeToShort.put(360000, "赣");// 江西-360000
		adminCodeToShort.put(370000, "鲁");// 山东-370000

		// 华中
		adminCodeToShort.put(410000, "豫");// 河南-410000
		adminCodeToShort.put(420000, "鄂");// 湖北-420000
		adminCodeToShort.put(430000, "湘");// 湖南-430000

		// 华南
		adminCodeToShort.put(440000, "粤");//广东-440000
		adminCodeToShort.put(450000, "桂");//广西-450000
		adminCodeToShort.put(460000, "琼");//海南-460000
		
		// 西南
		adminCodeToShort.put(510000, "川");// 四川-510000
		adminCodeToShort.put(520000, "贵");// 贵州-520000
		adminCodeToShort.put(530000, "云");// 云南-530000
		adminCodeToShort.put(540000, "藏");// 西藏-540000
		
		// 西北
		adminCodeToShort.put(610000, "陕");// 陕西-610000
		adminCodeToShort.put(620000, "甘");// 甘肃-620000
		adminCodeToShort.put(630000, "青");// 青海-630000
		adminCodeToShort.put(640000, "宁");// 宁夏-640000
		adminCodeToShort.put(650000, "新");// 新疆-650000
	}

	/**
	 * Returns the map's live values view, not a copy, and it has no set order. Removing an element
	 * from it removes that table entry.
	 */
	public Collection<String> getAllShortName() {
		return adminCodeToShort.values();
	}

	/**
	 * Boxes the int for the lookup, so 110000 gives 京 and a city-level code such as 440100 gives
	 * null.
	 */
	public String adminCodeToShortName(int adminCode) {
		return adminCodeToShort.get(adminCode);
	}

	public static ShortCityNameManager getInstance() {
		return Holder.instance;
	}

	private static final class Holder {
		private final static ShortCityNameManager instance = new ShortCityNameManager();
	}
}
