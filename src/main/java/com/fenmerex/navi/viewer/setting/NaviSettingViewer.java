/*
 * Runs the navigation settings screen and keeps its widgets in step with stored preference values.
 * appear wires the views once per view change and then refreshSettings loads the stored values
 * into them. Later clicks, toggles and slider moves go through onClick, onCheckedChanged and the
 * seek bar callbacks. Each of these updates the widgets, writes the preference and, for some
 * settings, pushes the change to a navigation, map or camera controller. Route-avoid flags are
 * mirrored in boolean fields and saved together as a group of six. Leaving the screen starts an
 * upload task and then either exits navigation or goes back one page.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenmerex.navi.page.setting.CityRestrionPage;
import com.fenmerex.navi.page.setting.NaviVoiceOptimizePage;
import com.fenmerex.navi.page.setting.SettingCarLogoPage;
import com.fenmerex.navi.page.setting.SettingVehicleRegulationPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.account.UploadNaviSettingTask;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RegulationRestrictionController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.logic.Adas;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.query.bean.PoiCity;

import java.util.List;

/**
 * A single instance is the listener for every button, toggle and the seek bar, so each callback
 * dispatches on the view id.
 */
public class NaviSettingViewer extends MapOverlayViewer implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener {
	// 回退按钮
	private ViewGroup backLayout;
	// 避开拥堵
	private Button avoidCongestionButton;
	/**
	 * The six route booleans are the working copy of the stored avoid/priority preferences:
	 * loadAvoidOptions fills them, onClick flips them and saveAvoidOptions writes all six back.
	 */
	private boolean avoidCongestion;
	// 避开高速
	private Button avoidHighSpeedButton;
	private boolean avoidHighSpeed;
	// 避开收费路段
	private Button avoidTollsButton;
	private boolean avoidTolls;
	// 高速优先
	private Button highPriorityButton;
	private boolean highPriority;
	// 距离优先
	private Button distancePriorityButton;
	private boolean distancePriority;
	// 避开轮渡
	private Button avoidFerriesButton;
	private boolean avoidFerries;
	private Button electronicEyeButton;
	private Button securityReminderButton;
	//adas
	private ToggleButton adasToggle;
	private ToggleButton displayRestrictedToggle;
	private ToggleButton onlineServiceToggle;
	// 引导模式：0 老手，2 新手
	private int handStyle = 2;
	// 允许百分比
	private SeekBar allowPercentSeekBar;
	private Button allowPercentIncreaseButton;
	private Button allowPercentDecreaseButton;
	private TextView allowPercentText;
	private TextView viewDetailsText;
	/**
	 * Mirrors the seek bar progress shown in allowPercentText; it is not saved by itself, only the
	 * overWeight preference is.
	 */
	private int allowPercent = 0;
	// 导航声音
	private ViewGroup naviVoiceLayout;
	private Button naviVoiceButton;
	private TextView voiceText;
	// 路径规划默认方式页面
	private ViewGroup routeDefaultLayout;
	private Button commonNaviButton;
	private Button safeNaviButton;
	private ImageView newTipImage;
	// 车头图
	private ViewGroup carLogoLayout;
	private ImageView carLogoImage;
	private Button carLogoButton;
	private Button greenHandButton;
	private Button oldHandButton;
	// 限行城市
	private ViewGroup restrictionsLayout;
	private Button viewRestrictionsButton;

	/**
	 * Set only in refreshSettings, as true when both the online route and online search
	 * preferences are on.
	 */
	private boolean onlineServiceOn = true;
	private Context context;
	/**
	 * Static, so one Toast is shared across instances and reused to replace its text instead of
	 * stacking new toasts.
	 */
	private static Toast toast;

