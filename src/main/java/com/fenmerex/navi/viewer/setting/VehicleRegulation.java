/*
 * Shows a vehicle regulation page as a map overlay viewer. The back button pops the page, and
 * tapping the text view hands a fixed web address to the system through an ACTION_VIEW intent.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

public class VehicleRegulation extends MapOverlayViewer implements View.OnClickListener {


	private ViewGroup backButton;

	private TextView localWebview;

	/**
	 * This address is handed to the viewing app when local_webview is tapped.
	 */
	private static final String regulationUrl = "http://xxgk.mot.gov.cn/jigou/fgs/201608/t20160830_2973474.html";

	@Override
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_regulation_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_vehicle_regulation_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_regulation_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// View lookup and listener setup run only when the content view is new.
		if (isViewChange()) {
			View view = getContentView();
			backButton = (ViewGroup) view.findViewById(R.id.btn_back);
			localWebview = (TextView) view.findViewById(R.id.local_webview);
			backButton.setOnClickListener(this);
			localWebview.setOnClickListener(this);

		}
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			PageManager.back();
		} else if (view.getId() == R.id.local_webview) {
			// The intent carries only the action and data URI, so Android resolves which installed
			// app opens the address; the MainActivity instance supplies the context that starts
			// it.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(regulationUrl);
			intent.setData(content_url);
			MainActivity.getInstance().startActivity(intent);
		}
	}
}
