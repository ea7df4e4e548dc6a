/*
 * Holds one food venue's description, average spend, service, environment and taste scores,
 * recommended dishes, price text and local rank as public mutable fields, and can copy itself into
 * a new instance.
 */
package com.ellaza.android.query.bean.deepinfo;

public class SFoodInfo implements Cloneable {
	/**
	 * 美食描述
	 */
	public String desciption;
	/**
	 * 平均花销
	 */
	public double price;
	/**
	 * 服务评分
	 */
	public double service;
	/**
	 * 环境评分
	 */
	public double environment;
	/**
	 * 口味评分
	 */
	public double taste;
	/**
	 * 推荐菜式
	 */
	public String recommend;
	/**
	 * 平均价位
	 */
	public String priceText;
	/**
	 * 本地排名
	 */
	public String rank;
	
	@Override
	public SFoodInfo clone() throws CloneNotSupportedException {
		SFoodInfo sFoodInfo = null;
		try {
			// super.clone makes a shallow field-by-field copy, so the String fields are shared
			// with the original and the doubles are copied by value.
			sFoodInfo = (SFoodInfo)super.clone();
			sFoodInfo.desciption = desciption;
			sFoodInfo.price= price;
			sFoodInfo.service = service;
			sFoodInfo.environment = environment;
			sFoodInfo.taste = taste;
			sFoodInfo.recommend = recommend;
			sFoodInfo.priceText = priceText;
			sFoodInfo.rank = rank;
			
		} catch (CloneNotSupportedException e) {
		} 
		return sFoodInfo;
	}
}
