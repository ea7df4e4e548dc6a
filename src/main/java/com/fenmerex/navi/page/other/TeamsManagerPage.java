package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.TeamManagerViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 *
 * <编组管理>页面
 *
 */
@PageSetting(value = TeamManagerViewer.class, flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false, through = false)
public class TeamsManagerPage extends MainFragmentPage {
}
