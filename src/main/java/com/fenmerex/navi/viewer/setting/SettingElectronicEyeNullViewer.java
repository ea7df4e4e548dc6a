/*
 * Shows the empty state of the user electronic eye list, with a button that opens
 * SettingElectronicEyePage and a back control. Both the back button and the system back key go
 * through goBack, which leaves navigation entirely when it was entered as a settings child and
 * otherwise returns to SettingMainPage.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenmerex.navi.page.setting.SettingElectronicEyePage;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

public class SettingElectronicEyeNullViewer extends MapOverlayViewer
		implements View.OnClickListener {

	private ViewGroup backLayout;
	private Button addButton;
	private Context context;


	@Override
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_electronic_eye_null_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_electronic_eye_null_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_electronic_eye_null_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Views and listeners are bound only when the content view was rebuilt.
		if (isViewChange()) {
			context = getContext();
			View contentView = getContentView();
			backLayout = (ViewGroup) contentView.findViewById(R.id.btn_back);
			addButton = (Button) contentView.findViewById(R.id.btn_add_ele_eye);
			backLayout.setOnClickListener(this);
			addButton.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v){
		if (v.getId() == R.id.btn_back) {
			goBack();
		}
		else if(v.getId() == R.id.btn_add_ele_eye){
			PageManager.go(new SettingElectronicEyePage());
		}
	}

	@Override
	public boolean onBackPressed() {
		goBack();
		return true;
	}
	
	private void goBack(){
		if(FDNaviController.getInstance().getEnterType()==FDNaviEnterType.FDNaviEnterType_SettingChild){
			FDNaviController.getInstance().exitNavi();
		}
		else{
			PageManager.go(new SettingMainPage());
		}
	}
}
