/*
 * Shows a weather warning whose text comes from the page's WeatherWarnningData, with a back button
 * that returns to the previous page.
 */
package com.fenmerex.navi.viewer.team;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmerex.navi.page.other.WeatherWarnningPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

public class WeatherWarnningViewer extends MapOverlayViewer {
	private TextView warningText;
	private ViewGroup backButton;


	@Override
	protected void setMyViewerParam() {
		// While a route is highlighted, the same layout is also registered for landscape and two
		// layouts are declared; otherwise only one is.
		if(NaviStateManager.getInstance().isHighlightRoute()){
			myViewerParam. value = R.layout.fdnavi_fdother_weather_warnning;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdother_weather_warnning;
			myViewerParam.layoutCount = 2;
		}else {
			myViewerParam.value = R.layout.fdnavi_fdother_weather_warnning;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Views are rebound whenever the view is rebuilt, such as after a layout switch, because
		// earlier references point at the old views.
		if (isViewChange()) {
			View contentView = getContentView();
			warningText = (TextView) contentView.findViewById(R.id.txt_warnning);
			backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);
			String message = ((WeatherWarnningPage.WeatherWarnningData) getPageData()).getTitle();
			if (!TextUtils.isEmpty(message)){
				// A non-empty title is indented with leading spaces; an empty or null title shows
				// a fixed error message instead.
				warningText.setText("        "+message);
			}else{
				warningText.setText("出错啦!");
			}
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PageManager.back();
				}
			});
		}
	}

}
