package com.fenmerex.navi.util.weather.model;

/**
 * 洗车指数等级（1 适宜 … 4 不宜）换算成评分星数
 */
public class CarWashIndexTable {
	final static float[] ratings = new float[] { 5f, 4f, 2f, 1f };

	public static float toRating(int level) {
		if (level >= 1 && level <= ratings.length) {
			return ratings[level - 1];
		} else {
			return 0f;
		}
	}
}
