package com.ellaza.android.util;

import android.graphics.Rect;
import android.view.View;

import com.ellaza.map.MapRenderer;

/**
 * 几何处理相关的工具类
 */
public class GeometryUtil {

	/**
	 * 将缩放值转换为缩放级别
	 * 
	 * @param pScale
	 * @return float
	 */
	public static float convertScaleToZoom(float pScale) {
		return MapRenderer.scale2ZoomLevel(pScale);
	}

	/**
	 * 缩进矩形以便设置焦点位置（矩阵中心）
	 * 
	 * @param pRect
	 *            需要处理的矩形
	 * @param pLandscape
	 *            是否横屏
	 */
	public static void insetRect(Rect pRect, boolean pLandscape) {
		// Each side is inset by a fraction of the current size. Width loses 15% per side in both
		// orientations; height loses 10% per side in landscape and 20% in portrait. For example,
		// 1000x800 in portrait becomes 700x480.
		if (pLandscape) {
			pRect.inset((int) (pRect.width() * 0.15f), (int) (pRect.height() * 0.1f));
		} else {
			pRect.inset((int) (pRect.width() * 0.15f), (int) (pRect.height() * 0.2f));
		}
	}

	/**
	 * 获得View的可视范围，并控制可视矩形范围以便设置焦点位置
	 * 
	 * @param pMapView
	 *            MapView
	 * @param pStatusBar
	 *            状态栏
	 * @param pBottomBar
	 *            底部的控制栏
	 * @param pLandscape
	 *            是否横屏
	 * @return 处理后的可视矩形
	 */
	public static Rect getVisibleRectWithInset(View pMapView, View pStatusBar,
			View pNavBar, View pGuideBar, View pBottomBar, boolean pLandscape) {
		Rect rect = getVisibleRect(pMapView, pStatusBar, pNavBar, pGuideBar, pBottomBar);
		// 矩形缩进
		insetRect(rect, pLandscape);
		return rect;
	}

	/**
	 * 获取View可视矩形范围
	 * 
	 * @param pMapView
	 *            MapView
	 * @param pStatusBar
	 *            状态栏
	 * @param pBottomBar
	 *            底部控制栏
	 * @return 可视矩形范围
	 */
	public static Rect getVisibleRect(View pMapView, View pStatusBar, View pNavBar, View pGuideBar, View pBottomBar) {
		// With a null map view the bars alone set the edges, and the others stay 0.
		Rect rect = new Rect();
		if (pMapView != null) {
			pMapView.getGlobalVisibleRect(rect);
		}
		if (pStatusBar != null) {
			// 去除状态栏
			Rect r = new Rect();
			pStatusBar.getGlobalVisibleRect(r);
			// Each bar replaces one edge outright rather than being compared with it: status bar
			// on the left, nav bar on top, guide bar on the right, bottom bar below.
			rect.left = r.right;
		}
		if (pNavBar != null) {
			Rect r = new Rect();
			pNavBar.getGlobalVisibleRect(r);
			rect.top = r.bottom;
		}
		if (pGuideBar != null) {
			Rect r = new Rect();
			pGuideBar.getGlobalVisibleRect(r);
			rect.right = r.left;
		}
		if (pBottomBar != null) {
			// 去除底部控制条
			Rect r = new Rect();
			pBottomBar.getGlobalVisibleRect(r);
			rect.bottom = r.top;
		}
		return rect;
	}
	
	public static double parseDoubleSafe(String str) {
		try {
			// Null, empty and unparseable input all give 0.0, which cannot be told apart from a
			// real "0".
			if (str == null || "".equals(str)) {
				return 0.0;
			}
			return Double.parseDouble(str);
		} catch (Exception e) {
		}
		return 0.0;
	}
}
