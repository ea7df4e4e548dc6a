/*
 * Sets up navigation engine subsystems in one synchronous pass and then calls finish(). It covers
 * voice settings, lane detection, user cameras, ADAS, restriction layers and native speaker
 * initialization. It also applies a route profile for the vehicle type, sets a restriction URL and
 * van mode, and selects the TTS role with a fallback. Finally it sets the search URL, initializes
 * other controllers and registers a preference. Once execute returns without throwing, the task is
 * complete.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.util.city.CityMatcher;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.preferences.PreferenceRegistry;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.utils.NaviUtils;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.config.NaviSettings;
import com.ellaza.android.controller.Dynamic4SController;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.controller.UserSettingController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.logic.Adas;
import com.ellaza.android.logic.CameraReporter;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.logic.PhysicalRestrictionSpeaker;
import com.ellaza.android.logic.RegulationRestrictionSpeaker;
import com.ellaza.android.logic.TruckInfoSpeaker;
import com.ellaza.android.logic.VoiceSpeaker;
import com.ellaza.android.logic.routewander.RouteWanderLogic;
import com.ellaza.android.manager.CameraManager;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.TTSManager;
import com.ellaza.navi.LaneDetector;
import com.ellaza.navi.NaviSession;

/**
 * 地图引擎初始化
 */
public class NaviEngineInitTask extends Task {
	

	@Override
	public void execute() {
		// Forces realRoadPlay on at every run, overriding any earlier setting.
		NaviSettings.realRoadPlay.set(true);
		
 		NaviSession.getInstance().setEnrouteTiUrlBase(UrlHelper2.getInstance().getUrl(8));
 		LaneDetector.getInstance().init();
		NaviSettings.welcomeVoicePlay.get();
		
		UserSettingController.getInstance().setMainVoicePlayState(NaviSettings.mainMapVoicePlay.get());
		//启动时禁止所有综合播报
		NaviController.Holder.INSTANCE.enableAllVoice(false);
		NaviController naviController = NaviController.Holder.INSTANCE;
		CameraManager.getInstance().initUserCameras();
		NaviUtils.syncNaviFlags();
		Adas.setAdasFunctionState(NaviPrefs.adas.get());
		FDLogic.getInstance().CreateRouteRestrictionGetter();
		MapManager.getInstance().getMapRenderer().CreateRouteRestrictionIconLayer();
		MapManager.getInstance().getMapRenderer().AddNearbyPoiLayer();
		MapManager.getInstance().selectPoi(NaviPrefs.interest.get());
		
		CameraReporter.nativeInit();
		CameraReporter.nativeAddListener();
		TruckInfoSpeaker.nativeInit();
		FDLogic.getInstance().init();

		PhysicalRestrictionSpeaker.nativeInit();
		RegulationRestrictionSpeaker.nativeInit();
		VoiceSpeaker.nativeInit();

		// A vehicle type of 2 selects URL index 14 and turns van mode on. Type 1 and every other
		// value use URL index 26 with van mode off, so those two branches behave the same.
		int carType = NaviStateManager.getInstance().getVehicleType();
		NaviStateManager.getInstance().applyRouteProfile(carType);
		if(carType==2){
			FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(14));
			ElectronEyeController.InstanceHolder.instance.setVanMode(true);
		}else if(carType==1){
			FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
			ElectronEyeController.InstanceHolder.instance.setVanMode(false);
		}else{
			FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
			ElectronEyeController.InstanceHolder.instance.setVanMode(false);
		}
		// When TTS reports that the voice resource is missing, the naviVoice preference falls back
		// to 1. The callback is registered before setTTSRole is called on the next line.
		TTSManager.setOnTTsNotExistCallback(new TTSManager.OnTTsNotExistCallback() {

	    	@Override
	    	public void callBack() {
	    		NaviPrefs.naviVoice.set(1);
	    	}
	    });	
	
		// Applies the stored voice role. A missing resource can switch the preference through the
		// callback above.
		TTSManager.setTTSRole(NaviPrefs.naviVoice.get());
		String url = UrlHelper2.getInstance().getUrl(9);
		SearchController.SingletonHolder.instance.setmSearchUrl(url);
		Dynamic4SController.getInstance().initDynamic4S();
		CarLogoManager.getInstance().applyCurrentCarLogo();
		CityMatcher.getInstance();
		RouteWanderLogic.getInstance().init();
		startNextChild();
		
		// Exceptions from starting the engine timer are swallowed, so finish() is still reached.
		try {	
			NativeEnv.startEngTimer();
		}catch(Exception e){
		}
		
		finish();
	}
	/**
	 * Registers the newFunctionSafeRoute preference under the "NAVIGATION_SETTING" key.
	 */
	private void startNextChild() {
		PreferenceRegistry.getInstance().register("NAVIGATION_SETTING" , AppPreferences.newFunctionSafeRoute);
	}
	
}
