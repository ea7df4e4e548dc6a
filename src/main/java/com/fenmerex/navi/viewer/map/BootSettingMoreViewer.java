/*
 * Shows a popup page of navigation settings: screen on, map rotation, auto-magnify, online route
 * service and a day/night/auto display mode. appear() binds views and listeners when the view has
 * changed. refreshSettings() runs whenever the popup is showing or shown and copies NaviPrefs and
 * NightModeManager values onto the controls. User changes write back to NaviPrefs and act at once
 * on the screen, the map renderer, NaviManager or NightModeManager.
 */
package com.fenmerex.navi.viewer.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NightModeManager;
import com.ellaza.android.util.AppSystemUtil;
import com.ellaza.map.MapRenderer;

public class BootSettingMoreViewer extends PopupViewer implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RelativeLayout contentLayout;
	private ViewGroup backLayout;
	/**
	 * Button codes local to this class; they differ from the numbers NightModeManager stores (day
	 * 1, night 2, auto 3), and setDayNightMode converts between them.
	 */
	private static final int MODE_AUTO = 0;
	private static final int MODE_NIGHT = 1;
	private static final int MODE_DAY = 2;
	private ToggleButton screenOnToggle;
	private ToggleButton rotateMapToggle;
	private ToggleButton smartZoomToggle;
	private ToggleButton onlineServiceToggle;
	/**
	 * Caches of the last values read or set; the toggles, not these fields, drive what is saved.
	 */
	private boolean screenOn = true;// 屏幕常亮
	private boolean rotateMap = false;// 旋转地图
	private boolean smartZoom = true;// 自动放大
	private boolean onlineService;// 在线路线服务
	private Button dayModeButton;
	private Button nightModeButton;
	private Button autoModeButton;
	private Context context;

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdsetting_boot_more_por;
		myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_boot_more_land;
		myViewerParam.layoutCount = 2;
	}

	@Override
	public void appear() {
		super.appear();
		// Views and listeners are bound only when the content view has changed, so a popup that is
		// reused keeps its existing references.
		if (isViewChange()) {
			context = getContext();
			View view = getContentView();
			contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
			backLayout = (ViewGroup) view.findViewById(R.id.btn_back);
			screenOnToggle = (ToggleButton) view
					.findViewById(R.id.togBtn_screen_on);
			rotateMapToggle = (ToggleButton) view
					.findViewById(R.id.togBtn_rotate_map);
			smartZoomToggle = (ToggleButton) view
					.findViewById(R.id.togBtn_smart_zoom);
			onlineServiceToggle = (ToggleButton) view
					.findViewById(R.id.togBtn_online_service);
			dayModeButton = ((Button) view.findViewById(R.id.btn_day_mode));
			nightModeButton = ((Button) view.findViewById(R.id.btn_night_mode));
			autoModeButton = ((Button) view
					.findViewById(R.id.btn_day_and_night_mode_auto));

			backLayout.setOnClickListener(this);
			screenOnToggle.setOnCheckedChangeListener(this);
			rotateMapToggle.setOnCheckedChangeListener(this);
			smartZoomToggle.setOnCheckedChangeListener(this);
			onlineServiceToggle.setOnCheckedChangeListener(this);
			dayModeButton.setOnClickListener(this);
			nightModeButton.setOnClickListener(this);
			autoModeButton.setOnClickListener(this);
		}
		// When appear() runs while already showing, the controls are repopulated from storage;
		// onShow() covers the case where the popup is first shown.
		if (isShowing()) {
			refreshSettings();
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		refreshSettings();
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
	}

	/**
	 * Listeners are already attached here, so a toggle whose state differs from storage fires
	 * onCheckedChanged, which re-applies and re-saves that same value.
	 */
	private void refreshSettings() {
		screenOn = NaviPrefs.screenPower.get();
		screenOnToggle.setChecked(screenOn);
		rotateMap = NaviPrefs.rotateMap.get();
		rotateMapToggle.setChecked(rotateMap);
		
		// Applying the mode goes through setDayNightMode, so every refresh also saves the current
		// mode again and notifies NightModeManager.
		applyDayNightType(readDayNightType());
		
		smartZoom = NaviPrefs.autoMagnify.get();
		smartZoomToggle.setChecked(smartZoom);
		onlineService = NaviPrefs.onlineRoute.get();
		onlineServiceToggle.setChecked(onlineService);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.btn_back) {
			dismiss();
		} else if (vId == R.id.btn_day_mode) {
			setDayNightMode(MODE_DAY);
		} else if (vId == R.id.btn_night_mode) {
			setDayNightMode(MODE_NIGHT);
		} else if (vId == R.id.btn_day_and_night_mode_auto) {
			setDayNightMode(MODE_AUTO);
		}
	}

	private void applyDayNightType(DayNightType type) {
		if (type == DayNightType.TYPE_AUTO) {
			setDayNightMode(MODE_AUTO);
		} else if (type == DayNightType.TYPE_DAY) {
			setDayNightMode(MODE_DAY);
		} else if (type == DayNightType.TYPE_NIGHT) {
			setDayNightMode(MODE_NIGHT);
		}
	}

	/**
	 * 读取日夜间模式设置
	 */
	private DayNightType readDayNightType() {
		int mode = NightModeManager.getInstance().getModeSetting();
		// Stored 2 is night, 1 is day and 3 is auto; any other value, such as 0, falls back to
		// day, and the refresh then saves it as 1.
		if (mode == 2) {
			return DayNightType.TYPE_NIGHT;
		} else if (mode == 1) {
			return DayNightType.TYPE_DAY;
		} else if (mode == 3) {
			return DayNightType.TYPE_AUTO;
		}
		return DayNightType.TYPE_DAY;
	}

	/**
	 * 设置屏幕日夜模式
	 */
	private void setDayNightMode(int mode) {
		// Every caller in this class passes one of the three constants, so currentMode is always
		// replaced. Example: MODE_AUTO (0) becomes stored value 3 and selects only the auto
		// button.
		int currentMode = -1;
		switch (mode) {
		case MODE_DAY:
			currentMode = 1;
			autoModeButton.setSelected(false);
			dayModeButton.setSelected(true);
			nightModeButton.setSelected(false);
			break;
		case MODE_NIGHT:
			currentMode = 2;
			autoModeButton.setSelected(false);
			dayModeButton.setSelected(false);
			nightModeButton.setSelected(true);
			break;
		case MODE_AUTO:
			currentMode = 3;
			autoModeButton.setSelected(true);
			dayModeButton.setSelected(false);
			nightModeButton.setSelected(false);
			break;

		}
		// Saves the stored number first, then notifies listeners of the mode change with the same
		// value.
		NightModeManager.getInstance().saveModeSetting(
				Integer.valueOf(currentMode));
		// 加入通知
		NightModeManager.getInstance().onModeChanged(
				Integer.valueOf(currentMode));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int vId = buttonView.getId();
		if (vId == R.id.togBtn_screen_on) {
			if (isChecked) {
				screenOnToggle.setChecked(true);
				// Screen-on behaviour uses the context captured in appear(), and the preference is
				// set after the screen change.
				AppSystemUtil.keepScreenOn(context);
				NaviPrefs.screenPower.set(true);
			} else {
				screenOnToggle.setChecked(false);
				AppSystemUtil.allowScreenOff(context);
				NaviPrefs.screenPower.set(false);
			}
		} else if (vId == R.id.togBtn_rotate_map) {
			// The two-finger rotate gesture is switched on the live renderer immediately, then the
			// choice is persisted.
			MapManager.getInstance().getMapRenderer()
					.enableOptionalGesture(MapRenderer.OptionalGesture.doubleTouchesRotate, isChecked);
			NaviPrefs.rotateMap.set(isChecked);
			rotateMapToggle.setChecked(isChecked);
		} else if (vId == R.id.togBtn_smart_zoom) {
			NaviPrefs.autoMagnify.set(isChecked);
			smartZoomToggle.setChecked(isChecked);
		} else if (vId == R.id.togBtn_online_service) {
			onlineService = isChecked;
			onlineServiceToggle.setChecked(onlineService);
			NaviPrefs.onlineRoute.set(onlineService);		
			// Called only after onlineRoute has been set to the new value.
			NaviManager.getInstance().updateDataPreference();		
		} 
	}
	
	/**
	 * Links a stored NightModeManager number to one of the local button codes: readDayNightType
	 * produces it, and applyDayNightType consumes it.
	 */
	public static enum DayNightType {
		TYPE_DAY, TYPE_NIGHT, TYPE_AUTO
	}

}
