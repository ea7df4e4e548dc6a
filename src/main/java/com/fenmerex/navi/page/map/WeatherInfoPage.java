/*
 * Weather information page: an opaque search page with no pass-through, shown with
 * WeatherInfoViewer, in portrait unless a route is highlighted. WeatherInfoPageData holds a city
 * name, a city id and a location as plain fields. When a page opened with
 * REQUEST_CITY_FROM_WEATHER_INFO returns RESULT_OK and a location, the viewer gets that location
 * and city name, a loading dialog appears, and weather is loaded for the location.
 */
package com.fenmerex.navi.page.map;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;

import com.fenmerex.navi.page.search.AbsSearchPage;
import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.map.WeatherInfoViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.util.LoadingDialogs;

/**
 * 天气信息页面
 */
@PageSetting(value = WeatherInfoViewer.class, // 配置对应的Viewer
             transparent = false, // 设置是否透明，如果设为true，则透出下面的地图，背后一个页面藏起
             through = false, // 如果设置为true，则直接穿透到mMapBarMap窗口
             flag = 2, // 配置这个页面是否是可以被打断的
             orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 配置这个页面显示时屏幕的方向
public class WeatherInfoPage extends AbsSearchPage {

    public static class WeatherInfoPageData extends SearchPageData {
        /**
         * cityId starts at -1 and location at null until they are set; the result handler ignores
         * any result whose location is still null.
         */
        private String cityName = ""; //城市名称
        private int cityId = -1;  //城市id
        private Point location = null; //位置


        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public Point getLocation() {
            return location;
        }

        public void setLocation(Point location) {
            this.location = location;
        }
    }

    /**
	 * 从天气信息页跳转城市选择页请求码
	 */
	public static final int REQUEST_CITY_FROM_WEATHER_INFO = 1;


	@Override
	public WeatherInfoPageData getPageData(){
		// The cast fails unless the page was opened with a WeatherInfoPageData.
		return (WeatherInfoPageData)super.getPageData();
	}

	/**
	 * Does not call super. Null data is ignored, and only a RESULT_OK result for
	 * REQUEST_CITY_FROM_WEATHER_INFO is handled.
	 */
	@Override
	public void onPageResult(int requestCode, int resultCode, PageData resultData) {
		if(resultData == null){
			return;
		}
		if(requestCode == REQUEST_CITY_FROM_WEATHER_INFO){
			if(resultCode == Activity.RESULT_OK){
                // The returned data must be a WeatherInfoPageData, or this cast throws
                // ClassCastException.
                WeatherInfoPageData pageData = (WeatherInfoPageData)resultData;
				Point point = pageData.getLocation();
                String cityName = pageData.getCityName();
				// Without a location nothing is updated, so a city name returned on its own has no
				// effect.
				if(point != null){
					((WeatherInfoViewer)getViewer()).setLocation(point);
                    ((WeatherInfoViewer)getViewer()).setCityName(cityName);
                    // The dialog is shown before the load starts, and this method never dismisses
                    // it.
                    LoadingDialogs.show(R.string.fdnavi_fd_weather_loading);
					((WeatherInfoViewer)getViewer()).loadWeatherByLocation();
				}
			}
		}
	}

	@Override
	public int getPageOrientation() {
		// Read on each call; when no route is highlighted, the base class supplies the
		// orientation.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}

}
