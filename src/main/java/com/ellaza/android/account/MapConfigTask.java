package com.ellaza.android.account;

import com.fenmerex.navi.util.url.UrlHelper2;

/**
 * 读取地图与引擎所用的服务地址配置，供后续的引擎、地图初始化任务使用。
 */
public class MapConfigTask extends Task {

    @Override
    public void execute() {
        UrlHelper2.getInstance();
        finish();
    }
}
