package com.ellaza.android.account;

import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.SystemInfoUtil;

/**
 * 设备初始化操作。
 */
public class DeviceInitTask extends Task {

    @Override
    public void execute2() {
        // 设置版本条件
        SystemInfoUtil.refreshVersionState(GlobalUtil.getContext());
        // Return values of these two calls are not used here. They are called for their side
        // effects after the version state refresh.
        LayoutUtils.isLandscape();
        SystemInfoUtil.isVersionChanged(GlobalUtil.getContext());
        finish();
    }

}
