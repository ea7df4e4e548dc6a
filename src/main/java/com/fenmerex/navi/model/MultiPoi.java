package com.fenmerex.navi.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellaza.android.query.bean.Poi;

/**
 * 收藏列表的一行：POI、行类型（决定使用的布局）与编辑时的选中状态
 */
public class MultiPoi implements MultiItemEntity {
    private final int itemType;
    private final Poi poi;
    private boolean select;

    public MultiPoi(int itemType, Poi poi) {
        this.itemType = itemType;
        this.poi = poi;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Poi getPoi() {
        return poi;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
