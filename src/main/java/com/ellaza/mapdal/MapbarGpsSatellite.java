package com.ellaza.mapdal;

/**
 * 一颗卫星的状态
 */
public class MapbarGpsSatellite {
	private final int prn;
	private final float elevation;
	private final float azimuth;
	private final float snr;

	public MapbarGpsSatellite(int prn, float elevation, float azimuth, float snr) {
		this.prn = prn;
		this.elevation = elevation;
		this.azimuth = azimuth;
		this.snr = snr;
	}

	public int getPrn() {
		return prn;
	}

	public float getElevation() {
		return elevation;
	}

	public float getAzimuth() {
		return azimuth;
	}

	public float getSnr() {
		return snr;
	}
}
