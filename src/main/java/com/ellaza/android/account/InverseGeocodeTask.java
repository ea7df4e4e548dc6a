/*
 * Initialises location and, when the current POI and its point are both known, issues a
 * reverse-geocode query for that point. The listener replaces the stored POI with the result and
 * refreshes the my-position overlay. finish is called as soon as queryWithListener returns, so
 * this code does not wait for the listener.
 */
package com.ellaza.android.account;

import com.ellaza.android.controller.LocationController;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.overlay.MyPositionManager;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;

/**
 * 自动逆地理编码功能。
 */
public class InverseGeocodeTask extends Task {

	@Override
	public void execute() {
		// 初始化定位。
		LocationController.InstanceHolder.instance.init();
		// Both checks are needed before getPoint is passed on; if either is null no query is made
		// and the task just finishes.
		if ((LocationManager2.getInstance().getMyPoi() != null)
				&& (LocationManager2.getInstance().getMyPoi().getPoint() != null)) {
			LocationController.InstanceHolder.instance.getGeocoder()
					.queryWithListener(
							LocationManager2.getInstance().getMyPoi().getPoint(),
							new OnInverseGeocodeListener() {

								@Override
								public void onInverseGeocode(
										InverseGeocodeResult result) {
									LocationManager2.getInstance().setMyPoi(
											result.toPOI());
									MyPositionManager.getInstance().refresh();
								}
							});
		}
		finish();
	}

}
