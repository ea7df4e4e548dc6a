/*
 * Serializable holder of eight String fields (lons, lats, speeds, times, instantOils, directions,
 * levels, firstTime) with matching getters and setters. It stores each value exactly as given and
 * does no parsing, splitting or validation, so callers must handle any structure inside these
 * strings. Every field is null until its setter is called.
 */
package com.welvivik.mvvm.module.analysis.beans;

import java.io.Serializable;

public class TrackBean implements Serializable {
    private String lons;
    private String lats;
    private String speeds;
    private String times;
    private String instantOils;
    private String directions;
    private String levels;
    /**
     * Set only through setFirstTime; nothing here links it to times.
     */
    private String firstTime;
    public String getLons() {
        return lons;
    }
    public void setLons(String lons) {
        this.lons = lons;
    }
    public String getLats() {
        return lats;
    }
    public void setLats(String lats) {
        this.lats = lats;
    }
    public String getSpeeds() {
        return speeds;
    }
    public void setSpeeds(String speeds) {
        this.speeds = speeds;
    }
    public String getTimes() {
        return times;
    }
    public void setTimes(String times) {
        this.times = times;
    }
    public String getInstantOils() {
        return instantOils;
    }
    public void setInstantOils(String instantOils) {
        this.instantOils = instantOils;
    }
    public String getDirections() {
        return directions;
    }
    public void setDirections(String directions) {
        this.directions = directions;
    }
    public String getLevels() {
        return levels;
    }
    public void setLevels(String levels) {
        this.levels = levels;
    }
    public String getFirstTime() {
        return firstTime;
    }
    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

}
