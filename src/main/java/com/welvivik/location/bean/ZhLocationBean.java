package com.welvivik.location.bean;

/**
 * A location fix: coordinates (gcj02), the fix type and its time.
 */
public class ZhLocationBean {
    public double lat;
    public double lon;
    public int locType;
    public String time;
}
