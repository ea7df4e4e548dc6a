package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.PoiSelectedTeamPortraitViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 *
 * <POI选中状态  编组状态>页面
 *
 */
@PageSetting(value = PoiSelectedTeamPortraitViewer.class, flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true, through = true)
public class MapPoiSelectedTeamPage extends MainFragmentPage {

}
