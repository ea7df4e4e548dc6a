/*
 * A row of a multi-type trip list: either a stTripDest entry (TYPE_LIST) or a date header
 * (TYPE_HEAD), plus a selection flag. Each two-argument constructor fills one payload and leaves
 * the other null, so a reader should pick the payload by getItemType().
 */
package com.fenmerex.navi.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellaza.android.tripplan.stTripDest;

import java.io.Serializable;

/**
 * Implementing Serializable lets this row be serialized only if the stTripDest it holds is
 * serializable as well.
 */
public class MultiStTripDest implements MultiItemEntity,Serializable{


    public static final int TYPE_LIST = 0;
    public static final int TYPE_HEAD = 1;

    private int itemType;// 不同的item 的itemType 类型

    private  stTripDest sttripDest;

    private String headDate;

    private  boolean isSelect = false;

    /**
     * Leaves itemType 0, equal to TYPE_LIST, with both payloads null.
     */
    public MultiStTripDest() {
    }

    public MultiStTripDest(int itemType, stTripDest bean) {
        this.itemType = itemType;
        this.sttripDest = bean;
    }

    public MultiStTripDest(int itemType, String headDate) {
        this.itemType = itemType;
        this.headDate =headDate;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public stTripDest getSttripDest() {
        return sttripDest;
    }

    public void setSttripDest(stTripDest sttripDest) {
        this.sttripDest = sttripDest;
    }

    public String getHeadDate() {
        return headDate;
    }

    public void setHeadDate(String headDate) {
        this.headDate = headDate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
