/*
 * Integer codes for weather conditions, kept as public static final int constants on a class that
 * has no state or methods. Callers store a status as a plain int and compare it with these names.
 * The values are not one dense range: 0 to 33 run without gaps, then come 49 and 53 to 58.
 */
package com.ellaza.android.bean;

public class EnWeatherStatus {

	/**
	 * UNKNOW is 99, above every other code here, so it cannot be mistaken for a real condition
	 * code.
	 */
	public static final int UNKNOW = 99;
	/**
	 * Because the codes are not contiguous, they cannot be used as indexes into a dense array; an
	 * int outside this set matches no name.
	 */
	public static final int SUNSHINE = 0;
	public static final int CLOUDY = 1;
	public static final int CLOUDY_DAY = 2;
	public static final int SHOWER = 3;// 阵雨
	public static final int THUNDER_SHOWER = 4;
	public static final int THUNDERSHOWER_MIX_HAILY = 5;
	public static final int RAIN_MIX_SNOW = 6;
	public static final int LIGHT_RAIN = 7;
	public static final int MODERATE_RAIN = 8;
	public static final int HEAVY_RAIN = 9;
	public static final int RAIN_STORM = 10;
	public static final int LARGE_RAIN_STORM = 11;
	public static final int EXTRAORDINARY_RAINSTORM = 12;
	public static final int SNOW_FLURRY = 13;
	public static final int LIGHT_SNOW = 14;
	public static final int MODERATE_SNOW = 15;
	public static final int HEAVY_SNOW = 16;
	public static final int SNOW_STORM = 17;
	public static final int FOGGY = 18;
	public static final int ICE_RAIN = 19;
	public static final int DUSTSTORM = 20;
	public static final int LIGHT_TO_MODERATE_RAIN = 21;
	public static final int MODERATE_TO_HEAVY_RAIN = 22;
	public static final int HEAVY_RAIN_TO_RAINSTORM = 23;
	public static final int RAINSTORM_TO_HEAVY_RAINSTORM = 24;
	public static final int HEAVY_TO_MOST_HEAVY_RAINSTORM = 25;
	public static final int LIGHT_TO_MODERATE_SNOW = 26;
	public static final int MODERATE_TO_HEAVY_SNOW = 27;
	public static final int HEAVY_SNOW_TO_SNOWSTORM = 28;
	public static final int DUST = 29;
	public static final int SAND = 30;
	public static final int SANDSTROM = 31;
	public static final int DENSE_FOGGY = 32;
	public static final int SNOW = 33;
	/**
	 * The sequence jumps here from 33 to 49 and then to 53 to 58, and no constant in this class
	 * fills the gaps.
	 */
	public static final int STRONG_FOG = 49;
	public static final int HAZE = 53;
	public static final int MODERATE_HAZE = 54;
	public static final int HEAVY_HAZE = 55;
	public static final int SECERE_HAZE = 56;
	public static final int HEAVY_FOG = 57;
	public static final int MOST_STRONG_FOG = 58;

}
