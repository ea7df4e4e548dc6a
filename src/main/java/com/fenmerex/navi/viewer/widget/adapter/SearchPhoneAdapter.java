/*
 * Lists a POI's phone numbers one per row, with each number shown as the text of a button.
 */
package com.fenmerex.navi.viewer.widget.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.android.mapbarmap.R;

import java.util.ArrayList;

public class SearchPhoneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String[] phones = new String[0];

    private ArrayList<String> mItems;

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindPhone(helper, item);

    }


    public SearchPhoneAdapter(ArrayList<String> data) {
        super(R.layout.fdnavi_fditem_search_poi_phone_por, data);
        mItems = data ;

    }

    /**
     * 绑定显示布局
     * 
     * @param helper holder
     * @param item item
     */
    protected void bindPhone(BaseViewHolder helper, String item) {
        String phone = item;
        helper.setText(R.id.btn_phone_name, phone);
        // Clicks on the button go to the adapter's child click listener, not to the row click.
        helper.addOnClickListener(R.id.btn_phone_name);

    }
}
