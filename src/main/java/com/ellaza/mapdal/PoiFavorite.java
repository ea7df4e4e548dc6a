package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * 收藏点/路线目的地：导航坐标 pos 与显示坐标 displayPos
 */
public class PoiFavorite {
	public int type;
	public Point pos;
	public Point displayPos;
	public long poiId;
	public int childPoiNum;
	public String name;
	public String address;
	public String phoneNumber;
	public String regionName;
	public String typeName;

	/**
	 * 导航坐标与显示坐标相同
	 */
	public PoiFavorite(Point point, String name) {
		this.pos = new Point(point);
		this.displayPos = new Point(point);
		this.name = name;
	}

	public PoiFavorite(int type, int posLongitude, int posLatitude, int displayPosLongitude,
			int displayPosLatitude, long poiId, int childPoiNum, String name, String address,
			String phoneNumber, String regionName, String typeName) {
		this.type = type;
		this.pos = new Point(posLongitude, posLatitude);
		this.displayPos = new Point(displayPosLongitude, displayPosLatitude);
		this.poiId = poiId;
		this.childPoiNum = childPoiNum;
		this.name = name;
		this.address = address;
		this.phoneNumber = phoneNumber;
		this.regionName = regionName;
		this.typeName = typeName;
	}

	@Override
	public String toString() {
		return "PoiFavorite [name=" + name + ", pos=" + pos + ", displayPos=" + displayPos + ", address=" + address + "]";
	}
}
