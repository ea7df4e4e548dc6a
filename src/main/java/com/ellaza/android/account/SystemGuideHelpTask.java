/*
 * Shows the help guide page only on the first map start in portrait. It clears the firstStartMap
 * flag before opening the page with page type 1, so later runs finish immediately. In landscape,
 * or once the flag is false, it just finishes; the page branch does not call finish.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.page.system.SystemGuideHelpPage;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;

/**
 * 地图界面加载完毕后，帮助引导页面任务。
 */

public class SystemGuideHelpTask extends Task {

    @Override
    public void execute() {

        if (LayoutUtils.isLandscape() || !AppPreferences.firstStartMap.get()) {
            finish();
        } else {
            // Cleared before navigating, so the guide is not shown again even if the page is left
            // early.
            AppPreferences.firstStartMap.set(false);
            
            SystemGuideHelpPage systemGuideHelpPage = new SystemGuideHelpPage();
            systemGuideHelpPage.getPageData().setPageType(1);
            PageManager.go(systemGuideHelpPage);        
        }       
    }
}
