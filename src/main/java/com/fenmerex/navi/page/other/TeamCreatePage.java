package com.fenmerex.navi.page.other;

import android.content.res.Configuration;

import com.fenmerex.navi.viewer.team.TeamCreateViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 *<创建车队>页面
 *
 */
@PageSetting(value = TeamCreateViewer.class, orientation = Configuration.ORIENTATION_PORTRAIT, transparent = true, through = true)
public class TeamCreatePage extends MainFragmentPage {

}
