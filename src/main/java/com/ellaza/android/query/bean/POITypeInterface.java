/*
 * Contract for a POI type: its name and the POIGroup it belongs to.
 */
package com.ellaza.android.query.bean;

public interface POITypeInterface {
	public String getPoiTypeName();
	
	public POIGroup getGroup();
}
