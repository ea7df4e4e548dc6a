package com.fenmerex.fdnavimanager;

/**
 * Generic event info: coordinates, name and address of a point.
 */
public class FDGenericEventInfo {
    public int lat;
    public int lon;
    /**
     * Name and address start as empty strings, so they are never null right after construction.
     */
    public String name = "";
    public String address = "";
}
