package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.navi.RouteBase;

/**
 * 离线沿途搜索的请求：路线、车位、沿途范围、最大半径与路径补偿
 */
public class OfflineEnroutePoiSearchRequest extends EnroutePoiSearchRequest {

	public void setRoute(RouteBase routeBase) {
		if (mHandle != 0) {
			nativeSetRoute(mHandle, routeBase.getRouteBase());
		}
	}

	public void setCarPosition(Point position) {
		if (mHandle != 0) {
			nativeSetCarPosition(mHandle, position.x, position.y);
		}
	}

	/**
	 * @param distance 沿路搜索的距离，米为单位
	 */
	public void setEnrouteSearchDistance(int distance) {
		if (mHandle != 0) {
			nativeSetEnrouteSearchDistance(mHandle, distance);
		}
	}

	/**
	 * @param radius 能搜到的最大半径，米为单位
	 */
	public void setSearchRadius(int radius) {
		if (mHandle != 0) {
			nativeSetSearchRadius(mHandle, radius);
		}
	}

	public void enableEnrouteSearchCompensation(boolean enable) {
		if (mHandle != 0) {
			nativeEnableEnrouteSearchCompensation(mHandle, enable);
		}
	}
}
