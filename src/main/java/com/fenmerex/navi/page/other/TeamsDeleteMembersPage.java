package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.TeamMemberDeleteViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 *
 * <删除编组成员>页面
 *
 */
@PageSetting(value = TeamMemberDeleteViewer.class, flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false, through = false)
public class TeamsDeleteMembersPage extends MainFragmentPage {
}
