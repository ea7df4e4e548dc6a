/*
 * Binds a mixed list of plain POIs, saved search-history entries and suggestions to one row
 * layout. For each item it picks the title, the address, the type icon and whether an add button
 * appears. Entries that carry a location show the address and the add button with one icon,
 * keyword-only entries hide both and use the other icon, and unknown item types get empty text and
 * no add button. When a keyword has been set, the title is redrawn with that keyword highlighted.
 */
package com.fenmerex.navi.viewer.widget.adapters;

import android.text.SpannableString;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.utils.HighlightUtil;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.Suggest;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    private ArrayList<Object> items;

    /**
     * Null turns highlighting off; set it before the list refreshes so that rows bound afterwards
     * pick it up.
     */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchHistoryAdapter(ArrayList<Object> items) {
        super(R.layout.fdnavi_fditem_ele_eye_history_list, items);
        this.items = items;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        String addr = "";
        String name = "";
        boolean hasAddBtn = true;
        if (item instanceof Poi) {
            Poi poi = (Poi) item;
            name = poi.getName();
            addr = poi.getAddress();
            // In this library setGone shows the view when passed true and removes it from layout
            // when passed false.
            helper.setGone(R.id.item_addr, true);
            helper.setImageDrawable(R.id.img_typeIcon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main01_n_portrait));
        } else if (item instanceof SearchHistoryBean) {
            SearchHistoryBean bean = (SearchHistoryBean) item;
            Poi poi = bean.getPoi();
            String key = bean.getKeyword();
            if (poi != null) {
                helper.setGone(R.id.item_addr, true);
                addr = poi.getAddress();
                helper.setImageDrawable(R.id.img_typeIcon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main01_n_portrait));
            } else {
                helper.setGone(R.id.item_addr, false);
                helper.setImageDrawable(R.id.img_typeIcon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main03_n_portrait));
                hasAddBtn = false;
            }
            // A history row always uses the stored keyword as its title, even when it carries a
            // POI whose name goes unused.
            name = key;
        } else if (item instanceof Suggest) {
            Suggest suggest = (Suggest) item;
            name = suggest.getName();
            addr = suggest.getAddress();
            // A suggestion counts as a place only when its show-location is non-empty; otherwise
            // it is treated like a keyword entry.
            if (!StringUtil.isEmpty(suggest.getShowLocation())) {
                suggest.getType();
                helper.setGone(R.id.item_addr, true);
                helper.setImageDrawable(R.id.img_typeIcon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main01_n_portrait));
            } else {
                helper.setGone(R.id.item_addr, false);
                helper.setImageDrawable(R.id.img_typeIcon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main03_n_portrait));
                hasAddBtn = false;
            }
        } else {
            hasAddBtn = false;
        }
        helper.setText(R.id.item_name, name);
        helper.setText(R.id.item_addr, addr);
        helper.setGone(R.id.btn_add_ele_eye, hasAddBtn);
        helper.addOnClickListener(R.id.btn_add_ele_eye);
        if (getKeyword() != null) {

            // This second setText replaces the plain title set above.
            SpannableString highlightText = HighlightUtil.highlight(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_text_color_blue), name, getKeyword());
            helper.setText(R.id.item_name, highlightText);
        }
    }
}
