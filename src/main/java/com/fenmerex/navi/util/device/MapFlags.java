/*
 * Holds two integer map flag constants, zero and one, and nothing else.
 */
package com.fenmerex.navi.util.device;

public class MapFlags {
	public static final int FLAG_NONE = 0; // 2D地图
	public static final int FLAG_ONE = 1; // 3d地图

}
