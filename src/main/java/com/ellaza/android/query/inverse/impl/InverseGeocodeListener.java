/*
 * Declares one callback that receives a result typed only as Object.
 */
package com.ellaza.android.query.inverse.impl;

/** 逆地理编码监听 */
public interface InverseGeocodeListener {

	void onResult(Object result);
}
