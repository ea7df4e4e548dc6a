/*
 * Fills POI search result rows with a numbered name, type, address, joined phone numbers and the
 * distance from the current location. Each bindPoi call first refreshes center from the location
 * controller. It then parses the POI's phones into the phones field, which buildPhoneText reads,
 * so buildPhoneText relies on bindPoi having just set that field.
 */
package com.fenmerex.navi.viewer.widget.adapter;

import android.graphics.Point;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;

/**
 * POI详情_受控ADAPTER
 */
public class SearchPoiDetailAdapter extends BaseQuickAdapter<Poi, BaseViewHolder> {
    /**
     * 选中的条目
     */
    private int selectedIndex = 0;
    /**
     * 电话列表
     */
    private String[] phones = new String[]{};

    /**
     * 中心点
     */
    private Point center;
    private ArrayList<Poi> mPois;

    @Override
    protected void convert(BaseViewHolder helper, Poi item) {
        bindPoi(helper, item);
    }

    public SearchPoiDetailAdapter(ArrayList<Poi> data) {
        super(R.layout.fdnavi_fditem_search_poi_detail_land, data);
        mPois = data ;
    }

    /**
     * 查找结果填充列表项
     *
     * @param helper holder
     * @param item   item
     */
    protected void bindPoi(BaseViewHolder helper, Poi item) {
        updateCenter();

        String phones = item.getPhone();
        // An empty phone falls back to the sale phone. Splitting tries the comma before the pipe,
        // so "1,2|3" splits only on commas, into "1" and "2|3".
        if (StringUtil.isEmpty(phones)) {
            phones = item.getSalePhone();
        }
        if (!StringUtil.isNull(phones)) {
            if (phones.contains(",")) {
                this.phones = phones.split(",");
            } else if (phones.contains("|")) {
                this.phones = phones.split("\\|");
            } else {
                this.phones = new String[]{phones};
            }
        } else {
            this.phones = new String[]{};
        }

        // 距离
        String distance = GISUtils.describeDistance(center, item.getPoint(), 10, GISUtils.DistanceUnit.CN);
        int pos = helper.getAdapterPosition() + 1;
        String itemName = item.getName();
        // 字串 如："1." 从1开始
        helper.setText(R.id.txt_name, pos + "." + itemName);
        helper.setText(R.id.txt_type, item.getTypeName());
        helper.setText(R.id.txt_addr, item.getAddress());
        helper.setText(R.id.txt_tel, buildPhoneText());
        helper.setText(R.id.txt_distance, distance);

    }

    /**
     * 设置当前选中的条目
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 获取当前选中的条目
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * 组装电话信息
     */
    private String buildPhoneText() {
        if (phones.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String p : phones) {
            // Each number is followed by 、, then the final one-character separator is removed, so
            // ["123","456"] becomes "123、456".
            sb.append(p).append("、");
        }
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    /**
     * 更新中心点
     */
    public void updateCenter() {
        // The current point is read on every bind, so each row's distance is measured from the
        // location at the time that row is bound.
        center = LocationController.InstanceHolder.instance.getCurrentPoint();
    }
}
