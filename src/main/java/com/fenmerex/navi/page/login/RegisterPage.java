/*
 * Binds RegisterViewer as a portrait page through PageSetting. Its orientation becomes
 * SCREEN_ORIENTATION_USER while NaviStateManager reports a highlighted route, and otherwise defers
 * to MainFragmentPage.
 */
package com.fenmerex.navi.page.login;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.login.RegisterViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 注册界面
 */
@PageSetting(value = RegisterViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false, transparent = false)
public class RegisterPage extends MainFragmentPage {
    @Override
    public int getPageOrientation() {
        // Queried on every call, so the result reflects the navigation state when orientation is
        // asked.
        if (NaviStateManager.getInstance().isHighlightRoute()) {//车模
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        return super.getPageOrientation();
    }
}
