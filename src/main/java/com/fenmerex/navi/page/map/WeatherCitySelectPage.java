/*
 * A city selection page shown with CitySelectViewer. Its annotation sets no transparency or
 * pass-through, unlike the map pages. It is portrait unless a route is highlighted, and its page
 * data exposes the chosen city.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.map.CitySelectViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 城市选择页
 */
@PageSetting(value = CitySelectViewer.class, // 配置对应的Viewer
	     flag = 1, // 配置这个页面是否是可以被打断的
	     orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 配置这个页面显示时屏幕的方向
public class WeatherCitySelectPage extends MainFragmentPage {


	@Override
	public int getPageOrientation() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}

    public static class WeatherCitySelectPageData extends PageData {
        /**
         * A public field, not a bundle entry like the other page data here, so it is null until
         * someone assigns it.
         */
        public String city;
    }

    @Override
    public WeatherCitySelectPageData getPageData(){
        // Throws ClassCastException if the page was opened with any other PageData class.
        return (WeatherCitySelectPageData) super.getPageData();
    }
}
