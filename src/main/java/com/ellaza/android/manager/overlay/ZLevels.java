/*
 * Integer z-levels that mark wrappers return from getZLevel and that OverlayManager applies with
 * setZLevel.
 */
package com.ellaza.android.manager.overlay;

/**
 * 地图标记的Z层级常量
 */
public class ZLevels {
	public static final int zLevel16385 = 16385;

	/**
	 * The base and plain groups repeat the same numbers, and the Alt names repeat 27600 and 27300.
	 * Names with equal values give no ordering between the marks that use them.
	 */
	public static final int baseZLevel28000 = 28000;
	public static final int baseZLevel27900 = 27900;
	public static final int baseZLevel27800 = 27800;
	public static final int baseZLevel27700 = 27700;
	public static final int baseZLevel27600 = 27600;
	public static final int baseZLevel27600Alt = 27600;
	public static final int baseZLevel27500 = 27500;
	public static final int baseZLevel27400 = 27400;
	public static final int baseZLevel27300 = 27300;
	public static final int baseZLevel27200 = 27200;

	public static final int zLevel28000 = 28000;
	public static final int zLevel27900 = 27900;
	public static final int zLevel27800 = 27800;
	public static final int zLevel27700 = 27700;
	public static final int zLevel27600 = 27600;
	public static final int zLevel27500 = 27500;
	public static final int zLevel27400 = 27400;
	public static final int zLevel27300 = 27300;
	public static final int zLevel27299 = 27299;
	public static final int zLevel27300Alt = 27300;
	public static final int zLevel27200 = 27200;
	
	public static final int zLevel27100 = 27100;
	
	public static final int zLevel27000 = 27000;
	
	public static final int zLevel26900 = 26900;
	
	public static final int zLevel21005 = 21005;
}
