package com.fenmerex.navi.util.weather.model;

/**
 * 穿衣指数等级（1 炎热 … 7 寒冷）换算成评分星数，温和为最高
 */
public class ClothesIndexTable {
	final static float[] ratings = new float[] { 2f, 3f, 4f, 5f, 4f, 3f, 2f };

	public static float toRating(int level) {
		if (level >= 1 && level <= ratings.length) {
			return ratings[level - 1];
		} else {
			return 0f;
		}
	}
}
