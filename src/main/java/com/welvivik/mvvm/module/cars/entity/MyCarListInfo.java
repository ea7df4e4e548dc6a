/*
 * Serializable wrapper around a list of CarInfo entries, stored in items but exposed through
 * getList and setList.
 */
package com.welvivik.mvvm.module.cars.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCarListInfo implements Serializable {
    private static final long serialVersionUID = 7253391124786156575L;

    private List<CarInfo> items;

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public List<CarInfo> getList() {
        // On a null items field a fresh empty list is returned and not stored, so anything added
        // to it is lost; use setList to attach a list.
        return items == null ? new ArrayList<>() : items;
    }

    public void setList(List<CarInfo> items) {
        this.items = items;
    }
}
