/*
 * Binds search-result POIs to rows showing a numbered name, the address and the distance from the
 * current location, plus an add button whose clicks reach the adapter's child-click listener. A
 * selected position is stored for callers, but binding never reads it.
 */
package com.fenmerex.navi.viewer.widget.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;

public class PoiSearchResultAdapter extends BaseQuickAdapter {


    private ArrayList<Poi> pois;


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPoi(helper, (Poi) item);
    }

    public PoiSearchResultAdapter(ArrayList<Poi> pois) {
        super(R.layout.fdnavi_fditem_ele_eye_search_result_list, pois);
        this.pois = pois;
    }

    protected void bindPoi(BaseViewHolder helper, Poi poi) {
        StringBuilder line = new StringBuilder();
        if (poi != null) {
            // Numbering is one-based from the adapter position, so the first row reads "1.Name".
            line.append(helper.getAdapterPosition() + 1).append(".").append(poi.getName());
            helper.setText(R.id.item_name, line);
            helper.setText(R.id.item_addr, poi.getAddress());
            //设置距离
            String dis = GISUtils.formatDistance(GISUtils.calculateDistance(LocationController.InstanceHolder.instance.getCurrentPoint(), poi.getPoint()), GISUtils.DistanceUnit.CN);
            helper.setText(R.id.item_distance, dis);
        }


        // The listener is registered even for a null POI, whose text views keep whatever the
        // recycled row last held.
        helper.addOnClickListener(R.id.btn_add_ele_eye);

    }

    private int selectedPosition = 0;

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
