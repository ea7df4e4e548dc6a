/*
 * Wraps a UserCameraData for a multi-type list, adding an item type read through MultiItemEntity
 * and a selection flag that starts false. CTYPE1, value 0, is the only type defined.
 */
package com.fenmerex.navi.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellaza.navi.UserCameraData;

public class MultiUserCameraData implements MultiItemEntity {

    public static final int CTYPE1 = 0;

    private UserCameraData userCameraData;

    private int itemType;

    private  boolean isSelect = false;

    public MultiUserCameraData() {
    }

    public MultiUserCameraData(int itemType, UserCameraData userCameraData) {
        this.itemType = itemType;
        this.userCameraData = userCameraData;
    }

    /**
     * Leaves itemType at its default 0, which equals CTYPE1, so this form and the two-argument
     * form with CTYPE1 give the same row type.
     */
    public MultiUserCameraData(UserCameraData userCameraData) {
        this.userCameraData = userCameraData;
    }

    public UserCameraData getUserCameraData() {
        return userCameraData;
    }

    public void setUserCameraData(UserCameraData userCameraData) {
        this.userCameraData = userCameraData;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public  boolean isSelect() {
        return isSelect;
    }

    public void setSelect( boolean select) {
        isSelect = select;
    }

}
