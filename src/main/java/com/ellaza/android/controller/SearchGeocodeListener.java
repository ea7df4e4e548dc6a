/*
 * Continues a keyword search once the current position has been inverse geocoded. It fills the
 * position Poi and builds a SearchInfoBean from the stored keyword and that Poi's coordinates and
 * city. It then runs the search through SearchController and passes the first returned place to
 * showPoi, which starts the show-place flow.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.bean.response.QueryResponse;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;

import java.util.ArrayList;

class SearchGeocodeListener implements OnInverseGeocodeListener {
	final OutCallActionController controller;
	final Poi poi;

	SearchGeocodeListener(OutCallActionController outCallActionController, Poi poi) {
		this.controller = outCallActionController;
		this.poi = poi;
	}

	@Override
	public void onInverseGeocode(InverseGeocodeResult result) {
		// toPOI fills the Poi in place, so its city and coordinates are ready for the request
		// below.
		result.toPOI(poi);
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> , this = " + this + ", myPoi = " + poi);
		}
		SearchInfoBean bean = new SearchInfoBean();
		bean.setKeyWords(controller.keyword);
		bean.setSearchPoint(new Point(poi.getLon(), poi.getLat()));
		bean.setCity(poi.getCity());
		SearchController.SingletonHolder.instance.searchWithListener(bean, new QueryListener() {
			@Override
			public void onResult(QueryResponse queryResponse) {
				if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
					Log.d(LogTag.OUT_CALL, " -->> " + queryResponse);
				}
				// A null response, a response of another type, or an empty list shows nothing; the
				// pending state was already cleared in searchPoiBody.
				if (queryResponse == null) {
					return;
				}
				if (queryResponse instanceof NormalQueryResponse) {
					ArrayList<Poi> pois = ((NormalQueryResponse) queryResponse).getPois();
					if (pois.size() > 0) {
						// Only the first hit is shown. With three results, pois.get(0) goes to
						// showPoi and the rest are dropped.
						controller.showPoi(pois.get(0));
					}
				}
			}
		});
	}
}
