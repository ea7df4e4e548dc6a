package com.fenmerex.navi.page.login;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.login.RegisterCodeViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = RegisterCodeViewer.class, orientation = 1, through = false,
        transparent = false)
public class RegisterCodePage extends MainFragmentPage {
    /**
     * While NaviStateManager reports a highlighted route this returns 2; otherwise the inherited
     * MainFragmentPage orientation is used.
     */
    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {//车模
            return 2;
        }
        return super.getPageOrientation();
    }
}
