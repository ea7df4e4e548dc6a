/*
 * Adds one KXZTruckBean payload, null until setData, to the fields inherited from KXZBaseBean.
 */
package com.fenmerex.navi.model;

public class KXZTruckDetailBean extends KXZBaseBean{
    private KXZTruckBean data;
    public KXZTruckBean getData() {
        return data;
    }

    public void setData(KXZTruckBean data) {
        this.data = data;
    }
}
