/*
 * Fills the search history list from three item types: city match results, saved search history
 * entries and suggestions. A city result gets its own row, a "查询…限行规则信息" line built as HTML with
 * blue-colored parts, and no address or go-there button. History and suggestion rows highlight the
 * current keyword in the name and show the address line, the address icon and the go-there button
 * only when an address is present.
 */
package com.fenmerex.navi.viewer.widget.adapter;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.utils.HighlightUtil;
import com.fenmerex.navi.util.city.CityMatchResult;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.Suggest;

import java.util.ArrayList;

public class SearchHistoryAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> {


    private String keyword;


    public String getKeyword() {

        return keyword;
    }

    public void setKeyword(String keyword) {

        this.keyword = keyword;
    }

    private ArrayList<Object> items;

    public SearchHistoryAdapter2(ArrayList<Object> poiList) {
        super(R.layout.fdnavi_fditem_search_history_list,poiList);
        // ArrayList.clone makes a shallow copy, so later changes to the adapter's data do not
        // appear in items.
        this.items = (ArrayList<Object>) poiList.clone();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {

        String name = null;
        SpannableString spanString;
        // City results return early, so none of the keyword highlighting below applies to them.
        if (item instanceof CityMatchResult) {
            holder.setGone(R.id.item_addr, false);
            holder.setImageDrawable(R.id.img_typeIcon,GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main03_n_portrait));
            holder.setGone(R.id.btn_go_there,false);
            StringBuilder stringBuilder = new StringBuilder("查询");
            CityMatchResult result = (CityMatchResult) item;
            // Without a city name only the generic restriction text is shown, e.g. "查询限行规则信息";
            // with a name, the name is inserted in blue before "的".
            if (TextUtils.isEmpty(result.name)) {
                stringBuilder.append("<font color=\"#1681f9\">限行规则</font>信息");
            } else {
                stringBuilder.append("<font color=\"#1681f9\">").append(result.name).append("</font>");
                stringBuilder.append("的<font color=\"#1681f9\">限行规则</font>信息");
            }
            holder.setText(R.id.item_name,Html.fromHtml(stringBuilder.toString()));
            holder.addOnClickListener(R.id.btn_go_there);
            return;
        }

        boolean addressIsNull = true;
        // Collects the address text; only non-empty addresses are appended, so an empty builder
        // means there is no address.
        StringBuilder stringBuilder = new StringBuilder();

        if (item instanceof SearchHistoryBean) {
            SearchHistoryBean bean = (SearchHistoryBean) item;
            Poi poi = bean.getPoi();
            // The name shown for a history entry is the saved search keyword, and the address
            // comes from its POI.
            name = bean.getKeyword();
            String address;
            if (poi != null
                    && poi.getAddress() != null
                    && !StringUtil.isEmpty(poi.getAddress())) {
                address = poi.getAddress();
                stringBuilder.append(address);

            }

        } else if (item instanceof Suggest) {
            Suggest suggest = (Suggest) item;
            name = suggest.getName();
            String address = suggest.getAddress();
            if (!StringUtil.isEmpty(address)) {
                // 赋值地址
                suggest.getType();


                stringBuilder.append(suggest.getAddress());
            }
        }
        // 如果地址为空，则隐藏
        if (!StringUtil.isEmpty(stringBuilder.toString()) || !addressIsNull) {
            holder.setGone(R.id.item_addr, true);
            holder.setImageDrawable(R.id.img_typeIcon,GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main01_n_portrait));
            addressIsNull = false;
        } else {
            holder.setGone(R.id.item_addr, false);
            holder.setImageDrawable(R.id.img_typeIcon,GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main03_n_portrait));
        }
        // 设置颜色
        int color = GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_text_color_blue);

        // The name is colored where it matches the keyword from setKeyword.
        spanString = HighlightUtil.highlight(color, name, getKeyword());
        // 设置数据
        holder.setText(R.id.item_name,spanString);
        holder.setText(R.id.item_addr,stringBuilder);

        holder.addOnClickListener(R.id.btn_go_there);
        // 如果地址为空，则隐藏
        if (!StringUtil.isEmpty(stringBuilder.toString()) || !addressIsNull) {
            holder.setGone(R.id.btn_go_there, true);
        } else {
            holder.setGone(R.id.btn_go_there, false);
        }
    }


    /**
     * Only stored and returned; convert never reads it.
     */
    private boolean enabled = true;

    public boolean getEnabled() {

        return enabled;
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

}
