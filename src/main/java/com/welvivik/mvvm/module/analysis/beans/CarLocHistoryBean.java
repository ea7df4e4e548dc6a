/*
 * Serializable page of TripTrackDetailedListItem entries with a total count; toString renders the
 * whole object as JSON through GsonUtils, and getItems never returns null.
 */
package com.welvivik.mvvm.module.analysis.beans;

import com.welvivik.mvvm.module.monitoring.beans.TripTrackDetailedListItem;
import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarLocHistoryBean implements Serializable {
    private static final long serialVersionUID = 1472946663174095811L;
    private int total;
    private List<TripTrackDetailedListItem> items;

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    public List<TripTrackDetailedListItem> getItems() {
        // An unset list yields a fresh empty ArrayList that is not stored, so adding to it does
        // not change this bean.
        if(items == null)
            return new ArrayList<>();
        return items;
    }

    public void setItems(List<TripTrackDetailedListItem> items) {
        this.items = items;
    }

}
