/*
 * Manages a native circle overlay placed either in screen pixels or in NDS map coordinates. A
 * boolean isnds flag, passed to the shared native create, radius and center functions, selects the
 * coordinate system. The draw style is cached in mStyle, so setStyle skips the native call for an
 * unchanged value and getStyle never reaches native code. Border color, width and line type are
 * read from and written to native code under the NativeEnv lock. Getters return fixed defaults
 * once the handle is 0.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.mapdal.NdsPoint;

public class CircleOverlay extends Overlay {
	private static final String TAG = "[CircleOverlay]";

	/**
	 * 覆盖物绘制状态
	 * 
	 */
	public class Style {
		/**
		 * 值为1 仅画面
		 */
		public static final int areaOnly = 1;
		/**
		 * 值为2 仅边框
		 */
		public static final int borderOnly = 2;
		/**
		 * 值为3 面和边框同时绘制
		 */
		public static final int both = 3;
	}

	/**
	 * 以已有底层对象构造圆形覆盖物
	 * 
	 * @param handle
	 *            CircleOverlay对象指针
	 */
	private CircleOverlay(long handle) {
		// Wraps an existing handle; unlike the public constructors, it neither calls setLayer nor
		// sets mStyle, so mStyle keeps Java's default of 0.
		super(handle);
	}

	/**
	 * 圆形覆盖物
	 * 
	 * <pre>
	 * 以展示点为基础生成圆型覆盖物
	 * </pre>
	 * 
	 * @param center
	 *            中心点坐标
	 * @param radius
	 *            半径
	 */
	public CircleOverlay(Point center, float radius) {
		// Creates the circle in pixels, puts it on layer 0 and records Style.both, which the cache
		// assumes is the native default.
		super(nativeCreate(center.x, center.y, radius, false));
		setLayer(0);
		mCreated = true;
		mStyle = Style.both;
	}

	/**
	 * 圆形覆盖物
	 * 
	 * <pre>
	 * 以地图点为基础生成圆型覆盖物
	 * </pre>
	 * 
	 * @param nds
	 *            地图点结构
	 * @param radius
	 *            半径
	 */
	public CircleOverlay(NdsPoint nds, float radius) {
		// Converts the radius through NaviCoreUtil.len2NdsLen before creation, so the radius is
		// passed in, not already in NDS units; the center uses the NdsPoint values as they are.
		super(nativeCreate(nds.x, nds.y, NaviCoreUtil.len2NdsLen(radius), true));
		setLayer(0);
		mCreated = true;
		mStyle = Style.both;
	}

	/**
	 * Cached copy of the last style set; only setStyle and the public constructors update it.
	 */
	private int mStyle;

	/**
	 * 设置绘制样式
	 * 
	 * @param style
	 *            圆形覆盖物绘制状态
	 * 
	 */
	public void setStyle(int style) {
		// A new circle holds Style.both (3): setStyle(3) makes no native call, while setStyle(1)
		// calls native code and caches 1. When the handle is 0, neither the native style nor the
		// cache changes.
		if (mHandle != 0 && style != mStyle) {
			NativeEnv.lockSync();
			nativeSetStyle(mHandle, style);
			NativeEnv.unlockSync();
			mStyle = style;
		}
	}

	/**
	 * 获取绘制样式
	 * 
	 * @return 覆盖物绘制状态
	 */
	public int getStyle() {
		// Returns the cache without locking or calling native code.
		return mStyle;
	}

	/**
	 * 设置边框颜色
	 * 
	 * @param colorRRGGBB
	 *            边框色
	 */
	public void setBorderColor(int colorRRGGBB) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetBorderColor(mHandle, colorRRGGBB);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取边框颜色
	 * 
	 * @return 边框色
	 */
	public int getBorderColor() {
		// Returns 0 when the handle is 0.
		int colorRRGGBB = 0;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			colorRRGGBB = nativeGetBorderColor(mHandle);
			NativeEnv.unlockSync();
		}
		return colorRRGGBB;
	}

	/**
	 * 设置边框宽度
	 * 
	 * @param width
	 *            边框宽
	 */
	public void setBorderWidth(float width) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetBorderWidth(mHandle, width);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取边框宽度
	 * 
	 * @return 边框宽
	 */
	public float getBorderWidth() {
		float width = 0.0f;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			width = nativeGetBorderWidth(mHandle);
			NativeEnv.unlockSync();
		}
		return width;
	}

	/**
	 * 设置半径
	 * 
	 * <pre>
	 *  修改覆盖物半径尺寸像素大小
	 * </pre>
	 * 
	 * @param radius
	 *            半径
	 */
	public void setRadius(float radius) {
		// Shares one native setter with setRadiusNds; isnds=false reads the value as pixels and
		// true as NDS units, and getRadius and getRadiusNds pair with them the same way.
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetRadius(mHandle, radius, false);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取半径
	 * 
	 * <pre>
	 * 获取覆盖物半径尺寸像素大小
	 * </pre>
	 * 
	 * @return 半径像素
	 */
	public float getRadius() {
		float radius = 0.0f;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			radius = nativeGetRadius(mHandle, false);
			NativeEnv.unlockSync();
		}
		return radius;
	}

	/**
	 * 设置半径
	 * 
	 * <pre>
	 *  修改覆盖物半径尺寸地图NDS坐标大小
	 * </pre>
	 * 
	 * @param radius
	 *            半径
	 */
	public void setRadiusNds(float radius) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetRadius(mHandle, radius, true);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取半径
	 * 
	 * <pre>
	 * 获取覆盖物半径尺寸地图NDS坐标大小
	 * </pre>
	 * 
	 * @return 半径NDS
	 */
	public float getRadiusNds() {
		float radius = 0.0f;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			radius = nativeGetRadius(mHandle, true);
			NativeEnv.unlockSync();
		}
		return radius;
	}

	/**
	 * 设置中心点
	 * 
	 * <pre>
	 * 修改覆盖物展示层的中心点
	 * </pre>
	 * 
	 * @param center
	 *            中心点
	 */
	public void setCenter(Point center) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetCenter(mHandle, center.x, center.y, false);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取中心点
	 * 
	 * <pre>
	 *  获取覆盖物展示层的中心点
	 * </pre>
	 * 
	 * @return 中心点位置
	 */
	public Point getCenter() {
		Point center = null;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			// The native getter returns an Object whose type follows the flag: a Point here and an
			// NdsPoint in getCenterNds. Both return null when the handle is 0.
			center = (Point) nativeGetCenter(mHandle, false);
			NativeEnv.unlockSync();
		}
		return center;
	}

	/**
	 * 设置中心点
	 * 
	 * <pre>
	 *  修改覆盖物NDS坐标系的中心点
	 * </pre>
	 * 
	 * @param nds
	 *            中心点NDS坐标
	 */
	public void setCenterNds(NdsPoint nds) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetCenter(mHandle, nds.x, nds.y, true);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取中心点
	 * 
	 * <pre>
	 * 获取覆盖物NDS坐标系的中心点
	 * </pre>
	 * 
	 * @return 中心点NDS坐标
	 */
	public NdsPoint getCenterNds() {
		NdsPoint point = null;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			point = (NdsPoint) nativeGetCenter(mHandle, true);
			NativeEnv.unlockSync();
		}
		return point;

	}

	/**
	 * 设置覆盖物边框线型
	 * 
	 * @param style
	 *            线型共用线型
	 */
	public void setBorderStyle(int style) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetBorderStyle(mHandle, style);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 获取覆盖物边框线型
	 * 
	 * @return 线型共用线型，句柄无效时返回12
	 */
	public int getBorderStyle() {
		// Returns 12 when the handle is 0; otherwise the native value is returned.
		int type = 12;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			type = nativeGetBorderStyle(mHandle);
			NativeEnv.unlockSync();
		}
		return type;

	}

	private static native long nativeCreate(int x, int y, float radius, boolean isnds);

	private static native void nativeSetStyle(long handle, int style);

	private static native void nativeSetBorderColor(long handle, int colorAARRGGBB);

	private static native int nativeGetBorderColor(long handle);

	private static native void nativeSetBorderWidth(long handle, float width);

	private static native float nativeGetBorderWidth(long handle);

	private static native void nativeSetRadius(long handle, float radius, boolean isnds);

	private static native float nativeGetRadius(long handle, boolean isnds);

	private static native void nativeSetCenter(long handle, int x, int y, boolean isnds);

	private static native Object nativeGetCenter(long handle, boolean isnds);

	private static native void nativeSetBorderStyle(long handle, int style);

	private static native int nativeGetBorderStyle(long handle);

}
