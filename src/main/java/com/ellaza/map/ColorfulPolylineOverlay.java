/*
 * Builds a native polyline whose segments can each draw in a different color, from either screen
 * Points or NdsPoints. A ColorSpecifyParam supplies per-segment color indices, a color palette and
 * a merge mode. Both paths copy coordinates into parallel x and y arrays and pass an isnds flag.
 * The palette can later be replaced or read under the NativeEnv lock.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

/**
 * 彩色多线段线部件（支持彩色）
 * 
 */
public class ColorfulPolylineOverlay extends PolylineOverlay {
	private static final String TAG = "[ColorfulPolylineOverlay]";

	/**
	 * Splits the points into equal-length x and y arrays, sizing ylist from xlist, and calls the
	 * native creator with isnds false; the NdsPoint overload passes true.
	 */
	private static long create(Point[] points, ColorSpecifyParam colorParam, boolean closed) {
		int[] xlist = new int[points.length];
		int[] ylist = new int[xlist.length];
		for (int i = 0; i < xlist.length; ++i) {
			xlist[i] = points[i].x;
			ylist[i] = points[i].y;
		}
		// Passes the param's byte segment-index array, its int palette and its merge mode through
		// unchanged; the palette can also be replaced later with setPallette.
		return nativeCreate(xlist, ylist, colorParam.segColorIndices, colorParam.pallette, colorParam.mergeMode,
				closed, false);
	}

	private static long create(NdsPoint[] nds, ColorSpecifyParam colorParam, boolean closed) {
		int[] xlist = new int[nds.length];
		int[] ylist = new int[xlist.length];
		for (int i = 0; i < xlist.length; ++i) {
			xlist[i] = nds[i].x;
			ylist[i] = nds[i].y;
		}
		return nativeCreate(xlist, ylist, colorParam.segColorIndices, colorParam.pallette, colorParam.mergeMode,
				closed, true);
	}

	/**
	 * 以屏幕像素坐标系为基础展示的彩色多点折线对象
	 * 
	 * @param points
	 *            展示点数组
	 * @param colorParam
	 *            彩色线部件内容参数
	 * @param closed
	 *            线部件首尾是否闭合
	 */
	public ColorfulPolylineOverlay(Point[] points, ColorSpecifyParam colorParam, boolean closed) {
		super(create(points, colorParam, closed));

		mCreated = true;
	}

	/**
	 * 以地图点NDS坐标系为基础展示的彩色多点折线对象
	 * 
	 * @param nds
	 *            地图点数组
	 * @param colorParam
	 *            彩色线部件内容参数
	 * @param closed
	 *            线部件首尾是否闭合
	 */
	public ColorfulPolylineOverlay(NdsPoint[] nds, ColorSpecifyParam colorParam, boolean closed) {
		super(create(nds, colorParam, closed));
		mCreated = true;
	}

	/**
	 * 设置色彩列表
	 * 
	 * 
	 * @param colorPallete
	 *            颜色数组
	 */
	public void setPallette(int[] colorPallete) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetPallette(mHandle, colorPallete);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取色彩列表
	 * 
	 * @return 色彩列
	 */
	public int[] getPallette() {
		// Returns null, not an empty array, when the handle is 0.
		int colorPallete[] = null;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			colorPallete = nativeGetPallette(mHandle);
			NativeEnv.unlockSync();
		}
		return colorPallete;

	}

	private static native long nativeCreate(int[] xlist, int[] ylist, byte[] segsColorIndices, int[] colorPallete,
			int mergeMode, boolean closed, boolean isnds);

	private static native void nativeSetPallette(long handle, int[] colorPallete);

	private static native int[] nativeGetPallette(long handle);
}
