/*
 * Serializable holder for one day's trips: dayLen and dayOil strings, a list of TripBean and a
 * text description, each with plain accessors and no defaults.
 */
package com.welvivik.mvvm.module.analysis.beans;

import java.io.Serializable;
import java.util.List;

public class MyDayTripBundle implements Serializable {

    private String dayLen;
    private String dayOil;
    private List<TripBean> items;
    private String textDescription;

    public String getDayLen() {
        return dayLen;
    }

    public void setDayLen(String dayLen) {
        this.dayLen = dayLen;
    }

    public String getDayOil() {
        return dayOil;
    }

    public void setDayOil(String dayOil) {
        this.dayOil = dayOil;
    }

    /**
     * Reads the items field; the list accessors are named getList and setList, and this returns
     * null when nothing was set.
     */
    public List<TripBean> getList() {
        return items;
    }

    public void setList(List<TripBean> items) {
        this.items = items;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

}
