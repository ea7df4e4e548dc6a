/*
 * Smooths azimuths given in radians by keeping running sine and cosine sums over the last ten
 * samples and returning their circular mean, so angles on either side of ±π average correctly.
 */
package com.ellaza.android.manager.overlay;

import java.util.ArrayList;

public class AngleSmoother {

	private final int windowSize = 10;
	private float sinSum;
	private float cosSum;
	private ArrayList<Float> samples = new ArrayList<Float>();

	public void addSample(float azimuth) {
		sinSum += (float) Math.sin(azimuth);
		cosSum += (float) Math.cos(azimuth);
		samples.add(azimuth);
		if (samples.size() > windowSize) {
			float old = samples.remove(0);
			sinSum -= Math.sin(old);
			cosSum -= Math.cos(old);
		}
	}
	
	public float getAverageAngle() {
		return (float) Math.atan2(sinSum/samples.size(), cosSum/samples.size());
	}

}
