/*
 * For a logged-in user, fetches the default navigation settings and the track settings from the
 * server in two independent requests. Each callback copies the returned values into
 * PreferenceRegistry and then posts a pass that pushes the changed ones to the map, guidance,
 * voice and trip components. If the server has no record of a kind (a null bean or update time 0),
 * the matching upload task sends the local settings instead and nothing is applied. registerAll
 * runs before any write and again after each apply pass. The apply methods act only where
 * isChanged reports a change.
 */
package com.ellaza.android.account;

import android.text.TextUtils;

import com.ellaza.map.MapRenderer;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.usersetting.NaviSettingApi;
import com.fenmerex.navi.model.UserNaviSettingModel;
import com.fenmerex.navi.model.UserNaviSettingModel.NaviSettingBean;
import com.fenmerex.navi.model.UserNaviSettingModel.TrackSettingBean;
import com.fenmerex.navi.util.PreferenceRegistry;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.utils.CarManager;
import com.ellaza.android.MainActivity;
import com.ellaza.android.AppConstants;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.logic.Adas;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NightModeManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.util.AppSystemUtil;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.TTSManager;

/**
 * 同步个人中心的导航设置页面数据
 *
 */
public class SyncNaviSettingTask extends Task {

    @Override
    public void execute() {
        // Swallows any exception raised while execute is on the stack; callbacks that run later
        // are outside this try.
        try {
            if (!UserSession.getInstance().isLoggedIn()) {
                return;
            }
            // Runs before either callback writes preferences, so the apply passes later ask
            // isChanged about writes made after this call.
            PreferenceRegistry.getInstance().registerAll();
            // Requests the default setting type; onComplete reads the result through
            // getNaviSetting.
            new NaviSettingApi().getNaviSetting(0,
                    NaviSettingApi.defaultSettingType, new ResultCallback() {
                        // On failure, local preferences are left untouched and no upload is
                        // started.
                        @Override
                        public void onFail(Object object) {
                        }

                        @Override
                        public void onComplete(Object object) {
                            // Casts without a check, so onComplete expects the result object to be
                            // a UserNaviSettingModel.
                            UserNaviSettingModel model = (UserNaviSettingModel) object;
                            NaviSettingBean naviSettingBean = model.getNaviSetting();
                            // An update time of 0 is handled the same as a missing bean: the
                            // server record is treated as never saved, so local values win.
                            if (naviSettingBean == null || naviSettingBean.getUpdateTime() == 0) {
                                //服务端无导航设置时上传本地设置
                                UploadNaviSettingTask uploadNaviSettingTask = new UploadNaviSettingTask();
                                // Calls execute directly rather than through schedule, so the
                                // upload runs on whatever thread delivers this callback and
                                // belongs to no task tree.
                                uploadNaviSettingTask.execute();
                                return;
                            }
                            //屏幕常亮
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.screenPower,
                                    naviSettingBean.isScreenPower());
                            //地图手势
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.rotateMap,
                                    naviSettingBean.isRotateMap());
                            //更新自动下载的设置
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.autoDownload,
                                    naviSettingBean.isAutoDownload());
                            //路线偏好设置-避开拥堵
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.avoidTmc,
                                    naviSettingBean.isAvoidTMC());
                            //路线偏好设置-避开高速
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.avoidHighway,
                                    naviSettingBean.isAvoidHighway());
                            //路线偏好设置-避开收费
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.avoidToll,
                                    naviSettingBean.isAvoidToll());
                            //路线偏好设置-高速优先
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.highwayState,
                                    naviSettingBean.isHighwayState());
                            //路线偏好设置-近路优先
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.shortwayState,
                                    naviSettingBean.isShortwayState());
                            // avoidSail and overWeight are copied like the route flags above, but
                            // applyNaviSettings has no branch for them, so for these two only the
                            // stored preferences change.
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.avoidSail,
                                    naviSettingBean.isAvoidSail());
                            PreferenceRegistry.getInstance().setIntPreference(NaviPrefs.overWeight,
                                    naviSettingBean.getOverWeight());
                            //地图图层ADAS服务开关
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.adas,
                                    naviSettingBean.isAdas());
                            //限行图例
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.truckLimit,
                                    naviSettingBean.isTruckLimit());
                            //设置导航播报模式
                            PreferenceRegistry.getInstance().setIntPreference(NaviPrefs.guidance,
                                    naviSettingBean.getGuidance());
                            // 设置电子眼声音提醒
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.electronRoadPlay,
                                    naviSettingBean.isElectronRoadPlay());
                            //电子眼-提醒其他预警
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.electronOtherBroad,
                                    naviSettingBean.isElectronOtherBroad());
                            //在线路线计算
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.onlineRoute,
                                    naviSettingBean.isOnlineRoute());
                            //在线POI搜索
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.onlineSearch,
                                    naviSettingBean.isOnlineSearch());
                            //车标
                            PreferenceRegistry.getInstance().setStringPreference(NaviPrefs.carIcon,
                                    naviSettingBean.getCarIcon());
                            //夜间模式
                            PreferenceRegistry.getInstance().setIntPreference(NaviPrefs.nightMode,
                                    naviSettingBean.getNightMode());
                            //配色模式
                            PreferenceRegistry.getInstance().setIntPreference(NaviPrefs.colorMode,
                                    naviSettingBean.getColorMode());
                            //感兴趣
                            PreferenceRegistry.getInstance().setStringPreference(NaviPrefs.interest,
                                    naviSettingBean.getInterest());
                            //收藏夹显示
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.favorite,
                                    naviSettingBean.isFavorite());
                            //小地图
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.smallMap,
                                    naviSettingBean.isSmallMap());
                            //是否需要自动放大
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.autoMagnify,
                                    naviSettingBean.isAutoMagnify());
                            //设置合成引擎
                            PreferenceRegistry.getInstance().setIntPreference(NaviPrefs.naviVoice,
                                    naviSettingBean.getNaviVoice());
                            //设置地图的字体大小
                            PreferenceRegistry.getInstance().setIntPreference(NaviPrefs.mapFontSize,
                                    naviSettingBean.getMapFontSize());
                            //设置车辆信息
                            PreferenceRegistry.getInstance().setIntPreference(NaviPrefs.selectCar,
                                    naviSettingBean.getSelectCar());
                            //普通导航
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.commonNavi,
                                    naviSettingBean.isCommonNavi());
                            // selectCar also goes straight to CarManager, so the current car hash
                            // is updated before the posted apply pass runs.
                            CarManager.getInstance().setCurrentHash(naviSettingBean.getSelectCar());
                            // Posted to GlobalUtil's handler, the same one Task.schedule uses for
                            // UI-thread work. applyTrackSettings runs here as well, so track
                            // values already written by the other callback are applied if that
                            // callback completed first.
                            GlobalUtil.getHandler().post(new Runnable() {
                                public void run() {
                                    applyNaviSettings();
                                    applyTrackSettings();
                                    // registerAll runs only after both apply methods have queried
                                    // isChanged for this batch of writes.
                                    PreferenceRegistry.getInstance().registerAll();
                                }
                            });
                        }
                    });

            // This second request is independent of the first: the two callbacks may complete in
            // either order, and each posts its own apply pass.
            new NaviSettingApi().getNaviSetting(0,
                    NaviSettingApi.trackSettingType, new ResultCallback() {
                        @Override
                        public void onFail(Object object) {
                        }

                        @Override
                        public void onComplete(Object object) {
                            UserNaviSettingModel model = (UserNaviSettingModel) object;
                            TrackSettingBean naviSettingBeanTrack = model.getTrackSetting();
                            // Uses the same rule as the navigation request: a missing bean or an
                            // update time of 0 sends the local track settings up instead.
                            if (naviSettingBeanTrack == null || naviSettingBeanTrack.getUpdateTime() == 0) {
                                //服务端无轨迹设置时上传本地设置
                                UploadTrackSettingTask uploadTrackSettingTask = new UploadTrackSettingTask();
                                // Also run directly, outside schedule and outside any task tree.
                                uploadTrackSettingTask.execute();
                                return;
                            }
                            //自动同步超级足迹
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.autoSynchronousFootPrint,
                                    naviSettingBeanTrack.isAutoSynchronousFootPrint());
                            // applyTrackSettings passes this one flag to both trip-plan data
                            // upload and trail upload.
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.autoSynchronousTrack,
                                    naviSettingBeanTrack.isAutoSynchronousTrack());
                            // saveToLocal and the auto-record flags below are only stored;
                            // applyTrackSettings has no branch for them.
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.saveToLocal,
                                    naviSettingBeanTrack.isSaveToLocal());
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.autoRecordFirstClickLocation,
                                    naviSettingBeanTrack.isAutoRecordFirstClickLocation());
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.autoRecordOpenLocation,
                                    naviSettingBeanTrack.isAutoRecordOpenLocation());
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.autoRecordEndLocation,
                                    naviSettingBeanTrack.isAutoRecordEndLocation());
                            PreferenceRegistry.getInstance().setBooleanPreference(NaviPrefs.autoRecordTrack,
                                    naviSettingBeanTrack.isAutoRecordTrack());
                            // Only track settings are applied in this pass, so a response carrying
                            // only track settings leaves the navigation components as they are.
                            GlobalUtil.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    applyTrackSettings();
                                    PreferenceRegistry.getInstance().registerAll();
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Pushes each changed navigation preference to its component, checking isChanged per
     * preference so unchanged values cause no work. It returns at once while the native
     * environment is not initialised, which leaves the values just written unapplied. The car logo
     * and vehicle info are refreshed on every call, whatever changed.
     */
    private void applyNaviSettings() {
        if (!NativeEnv.isInited()) return;
        //屏幕常亮
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.screenPower)) {
            if (NaviPrefs.screenPower.get()) {
                // Window flags are changed through the view returned by
                // MainActivity.getInstance().
                AppSystemUtil.keepScreenOn(MainActivity.getInstance());
            } else {
                AppSystemUtil.allowScreenOff(MainActivity.getInstance());
            }
        }
        //地图手势
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.rotateMap)) {
            // Switches only the two-finger rotate gesture, following the rotateMap flag.
            MapManager.getInstance().getMapRenderer().enableOptionalGesture(MapRenderer.OptionalGesture.doubleTouchesRotate,
                    NaviPrefs.rotateMap.get());
        }
        //地图图层ADAS服务开关
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.adas)) {
            Adas.setAdasFunctionState(NaviPrefs.adas.get());
        }
        //限行图例
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.truckLimit)) {
            boolean isTruck = NaviPrefs.truckLimit.get();
            // The truckLimit flag sets whether the regulation layers on the main map are visible.
            MapManager.getInstance().setRegulationLayersVisible(isTruck);
        }
        //设置导航播报模式
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.guidance)) {
            NaviManager.getInstance().setGuidanceMode(NaviPrefs.guidance.get());
        }
        // 设置电子眼声音提醒
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.electronRoadPlay)) {
            boolean isElectronRoadPlay = NaviPrefs.electronRoadPlay.get();
            ElectronEyeController.InstanceHolder.instance.setCameraType(isElectronRoadPlay);
        }
        //电子眼-提醒其他预警
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.electronOtherBroad)) {
            ElectronEyeController.InstanceHolder.instance.setOtherFilterWarning(NaviPrefs.electronOtherBroad.get());
        }
        //更新在线路线计算,在线POI搜索
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.onlineRoute)) {
            // A change to onlineRoute refreshes the data preference in both NaviManager and
            // MapManager; a change to onlineSearch alone triggers neither call.
            NaviManager.getInstance().updateDataPreference();
            MapManager.getInstance().setDataPreference();
        }
        PreferenceRegistry.getInstance().isChanged(NaviPrefs.onlineSearch);
        //车标
        CarLogoManager.getInstance().applyCurrentCarLogo();

        //设置夜间模式
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.nightMode)) {
            // The mode comes from NightModeManager's own setting, not from NaviPrefs.nightMode. It
            // is saved back and then announced through onModeChanged.
            int nightMode = NightModeManager.getInstance().getModeSetting();
            NightModeManager.getInstance().saveModeSetting(nightMode);
            NightModeManager.getInstance().onModeChanged(nightMode);
        }
        //设置配色模式
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.colorMode)) {
            int colorMode = NaviPrefs.colorMode.get();
            // FLAG_OFF loads the cold style sheet and any other value loads the default sheet; the
            // main map and the small map always get the same sheet.
            if (colorMode == AppConstants.FLAG_OFF) {
                MapManager.getInstance().loadStyleSheet("map3d/map_style_sheet_cold.json");
                SmallMapManager.getInstance().setStyleSheet("map3d/map_style_sheet_cold.json");
            } else {
                MapManager.getInstance().loadStyleSheet("map3d/map_style_sheet.json");
                SmallMapManager.getInstance().setStyleSheet("map3d/map_style_sheet.json");
            }
        }
        //设置感兴趣
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.interest)) {
            String interest = NaviPrefs.interest.get();
            // TextUtils.isEmpty is true for both null and "", so selectPoi only receives a
            // non-empty interest string.
            if (!TextUtils.isEmpty(interest)) {
                MapManager.getInstance().selectPoi(interest);
            }
        }
        //设置合成引擎
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.naviVoice)) {
            // The naviVoice int goes to TTSManager unchanged as the TTS role.
            TTSManager.setTTSRole(NaviPrefs.naviVoice.get());
        }
        //设置字体大小
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.mapFontSize)) {
            // This method never reads the font size value itself; a change only triggers
            // refreshStyle.
            MapManager.getInstance().refreshStyle();
        }
        // Runs on every apply pass, whether or not selectCar changed.
        TruckInformationSettingController.getInstance().changeVehicleInfo();
    }

    private void applyTrackSettings() {
        // Like applyNaviSettings, returns at once while the native environment is not initialised.
        if (!NativeEnv.isInited()) return;
        //自动上传
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.autoSynchronousFootPrint)) {
            boolean autoSynchronousFootPrint = NaviPrefs.autoSynchronousFootPrint.get();
            // The foot-print flag sets only the auto-upload of destination data.
            TripPlanManage.nativeSetAutoUpLoadDestData(autoSynchronousFootPrint);
        }
        if (PreferenceRegistry.getInstance().isChanged(NaviPrefs.autoSynchronousTrack)) {
            boolean autoSynchronousTrack = NaviPrefs.autoSynchronousTrack.get();
            // One track flag drives two native switches, trip-plan data upload and trail upload,
            // so both always receive the same value here.
            TripPlanManage.nativeSetAutoUpLoadTripPlanData(autoSynchronousTrack);
            TripPlanManage.nativeSetAutoUpLoadTrail(autoSynchronousTrack);
        }
    }
}
