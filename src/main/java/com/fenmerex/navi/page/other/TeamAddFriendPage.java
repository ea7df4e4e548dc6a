package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.AddFriendViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 *
 * <添加好友>页面
 *
 */
@PageSetting(value = AddFriendViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true, through = true)
public class TeamAddFriendPage extends MainFragmentPage {

}
