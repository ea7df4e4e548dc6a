/*
 * One point of a recorded trip track, holding a position, heading, speed and timestamp.
 */
package com.welvivik.mvvm.module.monitoring.beans;

import java.io.Serializable;

public class TripTrackDetailedListItem implements Serializable {
    public long longitude;
    public long latitude;
    public String direction;
    public int speed;
    public long time;
}
