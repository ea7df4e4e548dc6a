/*
 * Runs the roaming map screen. It inflates one layout, wires its buttons, and hosts zoom, scale,
 * tools, wander panel and alert sub viewers by moving their content views into its own layout
 * whenever the view is rebuilt. appear() keeps a fixed order: register the map click listener,
 * find the views, place the sub viewers, then apply the lock mode and the idle roam state. A user
 * map gesture unlocks the map and shows the roam controls, and a refresh timeout locks it again. A
 * timer cycles a GPS icon while there is no fix, and monitor handlers keyed by event id refresh
 * the trip text, GPS banner and record button.
 */
package com.fenmerex.navi.viewer.map;

import com.ellaza.android.listener.MapClickEventInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.customview.MyWanderSpeedView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.LaneViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.config.NaviSettings;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.TrailRecordController;
import com.ellaza.android.controller.UserSettingController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.MapEventInfo;
import com.ellaza.android.logic.CameraReporter;
import com.ellaza.android.logic.routewander.RouteWanderLogic;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.util.TimeUtils;
import com.ellaza.android.util.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 游走界面
 */
public class RoamMapViewer extends LaneViewer implements View.OnClickListener{
	
	/**
	 * RoamMapViewerAspect fills each of these sub viewer fields right after construction when it
	 * is still null, so the methods below call them without null checks.
	 */
	@ViewerInject
	ZoomViewer zoomViewer;
	@ViewerInject
	MapScaleViewer scaleViewer;
	@ViewerInject
	MapExtendToolsViewer wanderPanelViewer;
	@ViewerInject
	MapTools2Viewer toolsViewer;
	@ViewerInject
	MapTipViewer alertViewer;
	@ViewerInject
	NaviSettingViewer exitDialog;
	
	private Context context;
	private Button settingButton, exitAppButton, endRoamButton, cancelButton,
			exitButton, infoButton, continueButton,voiceButton;
	private ViewGroup recButtonGroup, bottomInfoGroup, bottomExitGroup, gpsInfoGroup;
	private ViewGroup alertViewGroup;
	private MapManager mapManager;
	private Timer timer = new Timer();
	private TextView timerText;

	private int stateCode = 11;