	@Override
	protected void setMyViewerParam() {
		// Both branches use the same layout; only the highlighted-route case also sets the
		// landscape layout and reports two layouts.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_navigation_setting_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_navigation_setting_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_navigation_setting_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		 // Views are found, wired and loaded only when the view has changed; initViews must run
		 // before refreshSettings, and context must be set first because selectSafeNavi and
		 // selectCommonNavi read resources through it.
		 if (isViewChange()) {
			 context = getContext();
			 initViews();
			 refreshSettings();
			 CarLogoManager.getInstance().cleanupLogoFiles();
		 }
		// These run on every appear, so returning from the car logo or voice pages shows the newly
		// chosen values even when the views were not rebuilt.
		updateCarLogo();
		updateVoiceText();
	}

	private void initViews() {
		View view = getContentView();
		// 公有返回按钮
		backLayout = (ViewGroup) view.findViewById(R.id.btn_back);
		avoidCongestionButton = (Button) view.findViewById(R.id.btn_setting_avoid_congestion);
		avoidHighSpeedButton = (Button) view.findViewById(R.id.btn_setting_avoid_high_speed);
		avoidTollsButton = (Button) view.findViewById(R.id.btn_setting_avoid_tolls);
		highPriorityButton = (Button) view.findViewById(R.id.btn_setting_high_priority);
		distancePriorityButton = (Button) view.findViewById(R.id.btn_setting_distance_priority);
		avoidFerriesButton = (Button) view.findViewById(R.id.btn_setting_avoid_ferries);
		allowPercentDecreaseButton = (Button) view.findViewById(R.id.btn_allow_percent_decrease);
		allowPercentSeekBar = (SeekBar) view.findViewById(R.id.seekbar_allow_percent);
		allowPercentIncreaseButton = (Button) view.findViewById(R.id.btn_allow_percent_increase);
		
		viewDetailsText=(TextView)view.findViewById(R.id.txt_view_details);
		
		adasToggle=(ToggleButton)view.findViewById(R.id.TogBtn_ADAS);
		displayRestrictedToggle=(ToggleButton)view.findViewById(R.id.TogBtn_display_restricted);
		onlineServiceToggle=(ToggleButton)view.findViewById(R.id.TogBtn_online_service);
		restrictionsLayout=(ViewGroup)view.findViewById(R.id.lay_view_restrictions);
		viewRestrictionsButton=(Button)view.findViewById(R.id.btn_view_restrictions);

		
		naviVoiceLayout=(ViewGroup)view.findViewById(R.id.lay_view_navi_voice);
		naviVoiceButton=(Button)view.findViewById(R.id.btn_view_navi_voice);
		
		allowPercentText = (TextView) view.findViewById(R.id.txt_allow_percent);
		greenHandButton = (Button) view.findViewById(R.id.btn_setting_green_hand);
		oldHandButton= (Button) view.findViewById(R.id.btn_setting_old_hand);

		electronicEyeButton = (Button) view.findViewById(R.id.btn_setting_electronic_eye_broadcast);
		securityReminderButton = (Button) view.findViewById(R.id.btn_setting_security_reminder);

		carLogoLayout=(ViewGroup)view.findViewById(R.id.lay_car_logo);
		carLogoImage=(ImageView)view.findViewById(R.id.img_car_logo);
		carLogoButton=(Button)view.findViewById(R.id.btn_car_logo);

		voiceText=(TextView)view.findViewById(R.id.txt_voice);

		// 路径规划
		routeDefaultLayout=(ViewGroup)view.findViewById(R.id.lay_route_navi_default_version);
		commonNaviButton=(Button)view.findViewById(R.id.btn_setting_common_navi);
		safeNaviButton=(Button)view.findViewById(R.id.btn_setting_safe_navi);
		newTipImage=(ImageView)view.findViewById(R.id.img_navi_set_new);

		// Listeners are attached here, before refreshSettings runs, so setting widget states while
		// loading can already fire the callbacks below.
		backLayout.setOnClickListener(this);
		avoidCongestionButton.setOnClickListener(this);
		avoidHighSpeedButton.setOnClickListener(this);
		avoidTollsButton.setOnClickListener(this);
		highPriorityButton.setOnClickListener(this);
		distancePriorityButton.setOnClickListener(this);
		avoidFerriesButton.setOnClickListener(this);
		allowPercentDecreaseButton.setOnClickListener(this);
		allowPercentIncreaseButton.setOnClickListener(this);
		viewDetailsText.setOnClickListener(this);

		adasToggle.setOnCheckedChangeListener(this);
		displayRestrictedToggle.setOnCheckedChangeListener(this);
		onlineServiceToggle.setOnCheckedChangeListener(this);

		restrictionsLayout.setOnClickListener(this);
		viewRestrictionsButton.setOnClickListener(this);
		naviVoiceLayout.setOnClickListener(this);
		naviVoiceButton.setOnClickListener(this);
		greenHandButton.setOnClickListener(this);
		oldHandButton.setOnClickListener(this);
		electronicEyeButton.setOnClickListener(this);
		securityReminderButton.setOnClickListener(this);
		allowPercentSeekBar.setOnSeekBarChangeListener(this);

		carLogoLayout.setOnClickListener(this);
		carLogoButton.setOnClickListener(this);
		
		commonNaviButton.setOnClickListener(this);
		safeNaviButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			exitPage();
		// 避开拥堵
		} else if (v.getId() == R.id.btn_setting_avoid_congestion) 
		{
			// Avoid-congestion and avoid-ferries are independent of the other flags; every branch
			// redraws all six buttons and then saves all six preferences.
			avoidCongestion = !avoidCongestion;
			updateAvoidButtons();
			saveAvoidOptions();
		// 避开高速
		} else if (v.getId() == R.id.btn_setting_avoid_high_speed) 
		{
			avoidHighSpeed = !avoidHighSpeed;
			// High priority cannot be on together with avoid-highway, avoid-tolls or distance
			// priority. Turning on any of those three clears it. For example, with high priority
			// on, pressing avoid tolls gives avoidTolls true and highPriority false.
			highPriority=false;
			updateAvoidButtons();
			saveAvoidOptions();
			// 避开收费
		} else if (v.getId() == R.id.btn_setting_avoid_tolls) 
		{
			avoidTolls = !avoidTolls;
			highPriority=false;
			updateAvoidButtons();
			saveAvoidOptions();
			// 高速优先
		} else if (v.getId() == R.id.btn_setting_high_priority) {
			// Pressing high priority clears the three conflicting flags whether it is being turned
			// on or off.
			highPriority = !highPriority;
			avoidHighSpeed=false;
			avoidTolls=false;
			distancePriority=false;
			updateAvoidButtons();
			saveAvoidOptions();
			// 距离优先
		} else if (v.getId() == R.id.btn_setting_distance_priority) {
			distancePriority = !distancePriority;
			highPriority=false;
			updateAvoidButtons();
			saveAvoidOptions();
			// 避开轮渡
		} else if (v.getId() == R.id.btn_setting_avoid_ferries) {
			avoidFerries = !avoidFerries;
			updateAvoidButtons();
			saveAvoidOptions();
		} else if (v.getId() == R.id.btn_allow_percent_decrease) {
			decreaseAllowPercent();
		} else if (v.getId() == R.id.btn_allow_percent_increase) {
			increaseAllowPercent();
		}else if(v.getId()==R.id.txt_view_details){
			SettingVehicleRegulationPage regulationPage=new SettingVehicleRegulationPage();
			PageManager.go(regulationPage);
		}else if(v.getId()==R.id.lay_view_restrictions||v.getId()==R.id.btn_view_restrictions){
			List<PoiCity> listCity=RegulationRestrictionController.getInstance().getCities();
			// A null or empty city list shows a toast instead of opening the city page.
			if(listCity==null||listCity.size()==0){
				showToast(context,R.string.fdnavi_no_city_data_without_net);
			}else{
				CityRestrionPage page=new CityRestrionPage();
				PageManager.go(page);
			}
		}else if(v.getId()==R.id.btn_setting_green_hand){
			handStyle = 2;
			setHandMode(handStyle);
			//保存在统一偏好设置中
		}else if(v.getId()==R.id.btn_setting_old_hand){
			handStyle = 0;
			setHandMode(handStyle);
		}
		  else if (v.getId() == R.id.btn_setting_electronic_eye_broadcast) {
			// The new state is the inverse of the button's current selected state. Turning it on
			// also enables voice, but turning it off leaves voice as it is.
			boolean isOpen = !electronicEyeButton.isSelected();
			electronicEyeButton.setSelected(isOpen);
			if (isOpen) { //开启-设置为开启导航模式
				ElectronEyeController.InstanceHolder.instance.enableVoice(true);
			}
			// The preference is written first and then read back, so the camera controller gets
			// the stored value.
			NaviPrefs.electronRoadPlay.set(isOpen);
			// 开关电子眼播报
			ElectronEyeController.InstanceHolder.instance.setCameraType(NaviPrefs.electronRoadPlay
					.get());
		} else if (v.getId() == R.id.btn_setting_security_reminder) {
			boolean isOpen = !securityReminderButton.isSelected();
			securityReminderButton.setSelected(isOpen);
			if (isOpen) {//开启-设置为开启导航模式
				ElectronEyeController.InstanceHolder.instance.enableVoice(true);
			}
			NaviPrefs.electronOtherBroad.set(isOpen);
			// 开关安全提醒
			ElectronEyeController.InstanceHolder.instance.setOtherFilterWarning(NaviPrefs.electronOtherBroad.get());
		} else if(v.getId()==R.id.lay_view_navi_voice||v.getId()==R.id.btn_view_navi_voice){
			//导航声音
			openVoiceOptimize();
		}else if(v.getId()==R.id.lay_car_logo||v.getId()==R.id.btn_car_logo){
			SettingCarLogoPage carLogoPage=new SettingCarLogoPage();
			PageManager.go(carLogoPage);
		}else if(v.getId()==R.id.btn_setting_common_navi){
			selectCommonNavi();
			// Either route-mode choice also clears the new-function flag and hides its tip, so the
			// tip does not come back on the next refreshSettings.
			NaviPrefs.commonNavi.set(true);
			AppPreferences.newFunctionSafeRoute.set(false);
			newTipImage.setVisibility(View.GONE);
		}else if(v.getId()==R.id.btn_setting_safe_navi){
			selectSafeNavi();
			NaviPrefs.commonNavi.set(false);
			AppPreferences.newFunctionSafeRoute.set(false);
			newTipImage.setVisibility(View.GONE);
		}
	}

	private void increaseAllowPercent() {
		// Adds one step to the seek bar value. At 100 the increase button is disabled, which stops
		// further clicks from going past it. For example, 99 goes to 100, the button is disabled,
		// and 100 is stored.
		int currentProgress = allowPercentSeekBar.getProgress();
		currentProgress++;
		// 边界处理
		if (currentProgress == 100) {
			allowPercentIncreaseButton.setEnabled(false);
		} else {
			allowPercentIncreaseButton.setEnabled(true);
		}
		allowPercentText.setText(String.valueOf(currentProgress));
		// setProgress runs onProgressChanged when the value changes, which sets the text again and
		// can enable the decrease button once the value leaves 0.
		allowPercentSeekBar.setProgress(currentProgress);
		// Button steps save right away, unlike a drag, which is saved only in onStopTrackingTouch.
		NaviPrefs.overWeight.set(currentProgress);
	}

	private void decreaseAllowPercent() {
		int currentProgress = allowPercentSeekBar.getProgress();
		// The value is clamped at 0. For example, 1 goes to 0, the decrease button is disabled and
		// 0 is stored; pressing again at 0 stores 0 again.
		if (currentProgress>0) {
			currentProgress--;
		}
		// 边界处理
		if (currentProgress <= 0) {
			allowPercentDecreaseButton.setEnabled(false);
		} else {
			allowPercentDecreaseButton.setEnabled(true);
		}
		allowPercentText.setText(String.valueOf(currentProgress));
		allowPercentSeekBar.setProgress(currentProgress);
		NaviPrefs.overWeight.set(currentProgress);
	}

	@Override
	public boolean onBackPressed() {
		// Returning true marks the back press as handled, so exitPage alone decides where to go.
		exitPage();
		return true;
	}

	private void exitPage() {
		// 服务器选项设置
		UploadNaviSettingTask settingTask = new UploadNaviSettingTask();
		settingTask.execute();
		FDNaviEnterType enterType = FDNaviController.getInstance().getEnterType();
		// How the screen was entered decides the exit: entered as a settings child page, it ends
		// navigation; otherwise it pops back one page.
		if (enterType == FDNaviEnterType.FDNaviEnterType_SettingChild) {
			// 作为设置子页面进入时退出导航
			FDNaviController.getInstance().exitNavi();
		} else {
			PageManager.back();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.TogBtn_ADAS) {
			// The stored flag and the live ADAS state are set together.
			NaviPrefs.adas.set(isChecked);
			// ADAS功能是否开
			Adas.setAdasFunctionState(isChecked);
		} else if (buttonView.getId() == R.id.TogBtn_display_restricted) {
			// The toggle already holds isChecked, so this setChecked does not change its state.
			displayRestrictedToggle.setChecked(isChecked);
			NaviPrefs.truckLimit.set(isChecked);
			MapController2.InstanceHolder.INSTANCE.openAllRegulationLayer(isChecked);
		} else if (buttonView.getId()== R.id.TogBtn_online_service) {
			onlineServiceToggle.setChecked(isChecked);
			// One toggle drives both online search and online route; the two controller calls then
			// reapply the data preference with the new values.
			NaviPrefs.onlineSearch.set(isChecked);
			NaviPrefs.onlineRoute.set(isChecked); 
			NaviManager.getInstance().updateDataPreference();
			MapManager.getInstance().setDataPreference();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for drags and for setProgress calls alike. It updates the field, text and step
		// buttons but stores nothing. For example, dragging from 40 to 55 updates the text at each
		// step, and 55 is stored on release.
		allowPercent = progress;
		allowPercentText.setText(String.valueOf(allowPercent));
		// 边界场景
		if (allowPercent <= 0) {
			allowPercentDecreaseButton.setEnabled(false);
		} else if (allowPercent == 100) {
			allowPercentIncreaseButton.setEnabled(false);
		} else {
			allowPercentIncreaseButton.setEnabled(true);
			allowPercentDecreaseButton.setEnabled(true);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A drag is stored once, when the finger lifts, using the bar's final progress.
		NaviPrefs.overWeight.set(seekBar.getProgress());
	}
	private void showToast(Context context,int resid){
		// The first call creates the toast with the context it is given; later calls reuse it and
		// only swap the text.
		if(toast==null){
			toast=Toast.makeText(context,resid,Toast.LENGTH_SHORT);
		}else{
			toast.setText(resid);
		}
		toast.show();
	}

	private void refreshSettings() {
		// Flags must be loaded before the buttons are drawn from them.
		loadAvoidOptions();
		updateAvoidButtons();

		// In follow mode the route-mode row is shown and the chosen mode sets up the percent
		// controls. Otherwise the row is hidden and the stored percent is loaded directly, with
		// the step buttons disabled at 0 or 100.
		if (NaviStateManager.getInstance().isFollowMode()) {
			routeDefaultLayout.setVisibility(View.VISIBLE);
			if (NaviPrefs.commonNavi.get()) {
				selectCommonNavi();
			} else {
				selectSafeNavi();
			}
		} else {
			routeDefaultLayout.setVisibility(View.GONE);
			this.allowPercent = NaviPrefs.overWeight.get();
			allowPercentSeekBar.setProgress(allowPercent);
			allowPercentText.setText(String.valueOf(allowPercent));
			if (allowPercent <= 0) {
				allowPercentDecreaseButton.setEnabled(false);
			} else if (allowPercent == 100) {
				allowPercentIncreaseButton.setEnabled(false);
			} else {
				allowPercentDecreaseButton.setEnabled(true);
				allowPercentIncreaseButton.setEnabled(true);
			}
		}
		
		// Loading also pushes the stored ADAS and regulation-layer states to their controllers,
		// not just to the toggles.
		if(NaviPrefs.adas.get()){
			adasToggle.setChecked(true);
			//adas功能是否开
			Adas.setAdasFunctionState(true);
		}else{
			adasToggle.setChecked(false);
			Adas.setAdasFunctionState(false);
		}
		displayRestrictedToggle.setChecked(NaviPrefs.truckLimit.get());
		MapController2.InstanceHolder.INSTANCE.openAllRegulationLayer(NaviPrefs.truckLimit.get());
		
		// setHandMode also writes the mode back, so a stored value other than 0 is shown and saved
		// as 2.
		handStyle=NaviPrefs.guidance.get();
		setHandMode(handStyle);

		electronicEyeButton.setSelected(NaviPrefs.electronRoadPlay.get());
		securityReminderButton.setSelected(NaviPrefs.electronOtherBroad.get());

		// The toggle shows on only when both online preferences are on; if loading changes the
		// toggle's state, onCheckedChanged writes that state to both preferences.
		onlineServiceOn = NaviPrefs.onlineRoute.get() && NaviPrefs.onlineSearch.get();
		onlineServiceToggle.setChecked(onlineServiceOn);

		if (AppPreferences.newFunctionSafeRoute.get()) {
			newTipImage.setVisibility(View.VISIBLE);
		} else {
			newTipImage.setVisibility(View.GONE);
		}
		
	}

	private void selectSafeNavi() {
		// Safe mode shows 0 and locks the bar and both step buttons. It does not write overWeight,
		// because onProgressChanged saves nothing. For example, a stored 37 shows as 0 here and
		// comes back as 37 in selectCommonNavi.
		allowPercent = 0;
		allowPercentSeekBar.setProgress(allowPercent);
		allowPercentText.setText(String.valueOf(allowPercent));
		allowPercentDecreaseButton.setEnabled(false);
		allowPercentIncreaseButton.setEnabled(false);
		commonNaviButton.setSelected(false);
		safeNaviButton.setSelected(true);
		allowPercentSeekBar.setEnabled(false);
		allowPercentSeekBar.setThumb(context.getResources().getDrawable(R.drawable.fdnavi_fdsetting_seekbar_thumb_d));
		allowPercentSeekBar.setThumbOffset(LayoutUtils.getPxByDimens(R.dimen.fdnavi_setting_zero));
	}
	
	private void selectCommonNavi(){
		// The shown value comes from the stored preference, not from the bar, which safe mode may
		// have set to 0.
		this.allowPercent = NaviPrefs.overWeight.get();
		allowPercentText.setText(String.valueOf(this.allowPercent));
		// Both step buttons are enabled first, and then only the one at a bound, 0 or 100, is
		// disabled.
		allowPercentDecreaseButton.setEnabled(true);
		allowPercentIncreaseButton.setEnabled(true);
		if (allowPercent <= 0) {
			allowPercentDecreaseButton.setEnabled(false);
		} else if (allowPercent == 100) {
			allowPercentIncreaseButton.setEnabled(false);
		}
		allowPercentSeekBar.setProgress(allowPercent);
		commonNaviButton.setSelected(true);
		safeNaviButton.setSelected(false);
		allowPercentSeekBar.setEnabled(true);
		allowPercentSeekBar.setThumb(context.getResources().getDrawable(R.drawable.fdnavi_fdsetting_seekbar_thumb));
		allowPercentSeekBar.setThumbOffset(LayoutUtils.getPxByDimens(R.dimen.fdnavi_setting_zero));
		// Moving the value down and then up again stores it and sets both step buttons from the
		// real value. For example, a stored 37 goes to 36 and back to 37. A stored 0 is left as it
		// is, and the buttons set above already match it.
		if (allowPercent > 0) {
			decreaseAllowPercent();
			increaseAllowPercent();
		}
	}

	/**
	 * Only draws the six flags onto their buttons; it does not enforce the exclusion rules, which
	 * onClick applies before calling it.
	 */
	private void updateAvoidButtons() {
		avoidCongestionButton.setSelected(avoidCongestion);
		avoidTollsButton.setSelected(avoidTolls);
		avoidHighSpeedButton.setSelected(avoidHighSpeed);
		highPriorityButton.setSelected(highPriority);
		distancePriorityButton.setSelected(distancePriority);
		avoidFerriesButton.setSelected(avoidFerries);
	}

	private void saveAvoidOptions() {
		// The fields map in order to the congestion, toll, highway, highway-priority, shortest-way
		// and ferry preferences.
		NaviPrefs.avoidTmc.set(avoidCongestion);
		NaviPrefs.avoidToll.set(avoidTolls);
		NaviPrefs.avoidHighway.set(avoidHighSpeed);
		NaviPrefs.highwayState.set(highPriority);
		NaviPrefs.shortwayState.set(distancePriority);
		NaviPrefs.avoidSail.set(avoidFerries);
	}

	private void setHandMode(int mode) {
		// Only 0 picks the first mode; any other value selects the second button and sets and
		// stores 2.
		if (mode == 0) {
			greenHandButton.setSelected(false);
			oldHandButton.setSelected(true);
			NaviManager.getInstance().setGuidanceMode(mode);
			NaviPrefs.guidance.set(0);
		} else {
			greenHandButton.setSelected(true);
			oldHandButton.setSelected(false);
			NaviManager.getInstance().setGuidanceMode(2);
			NaviPrefs.guidance.set(2);
		}
	}

	/**
	 * Reads the six route preferences into the fields without touching the buttons;
	 * updateAvoidButtons must follow for the screen to show them.
	 */
	public void loadAvoidOptions() {
		avoidHighSpeed = NaviPrefs.avoidHighway.get();
		avoidFerries = NaviPrefs.avoidSail.get();
		avoidTolls = NaviPrefs.avoidToll.get();
		avoidCongestion = NaviPrefs.avoidTmc.get();
		highPriority = NaviPrefs.highwayState.get();
		distancePriority = NaviPrefs.shortwayState.get();
	}

	private void openVoiceOptimize() {
		NaviVoiceOptimizePage naviVoiceOptimizePage = new NaviVoiceOptimizePage();
		PageManager.go(naviVoiceOptimizePage);
	}
	private void updateCarLogo() {
		// The drawable is whatever the logo manager reports at the moment, so this reflects a
		// choice made on the car logo page.
		Drawable drawable = CarLogoManager.getInstance().getCurrentLogoDrawable();
			carLogoImage.setImageDrawable(drawable);
	}
	private void updateVoiceText(){
		// The preference is read again in each branch; a value not listed here, such as 2, leaves
		// the text as it was.
		if(NaviPrefs.naviVoice.get()==0){
			voiceText.setText("普通话男声");
		}else if(NaviPrefs.naviVoice.get()==1){
			voiceText.setText("普通话女声");
		}else if(NaviPrefs.naviVoice.get()==3){
			voiceText.setText("童声");
		}else if(NaviPrefs.naviVoice.get()==4){
			voiceText.setText("东北话女声");
		}else if(NaviPrefs.naviVoice.get()==5){
			voiceText.setText("四川话女声");
		}else if(NaviPrefs.naviVoice.get()==7){
			voiceText.setText("广东话女声");
		}else if(NaviPrefs.naviVoice.get()==6){
			voiceText.setText("广东话男声");
		}
	}
}
