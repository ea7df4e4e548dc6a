/*
 * Binds each Poi to a row of the layout given to the superclass. When StringUtil.isEmpty reports
 * an empty address, only the tv_poi_name2 view is shown, with getFitName(). Otherwise the name and
 * address views are shown together.
 */
package com.fenmerex.navi.viewer.widget.routeoptions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;

/**
 * 路线管理POI列表适配器
 *
 */
public class RoutePoiAdapter extends BaseQuickAdapter<Poi,BaseViewHolder>{
    public RoutePoiAdapter(ArrayList<Poi> data) {
        super(R.layout.fdnavi_fditem_route_manager_poi_land,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Poi item) {
        bindPoi(helper, item);
    }

    /**
     * Each branch sets the visibility of all three text views. Rows are recycled, so a row that
     * last showed the other case would otherwise keep stale views visible.
     */
    protected void bindPoi(BaseViewHolder helper, Poi item) {
        if (StringUtil.isEmpty(item.getAddress())) {
            helper.setVisible(R.id.tv_poi_name, false);
            helper.setVisible(R.id.tv_poi_address, false);
            helper.setVisible(R.id.tv_poi_name2, true);
            helper.setText(R.id.tv_poi_name2, item.getFitName());
        } else {
            helper.setVisible(R.id.tv_poi_name, true);
            helper.setText(R.id.tv_poi_name, item.getFitName());
            helper.setVisible(R.id.tv_poi_address, true);
            helper.setText(R.id.tv_poi_address, item.getAddress());
            helper.setVisible(R.id.tv_poi_name2, false);
        }
    }
}