	/**
	 * 获取应用资源管理器<br>
	 * 使用自定义图片<br>
	 */
	private Resources resources = null;
	/**
	 * 图标帧
	 */
	private int frameIndex = 0;
	private ImageView gpsImage;
	private MyWanderSpeedView speedView;
	//Gps 有四张图片
	private int[] gpsIconIds = new int[] {
			R.drawable.fdnavi_ic_map_gps01_portrait,
			R.drawable.fdnavi_ic_map_gps02_portrait,
			R.drawable.fdnavi_ic_map_gps03_portrait,
			R.drawable.fdnavi_ic_map_gps04_portrait,
	};
	/**
	 * Holds one drawable per entry of gpsIconIds, filled by loadIconDrawables and set to null in
	 * onDestroy.
	 */
	private Drawable[] gpsIcons = new Drawable[gpsIconIds.length];
	/**
	 * Created by startIconAnimation and cleared by stopIconAnimation, so null here means no frame
	 * animation is running.
	 */
	private Timer refreshTimer = null;
	private TimerTask iconAnimTask = null;
	private final MapLockManager lockMapModeManager;
	/**
	 * Describes the constructor join point handed to RoamMapViewerAspect, whose advice reads this
	 * instance back through getThis().
	 */
	private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("RoamMapViewer.java", RoamMapViewer.class)
			.makeSJP("initialization", new Factory("RoamMapViewer.java", RoamMapViewer.class)
					.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.RoamMapViewer", "", "", ""), 0);

	public RoamMapViewer() {
		lockMapModeManager = MapLockManager.getInstance();
		// The aspect sets up the sub viewers and event handlers once construction has finished.
		RoamMapViewerAspect.getInstance().afterViewerCreated(Factory.makeJP(initializationJoinPoint, this, this));
	}
	
	/**
	 * Both branches use the same portrait layout and a layout count of two. Only the
	 * highlighted-route branch also sets landContentViewId.
	 */
	@Override
	protected void setMyViewerParam() {	
		NaviStateManager stateManager = NaviStateManager.getInstance();
		if(stateManager.isHighlightRoute()){			
			myViewerParam.value = R.layout.fdnavi_fdmap_roam_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_roam_por;
			myViewerParam.layoutCount = 2;
		}else{
			myViewerParam.value = R.layout.fdnavi_fdmap_roam_por;
			myViewerParam.layoutCount = 2;
		}
	}
	
	/**
	 * isInitViewer() blocks run when the viewer is first created, and isViewChange() blocks run
	 * whenever the content view is rebuilt. Views must be found before updateGpsVisibility because
	 * that method uses gpsInfoGroup.
	 */
	@Override
	public void appear() {
		if (isInitViewer()) {
			setTimerEnabled(true);
			
			// Copies the lock mode held by MapControlAspect into the shared MapLockManager, so
			// gesture handling starts from the same mode the map uses.
			LockMapMode mode = MapControlAspect.InstanceHolder.INSTANCE.getLockMapMode();
			MapLockManager.getInstance().setLockMode(mode);
		
			mapManager = MapManager.getInstance();
			mapManager.addMapClickListener(eventListener);
		}
		
		if(isViewChange()){
			context = GlobalUtil.getContext();
			initViews();
			loadIconDrawables();
			infoButton.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.GONE);			
		}
		updateGpsVisibility();
		if(isViewChange()){
			attachZoomViews();
			attachToolsView();			
			attachWanderPanel();
			attachAlertView();	
		}
		// Tools are hidden on every appear and only become visible when setRoamState(true) runs
		// after a map gesture.
		toolsViewer.setContentVisible(false);

		if (isViewChange()) {

			// 地图状态需要在View都准备完毕后设置。
			applyLockMapMode();
			setRoamState(false);
		}
		
	}

	/**
	 * Pushes MapControlAspect's current lock mode to the map controller. It is called once the
	 * views exist and again when the user taps continue.
	 */
	private void applyLockMapMode() {
		LockMapMode mode = MapControlAspect.InstanceHolder.INSTANCE.getLockMapMode();
		MapController2.InstanceHolder.INSTANCE.lockMapMode(mode);
	}

	private void initViews() {
		View contentView = getContentView();
		gpsInfoGroup = (ViewGroup)contentView.findViewById(R.id.rel_info_gps);
		gpsImage = (ImageView) contentView.findViewById(R.id.image_normal_gps);
		bottomInfoGroup = (ViewGroup)contentView.findViewById(R.id.rel_bottom_info);
		exitButton = (Button)contentView.findViewById(R.id.btn_exit);
		continueButton = (Button)contentView.findViewById(R.id.btn_continue);
		infoButton = (Button)contentView.findViewById(R.id.btn_info);
		settingButton = (Button)contentView.findViewById(R.id.btn_setting);
		
		bottomExitGroup = (ViewGroup)contentView.findViewById(R.id.rel_bottom_exit);
		cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
		endRoamButton = (Button)contentView.findViewById(R.id.end_roam);
		exitAppButton = (Button)contentView.findViewById(R.id.exit_app);
		recButtonGroup = (ViewGroup)contentView.findViewById(R.id.btn_REC);
		timerText = (TextView)contentView.findViewById(R.id.txt_timer);
		alertViewGroup = (ViewGroup)contentView.findViewById(R.id.ll_alert_view);
		speedView = (MyWanderSpeedView)contentView.findViewById(R.id.btn_speed_view);
		voiceButton = (Button)contentView.findViewById(R.id.btn_map_voice);
		
		exitButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		endRoamButton.setOnClickListener(this);
		exitAppButton.setOnClickListener(this);
		recButtonGroup.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		
		// Returning true consumes every touch on the GPS banner, so the touch is not passed on to
		// views beneath it.
		gpsInfoGroup.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}
	
