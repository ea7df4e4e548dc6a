/*
 * Entry menu for schedule features: my schedule, footprints, track recording, schedule settings
 * and experience travel. appear binds the views only when the content view changes, but it
 * refreshes the recording-time and experience-travel visibility on every call. Most clicks record
 * a UDS event and open a page. The experience-travel click instead requests a share list, and the
 * listener registered in onStart decides whether to navigate or show a toast. onRegulationChanged
 * is driven by monitored events and updates the elapsed recording time.
 */
package com.fenmerex.navi.viewer.footprint;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.schedule.ExperienceTravelListProPage;
import com.fenmerex.navi.page.schedule.FootPrintMainPage;
import com.fenmerex.navi.page.schedule.MyScheduleMainPorPage;
import com.fenmerex.navi.page.schedule.ScheduleSettingPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.controller.TrailRecordController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.tripplan.enNetResultCode;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;

public class ScheduleManagementViewer extends MapOverlayViewer implements
View.OnClickListener {
	
	private ViewGroup btnBack;
	private ViewGroup myScheduleLayout;
	private ViewGroup myScheduleButton;
	private ViewGroup myFootprintLayout;
	private ViewGroup myFootprintButton;
	private ViewGroup trackRecordLayout;
	private ViewGroup trackRecordButton;
	private ViewGroup naviSettingLayout;
	private ViewGroup naviSettingButton;
	private ViewGroup experienceTravelLayout;
	private ViewGroup experienceTravelButton;
	private ImageView experienceLine;
	private ImageView newImage;
	private TextView trackRecordTimeText;

	public ScheduleManagementViewer() {
	}
	
	@Override
	protected void setMyViewerParam() {
		// Both branches use the same portrait layout; the highlight-route branch also sets it as
		// the landscape view, with layoutCount 2.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_schedule_management_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_schedule_management_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_schedule_management_por;
			myViewerParam.layoutCount = 1;
		}
	}
	
	@Override
	public void appear() {
		// Lookup and listener setup run only when the content view changed; the visibility updates
		// after this block run on every appear.
		if (isViewChange()) {
			Log.e("ztt", "ScheduleManagementViewer appear");
			UDSEventManager.getInstance().addPage("P4006");
			
			View contentView = getContentView();
			btnBack = (ViewGroup) contentView.findViewById(R.id.btn_back);
			myScheduleLayout = (ViewGroup) contentView.findViewById(R.id.lay_my_schedule);
			myScheduleButton = (ViewGroup) contentView.findViewById(R.id.btn_my_schedule);
			myFootprintLayout = (ViewGroup) contentView.findViewById(R.id.lay_my_footprint);
			myFootprintButton = (ViewGroup) contentView.findViewById(R.id.btn_my_footprint);
			trackRecordLayout = (ViewGroup) contentView.findViewById(R.id.lay_track_record);
			trackRecordButton = (ViewGroup) contentView.findViewById(R.id.btn_track_record);
			naviSettingLayout = (ViewGroup) contentView.findViewById(R.id.lay_navi_setting);
			naviSettingButton = (ViewGroup) contentView.findViewById(R.id.btn_navi_setting);
		    trackRecordTimeText = (TextView) contentView.findViewById(R.id.txt_track_record_time);
		    experienceTravelLayout = (ViewGroup) contentView.findViewById(R.id.lay_experience_travel);  //体验之旅
			experienceTravelButton = (ViewGroup) contentView.findViewById(R.id.btn_experience_travel);
			newImage = (ImageView) contentView.findViewById(R.id.img_new);
			experienceLine = (ImageView) contentView.findViewById(R.id.line_exp);
			
			btnBack.setOnClickListener(this);
			myScheduleLayout.setOnClickListener(this);
			myScheduleButton.setOnClickListener(this);
			myFootprintLayout.setOnClickListener(this);
			myFootprintButton.setOnClickListener(this);
			trackRecordLayout.setOnClickListener(this);
			trackRecordButton.setOnClickListener(this);
			naviSettingLayout.setOnClickListener(this);
			naviSettingButton.setOnClickListener(this);
			experienceTravelLayout.setOnClickListener(this);
			experienceTravelButton.setOnClickListener(this);
		}
		
		// The elapsed-time text is shown only while a trail recording is running.
		if (TrailRecordController.InstanceHolder.instance.isRecording()) {
			trackRecordTimeText.setVisibility(View.VISIBLE);
		} else {
			trackRecordTimeText.setVisibility(View.GONE);
		}
		
		// Logged-out users see neither the experience-travel row nor its divider. The "new" badge
		// is updated only for logged-in users and follows the stored preference.
		if (!UserSession.getInstance().isLoggedIn()) {
			experienceTravelLayout.setVisibility(View.GONE);
			experienceLine.setVisibility(View.GONE);
		} else {
			experienceTravelLayout.setVisibility(View.VISIBLE);
			experienceLine.setVisibility(View.VISIBLE);
			if (AppPreferences.newFunctionExpTravel.get()){
				newImage.setVisibility(View.VISIBLE);
			}else{
				newImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			goBack();
		} else if (v.getId() == R.id.lay_my_schedule
				|| v.getId() == R.id.btn_my_schedule) {
			UDSEventManager.getInstance().addScheduleSchedule();
			PageManager.go(new MyScheduleMainPorPage());
		} else if (v.getId() == R.id.lay_my_footprint
				|| v.getId() == R.id.btn_my_footprint) {
			UDSEventManager.getInstance().addScheduleFootprint();
			// The footprint page opens only if at least one of the two lists has entries; when
			// both sizes are 0, a no-data toast is shown instead.
			if (TripPlanManage.nativeGetWillGoListSize() == 0 && TripPlanManage.nativeGetHaveGoListSize() == 0) {
				ToastHelper.show(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_footprint_list_no_data));
			} else {
				PageManager.go(new FootPrintMainPage());
			}
		} else if (v.getId() == R.id.lay_track_record
				|| v.getId() == R.id.btn_track_record) {
			UDSEventManager.getInstance().addScheduleTrack();
			// Both branches open the map page; recording is started only when it is not already
			// running, after the page change is requested.
			if (TrailRecordController.InstanceHolder.instance.isRecording()) {
				PageManager.go(new BrowseMapPage());
			} else {
				PageManager.go(new BrowseMapPage());
				TrailRecordController.InstanceHolder.instance.startRecord();
			}
		} else if (v.getId() == R.id.lay_navi_setting
				|| v.getId() == R.id.btn_navi_setting) {
			UDSEventManager.getInstance().addScheduleSetting();
			PageManager.go(new ScheduleSettingPage());
		} else if (v.getId() == R.id.lay_experience_travel
				   || v.getId() == R.id.btn_experience_travel) {
			// The first tap clears the badge preference; the badge itself is hidden on the next
			// appear.
			if (AppPreferences.newFunctionExpTravel.get()){
				AppPreferences.newFunctionExpTravel.set(false);
			}
			// The result comes back asynchronously through tripPlanListener, which opens the list
			// page or shows a toast.
			TripPlanManage.nativeGetShareList(0,10);
		}
	}
	
	/**
	 * When the navi was entered as a settings child, back leaves the navi altogether instead of
	 * popping one page.
	 */
	private void goBack() {
		if (FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_SettingChild) {
			FDNaviController.getInstance().exitNavi();
		} else {
			PageManager.back();
		}
	}
	
	@Override
	public boolean onBackPressed() {
		goBack();
		return true;
	}
	
	/**
	 * Runs for either monitored event, but the text is refreshed only when EventManager reports
	 * 100361.
	 */
	@Monitor({ 100360, 100361 })
	public void onRegulationChanged() {
		if (EventManager.getInstance().isContains(100361)) {
			trackRecordTimeText.setText(TrailRecordController.InstanceHolder.instance.getElapsedText());
		}
	}
	
	/**
	 * Only a trail reply with a data-success code for a share-list fetch leads to navigation.
	 * Every other callback, including those from other modules, shows the failure toast.
	 */
	private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {
		@Override
		public void onNetResultCallback(int nNetModul, int eResultCode, TripPlanDelegateBackInfo delegateBackInfo) {
			if (nNetModul == enNetModule.enNetModule_Trail && eResultCode == enNetResultCode.enNetCode_DataSuccess
					&& delegateBackInfo.getTrailOperation() == TripPlanDelegateBackInfo.GET_SHARE_LIST) {
				// An empty share list gives a no-data toast instead of opening the list page.
				if (TripPlanManage.nativeGetMoreTrailInfo().size() == 0) {
					ToastHelper.show(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_exp_no_data));
				} else {
					PageManager.go(new ExperienceTravelListProPage());
				}
			} else {
				ToastHelper.show(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_experience_get_data_fail));
			}
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// Added here and removed in onStop, so share-list results are handled only between those
		// calls.
		TripPlanManage.addOnTripPlanListener(tripPlanListener);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		TripPlanManage.removeTripPlanListener(tripPlanListener);
	}
}
