package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.TeamChatViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 *
 * <编组聊天室>页面
 *
 */
@PageSetting(value = TeamChatViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true, through = true)
public class TeamsChatPage extends MainFragmentPage {
}
