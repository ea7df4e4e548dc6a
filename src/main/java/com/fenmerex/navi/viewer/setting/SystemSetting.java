/*
 * Shows the system settings screen as a map overlay viewer with three toggles, a back button and a
 * background control. appear binds the views and listeners once per view change, then syncToggles
 * loads the stored values from NaviPrefs and AppPreferences into the toggles. onCheckedChanged
 * writes each change back to the same store and applies screen-wake and map-rotation changes at
 * once. Leaving by the back button or the system back key goes through onRegulationChanged. It
 * starts an upload of the navigation settings and then either exits navigation or pops the page,
 * depending on how navigation was entered.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.fenmerex.navi.util.service.BackgroundServiceUtil;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.google.gson.Gson;
import com.ellaza.android.account.UploadNaviSettingTask;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.config.UserPreferences;
import com.ellaza.android.util.AppSystemUtil;
import com.ellaza.map.MapRenderer;

public class SystemSetting extends MapOverlayViewer implements View.OnClickListener, CompoundButton
		.OnCheckedChangeListener {

	private ViewGroup backButton;

	private ToggleButton screenOnToggle;

	private ToggleButton rotateMapToggle;

	private ToggleButton offlineUpdateToggle;

	private RelativeLayout backgroundView;

	private Context context;

	/**
	 * These mirror the stored preference values and are refreshed by syncToggles; the defaults
	 * only hold until the first appear.
	 */
	private boolean screenOnEnabled = true;

	private boolean rotateMapEnabled = false;

	private boolean offlineUpdateEnabled = true;

	@Override
	protected void setMyViewerParam() {
		// Both branches use the same portrait layout; only in highlight-route mode is it also
		// registered as the landscape layout, with layoutCount set to 2.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_system_setting_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_system_setting_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_system_setting_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Views are looked up and listeners attached only when the content view has changed, so a
		// repeated appear on the same view does not rebind.
		if (isViewChange()) {
			context = getContext();
			View view = getContentView();
			backButton = (ViewGroup) view.findViewById(R.id.btn_back);
			backgroundView = view.findViewById(R.id.btn_background);
			screenOnToggle = (ToggleButton) view.findViewById(R.id.togBtn_screen_on);
			rotateMapToggle = (ToggleButton) view.findViewById(R.id.togBtn_rotate_map);
			offlineUpdateToggle = (ToggleButton) view.findViewById(R.id.togBtn_update_offline_map);
			backButton.setOnClickListener(this);
			backgroundView.setOnClickListener(this);
			screenOnToggle.setOnCheckedChangeListener(this);
			rotateMapToggle.setOnCheckedChangeListener(this);
			offlineUpdateToggle.setOnCheckedChangeListener(this);
			// This runs after the listeners are attached, so any toggle whose checked state
			// changes here also fires onCheckedChanged, which writes the same value back to its
			// store.
			syncToggles();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			onRegulationChanged();
		} else if (view.getId() == R.id.btn_background) {
			BackgroundServiceUtil.start(true, 4);
		}
	}

	@Override
	public boolean onBackPressed() {
		onRegulationChanged();
		// Returning true tells the caller the back key was consumed, leaving the navigation to
		// onRegulationChanged.
		return true;
	}

	private void onRegulationChanged() {
		// The settings upload is started before leaving, on both branches below.
		new UploadNaviSettingTask().execute();
		// When navigation was entered directly as this settings child, leaving exits navigation
		// entirely instead of popping back to a previous page.
		if (FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_SettingChild) {
			FDNaviController.getInstance().exitNavi();
		} else {
			PageManager.back();
		}
	}

	private void syncToggles() {
		screenOnEnabled = NaviPrefs.screenPower.get();
		screenOnToggle.setChecked(screenOnEnabled);
		rotateMapEnabled = NaviPrefs.rotateMap.get();
		rotateMapToggle.setChecked(rotateMapEnabled);
		offlineUpdateEnabled = AppPreferences.getExternalFlag();
		offlineUpdateToggle.setChecked(offlineUpdateEnabled);
		// The background control is hidden below API level 24 (VERSION_CODES.N) and shown on that
		// level and later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			backgroundView.setVisibility(View.GONE);
		} else {
			backgroundView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// The branch is chosen by the view id of the toggle that changed; any other id is ignored.
		if (compoundButton.getId() == R.id.togBtn_screen_on) {
			Gson gson = new Gson();
			String upJson = gson.toJson(UserPreferences.preferences.getAll());
			// The wake state is applied through the context stored in appear, then persisted in
			// NaviPrefs.screenPower so syncToggles restores it.
			if (isChecked) {
				screenOnToggle.setChecked(true);
				//开启屏幕常亮
				AppSystemUtil.keepScreenOn(context);
				NaviPrefs.screenPower.set(true);
			} else {
				screenOnToggle.setChecked(false);
				//屏幕自动关闭
				AppSystemUtil.allowScreenOff(context);
				NaviPrefs.screenPower.set(false);
			}
		} else if (compoundButton.getId() == R.id.togBtn_rotate_map) {
			// This enables or disables the two-finger rotate gesture on the live map renderer,
			// then persists the choice so syncToggles restores it.
			MapManager.getInstance().getMapRenderer().enableOptionalGesture(MapRenderer.OptionalGesture.doubleTouchesRotate, isChecked);
			NaviPrefs.rotateMap.set(isChecked);
			rotateMapToggle.setChecked(isChecked);
		} else if (compoundButton.getId() == R.id.togBtn_update_offline_map) {
			// Only the stored flag changes; nothing else is notified from here.
			AppPreferences.setExternalFlag(isChecked);
			offlineUpdateToggle.setChecked(isChecked);
		}
	}
}
