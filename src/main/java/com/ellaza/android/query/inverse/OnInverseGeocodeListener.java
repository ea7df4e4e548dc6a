/*
 * Callback that receives each InverseGeocodeResult produced by a lookup.
 */
package com.ellaza.android.query.inverse;

/** 逆地理编码监听 */
public interface OnInverseGeocodeListener {

	void onInverseGeocode(InverseGeocodeResult result);

}
