/*
 * A roaming map page that shows RoamMapViewer over the map and keeps the status bar, styled to
 * match the map's night or day mode. Its annotation already allows user rotation.
 * getPageOrientation returns that same user rotation while a route is highlighted; otherwise the
 * base class decides.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.map.RoamMapViewer;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = RoamMapViewer.class, // 配置对应的Viewer
        transparent = true, // 设置是否透明，如果设为true，则透出下面的地图，背后一个页面藏起
        through = true, // 如果设置为true，则直接穿透到mMapBarMap窗口
        flag = 1, // 配置这个页面是否是可以被打断的
        orientation = ActivityInfo.SCREEN_ORIENTATION_USER) // 配置这个页面显示时屏幕的方向
public class RoamMapPage extends MainFragmentPage {

	@Override
	public void setTheme() {
		// The status bar stays visible, so its mode is then set from the current night-style flag.
		setFullScreen(false);
		StatusBarUtil.applyStatusBarMode(
				GlobalUtil.getMainActivity(),
				MapManager.getInstance().isNightStyle());
	}
	
	@Override
	public int getPageOrientation() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}

}
