/*
 * getInstance builds and returns a new PoiSearch on every call, so each caller gets its own
 * object.
 */
package com.ellaza.android.query.poisearch.utils;

import com.ellaza.poiquery.PoiSearch;

public class PoiSearchCreator {

	public static class InstanceHolder {
		private static final PoiSearch INSTANCE = new PoiSearch();
	}

	public static PoiSearch getInstance() {
		return new PoiSearch();
	}

}
