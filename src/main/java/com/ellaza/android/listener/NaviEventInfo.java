package com.ellaza.android.listener;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.manager.NaviEventType;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.navi.SmoothNaviData;

/**
 * 导航中平滑后的车辆位置数据。
 */
public class NaviEventInfo extends BaseEventInfo<NaviEventType> {

	private final SmoothNaviData data;

	public NaviEventInfo(SmoothNaviData data) {
		this.data = data;
	}

	public SmoothNaviData getData() {
		return data;
	}

	public NdsPoint getPoint() {
		return data.carPos;
	}

	/**
	 * @return 车头方向
	 */
	public float getCarAngle() {
		return data.carHeading;
	}

	/**
	 * @return 地图方向
	 */
	public float getHeading() {
		return data.mapHeading;
	}

	/**
	 * @return 自动缩放的比例尺
	 */
	public int getAutoMagnify() {
		return (int) data.mapScale;
	}
}
