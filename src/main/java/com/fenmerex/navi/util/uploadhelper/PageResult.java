package com.fenmerex.navi.util.uploadhelper;

import com.fenmerex.navi.util.uploadhelper.bean.BaseBean;

import java.util.List;

/**
 * 一次分页加载的结果。status：0 已全部加载，1 还有下一页，2 正在从服务器拉取（结果经回调送达），
 * 3 总数未知
 */
public class PageResult {
    public int status;
    public List<BaseBean> items;
}
