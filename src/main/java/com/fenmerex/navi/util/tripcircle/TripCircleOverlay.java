/*
 * Extends CircleOverlay with a stored fill color, stroke color, stroke width and z index, each a
 * plain field with a getter and setter. The Point constructor also sets z level 4, while the
 * NdsPoint constructor leaves the superclass default.
 */
package com.fenmerex.navi.util.tripcircle;

import android.graphics.Point;

import com.ellaza.map.CircleOverlay;
import com.ellaza.mapdal.NdsPoint;

public class TripCircleOverlay extends CircleOverlay{
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;

    /**
     * Kept separately from setZLevel; setZIndex only stores the value.
     */
    private int zIndex;

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;
    public static final int STYLE_THREE = 2;

    public TripCircleOverlay(Point center, float radius) {
        super(center, radius);
        setZLevel(4);
    }

    public TripCircleOverlay(NdsPoint center, float radius) {
        super(center, radius);
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
