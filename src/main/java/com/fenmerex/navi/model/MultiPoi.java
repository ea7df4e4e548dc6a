package com.fenmerex.navi.model;

import com.ellaza.android.query.bean.Poi;

/**
 * 收藏列表的一行：POI 与编辑时的选中状态
 */
public class MultiPoi {
    private Poi poi;
    private boolean select;

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
