package com.fenmerex.navi.util.uploadhelper.bean;

/**
 * 上报事件：地图报错（类型 6）
 */
public class ErrorBean extends BaseBean {
    private String address;
    private int lat;
    private int lon;

    public ErrorBean() {
        setType(6);
    }

    public String getAddress() {
        return address;
    }

    public int getLat() {
        return lat;
    }

    public int getLon() {
        return lon;
    }
}
