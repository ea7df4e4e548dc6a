/*
 * An entry for a sectioned category list: either a header row built from a title and an `isHot`
 * value, or a content row wrapping a `SearchMoreCategoryContentBean`. Both constructors pass their
 * arguments straight to `SectionEntity`.
 */
package com.ellaza.android.bean.search;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SearchMoreCategoryItemBean extends SectionEntity<SearchMoreCategoryContentBean> {
    public SearchMoreCategoryItemBean(boolean isHeader, String header ,int isHot) {
        super(isHeader, header,isHot);
    }
    public SearchMoreCategoryItemBean(SearchMoreCategoryContentBean classifyOptionsBean) {
        super(classifyOptionsBean);
    }
}
