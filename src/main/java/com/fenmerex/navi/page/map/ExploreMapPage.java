/*
 * A map page that shows ExploreMapViewer over the map with the status bar left visible; it opens
 * in portrait by default but may rotate while a route is highlighted.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.map.ExploreMapViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = ExploreMapViewer.class, // 配置对应的Viewer
        transparent = true, // 设置是否透明，如果设为true，则透出下面的地图，背后一个页面藏起
        through = true, // 如果设置为true，则直接穿透到mMapBarMap窗口
        flag = 1, // 配置这个页面是否是可以被打断的
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 配置这个页面显示时屏幕的方向
public class ExploreMapPage extends MainFragmentPage {

	@Override
	public void setTheme() {
		setFullScreen(false);
	}

	
	@Override
	public int getPageOrientation() {
		// The route state is checked on each call, so the orientation follows it at runtime.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}
}
