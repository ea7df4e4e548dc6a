/*
 * Keeps a list of restriction points ahead on the current route, each stored as a CameraInfo whose
 * distance is measured from the vehicle's travelled position. refresh rebuilds latestRestrictions
 * from the route's restriction segments and compares it with the published restrictions list. It
 * copies the new list across only when the two differ and returns whether it copied.
 * getRestrictions returns the published list itself, so callers see later refreshes in the same
 * object.
 */
package com.ellaza.android.manager.electroniceye;

import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.CameraInfo;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.navi.RouteBase;

import java.util.ArrayList;
import java.util.List;

public class RouteRestrictionManager{
	/**
	 * Published list handed out by getRestrictions; refresh replaces its contents in place rather
	 * than swapping the reference.
	 */
	private List<CameraInfo> restrictions = new ArrayList<CameraInfo>();
	/**
	 * Scratch list rebuilt on every refresh before it is compared with restrictions.
	 */
	private List<CameraInfo> latestRestrictions = new ArrayList<CameraInfo>();

	private RouteManager routeManager = RouteManager.getInstance();
	private NaviManager naviDataManager = NaviManager.getInstance();
	
	/**
	 * 刷新限行列表，如果有更新，则replace到{@link #restrictions}
	 * @return 是否有更新
	 */
	public boolean refresh() {
		// Outside active navigation nothing is rebuilt and the published list stays as it was.
		if (!NaviStatus.NAVIGATING.isActive()) {
			return false;
		}
		buildRestrictions();
		if (restrictions.isEmpty()) {
			if (!latestRestrictions.isEmpty()) {
				restrictions.clear();
				restrictions.addAll(latestRestrictions);
				return true;
			}
		} else {
			if (latestRestrictions.isEmpty()) {
				// 1 -> 0 
				restrictions.clear();
				return true;
			}
			// Equal sizes with every published entry matched by point and type count as unchanged;
			// for example, two published entries and two new ones at the same points return false.
			if (restrictions.size() == latestRestrictions.size()) {
				// 1 -> 1
				if (isSameAsLatest()) {
					return false;
				}
			}
			
			// 1 -> N
			// N -> M
			restrictions.clear();
			restrictions.addAll(latestRestrictions);
			return true;
		}
		return false;
	}

	/**
	 * For each published entry, scans the new list for one with an equal point and type; a single
	 * unmatched entry makes the lists differ.
	 */
	private boolean isSameAsLatest() {
		for (int i = 0; i < restrictions.size(); i++) {
			boolean isHasSame = false;
			for (int j = 0; j < latestRestrictions.size(); j++) {
				if (isSameRestriction(restrictions.get(i), latestRestrictions.get(j))) {
					isHasSame = true;
					break;
				}
			}
			if (!isHasSame) {
				return false;
			}
		}
		return true;
	}
	private boolean isSameRestriction(CameraInfo one,CameraInfo none){
		if(one == none){
			return true;
		}
		if(one ==null || none == null){
			return false;
		}
		// Two entries match when the first has a non-null point equal to the other's and their
		// types are equal; a null point never matches a different object.
		if(one.getPoint() != null && one.getPoint().equals(none.getPoint()) &&
				one.getType() == none.getType()){
			return true;
		}
		return false;
	}
	
	/**
	 * 返回限行信息列表
	 */
	public List<CameraInfo> getRestrictions() {
		if (restrictions == null) {
			restrictions = new ArrayList<CameraInfo>();
		}
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
			Log
					.d(LogTag.ELECTRONIC, " -->> , this = " + this + ", restrictionList = "
							+ restrictions + "  size=" + restrictions.size());
		}
		return restrictions;
	}

	/**
	 * 根据当前路线重新构建限行信息列表
	 * 
	 * @return 最新的限行信息列表
	 */
	private List buildRestrictions() {
		if (latestRestrictions == null) {
			latestRestrictions = new ArrayList<CameraInfo>();
		}
		latestRestrictions.clear();
		
		RouteInfo routeInfo = routeManager.getCurrentRoute();
		if (routeInfo == null) {
			if (Log.isLoggable(LogTag.NAVI, Log.DEBUG)) {
				Log.i(LogTag.NAVI, " -->> , this = " + this + ", routeInfo = " + routeInfo);
			}
			return latestRestrictions;
		}
		RouteBase routeBase = routeInfo.getRouteBase();

		if (routeBase != null) {
			int[] pointsIndex = routeBase.getRestrictionSegmentIndex(500);
			if (Log.isLoggable(LogTag.ELECTRONIC, Log.VERBOSE)) {
				Log.d(LogTag.ELECTRONIC, Thread.currentThread().getId() + " pointsIndex-->> "
						+ pointsIndex.length);
			}

			for (int index : pointsIndex) {
				int distance = routeBase.getSegmentStartDistance(index);
				
				// 这里需要减去已经走过的里程
				int startedDistance = naviDataManager.getNaviSession().getNaviData().travelledDistance;
			CameraInfo restriction = new CameraInfo(null, routeBase.getSegmentFirstPoint(index), distance-startedDistance, 1000);
				latestRestrictions.add(restriction);
			}
		}
		return latestRestrictions;
	}
	
	/**
	 * @return the instance of the RouteRestrictionManager
	 */
	public static RouteRestrictionManager getInstance() {
		return Holder.INSTANCE;
	}
	private static class Holder {
		public static final RouteRestrictionManager INSTANCE  = new RouteRestrictionManager();
	}
}
