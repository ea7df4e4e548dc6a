/*
 * Builds an arrow overlay in native code and adjusts how it is drawn: width, upper height, an
 * optional border, the border color and the side-face color. The arrow comes either from a
 * navigation ArrowInfo's point handle or from an array of screen-pixel points, optionally given in
 * anticlockwise order. Every constructor passes the new handle to Overlay and marks it as owned.
 * Accessors do nothing, or return 0, once the handle is 0.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.ArrowInfo;

/**
 * 箭头覆盖物
 * 
 */
public class ArrowOverlay extends Overlay {
	private static final String TAG = "[ArrowOverlay]";

	/**
	 * 箭头覆盖物
	 * 
	 * <pre>
	 * 由导航模块提供的箭头点数据生成箭头对象
	 * </pre>
	 * 
	 * @param arrowInfo
	 *            箭头根据地图点结构
	 */
	public ArrowOverlay(ArrowInfo arrowInfo) {
		// Hands the navigation data's point handle and count directly to native code, with no
		// copying of points on the Java side.
		super(nativeCreate(arrowInfo.getPoints(), arrowInfo.getPointNumber()));
		mCreated = true;
	}

	/**
	 * 箭头覆盖物
	 * 
	 * <pre>
	 * 以屏幕像素坐标系为基础的点设置箭头对象点
	 * </pre>
	 * 
	 * @param points
	 *            展示像素点数组
	 */
	public ArrowOverlay(Point[] points) {
		// Equivalent to passing antiClockwise as false.
		super(create(points, false));
		mCreated = true;
	}

	/**
	 * 箭头覆盖物
	 * 
	 * <pre>
	 * 以屏幕像素坐标系为基础的点设置箭头对象点
	 * </pre>
	 * 
	 * @param points
	 *            展示像素点数组
	 * @param antiClockwise
	 *            点是否是逆时针形式
	 * 
	 */
	public ArrowOverlay(Point[] points, boolean antiClockwise) {
		super(create(points, antiClockwise));
		mCreated = true;
	}

	/**
	 * Splits the points into parallel x and y arrays of equal length for the native call. An empty
	 * array yields empty lists, and a null element throws NullPointerException before any native
	 * object is created.
	 */
	private static long create(Point[] points, boolean antiClockwise) {
		int[] xs = new int[points.length];
		int[] ys = new int[points.length];
		for (int i = 0; i < points.length; ++i) {
			xs[i] = points[i].x;
			ys[i] = points[i].y;
		}
		return nativeCreateWithPoints(xs, ys, antiClockwise);
	}

	/**
	 * 设置箭头宽度
	 * 
	 * @param width
	 *            箭头的宽度
	 */
	public void setWidth(float width) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetWidth(mHandle, width);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取箭头宽度
	 * 
	 * @return 箭头的宽度
	 */
	public float getWidth() {
		// Returns 0.0f when the handle is 0; getHeight follows the same rule.
		float width = 0.0f;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			width = nativeGetWidth(mHandle);
			NativeEnv.unlockSync();
		}
		return width;
	}

	/**
	 * 是否设置边框
	 * 
	 * @param flag
	 */
	public void enableBorder(boolean flag) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeEnableBorder(mHandle, flag);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 设置上部高度
	 * 
	 * @param height
	 *            上部高度
	 */
	public void setHeight(float height) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetHeight(mHandle, height);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取上部高度
	 * 
	 * @return 上部高度
	 */
	public float getHeight() {
		float height = 0.0f;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			height = nativeGetHeight(mHandle);
			NativeEnv.unlockSync();
		}
		return height;
	}

	/**
	 * 设置边框颜色
	 * 
	 * @param colorRRGGBB
	 *            颜色RRGGBB
	 */
	public void setBorderColor(int colorRRGGBB) {
		// Unlike the width, height and border setters, this method and setSideFaceColor call
		// native code without taking the NativeEnv lock.
		if (mHandle != 0) {
			nativeSetBorderColor(mHandle, colorRRGGBB);
		}
	}

	/**
	 * 设置侧面填充颜色
	 * 
	 * @param colorRRGGBB
	 *            颜色RRGGBB
	 */
	public void setSideFaceColor(int colorRRGGBB) {
		if (mHandle != 0) {
			nativeSetSideFaceColor(mHandle, colorRRGGBB);
		}
	}

	private static native long nativeCreate(long handle, int count);

	private static native long nativeCreateWithPoints(int xlist[], int ylist[], boolean antiClockwise);

	private static native void nativeSetWidth(long handle, float width);

	private static native float nativeGetWidth(long handle);

	private static native void nativeEnableBorder(long handle, boolean flag);

	private static native void nativeSetHeight(long handle, float height);

	private static native float nativeGetHeight(long handle);

	private static native void nativeSetBorderColor(long handle, int colorRRGGBB);

	private static native void nativeSetSideFaceColor(long handle, int colorRRGGBB);

}
