/*
 * Holds one administrative district's name, code, level and parent field, and keeps its centre and
 * border as raw coordinate strings that the getters parse on every call.
 */
package com.ellaza.android.query.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import java.io.Serializable;

public class DistrictSwapResult implements Serializable {
	private String name;// 行政区名称
	private String adcode;// 行政区的adCode
	private int level;// 行政区划级别
	private String centerPoint;// 行政区中心点.
	private String border;// 行政区边界.
	private String parents;// 父级行政区划字段.

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdCode() {
		return adcode;
	}

	public void setAdCode(String adCode) {
		this.adcode = adCode;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public PointF getCenterPoint() {
		// Expects "x,y", e.g. "116.4,39.9" gives PointF(116.4, 39.9); a null centre throws
		// NullPointerException and a malformed number throws NumberFormatException.
		final String[] centers = this.centerPoint.split(",");
		final float x = Float.valueOf(centers[0]);
		final float y = Float.valueOf(centers[1]);
		return new PointF(x, y);
	}

	public void setCenterPoint(String centerPoint) {
		this.centerPoint = centerPoint;
	}

	public RectF getBorder() {
		// With no ';' the border counts as absent; otherwise it needs at least four ';'-separated
		// "longitude,latitude" points, or the indexing below throws.
		if (border == null || !border.contains(";")) return null;
		
		// [0][1]
		//[3]    [2]
		final String[] borders = this.border.split(";");// 逗号以左经度，逗号以右纬度
		// Only one coordinate is read from each point: e.g. "10,5;10,1;2,1;2,5" gives right 10,
		// bottom 1, left 2 and top 5, so RectF(2, 5, 10, 1), with top above bottom in latitude.
		final float right = Float.valueOf(borders[0].split(",")[0]);
		final float bottom = Float.valueOf(borders[1].split(",")[1]);
		final float left = Float.valueOf(borders[2].split(",")[0]);
		final float top = Float.valueOf(borders[3].split(",")[1]);
		return new RectF(left, top, right, bottom);// 左上角(x,y)->(left,top)，右下角(x,y)->(right,bottom)
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public String getParents() {
		return parents;
	}

	public void setParents(String parents) {
		this.parents = parents;
	}

	@Override
	public String toString() {
		return "DistrictSwapResult{" + "name='" + name + '\'' + ", adcode='" + adcode + '\'' + ", level=" + level + ", centerPoint='" + centerPoint + '\'' + ", border='" + border + '\'' + ", parents='" + parents + '\'' + '}';
	}

}
