/*
 * A plain record of a named place. It holds text fields, two coordinate pairs and integer
 * attributes, and all of them are public and mutable.
 */
package com.ellaza.android.logic;

public class SDynamic4SInfo {

	private static final String TAG = "[SDynamic4SInfo]";

	/**
	 * Copies all sixteen arguments through set in declaration order, with no checks or changes.
	 */
	public SDynamic4SInfo(String name, String namespell, String address,
			String tel1, String tel2, String cityName, int displayLon, int displayLat,
			int lon, int lat, int adcode, int type, int distance,
			int id, int startPos, int score) {
		set(name, namespell, address, tel1, tel2, cityName, displayLon, displayLat, lon, lat, adcode,
				type, distance, id, startPos, score);
	}

	private void set(String name, String namespell, String address, String tel1, String tel2, String cityName,
			int displayLon, int displayLat, int lon, int lat, int adcode, int type, int distance, int id, int startPos,
			int score) {
		this.name = name;
		this.namespell = namespell;
		this.address = address;
		this.tel1 = tel1;
		this.tel2 = tel2;
		this.cityName = cityName;
		this.displayLon = displayLon;
		this.displayLat = displayLat;
		this.lon = lon;
		this.lat = lat;
		this.adcode = adcode;
		this.type = type;
		this.distance = distance;
		this.id = id;
		this.startPos = startPos;
		this.score = score;
	}

	/**
	 * Keeps the field defaults: empty strings, zero for most numbers, and -1 for id, startPos and
	 * score.
	 */
	public SDynamic4SInfo() {

	}

	public String name = "";
	
	public String namespell = "";
	
	public String address = "";

	public String tel1 = "";
	
	public String tel2 = "";
	
	public String cityName = "";
	
	public int displayLon = 0;
	
	public int displayLat = 0;
	
	public int lon = 0;
	
	public int lat = 0;
	
	public int adcode = 0;
	
	public int type = 0;
	
	public int distance = 0;
	
	public int id = -1;
	
	public int startPos = -1;
	
	public int score = -1;

	/**
	 * Equality depends on id alone. Two entries with the same id match even if every other field
	 * differs, so two default-built entries (id -1) compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof SDynamic4SInfo) {
			SDynamic4SInfo info = (SDynamic4SInfo) o;
			return this.id == info.id;
		}
		return false;
	}

}
