/*
 * Wraps an Information with an item type so a multi-type list adapter can choose a row layout
 * through MultiItemEntity.getItemType(); INFO_TYPE1 and INFO_TYPE2 are the two predefined types, 0
 * and 1.
 */
package com.fenmerex.navi.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellaza.android.bean.truck.Information;

public class MultiInformation implements MultiItemEntity {

    public static final int INFO_TYPE1 = 0;
    public static final int INFO_TYPE2 = 1;

    private Information info;
    private int itemType;

    /**
     * Leaves itemType 0, equal to INFO_TYPE1, and info null.
     */
    public MultiInformation(){
    }

    public MultiInformation(int itemType,Information info){
        this.itemType = itemType;
        this.info = info;
    }

    public Information getInfo() {
        return info;
    }

    public void setInfo(Information info) {
        this.info = info;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
