/*
 * Refreshes the stored version state, then finishes at once in landscape or when the version is
 * unchanged. Otherwise it opens the system navigation guide page and does not call finish itself.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.page.system.SystemNavigationGuidePage;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.SystemInfoUtil;

/**
 * 设备初始化操作。
 */
public class DeviceInitTask extends Task {

    @Override
    public void execute() {
        // 设置版本条件
        SystemInfoUtil.refreshVersionState(GlobalUtil.getContext());
        // 竖屏且版本改变（含首次安装）时显示导航引导页，引导页关闭时结束此任务
        if (LayoutUtils.isLandscape() || !SystemInfoUtil.isVersionChanged(GlobalUtil.getContext())) {
            finish();
        } else {
            // The task stays unfinished in this branch.
            PageManager.go(new SystemNavigationGuidePage());
        }
    }

}
