package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.LeaderTransferViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 *  <队长管理转让>页面
 *
 */
@PageSetting(value = LeaderTransferViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true, through = true)
public class TeamsCaptainManagementTransferPage extends MainFragmentPage {
}
