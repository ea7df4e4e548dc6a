package com.ellaza.android.listener;

import android.graphics.Point;

import com.ellaza.android.manager.NaviEventType;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.navi.NaviSessionData;

/**
 * 导航中某一时刻的车辆与诱导信息（引擎的NaviSessionData加上剩余时间），由NaviManager发给车辆位置的监听者。
 */
public class LocationSnapshot extends BaseEventInfo<NaviEventType> {

	private final NaviSessionData data;

	/** 剩余时间，单位秒 */
	private final int remainingTime;

	public LocationSnapshot(NaviSessionData data, int remainingTime) {
		this.data = data;
		this.remainingTime = remainingTime;
	}

	public NaviSessionData getData() {
		return data;
	}

	/**
	 * @return 导航类型，0为正在导航
	 */
	public int getNaviType() {
		return data.naviType;
	}

	public int getGuidanceType() {
		return data.guidanceType;
	}

	public boolean isValid() {
		return data.gpsValid;
	}

	public Point getPoint() {
		return data.carPos;
	}

	/**
	 * @return 车头方向
	 */
	public float getBearing() {
		return data.carHeading;
	}

	/**
	 * @return 车速，单位km/h
	 */
	public float getSpeed() {
		return data.carSpeed;
	}

	public int getRoadId() {
		return data.roadId;
	}

	public String getRoadName() {
		return data.currentRoadName;
	}

	public String getCurrentRoadName() {
		return data.currentRoadName;
	}

	public String getNextRoadName() {
		return data.nextRoadName;
	}

	public String getNextRoad() {
		return data.nextRoadName;
	}

	/**
	 * @return 下一个转向的图标类型，0为没有
	 */
	public int getTurnType() {
		return data.turnIcon;
	}

	public int getTurnId() {
		return data.turnIcon;
	}

	/**
	 * @return 出口（方向）编号
	 */
	public int getDirectionType() {
		return data.exitNumber;
	}

	public int getDistanceToTurn() {
		return data.distanceToTurn;
	}

	public int getTurnDistance() {
		return data.distanceToTurn;
	}

	public int getDistance() {
		return data.distanceToTurn;
	}

	public int getSegmentIndex() {
		return data.segmentIndex;
	}

	public int getTravelledDistance() {
		return data.travelledDistance;
	}

	public int getRemainingDistance() {
		return data.remainingDistance;
	}

	public int getRemainDistance() {
		return data.remainingDistance;
	}

	/**
	 * @return 路线全长
	 */
	public int getTotalDistance() {
		return data.routeLength;
	}

	public int getLength() {
		return data.routeLength;
	}

	public int getRemainingTime() {
		return remainingTime;
	}

	public int getRemainTime() {
		return remainingTime;
	}

	public int getEstimateTime() {
		return remainingTime;
	}
}
