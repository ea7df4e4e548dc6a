/*
 * Continues the show-place flow after inverse geocoding. It copies the result into the
 * controller's selectedPoi, then waits for a location so direction and distance can be computed.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;

class PoiGeocodeListener implements OnInverseGeocodeListener {
	final OutCallActionController controller;

	PoiGeocodeListener(OutCallActionController outCallActionController) {
		this.controller = outCallActionController;
	}

	@Override
	public void onInverseGeocode(InverseGeocodeResult result) {
		result.toPOI(controller.selectedPoi);
		controller.waitLocationSuccess();
	}
}
