/*
 * Extends the base request with distance settings for route compensation in an along-route search,
 * all in meters. Each setting goes to the native object and is ignored once the handle is 0.
 * Builder creates one request when the Builder itself is created, applies each setter to it in
 * call order, and returns that same instance from build.
 */
package com.ellaza.poiquery;

import com.ellaza.navi.RouteBase;

public class OnlineEnroutePoiSearchRequest extends EnroutePoiSearchRequest {
	private static final String TAG = "[OnlineEnroutePoiSearchRequest]";
	/**
	 * @param distance
	 *            距出发点距离，米为单位
	 **/
	public void setStartDistance(int distance) {
		if (mHandle != 0) {
			nativeSetStartDistance(mHandle, distance);
		}
	}
	/**
	 * @return 距出发点距离，米为单位
	 **/
	public int getStartDistance() {
		// Returns 0 after release, the same as a stored distance of 0; the other getters in this
		// class follow the same rule.
		if (mHandle != 0) {
			return nativeGetStartDistance(mHandle);
		} else {
			return 0;
		}
		
	}
	/**
	 * @param distance
	 *            当车在高速道路上行驶时的路径补偿长度，单位为米
	 */
	public void setSearchDistanceOnHighway(int distance) {
		if (mHandle != 0) {
			nativeSetSearchDistanceOnHighway(mHandle, distance);
		}
	}
	/**
	 * @return 当车在高速道路上行驶时的路径补偿长度
	 **/
	public int getSearchDistanceOnHighway() {
		if (mHandle != 0) {
			return nativeGetSearchDistanceOnHighway(mHandle);
		}else {
			return 0;
		}
		
	}
	/**
	 * @param distance
	 *            当车在非高速道路上行驶时的路径补偿长度，单位为米
	 */
	public void setSearchDistanceOnNonhighway(int distance) {
		if (mHandle != 0) {
			nativeSetSearchDistanceOnNonhighway(mHandle, distance);
		}
		
	}
	/**
	 * @return 当车在非高速道路上行驶时，当前设置的路径补偿长度
	 **/
	public int getSearchDistanceOnNonhighway() {
		if (mHandle != 0) {
			return nativeGetSearchDistanceOnNonhighway(mHandle);
		}else {
			return 0;
		}
		
	}
	/**
	 * @param distance
	 *            设置车在行驶路径上的路径补偿扩散距离
	 **/
	public void setDiffusionDistance(int distance) {
		if (mHandle != 0) {
			nativeSetDiffusionDistance(mHandle, distance);
		}
		
	}
	/**
	 * @return 车在行驶路径上的路径补偿扩散距离
	 **/
	public int getDiffusionDistance() {
		if (mHandle != 0) {
			return nativeGetDiffusionDistance(mHandle);
		} else {
			return 0;
		}
	}
	/**
	 * @param ids
	 *            用于路径补偿的linkIDs
	 **/
	public void setRouteLinks(int[] ids) {
		if (mHandle != 0) {
			nativeSetRouteLinks(mHandle, ids);
		}
	}
	
	/**
	 * @param routeBase
	 *            用于路径补偿的路径数据
	 **/
	public void setRouteLinksWithRouteBase(RouteBase routeBase) {
		// While the handle is nonzero, routeBase must be non-null, because its getRouteBase handle
		// is read before the native call.
		if (mHandle != 0) {
			nativeSetRouteLinksWithRouteBase(mHandle, routeBase.getRouteBase());
		}
	}
	public static class Builder {
		/**
		 * Created once per Builder, so every setter and every build call on that Builder share one
		 * request and one native handle.
		 */
		private OnlineEnroutePoiSearchRequest mOnlineEnroutePoiSearchRequest = 
				new OnlineEnroutePoiSearchRequest();
		
		/**
		 * 设置距出发点距离
		 * @param distance
		 */
		public Builder setStartDistance(int distance) {
			// Each setter returns this so calls can be chained, for example new
			// Builder().setStartDistance(500).setMaxPoiCount(10).build().
			this.mOnlineEnroutePoiSearchRequest.setStartDistance(distance);
			return this;
		}
		
		/**
		 * 当车在高速道路上行驶时的路径补偿长度，单位为米
		 * @param distance
		 */
		public Builder setSearchDistanceOnHighway(int distance) {
			this.mOnlineEnroutePoiSearchRequest.setSearchDistanceOnHighway(distance);
			return this;
		}
		
		/**
		 * 当车在非高速道路上行驶时的路径补偿长度，单位为米
		 * @param distance
		 */
		public Builder setSearchDistanceOnNonhighway(int distance) {
			this.mOnlineEnroutePoiSearchRequest.setSearchDistanceOnNonhighway(distance);
			return this;
		}
		
		/**
		 * 设置车在行驶路径上的路径补偿扩散距离
		 * @param distance
		 */
		public Builder setDiffusionDistance(int distance) {
			this.mOnlineEnroutePoiSearchRequest.setDiffusionDistance(distance);
			return this;
		}
		
		/**
		 * 设置用于路径补偿的linkIDs
		 * @param linkIDs
		 */
		public Builder setRouteLinks(int[] linkIDs) {
			this.mOnlineEnroutePoiSearchRequest.setRouteLinks(linkIDs);
			return this;
		}
		
		/**
		 * 设置用于路径补偿的路径数据
		 * @param routeBase
		 */
		public Builder setRouteLinksWithRouteBase(RouteBase routeBase) {
			this.mOnlineEnroutePoiSearchRequest.setRouteLinksWithRouteBase(routeBase);
			return this;
		}
		
		/**
		 * 关键字，用于查询指定关键字的POI记录数据
		 * @param keyword
		 */
		public Builder setKeyword(String keyword) {
			// setKeyword and setMaxPoiCount are inherited from the base request and act on the
			// same handle as the distance setters.
			this.mOnlineEnroutePoiSearchRequest.setKeyword(keyword);
			return this;
		}
		
		/**
		 * 设置本次查询时最大可以返回多少条
		 * @param size
		 */
		public Builder setMaxPoiCount(int size) {
			this.mOnlineEnroutePoiSearchRequest.setMaxPoiCount(size);
			return this;
		}
		
		public OnlineEnroutePoiSearchRequest build() {
			// No copy is made: calling build twice returns the same object, and a setter called
			// after build still changes it. The caller owns the returned request and its native
			// object.
			return this.mOnlineEnroutePoiSearchRequest;
		}
		
		
	}

}
