package com.fenmerex.navi.util.weather.model;

/**
 * 舒适度指数等级（1 舒适 … 7 很不舒适）换算成评分星数
 */
public class ComfortIndexTable {
	final static float[] ratings = new float[] { 5f, 4f, 3f, 3f, 2f, 1f, 1f };

	public static float toRating(int level) {
		if (level >= 1 && level <= ratings.length) {
			return ratings[level - 1];
		} else {
			return 0f;
		}
	}
}
