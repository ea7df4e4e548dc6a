/*
 * Binds search history entries to list rows. An entry that holds a POI gets a pin icon, its
 * keyword and an address line, and any other entry gets a keyword-only row. Each bind also reads
 * the shared goButtonEnabled flag, so the go-there button shows only when the flag is on and the
 * entry has a POI.
 */
package com.fenmerex.navi.viewer.widget.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.model.MultiSearchHistoryBean;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseMultiItemQuickAdapter<MultiSearchHistoryBean, BaseViewHolder> {


    private ArrayList<MultiSearchHistoryBean> mHistoryBeans;


    @Override
    protected void convert(BaseViewHolder helper, MultiSearchHistoryBean item) {
        bindHistory(helper, item);

    }

    public SearchHistoryAdapter(ArrayList<MultiSearchHistoryBean> data) {
        super(data);
        mHistoryBeans = data ;
        // Both item types map to the same row layout, so the type does not change how a row looks;
        // every difference comes from bindHistory.
        addItemType(0, R.layout.fdnavi_fditem_search_history_list);
        addItemType(1, R.layout.fdnavi_fditem_search_history_list);

    }

    /**
     * 绑定布局数据
     *
     * @param helper   holder
     * @param multiSearchHistoryBean item
     */
    protected void bindHistory(BaseViewHolder helper, MultiSearchHistoryBean
            multiSearchHistoryBean) {
        String name = "";
        String addr = "";
        // An entry counts as a POI when its history bean holds a non-null POI. This one test picks
        // the icon, the address line and whether the go-there button shows.
        boolean isPoi = multiSearchHistoryBean.getSearchHistoryBean().getPoi() != null;
        if (isPoi) {
            name = multiSearchHistoryBean.getSearchHistoryBean().getKeyword();
            addr = multiSearchHistoryBean.getSearchHistoryBean().getPoi().getAddress();
            if (addr == null || addr.equals("")) {
                // setGone with false hides the address view with GONE, so a POI with a null or
                // empty address takes no space for it.
                helper.setGone(R.id.item_addr, false);
            } else {
                helper.setGone(R.id.item_addr, true);
            }

            helper.setImageDrawable(R.id.img_typeIcon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main01_n_portrait));
        } else {
            name = multiSearchHistoryBean.getSearchHistoryBean().getKeyword();
            helper.setGone(R.id.item_addr, false);
            helper.setImageDrawable(R.id.img_typeIcon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_search_main03_n_portrait));
        }
        helper.setText(R.id.item_name, name);
        helper.setText(R.id.item_addr, addr);
        // Registering the button as a child view sends its clicks to the adapter's child click
        // listener, not to the row click.
        helper.addOnClickListener(R.id.btn_go_there);
        helper.setVisible(R.id.btn_go_there, goButtonEnabled && isPoi);
    }

    /**
     * 按钮启用状态
     */
    private boolean goButtonEnabled = true;

    /**
     * 获取按钮的启用状态
     */
    public boolean getGoButtonEnabled() {
        return goButtonEnabled;
    }

    /**
     * 设置按钮的启用状态
     */
    public void setGoButtonEnabled(boolean enabled) {
        // The flag is read only when a row is bound, so rows already on screen keep their button
        // state until they are bound again.
        goButtonEnabled = enabled;
    }


}