	/**
	 * 
	 * 将缩放和地图比例尺的视图放到布局中<br>
	 * 
	 */
	private void attachZoomViews() {
		// The sub viewers build their views only on first creation, and later calls reuse those
		// same view objects.
		if(isInitViewer()){
			zoomViewer.useByCreate(this, null);
			scaleViewer.useByCreate(this, null);
		}
		RelativeLayout centerLayout = (RelativeLayout) getContentView().findViewById(R.id.rel_roam_map_center);
		
		View zoomView = zoomViewer.getContentView();
		View scaleView = scaleViewer.getContentView();
		
		// addView rejects a view that already has a parent, so views left in the previous layout
		// are detached before being added again.
		if(zoomView.getParent() != null && scaleView.getParent() != null){
			((ViewGroup)zoomView.getParent()).removeView(zoomView);
			((ViewGroup)scaleView.getParent()).removeView(scaleView);
		}
		RelativeLayout.LayoutParams zoomLayoutParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Zoom goes to the bottom right and the scale to the bottom left, and both use the same
		// bottom margin dimension.
		zoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		zoomLayoutParams.setMargins(0, 0,
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
		//设置控件上下左右之间的距离
		RelativeLayout.LayoutParams scaleLayoutParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scaleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		scaleLayoutParams.setMargins(
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p),
				0, 0,
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
		centerLayout.addView(zoomView, zoomLayoutParams);
		centerLayout.addView(scaleView, scaleLayoutParams);
	}
	
	/**
	 * 将工具视图放到布局中<br>
	 * 
	 */
	private void attachToolsView() {
		if(isInitViewer()){
			toolsViewer.useByCreate(this, null);
			toolsViewer.setToolsVisibility(View.GONE); //第一次不显示。
			toolsViewer.onRegulationChanged(); //绑定工具栏状态
		}
		RelativeLayout centerLayout = (RelativeLayout) getContentView().findViewById(R.id.rel_roam_map_center);
		
		View toolsView = toolsViewer.getContentView();
		
		if(toolsView.getParent() != null){
			((ViewGroup)toolsView.getParent()).removeView(toolsView);
		}

		RelativeLayout.LayoutParams toolsLayoutParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		toolsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		toolsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		toolsLayoutParams.setMargins(
				0,
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_140),
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tools_view_to_right_p),
				0);
		centerLayout.addView(toolsView, toolsLayoutParams);
		// The tools listener is set only when isInitView() is true, not on every layout change.
		if(isInitView()){
			toolsViewer.setToolsListener(new MapTools2Viewer.ToolsListener() {
				
				@Override
				public void onToolsClick() {//隐藏游走面板
					dismissWanderPanel();				
				}
			});
		}
	}
	
	/**
	 * 隐藏游走设置视图
	 */
	private void dismissWanderPanel() {
		wanderPanelViewer.closeDrawer();
	}

	private void attachWanderPanel() {
		if(isInitViewer()){
			wanderPanelViewer.useByCreate(this, null);
		}
	    // The panel is attached through attachView at MATCH_PARENT in both directions, so it
	    // covers the whole viewer.
	    attachView(wanderPanelViewer.getContentView(), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    
	}
	
	/**
	 * This is a raw generic listener, and onEvent casts every event to MapEventInfo, so only
	 * MapEventInfo instances may be delivered to it.
	 */
	private Listener.GenericListener<MapClickEventInfo> eventListener = new Listener.GenericListener() {
		
		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			handleEvent((MapEventInfo)eventInfo);
		}
		
		public void handleEvent(MapEventInfo eventInfo) {
			if(isNeedUse()){
				return ;
			}
			// Only user gestures count. They unlock the map, show the roam controls, and then
			// toggleRoamMode schedules or cancels the refresh according to isMapUnlocked().
			if(eventInfo.isUserOperation()){
				lockMapModeManager.setLockMode(LockMapMode.UNLOCK);

				setRoamState(true);
				toggleRoamMode();
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		// Exit and cancel swap between the bottom info bar and the exit bar. Continue restores the
		// idle state and reapplies the stored lock mode.
		if (v.getId() == R.id.btn_exit) {
			bottomInfoGroup.setVisibility(View.GONE);
			bottomExitGroup.setVisibility(View.VISIBLE);
		}else if(v.getId() == R.id.btn_continue){

			setRoamState(false);		
			applyLockMapMode();
			
		}else if(v.getId() == R.id.btn_info){
			
		}else if(v.getId() == R.id.btn_setting){
			// Any pending refresh is cancelled before the settings dialog opens. Applying the
			// dialog re-evaluates it through toggleRoamMode.
			cancelRefresh();
			showExitDialog();
		}else if(v.getId() == R.id.btn_cancel){
			bottomInfoGroup.setVisibility(View.VISIBLE);
			bottomExitGroup.setVisibility(View.GONE);
		}else if(v.getId() == R.id.end_roam){
			
			// Stops the wander logic before leaving the page; the back key path does the same.
			RouteWanderLogic.getInstance().stop();
			PageManager.back();
		}else if(v.getId() == R.id.exit_app){
			MapControlAspect.InstanceHolder.INSTANCE.invokeExitApp();
		}else if(v.getId() == R.id.btn_REC){
			//结束|保存路迹
			TrailRecordController.InstanceHolder.instance.endRecord(new TrailRecordController.RecordCallback() {

				@Override
				public void onSuccess() {
						ToastHelper.show(R.string.fdnavi_fd_track_save_success);
				}
				
				@Override
				public void onFailure() {
					ToastHelper.show(R.string.fdnavi_fd_track_save_fail);
				}
			}, false);
		}else if(v.getId() == R.id.btn_map_voice){
			toggleVoice();
		}
	}
	
	
	/**
	 * Flips the stored setting and the live voice state together, then redraws the icon. For
	 * example, true becomes false and the silent icon is shown.
	 */
	private void toggleVoice() {
		boolean enter = NaviSettings.realRoadPlay.get();
		NaviSettings.realRoadPlay.set(!enter);
		UserSettingController.getInstance().setMainVoicePlayState(!enter);
		
		updateVoiceIcon();
		
	}

	private void updateVoiceIcon() {
		// voiceButton stays null until initViews has run, so an icon update before that does
		// nothing.
		if(voiceButton == null){
			return;
		}
		if(NaviSettings.realRoadPlay.get()){
			voiceButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_sound);
		}else{
			voiceButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_silent);
		}
	}

	/**
	 * Resolves every frame drawable up front, so the timer task only swaps images that are already
	 * loaded.
	 */
	private void loadIconDrawables() {
    	for (int i = 0; i < gpsIcons.length; i++) {
			gpsIcons[i] = obtainResources().getDrawable(gpsIconIds[i]);
		}
    }
	
	/**
	 * Stops any running animation first, so repeated calls from updateGpsVisibility leave at most
	 * one timer. The new task fires at once and then every 500 ms.
	 */
	private void startIconAnimation() {
		stopIconAnimation();
    	refreshTimer = new Timer();
    	iconAnimTask = new IconAnimTask();
    	refreshTimer.schedule(iconAnimTask, 0, 500);
    }
    
    /**
     * Cancels both the timer and the task and clears both fields, which makes a second call do
     * nothing.
     */
    private void stopIconAnimation() {
    	if (refreshTimer != null) {
    		refreshTimer.cancel();
    		refreshTimer = null;
    	}
    	if (iconAnimTask != null) {
    		iconAnimTask.cancel();
    		iconAnimTask = null;
    	}
    }
    
    /**
     * Fetches the Resources lazily on first use and caches them in the field.
     */
    private Resources obtainResources() {
		if (resources == null) {
			resources = GlobalUtil.getResources();
		}
		return resources;
	}
    

	/**
	 * Handles event 100090. The text is "已行驶" plus the formatted distance and the rounded
	 * duration. The total distance is cast to int, so any total below 1 becomes 0, and the button
	 * text is then left unchanged.
	 */
	@Monitor(100090)
	public void onDismiss() {
		int distance = (int)RouteWanderLogic.getInstance().getTotalDis();
		int time = (int)RouteWanderLogic.getInstance().getTotalTime();
		if(distance == 0){
			return ;
		}
		String info = "已行驶" + GISUtils.formatDistance(distance, GISUtils.DistanceUnit.CN, false) + " " + TimeUtils.formatDurationRounded(time);
		infoButton.setText(info);
		
		updateGpsVisibility();
	}
	
	/**
	 * Handles event 100091 by re-checking the GPS state.
	 */
	@Monitor(100091)
	public void onRouteRefresh() {
		updateGpsVisibility();
	}
	
	/**
	 * With no GPS fix the banner is shown and the frame animation runs. With a fix the banner is
	 * set INVISIBLE, which keeps its layout space, and the timer stops.
	 */
	private void updateGpsVisibility(){

		if (!NaviController.Holder.INSTANCE.isGpsConnected()) {
			startIconAnimation();
			gpsInfoGroup.setVisibility(View.VISIBLE);
		} else {
			stopIconAnimation();
			gpsInfoGroup.setVisibility(View.INVISIBLE);
		}
	}
	
    private void updateGpsIcon() {
		if (gpsIconIds != null && gpsIcons != null && gpsImage != null) {
			// The modulo keeps the index in range. For example, frameIndex 5 with four ids shows
			// frame 1.
			gpsImage.setImageDrawable(gpsIcons[frameIndex % gpsIconIds.length]);
		}
	}
    
    /**
     * Runs on the Timer thread, so the image change is posted to the main-thread handler.
     * frameIndex is advanced afterwards on the timer thread.
     */
    private class IconAnimTask extends TimerTask {

		@Override
		public void run() {
			GlobalUtil.getHandler().post(new Runnable() {
				@Override
				public void run() {
					updateGpsIcon();
				}
			});
			if (gpsIconIds == null) {
				//GPS 图片都为空的，什么都干不了
				return;
			}
			// With four ids the index cycles 0, 1, 2, 3, 0.
			frameIndex = (++frameIndex) % gpsIconIds.length;//四张图循环 
		}
    	
    }
    
	/**
	 * Stops the animation, resets the voice setting to on, and stops the wander logic only if it
	 * is still enabled.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopIconAnimation();
		gpsIcons = null;
		NaviSettings.realRoadPlay.set(true);	
		if(RouteWanderLogic.getInstance().isEnable()){
			RouteWanderLogic.getInstance().stop();
		}
	}

	/**
	 * The callback is set after show(). Applying re-runs toggleRoamMode, so the refresh cancelled
	 * when the dialog opened is scheduled again while the map stays unlocked.
	 */
	private void showExitDialog() {
		exitDialog.setDisappear(true);
		exitDialog.setSimplified(true);
		exitDialog.show();
		exitDialog.setApplyCallback(new NaviSettingViewer.ApplyCallback() {
			
			@Override
			public void onApply() {
				toggleRoamMode();
			}
		});
	}
	

	
	/**
	 * 游走界面监听录制事件的开始 和结束 按钮
	 */
	@Monitor( {100360,
		100361})
	public void onRecordStateChanged() {
		updateRecordButton();
	}
	
	/**
	 * While recording, the REC group is shown with the elapsed text. Otherwise it is GONE. The
	 * text changes only when these record events arrive.
	 */
	private void updateRecordButton() {
		boolean isRecording = TrailRecordController.InstanceHolder.instance.isRecording();
		if(isRecording){
			recButtonGroup.setVisibility(View.VISIBLE);
			timerText.setText(TrailRecordController.InstanceHolder.instance.getElapsedText());
		}else{
			recButtonGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles event 100022. It enters the roam state only while the map is unlocked, and a locked
	 * map ignores the request.
	 */
	@Monitor(100022)
	public void onRoamRequested(){
		if(!isMapUnlocked()){
			return;
		}
		setRoamState(true);
	};

	/**
	 * Clears the annotation operation flag, registers the camera listener and applies the saved
	 * voice setting. onStop removes the listener and forces voice back on.
	 */
	@Override
	public void onStart() {
		super.onStart();
		AnnotationPanelController.InstanceHolder.instance.setOperation(false);
		
		CameraReporter.addListener(cameraListener2);
		
		//进入时按照设置启用语音
		UserSettingController.getInstance().setMainVoicePlayState(NaviSettings.realRoadPlay.get());
	}
	
	 /**
	  * Forwards camera and interval speed data to speedView. The null checks cover reports that
	  * arrive before initViews has found the view.
	  */
	 private CameraReporter.CameraReportListener cameraListener2 =
			 new CameraReporter.CameraReportListener() {
	   
			@Override
			public void updateSpeedCamera(
					int cameraType,
					int speedLimitedNumber,
					int distanceToCamera,
					int numberLimit,
					int cameraNumber) {
				if(speedView!=null) {
					speedView.setSpeedData(cameraType,speedLimitedNumber,distanceToCamera,cameraNumber);
				}
			}

			@Override
			public void updateIntervalVelocity(int averageSpeed, int averageSpeedLimit,
					int secondAverageSpeedLimit, int endCameraTimes,
					int startCameraTimes, int businessDistanceToEnd) {
				if(speedView!=null) {
					speedView.updateSpeedLimit(businessDistanceToEnd, averageSpeed, secondAverageSpeedLimit, averageSpeedLimit);
				}
			}
		};
	
	@Override
	public void onStop() {
		super.onStop();
		//为保证逻辑结束后回到其他界面时如果语音是关闭的，则开启语音，此处设置状态为true
		UserSettingController.getInstance().setMainVoicePlayState(true);
		CameraReporter.removeListener(cameraListener2);
		
	}
	
    /**
     * 返回键处理
     */
    @Override
    public boolean onBackPressed() {
    	// Back closes the wander panel first, then the settings dialog, and only then stops the
    	// wander logic and leaves the page. It always reports the key as handled.
    	if(wanderPanelViewer != null && wanderPanelViewer.closeIfVisible()){
			return true;
		}
    	if(exitDialog != null && exitDialog.isShowing()){
    		exitDialog.dismiss();
    		return true;
    	}
    	RouteWanderLogic.getInstance().stop();
    	PageManager.back();
		return true;
    }
    
    /**
     * 将警报信息放到视图中
     */
    private void attachAlertView() {
        if(isInitViewer()){    		
        	alertViewer.useByCreate(this, null);
        }
        View contentView = alertViewer.getContentView();
        // The alert view is detached from any earlier parent before being added to alertViewGroup,
        // for the same reason as the zoom views.
        if (contentView.getParent()!=null)
        ((ViewGroup)contentView.getParent()).removeView(contentView);
        alertViewGroup.addView(contentView);
    }
    
    /**
     *  改变游走状态
     * @param state
     */
    private void setRoamState(boolean state) {
    	if (state) { //下方按钮的状态切换
    		infoButton.setVisibility(View.GONE);
    		continueButton.setVisibility(View.VISIBLE);
    		voiceButton.setVisibility(View.VISIBLE);
    	}else {
    		infoButton.setVisibility(View.VISIBLE);
    		continueButton.setVisibility(View.GONE);
    		voiceButton.setVisibility(View.GONE);
    		
    	}
	
    	scaleViewer.setVisible(state);
    	toolsViewer.setContentVisible(state);
    	zoomViewer.setVisible(state);
    } 
    
	 /**
	  * Schedules the refresh while the map is unlocked and cancels it otherwise.
	  */
	 private void toggleRoamMode() {
		 if(isMapUnlocked()){
		     scheduleRefresh();
		 }else{
			 cancelRefresh();
		 }

	 }
	
	 /**
	  * When the refresh timer fires and the map is still unlocked, the map is locked again. If it
	  * was already locked, nothing changes.
	  */
	 @Override
		protected void onRefreshTimeout() {
			super.onRefreshTimeout();
			if(!isMapUnlocked()){
		    	return;
		    }
			
		   lockMapModeManager.setLockMode(LockMapMode.LOCK);
			
		 }
}
