package com.ellaza.poiquery;

import android.graphics.Point;

/**
 * 逆地理编码结果，由引擎填充；坐标为 Integer.MAX_VALUE 时表示无效
 */
public class ReverseGeocoderDetail {
	public Point pos;
	public Point naviPos;
	public String province;
	public String city;
	public String area;
	public String poiName;
	public String poiAddress;
	public String poiDirection;
	public int distance;
	public String roadName;
	public int roadDistance;
}
