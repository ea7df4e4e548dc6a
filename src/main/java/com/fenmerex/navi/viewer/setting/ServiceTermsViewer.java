/*
 * Shows the service terms as a static map overlay page whose only interactive part is the back
 * area. setMyViewerParam() picks the portrait layout. appear() attaches the back listener only
 * when the content view is new, and a click on it returns to the previous page through
 * PageManager.back().
 */
package com.fenmerex.navi.viewer.setting;

import android.view.View;
import android.view.ViewGroup;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

public class ServiceTermsViewer extends MapOverlayViewer implements View.OnClickListener {
    // 返回按钮
    private ViewGroup backLayout;

    @Override
    protected void setMyViewerParam() {
        // During route highlighting, the same portrait layout also serves as the landscape content
        // and two layouts are declared.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_service_terms_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_service_terms_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_service_terms_por;
            myViewerParam.layoutCount = 1;
        }
    }


    @Override
    public void appear() {
        if (isViewChange()) {
            backLayout = (ViewGroup) getContentView().findViewById(R.id.btn_back);
            backLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        }
    }
}
