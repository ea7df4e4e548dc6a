/*
 * Holds a list of vehicle Information beans and the index of the current one, starting at 0;
 * setCars keeps the caller's list itself rather than a copy.
 */
package com.fenmerex.navi.model;

import com.ellaza.android.bean.truck.Information;

import java.util.ArrayList;
import java.util.List;

public class CarsModel {
    private List<Information> cars = new ArrayList<>();
    // 当前车辆
    private int index = 0;

    public List<Information> getCars() {
        return cars;
    }

    public void setCars(List<Information> cars) {
        this.cars = cars;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
