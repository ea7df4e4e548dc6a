/*
 * Holds one restriction-area entry. The constructor sets its description, point, city id and
 * index. The city stays an empty string and fliteType stays 0 until their setters run.
 */
package com.ellaza.android.logic;

import android.graphics.Point;

public class SAllRestrictinfo {
	public SAllRestrictinfo(String name,int x,int y,int cityid,int index){
		description=name;
		pt.x=x;
		pt.y=y;
		this.cityid=cityid;
		this.index=index;
	}
	public String description;
	public Point   pt = new Point();
	public int 		cityid;
	private String city="";
	private int fliteType=0;
	public int index;
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public int getFliteType() {
		return fliteType;
	}
	public void setFliteType(int fliteType) {
		this.fliteType = fliteType;
	}
	
}
