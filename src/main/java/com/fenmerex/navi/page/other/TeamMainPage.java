package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.TeamMainViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 *
 * <编组主页>页面
 *
 */
@PageSetting(value = TeamMainViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
public class TeamMainPage extends MainFragmentPage {
}
