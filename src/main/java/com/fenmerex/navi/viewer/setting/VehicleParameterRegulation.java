/*
 * Shows a regulations information page as a map overlay viewer. The back button pops the page, and
 * tapping the text view opens a fixed web address in another app. appear binds both views only
 * when the content view has changed, and onClick dispatches by view id.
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

public class VehicleParameterRegulation extends MapOverlayViewer implements View.OnClickListener {


    private ViewGroup backButton;

    private TextView localWebview;

    /**
     * This fixed address is parsed into the data URI of the view intent when local_webview is
     * tapped.
     */
    private static final String regulationUrl = "http://xxgk.mot.gov.cn/jigou/fgs/201608/t20160830_2973474.html";

    @Override
    protected void setMyViewerParam() {
        // The same portrait layout is used in both branches; only highlight-route mode also sets
        // it for landscape, with layoutCount 2.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_parameter_regulation_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_vehicle_parameter_regulation_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_parameter_regulation_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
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
            // The ACTION_VIEW intent names no target, so the system picks the app that opens the
            // address; the MainActivity instance starts it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(regulationUrl);
            intent.setData(content_url);
            MainActivity.getInstance().startActivity(intent);
        }
    }
}
