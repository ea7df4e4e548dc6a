/*
 * Plain mutable holder for one SWaterInRoute entry: the constructor sets all eight fields at once,
 * and each field has an unchecked getter and setter, so any value, including a null position or
 * negative numbers, is stored as given.
 */
package com.melmetor.route;

import android.graphics.Point;

public class SWaterInRoute {
    /**
     * The Point is kept by reference in the constructor and in setPosition, so later changes to
     * the caller's Point object also change this entry's position.
     */
    private Point position;
    private int angle;
    private int linkID;
    private int positionID;
    private int routeLength;
    private boolean bPassed;
    private boolean bSelected;
    private int swLinkId;

    public Point getPosition() {
        return position;
    }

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

    /**
     * Arguments follow the field order; the booleans and ints sit next to each other, so callers
     * must keep the positions straight, since the compiler cannot catch swapped values of the same
     * type.
     */
    public SWaterInRoute(Point position, int angle, int linkID, int positionID, int routeLength, boolean bPassed, boolean bSelected, int swLinkId) {
        this.position = position;
        this.angle = angle;
        this.linkID = linkID;
        this.positionID = positionID;
        this.routeLength = routeLength;
        this.bPassed = bPassed;
        this.bSelected = bSelected;
        this.swLinkId = swLinkId;
    }
}
