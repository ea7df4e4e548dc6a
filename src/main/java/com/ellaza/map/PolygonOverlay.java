/*
 * Builds a native polygon overlay from screen Points or NdsPoints, splitting the vertices into x
 * and y arrays and flagging NDS input with isNds. The Java vertex array is also kept so that isIn
 * and isInNds can test containment in Java without a native call. Style and border properties are
 * forwarded to native under the NativeEnv lock, and the overlay is placed on Layer.aboveBase and
 * marked as owned.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

public class PolygonOverlay extends Overlay {
	private static final String	TAG	= "[PolygonOverlay]";
	/**
	 * both equals areaOnly | borderOnly (1 | 2 = 3).
	 */
	public class Style {
		public static final int	areaOnly			= 1;
		public static final int	borderOnly		= 2;
		public static final int	both			= 3;
	}
	/**
	 * Only the array matching the chosen constructor is set; isIn reads mPoints and isInNds reads
	 * mNdsPoints, so each test works only for its own constructor.
	 */
	private Point[] mPoints = null;
	private NdsPoint[] mNdsPoints = null;
	private PolygonOverlay(long handle) {
		super(handle);
	}
	/**
	 * pts is stored by reference, so later edits to it change what isIn sees but not the native
	 * shape built from it.
	 */
	public PolygonOverlay(Point[] pts) {
		super(create(pts));
		mPoints = pts;
		setLayer(Layer.aboveBase);
		mCreated = true;
	}

	public PolygonOverlay(NdsPoint[] pts) {
		super(create(pts));
		mNdsPoints = pts;
		setLayer(Layer.aboveBase);
		mCreated = true;
	}

	private static long create(Point[] pts) {
		int[] x = new int[pts.length];
		int[] y = new int[pts.length];
		for (int i = 0; i < pts.length; i++) {
			x[i] = pts[i].x;
			y[i] = pts[i].y;
		}
		return nativeCreate(x, y, false);
	}

	private static long create(NdsPoint[] pts) {
		int[] x = new int[pts.length];
		int[] y = new int[pts.length];
		for (int i = 0; i < pts.length; i++) {
			x[i] = pts[i].x;
			y[i] = pts[i].y;
		}

		return nativeCreate(x, y, true);
	}
	
	/**
	 * Ray casting: counts the edges that cross the horizontal line through testPoint to the left
	 * of it, and an odd count means inside. For the square (0,0),(10,0),(10,10),(0,10) and test
	 * point (5,5), only the edge from (0,10) to (0,0) crosses left of x 5 (x1 = 0), so the count
	 * is 1 and the result is true. Fewer than 3 vertices returns false.
	 */
	public boolean isIn(Point testPoint) {
		int nCross = 0;
		int count = mPoints.length;
		if(count < 3) {
			return false;
		}
		// j starts at the last vertex, so the first edge tested is the closing edge back to vertex
		// 0.
		int j = count - 1;
		for(int i = 0; i < count; i++) {
			// One end is <= and the other > testPoint.y, so a vertex lying exactly on the line is
			// counted for only one of its edges, and the division below never divides by zero.
			if(((mPoints[j].y <= testPoint.y) && (mPoints[i].y > testPoint.y))
					|| ((mPoints[j].y > testPoint.y) && (mPoints[i].y <= testPoint.y))) {
				float x1 = mPoints[i].x + (float)(testPoint.y - mPoints[i].y) / (float)(mPoints[j].y - mPoints[i].y)
						* (mPoints[j].x - mPoints[i].x);
				if(x1 < testPoint.x) {
					nCross++;
				}
			}
			j = i;
		}

		return (nCross % 2 != 0);
	}
	
	/**
	 * Same crossing count as isIn, applied to the NDS vertex array.
	 */
	public boolean isInNds(NdsPoint testPoint) {
		int nCross = 0;
		int count = mNdsPoints.length;
		if(count < 3) {
			return false;
		}
		int j = count - 1;
		for(int i = 0; i < count; i++) {
			if(((mNdsPoints[j].y <= testPoint.y) && (mNdsPoints[i].y > testPoint.y))
					|| ((mNdsPoints[j].y > testPoint.y) && (mNdsPoints[i].y <= testPoint.y))) {
				float x1 = mNdsPoints[i].x + (float)(testPoint.y - mNdsPoints[i].y) / (float)(mNdsPoints[j].y - mNdsPoints[i].y)
						* (mNdsPoints[j].x - mNdsPoints[i].x);
				if(x1 < testPoint.x) {
					nCross++;
				}
			}
			j = i;
		}

		return (nCross % 2 != 0);
	}

	public void setStyle(int style) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetStyle(mHandle, style);
			NativeEnv.unlockSync();
		}

	}

	public int getStyle() {
		int ret = 0;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			ret = nativeGetStyle(mHandle);

			NativeEnv.unlockSync();
		}
		return ret;
	}

	public void setBorderColor(int value) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetBorderColor(mHandle, value);

			NativeEnv.unlockSync();
		}

	}

	public int getBorderColor() {
		int ret = 0;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			ret = nativeGetBorderColor(mHandle);

			NativeEnv.unlockSync();
		}
		return ret;
	}

	public void setBorderWidth(float width) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetBorderWidth(mHandle, width);

			NativeEnv.unlockSync();
		}

	}

	public float getBorderWidth() {
		float ret = 0.0f;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			ret = nativeGetBorderWidth(mHandle);

			NativeEnv.unlockSync();
		}
		return ret;
	}

	public void setBorderStyle(int value) {
		if (mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetBorderStyle(mHandle, value);

			NativeEnv.unlockSync();
		}
	}
	public int getBorderStyle() {
		int ret = 0;
		if (mHandle != 0) {
			NativeEnv.lockSync();
			ret = nativeGetBorderStyle(mHandle);

			NativeEnv.unlockSync();
		}
		return ret;
	}

	private static native long nativeCreate(int[] x, int[] y, boolean isNds);
	private static native void nativeSetStyle(long handle, int style);
	private static native int nativeGetStyle(long handle);
	private static native void nativeSetBorderColor(long handle, int value);
	private static native int nativeGetBorderColor(long handle);
	private static native void nativeSetBorderWidth(long handle, float width);
	private static native float nativeGetBorderWidth(long handle);
	private static native void nativeSetBorderStyle(long handle, int value);
	private static native int nativeGetBorderStyle(long handle);
}
