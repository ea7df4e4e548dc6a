/*
 * Shows each city entry of a search result breakdown as one list row with its name and a count.
 * The base adapter calls convert for each visible row, and convert hands the holder and the item
 * to bindCityDistribution.
 */
package com.fenmerex.navi.viewer.widget.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.query.bean.CityDistribution;

import java.util.ArrayList;

public class CityDistributionAdapter extends BaseQuickAdapter<CityDistribution,BaseViewHolder> {

    private ArrayList<CityDistribution> mCities;

    @Override
    protected void convert(BaseViewHolder helper, CityDistribution item) {
        bindCityDistribution(helper, item);

    }

    public CityDistributionAdapter(ArrayList<CityDistribution> data) {
        super(R.layout.fdnavi_fditem_search_city_distribution, data);
        mCities = data ;
    }

    /**
     * 绑定显示县信息
     * 
     * @param helper holder
     * @param item item
     */
    protected void bindCityDistribution(BaseViewHolder helper, CityDistribution item) {
        if (item != null) {
            helper.setText(R.id.item_name, item.getName());
            // The suffix 个 is added to the count, so a count of 12 shows as "12个". A null item
            // leaves the row's views exactly as they were.
            helper.setText(R.id.item_num, String.format("%d个", item.getNum()));
        }

    }

}
