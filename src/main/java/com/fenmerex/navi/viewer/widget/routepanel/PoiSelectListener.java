/*
 * Callbacks that PoiSelectHeader uses to hand a tap to its owner: a ready Poi, a category key with
 * its category string, or a named shortcut.
 */
package com.fenmerex.navi.viewer.widget.routepanel;

import android.view.View;

import com.ellaza.android.query.bean.Poi;

/**
 * POI选择监听
 *
 */
public interface PoiSelectListener {
    public void onMapChoose(View view);
    public void onPoiSelected(View view, Poi poi);
    public void onHomeSelected(View view);
    public void onCompanySelected(View view);
    public void onFavoriteSelected(View view);
    public void onCategorySelected(View view,String key,String category);
    public void onMoreSelected(View view);
}
