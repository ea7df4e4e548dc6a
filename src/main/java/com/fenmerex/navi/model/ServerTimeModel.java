package com.fenmerex.navi.model;

public class ServerTimeModel extends FDBaseModel {
    private long data;

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
