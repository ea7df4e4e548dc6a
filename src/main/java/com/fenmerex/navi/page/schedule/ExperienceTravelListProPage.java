package com.fenmerex.navi.page.schedule;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.ExperienceTravelListViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = ExperienceTravelListViewer.class, flag = 1, through = true, orientation = 1, transparent = true)
public class ExperienceTravelListProPage extends MainFragmentPage {

    /**
     * While NaviStateManager reports a highlighted route, orientation 2 overrides the base page;
     * otherwise the base value applies.
     */
    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return 2;
        } else {
            return super.getPageOrientation();
        }
    }

}
