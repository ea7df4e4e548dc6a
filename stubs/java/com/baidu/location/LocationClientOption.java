package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's LocationClientOption. Of its settings the stand-in uses the
 * scan span (0 or under 1000 ms: one fix) and whether GPS may be used.
 */
public class LocationClientOption {
    int scanSpan;
    boolean openGps;

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
