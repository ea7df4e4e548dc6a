/*
 * Describes one planned route. It wraps a RouteBase handle and, optionally, a RoutePoisInfo.
 * Start, end and via POIs come from RoutePoisInfo when it is present; otherwise they are rebuilt
 * from the RoutePlan destinations, with index 0 as the start, the last index as the end, and the
 * indices between as via points. The summary and geometry fields start empty and are filled
 * through setters. The nested RouteSectionInfo is a list entry for an expandable adapter that
 * turns a bitmask of traffic restrictions into icons.
 */
package com.ellaza.android.manager.bean;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RoutePlan;
import com.ellaza.navi.TmcSections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteInfo implements Serializable {
	private RoutePoisInfo routePoisInfo;

	/**
	 * Source of the id, the plan and the traffic sections. getId and getTmcBarPixelInfo
	 * dereference it without a guard, while getRoutePlan tolerates null.
	 */
	private RouteBase routeBase;
	/**
	 * Cached copy refreshed by each getRoutePlan call. toString reads the field directly, so it
	 * shows the plan from the most recent refresh, or null if there has been none.
	 */
	private RoutePlan routePlan;
	private Rect rect;

	private int length;
	private String description;
	private int estimateTime;
	private int trafficLightNumber;
	private int toolCharge;
	private int heavyDistance;

	private ArrayList<RouteSectionInfo> routeSectionInfos;
	private ArrayList<RouteSectionInfo> routeSecondSectionInfos;
	private int sectionNum;
	private ArrayList<Point[]> linePath;
	private ArrayList<Point> segmentOFirstPoint;
	private int lat;
	private int lon;
	private int zoomLevel;
	/**
	 * Starts false; only setDetailLoad changes it.
	 */
	private boolean isDetailLoad = false;

	public boolean isDetailLoad() {
		return isDetailLoad;
	}

	public void setDetailLoad(boolean isRouteDetailLoad) {
		this.isDetailLoad = isRouteDetailLoad;
	}

	public RouteBase getRouteBase() {
		return routeBase;
	}

	public RoutePoisInfo getRoutePoisInfo() {
		return routePoisInfo;
	}


	public RouteInfo(RoutePoisInfo routePoisInfo, RouteBase routeBase) {
		this.routePoisInfo = routePoisInfo;
		this.routeBase = routeBase;
	}

	public long getId() {
		return routeBase.getRouteBase();
	}

	/**
	 * @return 从RouteBase刷新并返回路线规划
	 */
	public RoutePlan getRoutePlan() {
		// Without a routeBase, this returns the last cached plan, which may be null.
		if (routeBase != null) {
			routePlan = routeBase.getPlan();
		}
		return routePlan;
	}

	@NonNull
	public Poi getStartPoi() {
		// When routePoisInfo is null, this needs a non-null plan; destination 0 is taken as the
		// start.
		return routePoisInfo != null ? routePoisInfo.getStartPoi() : Poi.valueOf(getRoutePlan().getDestination(0));
	}

	@NonNull
	public Poi getEndPoi() {
		// The last destination is the end; with 4 destinations, index 3 is used.
		return (routePoisInfo != null) ? routePoisInfo.getEndPoi() : Poi.valueOf(getRoutePlan().getDestination(getRoutePlan().getDestinationNum() - 1));
	}

	@NonNull
	public ArrayList<Poi> getViaPois(){
		if(routePoisInfo!= null){
			return routePoisInfo.getViaPois();
		}else{
			int size = getRoutePlan().getDestinationNum();
			// Excludes the first and last destinations. With 4 destinations, length is 2 and
			// destinations 1 and 2 become via POIs. Fewer than 2 destinations makes the capacity
			// negative, and the ArrayList constructor throws.
			int length = size - 2;
			ArrayList<Poi> viaPois = new ArrayList<>(length);
			for(int i = 0;i<length;i++){
				viaPois.add(Poi.valueOf(getRoutePlan().getDestination(i+1)));
			}
			return viaPois;
		}
	}


	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect mRect) {
		this.rect = mRect;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getEstimateTime() {
		return estimateTime;
	}

	public void setEstimateTime(int estimateTime) {
		this.estimateTime = estimateTime;
	}

	public ArrayList<Point> getSegmentOFirstPoint() {
		return segmentOFirstPoint;
	}

	public void setSegmentOFirstPoint(ArrayList<Point> segmentOFirstPoint) {
		this.segmentOFirstPoint = segmentOFirstPoint;
	}

	public int getSectionNum() {
		return sectionNum;
	}

	public void setSectionNum(int sectionNum) {
		this.sectionNum = sectionNum;
	}

	public ArrayList<RouteSectionInfo> getRouteSectionInfos() {
		return routeSectionInfos;
	}

	public void setRouteSectionInfos(ArrayList<RouteSectionInfo> routeSectionInfos) {
		this.routeSectionInfos = routeSectionInfos;
	}

	public ArrayList<RouteSectionInfo> getRouteSecondSectionInfos() {
		return routeSecondSectionInfos;
	}

	public void setRouteSecondSectionInfos(ArrayList<RouteSectionInfo> routeSecondSectionInfos) {
		this.routeSecondSectionInfos = routeSecondSectionInfos;
	}

	public int getLat() {
		return lat;
	}

	public void setLat(int lat) {
		this.lat = lat;
	}

	public int getLon() {
		return lon;
	}

	public void setLon(int lon) {
		this.lon = lon;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public ArrayList<Point[]> getLinePath() {
		return linePath;
	}

	public void setLinePath(ArrayList<Point[]> linePath) {
		this.linePath = linePath;
	}

	public int getTrafficLightNumber() {
		return trafficLightNumber;
	}

	public void setTrafficLightNumber(int trafficLightNumber) {
		this.trafficLightNumber = trafficLightNumber;
	}

	public int getToolCharge() {
		return toolCharge;
	}

	public void setToolCharge(int toolCharge) {
		this.toolCharge = toolCharge;
	}

	public int getHeavyDistance() {
		return heavyDistance;
	}

	public void setHeavyDistance(int heavyDistance) {
		this.heavyDistance = heavyDistance;
	}

	@Override
	public String toString() {
		// Calls getId and the POI getters, so it fails under the same conditions they do.
		return "RouteInfo{" +
				"id=" + getId() +
				", routeBase=" + routeBase +
				", routePlan=" + routePlan +
				", rect=" + rect +
				", length=" + length +
				", description='" + description + '\'' +
				", estimateTime=" + estimateTime +
				", trafficLightNumber=" + trafficLightNumber +
				", heavyDistance=" + heavyDistance +
				", startPoi=" + getStartPoi() +
				", endPoi=" + getEndPoi() +
				", viaPois=" + getViaPois() +
				'}';
	}

	/**
	 * itemType is set by the caller and returned both as the adapter view type and as the
	 * expansion level.
	 */
	public static class RouteSectionInfo extends AbstractExpandableItem<RouteSectionInfo> implements MultiItemEntity, Serializable {
		/**
		 * Each flag below is a distinct bit (1, 2, 4, 8, 16, 32), so several restrictions can be
		 * combined in restrictionType.
		 */
		private final int NONE = 0;// 没有交通管制
		private final int HEAVY = 1;// 大货车限制
		private final int AXIS = 1 << 1;// 轴重限制
		private final int TRUCK = 1 << 2;// 货车限制
		private final int WIDTH = 1 << 3;// 宽度限制
		private final int HEIGHT = 1 << 4;// 高度限制
		private final int RESTRICTION = 1 << 5;// 限制类型
		/**
		 * Accumulates flags through addRestrictionType until clearRestrictionType resets it to
		 * NONE.
		 */
		private int restrictionType = NONE;// 交通管制的类型信息

		private int startSegIndex;// 每个section的起始segment索引
		private int endSegIndex;// 每个section的end segment索引
		private int distance;
		private int action;
		private int itemType;
		private String info;
		private Point actPoint;
		private int index = 0;

		public RouteSectionInfo(int action, String info) {
			this.action = action;
			this.info = info;
		}

		public int getStartSegIndex() {
			return startSegIndex;
		}

		public void setStartSegIndex(int startSegIndex) {
			this.startSegIndex = startSegIndex;
		}

		public int getEndSegIndex() {
			return endSegIndex;
		}

		public void setEndSegIndex(int endSegIndex) {
			this.endSegIndex = endSegIndex;
		}

		// 标记交通管制的类型
		public void addRestrictionType(int restrictionType) {
			// Raw codes map as follows: 6 to AXIS, 1 and 2 to TRUCK, 3 to HEIGHT, 5 to HEAVY, 4 to
			// WIDTH, and 13 or any unknown code to RESTRICTION. Flags are only OR-ed in, so adding
			// code 1 and then 3 gives 4 | 16 = 20, and repeating a code changes nothing.
			if (restrictionType == 6) {
				this.restrictionType |= AXIS;
			} else if (restrictionType == 1) {
				this.restrictionType |= TRUCK;
			} else if (restrictionType == 2) {
				this.restrictionType |= TRUCK;
			} else if (restrictionType == 3) {
				this.restrictionType |= HEIGHT;
			} else if (restrictionType == 5) {
				this.restrictionType |= HEAVY;
			} else if (restrictionType == 4) {
				this.restrictionType |= WIDTH;
			} else if (restrictionType == 13) {
				this.restrictionType |= RESTRICTION;
			} else {
				this.restrictionType |= RESTRICTION;
			}
		}

		public void clearRestrictionType() {
			this.restrictionType = NONE;
		}

		// 返回交通管制的类型标记图
		public final List<Drawable> getRestrictionDrawables(Resources res, boolean useHighRes) {
			// Returns null rather than an empty list when no flag is set, so callers must check
			// for null.
			if (restrictionType == NONE) {
				return null;
			}

			// Icons always come out in the order heavy, axis, truck, width, height, generic,
			// whatever order the codes were added. useHighRes picks the _h resource over the _p
			// one.
			List<Drawable> drawables = new ArrayList<>(1);
			if ((restrictionType & HEAVY) == HEAVY) {
				drawables.add(res.getDrawable(useHighRes ? R.drawable.fdnavi_truck_heavy_traffic_restriction_small_h :
						R.drawable.fdnavi_truck_heavy_traffic_restriction_small_p));
			}
			if ((restrictionType & AXIS) == AXIS) {
				drawables.add(res.getDrawable(useHighRes ? R.drawable.fdnavi_truck_axis_traffic_restriction_small_h :
						R.drawable.fdnavi_truck_axis_traffic_restriction_small_p));
			}
			if ((restrictionType & TRUCK) == TRUCK) {
				drawables.add(res.getDrawable(useHighRes ? R.drawable.fdnavi_truck_traffic_restriction_small_h :
						R.drawable.fdnavi_truck_traffic_restriction_small_p));
			}
			if ((restrictionType & WIDTH) == WIDTH) {
				drawables.add(res.getDrawable(useHighRes ? R.drawable.fdnavi_truck_width_traffic_restriction_small_h :
						R.drawable.fdnavi_truck_width_traffic_restriction_small_p));
			}
			if ((restrictionType & HEIGHT) == HEIGHT) {
				drawables.add(res.getDrawable(useHighRes ? R.drawable.fdnavi_truck_height_traffic_restriction_small_h :
						R.drawable.fdnavi_truck_height_traffic_restriction_small_p));
			}
			if ((restrictionType & RESTRICTION) == RESTRICTION) {
				drawables.add(res.getDrawable(useHighRes ? R.drawable.fdnavi_traffic_restriction_small_h :
						R.drawable.fdnavi_traffic_restriction_small_p));
			}
			return drawables;
		}

		public int getAction() {
			return action;
		}

		public void setAction(int action) {
			this.action = action;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public int getDistance() {
			return distance;
		}

		public void setDistance(int distance) {
			this.distance = distance;
		}

		public Point getActPoint() {
			return actPoint;
		}

		public void setActPoint(Point actPoint) {
			this.actPoint = actPoint;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		@Override
		public String toString() {
			return "RouteSectionInfo [action=" + action + ", info=" + info
					+ ", distance=" + distance + ", actPoint=" + actPoint + "]";
		}

		public void setItemType(int type) {
			this.itemType = type;
		}

		@Override
		public int getItemType() {
			return this.itemType;
		}

		@Override
		public int getLevel() {
			return this.itemType;
		}
	}

	/**
	 * Routes with the same id count as equal without comparing anything else. Otherwise, both
	 * plans must have the same number of destinations and match position by position, comparing
	 * pos when byUsePosIndex is true and displayPos when it is false. The loop stops at the first
	 * mismatch; for example, with three destinations each and a difference at i = 1, the result is
	 * false.
	 */
	public boolean equalsStartToEnd(RouteInfo other, boolean byUsePosIndex) {
		boolean ret = true;
		if (getId() != other.getId()) {
			RoutePlan plan = getRoutePlan();
			// A different destination count decides the result without comparing any positions.
			ret = plan.getDestinationNum() == other.getRoutePlan().getDestinationNum();
			if (ret) {
				int size = plan.getDestinationNum();
				for (int i = 0; i < size; i++) {
					ret = byUsePosIndex ? getRoutePlan().getDestination(i).pos.equals(other.getRoutePlan().getDestination(i).pos)
							: getRoutePlan().getDestination(i).displayPos.equals(other.getRoutePlan().getDestination(i).displayPos);
					if (!ret) {
						break;
					}
				}
			}
		}
		// The result is logged only when the ROUTE tag allows INFO level.
		if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
			Log.i(LogTag.ROUTE, " -->> , result = " + ret);
		}
		return ret;
	}

	public TmcSections getTmcBarPixelInfo(int mapZoomLevel) {
		// Delegates to routeBase with the map zoom level and does not check for a null routeBase.
		return routeBase.getTmcSections(mapZoomLevel);
	}
}
