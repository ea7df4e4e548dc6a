/*
 * Holds one snapshot of car position, car and map headings, map scale and traveled distance.
 * Instances come from the full constructor or are refreshed through set.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.NdsPoint;

public class SmoothNaviData {
    public NdsPoint carPos;
	public float carHeading;
	public float mapHeading;
	public float mapScale;
	public double traveledDistance;

	/**
	 * Leaves carPos null and all numbers at 0.
	 */
	public SmoothNaviData() {
	}

	public SmoothNaviData(int carPosLongitude, int carPosLatitude, float carHeading,
			float mapHeading, float scale, double traveledDistance) {
		this.carPos = new NdsPoint(carPosLongitude, carPosLatitude);
		this.carHeading = carHeading;
		this.mapHeading = mapHeading;
		this.mapScale = scale;
		this.traveledDistance = traveledDistance;
	}

	/**
	 * Protected, so only this package or subclasses can refresh an instance; each call builds a
	 * new NdsPoint instead of changing the old one.
	 */
	protected void set(int carPosLongitude, int carPosLatitude, float carHeading,
			float mapHeading, float scale, double traveledDistance) {
		this.carPos = new NdsPoint(carPosLongitude, carPosLatitude);
		this.carHeading = carHeading;
		this.mapHeading = mapHeading;
		this.mapScale = scale;
		this.traveledDistance = traveledDistance;
	}

	@Override
	public String toString() {
		return "SmoothNaviData [carPos=" + carPos + ", carHeading="
				+ carHeading + ", mapHeading=" + mapHeading + ", mapScale="
				+ mapScale + ", traveledDistance=" + traveledDistance + "]";
	}
	

}
