/*
 * Base popup drawer for the small map. It holds a view, an anchor and two int fields, and draw,
 * from PopDrawer, forwards to the overridable refresh hook. Static helpers map the screen density
 * to pixel sizes.
 */
package com.ellaza.android.intermediate.map;

import android.util.DisplayMetrics;
import android.view.View;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 小地图类
 */
public class SmallMapViewBase implements NaviMapView.PopDrawer {
	public static final int STATE_INIT = 0;
	public static final int STATE_ATTACHED = 1;
	public static final int STATE_VISIBLE = 2;
	public static final int STATE_HIDING = 3;
	public static final int STATE_LOADING = 4;
	public static final int STATE_ERROR = 5;
	public static final int STATE_DONE = 6;
	

	protected int level;
	protected int size;
	protected View view;
	protected int anchor;

	protected SmallMapViewBase() {
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * 气泡指向的世界坐标 x，存在 level 里
	 */
	public void setLon(int lon) {
		// setLevel and setLon write the same field, so each overwrites the other.
		setLevel(lon);
	}

	/**
	 * 气泡指向的世界坐标 y，存在 size 里
	 */
	public void setLat(int lat) {
		setSize(lat);
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public View getView() {
		return view;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		// Only hiding touches the view; showing leaves the view's visibility to the caller.
		if (!visible) {
			if (view!=null) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public boolean visible = false;

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void draw() {
		refresh();
	}

	/**
	 * 每次地图绘制时调用，子类在此刷新气泡
	 */
	public void refresh() {
	}
	public static int getSmallDensityDimen(){
		DisplayMetrics dm = new DisplayMetrics();
		GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// A densityDpi up to 160 gives 30, up to 240 gives 44, 241 to 320 gives 57 and above 320
		// gives 85, so 320 gives 57. The main activity's display is read on every call.
		if (densityDpi <= 160) {
			return 30;
		}
		if (densityDpi <= 240) {
			return 44;
		}
		if (densityDpi > 320) {
			return 85;
		}
		return 57;
	}

	public static int getLargeDensityDimen(){
		DisplayMetrics dm = new DisplayMetrics();
		GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Same density bands as getSmallDensityDimen with larger sizes: 35, 49, 64 and 100.
		if (densityDpi <= 160) {
			return 35;
		}
		if (densityDpi <= 240) {
			return 49;
		}
		if (densityDpi > 320) {
			return 100;
		}
		return 64;
	}

	

	
}
