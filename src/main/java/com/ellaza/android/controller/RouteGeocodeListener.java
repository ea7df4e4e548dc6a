/*
 * Continues the startByOther flow after inverse geocoding. It writes the result into the
 * controller's endPoi, then calls beginRoute, which routes now or waits for a location.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;

class RouteGeocodeListener implements OnInverseGeocodeListener {
	final OutCallActionController controller;

	RouteGeocodeListener(OutCallActionController outCallActionController) {
		this.controller = outCallActionController;
	}

	@Override
	public void onInverseGeocode(InverseGeocodeResult result) {
		result.toPOI(controller.endPoi);
		controller.beginRoute();
	}
}
