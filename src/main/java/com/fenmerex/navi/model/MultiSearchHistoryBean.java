/*
 * Wraps a SearchHistoryBean with an item type, read through MultiItemEntity, so one list can lay
 * out input-history rows (0) and destination-history rows (1) differently.
 */
package com.fenmerex.navi.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellaza.android.bean.search.SearchHistoryBean;

public class MultiSearchHistoryBean implements MultiItemEntity{

    public static final int SEARCH_HISTORY_INPUT = 0;
    public static final int SEARCH_HISTORY_DEST = 1;

    private SearchHistoryBean bean;

    private int itemType;

    /**
     * A bean built this way has itemType 0, that is SEARCH_HISTORY_INPUT, until setItemType is
     * called.
     */
    public MultiSearchHistoryBean(){
    }

    public MultiSearchHistoryBean(int itemType,SearchHistoryBean bean){
        this.itemType=itemType;
        this.bean = bean;
    }


    /**
     * The accessors are named after the type rather than after the field bean.
     */
    public SearchHistoryBean getSearchHistoryBean() {
        return bean;
    }

    public void setSearchHistoryBean(SearchHistoryBean bean) {
        this.bean = bean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
