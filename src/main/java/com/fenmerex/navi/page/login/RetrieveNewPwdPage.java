/*
 * Binds ResetPasswordViewer as a portrait page through PageSetting. While NaviStateManager reports
 * a highlighted route, its orientation is SCREEN_ORIENTATION_USER; otherwise the value comes from
 * MainFragmentPage.
 */
package com.fenmerex.navi.page.login;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.login.ResetPasswordViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 取回新密码页面
 */
@PageSetting(value = ResetPasswordViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false, transparent =
        false)
public class RetrieveNewPwdPage extends MainFragmentPage {

    @Override
    public int getPageOrientation() {
        // Read on each call rather than once, so the page follows the live highlighted-route
        // state.
        if (NaviStateManager.getInstance().isHighlightRoute()) {//车模
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        return super.getPageOrientation();
    }

}
