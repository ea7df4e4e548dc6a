/*
 * Runs reverse-geocoding requests through a ReverseGeocoder and reports each outcome to one
 * listener as an InverseGeocodeResult. query cancels any pending request and starts a new one. It
 * uses preference 0 when WorldManager has data for the point, and preference 1 otherwise. The
 * event handler reads the shared point and needOnLine fields, which query last set. The handler
 * then either retries with preference 0, reports null data, or turns the detail into
 * InverseGeocodeData via checkRlt. HOST_URL and API_KEY are read only in the constructor, so they
 * must be assigned before an instance is created.
 */
package com.ellaza.android.query.inverse.impl;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;
import com.ellaza.mapdal.WorldManager;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;

public class InverseGeocodeImpl {
	private ReverseGeocoder geocoder;
	private Point point;
	// 逆地理解析地址url
	public static String HOST_URL = "";
	public static String API_KEY = "";

	private boolean needOnLine;

	protected OnInverseGeocodeListener inverseGeocodeListener;

	public InverseGeocodeImpl() {
		geocoder = new ReverseGeocoder(mEventHandler);
		geocoder.setHostUrl(HOST_URL);
		geocoder.setAccountKey(API_KEY);
	}

	public void setOnResultListener(OnInverseGeocodeListener listener) {
		this.inverseGeocodeListener = listener;
	}

	/**
	 * Records the point and mode for the event handler before starting, so callbacks refer to this
	 * request.
	 */
	private void getInverseGeocoding(Point point, boolean isOnline) {
		this.point = point;
		this.needOnLine = isOnline;
		if (!isOnline) {
			geocoder.setDataPreference(0);
			geocoder.start(point);
		} else {
			geocoder.setDataPreference(1);
			geocoder.start(point);
		}
	}

	/**
	 * Text-building runs only when all four coordinates differ from the Integer.MAX_VALUE sentinel
	 * and at least one of POI name, POI address or road name is non-empty. Otherwise the address
	 * becomes the fixed map-pick text.
	 */
	private void checkRlt(InverseGeocodeData igd, ReverseGeocoderDetail rd) {
		if (igd == null || rd == null)
			return;
		try {
			String str = "";
			if (rd.pos.x != Integer.MAX_VALUE
					&& rd.pos.y != Integer.MAX_VALUE
					&& rd.naviPos.x != Integer.MAX_VALUE
					&& rd.naviPos.y != Integer.MAX_VALUE
					&& (!TextUtils.isEmpty(rd.poiName)
							|| !TextUtils.isEmpty(rd.poiAddress) || !TextUtils
								.isEmpty(rd.roadName))) {
				// The road name joins city and area only when the road is under 200 away; at 350
				// only city plus area remain.
				if (rd.roadDistance < 200)
					str = rd.city + rd.area + rd.roadName;
				else
					str = rd.city + rd.area;

				String descStr = "";
				if (rd.distance < 500) {
					if (rd.poiName.length() > 1)
						descStr = "在" + rd.poiName + "附近";
					else
						descStr = "在" + rd.poiAddress + "附近";
				} else {
					if (rd.poiName.length() > 1)
						descStr = "在"
								+ rd.poiName
								+ rd.poiDirection
								+ GISUtils.formatDistance(rd.distance,
										GISUtils.DistanceUnit.CN, true);
					else
						descStr = "在" + rd.poiAddress + "附近";

				}

				str = TextUtils.isEmpty(str) ? "地图选点" : str;

				// A POI address that already ends with the near-suffix would yield it twice. For
				// example, "在" + "X附近" + "附近" is cut at the last occurrence back to "在X附近".
				if (descStr.contains("附近附近")) {
					int index = descStr.lastIndexOf("附近");
					if (index != -1) {
						descStr = descStr.substring(0, index);
					}
				}

				descStr = descStr.equals("在附近") ? "在地图选点附近" : descStr;

				igd.setProvince(rd.province);
				igd.setCity(rd.city);
				igd.setArea(rd.area);
				igd.setName(str);
				igd.setAddress(descStr);
				igd.setPoint(rd.pos);
				igd.setNavPoint(rd.naviPos);
				igd.setRoadName(rd.roadName);
			} else {
				igd.setProvince(rd.province);
				igd.setCity(rd.city);
				igd.setArea(rd.area);
				igd.setName(rd.poiName);
				igd.setAddress("在地图选点附近");
				igd.setPoint(rd.pos);
				igd.setNavPoint(rd.naviPos);
				igd.setRoadName(rd.roadName);
			}
		} catch (Exception ex) {
			igd.setProvince(rd.province);
			igd.setCity(rd.city);
			igd.setArea(rd.area);
			igd.setName(rd.poiName);
			igd.setAddress(rd.poiAddress);
			igd.setPoint(rd.pos);
			igd.setNavPoint(rd.naviPos);
			igd.setRoadName(rd.roadName);
		}
	}

	public void query(Point point) {
		if (point == null) {
			if (inverseGeocodeListener != null) {
				inverseGeocodeListener
						.onInverseGeocode(new InverseGeocodeResult(
								new Point(0, 0), null));
			}
			return;
		}
		// Cancelling first keeps an older request's callback from reporting against the newly
		// stored point.
		geocoder.cancel();
		if (Session_dataExist(point)) {
			getInverseGeocoding(point, false);
		} else {
			getInverseGeocoding(point, true);
		}
	}

	/**
	 * 功能：判断是否在当前地图可用数据范围
	 */
	private static boolean Session_dataExist(Point point) {
		boolean ret = false;
		if (point == null)
			return ret;
		// Local data counts as present only when the position maps to an id other than -1 and
		// WorldManager reports data for that id.
		int id = WorldManager.getInstance().getIdByPosition(point);
		ret = WorldManager.getInstance().dataExist(id);
		if (id == -1 || ret != true)
			ret = false;
		else
			ret = true;
		return ret;
	}

	private ReverseGeocoder.EventHandler mEventHandler = new ReverseGeocoder.EventHandler() {
		@Override
		public void onReverseGeoRequest(ReverseGeocoder reverseGeocoder,int what, Object info) {
			switch (what) {
			// Event 4 reports the current point with null data.
			case 4:
				if (inverseGeocodeListener != null) {
					inverseGeocodeListener
							.onInverseGeocode(new InverseGeocodeResult(point,
									null));
				}
				break;
			// Event 3 after a preference-1 attempt retries once with preference 0. A second event
			// 3 then reports null data, because the retry has cleared needOnLine.
			case 3:
				if (needOnLine) {
					getInverseGeocoding(point, false);
					needOnLine = false;
				} else {
					if (inverseGeocodeListener != null) {
						inverseGeocodeListener
								.onInverseGeocode(new InverseGeocodeResult(
										point, null));
					}
				}

				break;
			case 1:
				break;
			// Event 2 fetches the detail and always reports a fresh InverseGeocodeData, left empty
			// if checkRlt got a null detail.
			case 2:
				ReverseGeocoderDetail rgd = reverseGeocoder.getResult();
				InverseGeocodeData igd = new InverseGeocodeData();
				checkRlt(igd, rgd);
				if (inverseGeocodeListener != null) {
					inverseGeocodeListener
							.onInverseGeocode(new InverseGeocodeResult(point,
									igd));
				}
				break;
			default:
				break;
			}
		}
	};

}
