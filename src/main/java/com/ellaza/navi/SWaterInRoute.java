/*
 * Mutable value holder for one item along a route: its kind, position, angle, link and position
 * ids, route length, passed and selected flags, a further link id and a type index. It is filled
 * once by the all-arguments constructor and then read or changed through getter and setter pairs.
 * Nothing checks or limits any value.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class SWaterInRoute {

	private int kind;

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public Point getPosition() {
		return position;
	}

	/**
	 * The Point is kept by reference, so later changes to the caller's object show up here.
	 */
	public void setPosition(Point position) {
		this.position = position;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public int getLinkID() {
		return linkID;
	}

	public void setLinkID(int linkID) {
		this.linkID = linkID;
	}

	public int getPositionID() {
		return positionID;
	}

	public void setPositionID(int positionID) {
		this.positionID = positionID;
	}

	public int getRouteLength() {
		return routeLength;
	}

	public void setRouteLength(int routeLength) {
		this.routeLength = routeLength;
	}

	public boolean isbPassed() {
		return bPassed;
	}

	public void setbPassed(boolean bPassed) {
		this.bPassed = bPassed;
	}

	public boolean isbSelected() {
		return bSelected;
	}

	public void setbSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}

	public int getSwLinkId() {
		return swLinkId;
	}

	public void setSwLinkId(int swLinkId) {
		this.swLinkId = swLinkId;
	}

	public int getTypeIndex() {
		return typeIndex;
	}

	public void setTypeIndex(int typeIndex) {
		this.typeIndex = typeIndex;
	}

	private Point position;

	private int angle;

	private int linkID;

	private int positionID;

	private int routeLength;

	private boolean bPassed;

	private boolean bSelected;

	private int swLinkId;

	private int typeIndex;

	/**
	 * Copies every argument unchanged; position is stored as the same Point object that was passed
	 * in.
	 */
	public SWaterInRoute(int kind, Point position,
						 int angle, int linkID, int positionID,
						 int routeLength, boolean bPassed, boolean bSelected,
						 int swLinkId, int typeIndex) {
		this.kind = kind;
		this.position = position;
		this.angle = angle;
		this.linkID = linkID;
		this.positionID = positionID;
		this.routeLength = routeLength;
		this.bPassed = bPassed;
		this.bSelected = bSelected;
		this.swLinkId = swLinkId;
		this.typeIndex = typeIndex;
	}
}
