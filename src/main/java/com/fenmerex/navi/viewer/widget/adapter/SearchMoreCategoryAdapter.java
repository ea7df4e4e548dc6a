/*
 * Shows category choices as a sectioned list. Header items go through convertHead to bindHeader,
 * which sets the title and an optional background colour. Content items go through convert to
 * bindContent, which sets the text and an optional image.
 */
package com.fenmerex.navi.viewer.widget.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.android.bean.search.SearchMoreCategoryContentBean;
import com.ellaza.android.bean.search.SearchMoreCategoryItemBean;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.List;

/**
 * 搜索更多_关键字搜索_弹出的类框集合分类ADAPTER
 */
public class SearchMoreCategoryAdapter extends BaseSectionQuickAdapter<SearchMoreCategoryItemBean, BaseViewHolder>{
    public SearchMoreCategoryAdapter(int layoutResId, int sectionHeadResId, List<SearchMoreCategoryItemBean>
            data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMoreCategoryItemBean item) {
        bindContent(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SearchMoreCategoryItemBean item) {
        bindHeader(helper, item);
    }



    /**
     * 绑定标题
     */
    protected void bindHeader(BaseViewHolder helper, SearchMoreCategoryItemBean item) {
        helper.setText(R.id.item_title, item.header);
        // A bgColor of 0 means no colour was given, so the layout's own background stays. Any
        // other value is treated as a colour resource id and resolved through the app resources.
        if (item.bgColor != 0) {
            helper.setBackgroundColor(R.id.item_bg, GlobalUtil.getResources().getColor(item.bgColor));
        }

    }

    /**
     * 绑定其中的内容
     */
    protected void bindContent(BaseViewHolder helper, SearchMoreCategoryItemBean item) {
        SearchMoreCategoryContentBean bean = item.t;
        helper.setText(R.id.item_txt, bean.getContent());
        // For text-only items the image view is hidden with GONE. For image items the view is
        // shown and its background is set from the image resource id.
        if (bean.isImg()) {
            helper.setGone(R.id.item_img, true);
            helper.setBackgroundRes(R.id.item_img, bean.getImgID());
        } else {
            helper.setGone(R.id.item_img, false);
        }


    }
}
