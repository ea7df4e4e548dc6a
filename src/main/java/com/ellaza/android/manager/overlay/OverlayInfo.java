/*
 * Event payload carrying a heading and a coordinate array. The heading setter is package-private,
 * and the array is stored and returned as the same reference.
 */
package com.ellaza.android.manager.overlay;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

public class OverlayInfo extends BaseEventInfo{
    private float heading;
    private float[] coordinates;

    public float getHeading() {
        return heading;
    }

    void setHeading(float heading) {
        this.heading = heading;
    }

    public float[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(float[] coordinates) {
        this.coordinates = coordinates;
    }
}
