/*
 * When navigation is active, sets the SDK entry type to map, shows a toast and opens the guide map
 * page. Otherwise it reports readiness through the SDK controller's callback and then clears that
 * callback. In both cases the first-launch flag is set and the task finishes 200 ms later on the
 * main handler.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.AppConstants;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;

/**
 * 引导地图初始化任务。
 */
public class GuideMapTask extends Task {

    @Override
    public void execute() {
        if (NaviStatus.NAVIGATING.isActive()) {
            FDNaviController.getInstance().setEnterType(FDNaviEnterType.FDNaviEnterType_Map);
            ToastHelper.show(R.string.fdnavi_fd_sdk_gopage_navigation);
            PageManager.go(new GuideMapPage());
        } else {
            // getCallback must be non-null here; it is nulled right after onReady, so the
            // controller does not keep it.
            FDNaviController.getInstance().getCallback().onReady();
            FDNaviController.getInstance().setCallback(null);
        }
        // The flag and finish both run inside this delayed runnable, so the task stays open for
        // 200 ms after execute returns.
        GlobalUtil.getHandler().postDelayed(new Runnable(){
            @Override
            public void run() {
                AppConstants.isFirstLaunch = true;
                finish();
            }
        }, 200);
    }
}
