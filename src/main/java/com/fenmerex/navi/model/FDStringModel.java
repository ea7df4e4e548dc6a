package com.fenmerex.navi.model;

public class FDStringModel extends FDBaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
