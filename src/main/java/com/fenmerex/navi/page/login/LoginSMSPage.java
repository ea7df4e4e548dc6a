/*
 * Binds SmsLoginViewer as a portrait page through PageSetting. While NaviStateManager reports a
 * highlighted route, the orientation becomes SCREEN_ORIENTATION_USER; otherwise the
 * MainFragmentPage result is used.
 */
package com.fenmerex.navi.page.login;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.login.SmsLoginViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 手机短信登录
 */
@PageSetting(value = SmsLoginViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false,
        transparent = false)
public class LoginSMSPage extends MainFragmentPage {
    @Override
    public int getPageOrientation() {
        // Evaluated per call, so a route state change is reflected the next time orientation is
        // asked.
        if (NaviStateManager.getInstance().isHighlightRoute()) {//车模
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        return super.getPageOrientation();
    }
}
