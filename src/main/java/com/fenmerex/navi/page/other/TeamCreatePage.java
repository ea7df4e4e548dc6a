package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.TeamCreateViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 *<创建车队>页面
 *
 */
@PageSetting(value = TeamCreateViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true, through = true)
public class TeamCreatePage extends MainFragmentPage {

}
