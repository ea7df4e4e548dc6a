/*
 * Static helpers for navigation: they switch the electronic-eye warning flags on or to match the
 * saved preferences, classify the next road name for the guidance display, size text by its
 * length, pull the digits out of a string, and reset navigation settings to fixed defaults.
 * getNaviType is meant to feed appendDirectionSuffix, which only adds the direction suffix for the
 * types getNaviType returns for direction and exit roads. initNaviSettings writes each preference
 * to NaviPrefs and, for most, also pushes the same value straight to the live controller, so
 * stored state and running state agree without a restart. Everything here works on shared
 * singletons and holds no state of its own.
 */
package com.fenmerex.navi.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.ellaza.map.MapRenderer;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.GuideBaseViewer;
import com.ellaza.android.AppConstants;
import com.ellaza.android.MainActivity;
import com.ellaza.android.account.UploadNaviSettingTask;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.TrackNaviController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.logic.Adas;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NightModeManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.util.AppSystemUtil;
import com.ellaza.mapdal.TTSManager;

/**
 * 用于导航的工具类，可能是某些设置
 */
public class NaviUtils {

    /**
     * 重设 导航 前 的光电提示设置
     */
    public static void resetNaviFlags() {
        // Turns all three electronic-eye options on regardless of the stored preferences;
        // syncNaviFlags is the variant that follows them.
        ElectronEyeController.InstanceHolder.instance.enableVoice(true);
        ElectronEyeController.InstanceHolder.instance.setCameraType(true);
        ElectronEyeController.InstanceHolder.instance.setOtherFilterWarning(true);
    }

    /**
     * 设置 导航 的光电提示设置
     */
    public static void syncNaviFlags() {

        boolean isElectronRoadPlay = NaviPrefs.electronRoadPlay.get();
        ElectronEyeController.InstanceHolder.instance.setCameraType(isElectronRoadPlay);
        boolean isElectronOtherBroad = NaviPrefs.electronOtherBroad.get();
        // Voice stays on if either broadcast preference is set: road play off with other broadcast
        // on still enables voice, and only both off disables it.
        if (isElectronRoadPlay || isElectronOtherBroad) {
            ElectronEyeController.InstanceHolder.instance.enableVoice(true);
        } else {
            ElectronEyeController.InstanceHolder.instance.enableVoice(false);
        }
        ElectronEyeController.InstanceHolder.instance.setOtherFilterWarning(NaviPrefs.electronOtherBroad.get());
    }

    /**
     * 获取路口类型 车队相关
     */
    public static GuideBaseViewer.NaviType getNaviType(LocationSnapshot situation,
                    String nextRoadName) {
        // Without a route there is nothing to compare against, so NO_NEXT_ROAD is returned even
        // when the guidance type is 1 or 2.
        RouteInfo routeInfo = NaviController.Holder.INSTANCE.getRouteInfo();
        GuideBaseViewer.NaviType naviType = GuideBaseViewer.NaviType.NO_NEXT_ROAD;
        if (routeInfo == null) {
            return naviType;
        }
        // The guidance type from the location snapshot wins over any name check below.
        int type = situation.getGuidanceType();
        // 诱导类型 2 为方向
        if (type == 2) {
            return GuideBaseViewer.NaviType.NEXT_HAS_DIRECTION;
        }
        // 诱导类型 1 为出口
        if (type == 1) {
            return GuideBaseViewer.NaviType.NEXT_HAS_EXIT;
        }

        //当前路名
        String currentRoad = situation.getCurrentRoadName();
        // The end name is read before the empty check, so a route must have an end POI even when
        // the next road name is empty.
        String endName = routeInfo.getEndPoi().getFitName();

        //首先要保证下个路名不为空
        if (StringUtil.isEmpty(nextRoadName)) {
            return GuideBaseViewer.NaviType.NO_NEXT_ROAD;
        } else {
            // The checks run in this order, so a name such as "A,B" is treated as a direction even
            // if it equals the current road or the end name.
            if (nextRoadName.contains(",") || nextRoadName.contains("方向")) { // 含","或"方向"时按方向处理
                return GuideBaseViewer.NaviType.NEXT_HAS_DIRECTION;
            } else if (nextRoadName.equals(currentRoad)) {
                //下一个路口和现在的路名一样
                return GuideBaseViewer.NaviType.NEXT_EQUALS_CURRENT;
            } else if (nextRoadName.equals(endName)) {
                //下一个路口和终点名一样
                return GuideBaseViewer.NaviType.NEXT_EQUALS_END;
            } else if (nextRoadName.contains("出口")) {
                return GuideBaseViewer.NaviType.NEXT_HAS_EXIT;
            } else {
                //正常的下个路名
                return GuideBaseViewer.NaviType.FORMAL_NEXT;
            }
        }
    }

    /**
     * 根据下个路口的类型，决定是否显示“方向”
     */
    public static String appendDirectionSuffix(GuideBaseViewer.NaviType naviType, String nextRoadName) {
        // Of all the types, only direction and exit names get "方向" appended; every other type
        // returns the name unchanged, e.g. "G15出口" with NEXT_HAS_EXIT becomes "G15出口方向".
        if (naviType == GuideBaseViewer.NaviType.NO_NEXT_ROAD) {
            //取不到下个路名时原样返回
            return nextRoadName;
        } else if (naviType == GuideBaseViewer.NaviType.NEXT_HAS_DIRECTION) {
            //如果取到了下个路名，并且发现下个路名是方向
            nextRoadName = nextRoadName + "方向";
        } else if (naviType == GuideBaseViewer.NaviType.NEXT_EQUALS_CURRENT) {
            //如果取到了下个路名，并且发现下个路名是当前路名
        } else if (naviType == GuideBaseViewer.NaviType.NEXT_EQUALS_END) {
            //如果取到了下个路名，并且发现下个路名是终点名
        } else if (naviType == GuideBaseViewer.NaviType.NEXT_HAS_EXIT) {
            //如果取到的是出口提示
            nextRoadName = nextRoadName + "方向";
        } else if (naviType == GuideBaseViewer.NaviType.FORMAL_NEXT) {
            //如果取到的正常的下个路名
        }
        return nextRoadName;
    }

    /**
     * 根据文本长度设置文字大小
     */
    public static void setAdaptiveText(TextView textView, String text) {
        // Empty text clears the view but leaves its previous text size in place.
        if (StringUtil.isNull(text)) {
            textView.setText("");
            return;
        }
        // Size falls as text grows: 4 or more characters use sp_36, exactly 3 use sp_40, 1 or 2
        // use sp_48, e.g. "北京" gets sp_48; all sizes are set in pixels.
        if (text.length() >= 4) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.getInstance().getResources()
                            .getDimension(R.dimen.fdnavi_sp_36));
        } else if (text.length() == 3) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.getInstance().getResources()
                            .getDimension(R.dimen.fdnavi_sp_40));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.getInstance().getResources()
                            .getDimensionPixelSize(R.dimen.fdnavi_sp_48));
        }
        textView.setText(text);
    }

    /**
     * 从字符串中提取数字
     */
    public static String extractNumber(String str) {
        str = str.trim();
        String digits = "";
        if (str != null && !"".equals(str)) {
            for (int i = 0; i < str.length(); i++) {
                // Keeps the characters '0' to '9' and '.', in their original order with everything
                // between them dropped, so "限速60.5km" gives "60.5" and "1a2" gives "12".
                if ((str.charAt(i) >= 48 && str.charAt(i) <= 57)
                                || str.charAt(i) == 46) {
                    digits += str.charAt(i);
                }
            }
        }
        return digits;
    }

    /**
     * 从字符串中删除数字
     */
    public static String removeNumber(String str) {
        // Removes the extracted digits only where they appear as one contiguous run: "G15出口" loses
        // "15" and becomes "G出口", while "1a2" extracts "12", which is not found, so the string is
        // returned unchanged.
        return str.replace(extractNumber(str), "");
    }

    /**
     * 初始化导航设置
     */
    public static void initNaviSettings(Context context) {

        // 导航屏幕常亮设置
        NaviPrefs.screenPower.set(true);
        // Writing the preference alone does not change the screen; the keep-on flag is applied to
        // the context here as well.
        AppSystemUtil.keepScreenOn(context);
        // 地图旋转设置
        NaviPrefs.rotateMap.set(false);
        // The same value is both saved and applied by NightModeManager further down.
        Integer nightMode = 3;
        MapManager.getInstance().getMapRenderer().enableOptionalGesture(MapRenderer.OptionalGesture.doubleTouchesRotate, false);

        // 地图模式设置
        NaviPrefs.autoDownload.set(true);
        AppPreferences.setExternalFlag(true);
        // 规避高架
        NaviPrefs.avoidTmc.set(false);
        // 规避路径
        NaviPrefs.avoidHighway.set(false);
        NaviPrefs.avoidSail.set(false);
        NaviPrefs.avoidToll.set(false);
        // 收费有限高速路段
        NaviPrefs.highwayState.set(false);
        // 起终点太近是按路径长度规划
        NaviPrefs.shortwayState.set(false);
        // 重量
        NaviPrefs.overWeight.set(100);
        // commonNavi is only forced on in follow mode; otherwise its stored value is left as it
        // was.
        if (NaviStateManager.getInstance().isFollowMode()) {
            NaviPrefs.commonNavi.set(true);
        }
        NaviPrefs.adas.set(true);
        Adas.setAdasFunctionState(true);
        NaviPrefs.truckLimit.set(true);
        MapController2.InstanceHolder.INSTANCE.openAllRegulationLayer(true);
        // Guidance mode 2 is applied to the navigation manager and saved to the preference so both
        // hold the same value.
        NaviManager.getInstance().setGuidanceMode(2);
        NaviPrefs.guidance.set(2);
        NaviPrefs.electronRoadPlay.set(true);
        ElectronEyeController.InstanceHolder.instance.setCameraType(true);
        NaviPrefs.electronOtherBroad.set(true);
        ElectronEyeController.InstanceHolder.instance.setOtherFilterWarning(true);
        // Both online options are written before the data-preference update that follows, so that
        // update runs after the new values are stored.
        NaviPrefs.onlineSearch.set(true);
        NaviPrefs.onlineRoute.set(true);
        // 告知offline设置变化
        NaviManager.getInstance().updateDataPreference();
        // 设置日夜模式
        NightModeManager.getInstance().saveModeSetting(nightMode);
        NightModeManager.getInstance().onModeChanged(nightMode);

        // Colour mode is switched on and the 3D style sheet reloaded next so the map picks up the
        // change.
        NaviPrefs.colorMode.set(AppConstants.FLAG_ON);
        MapManager.getInstance().loadStyleSheet("map3d/map_style_sheet.json");

        // 清除选中状态
        NaviPrefs.interest.set("");
        // Clears the saved interest and any selected POI, then invalidates the map view so the
        // selection disappears right away.
        MapManager.getInstance().selectPoi((String) null);
        MapManager.getInstance().getMapView().invalidate();
        PanelPrefs.setFavorite(true);
        TrackNaviController.TrackNaviControllerHolder.INSTANCE.setTrackEnabled(false);

        NaviPrefs.autoMagnify.set(true);
        // 设置语音
        NaviPrefs.naviVoice.set(1);
        // The TTS role is read back from the preference just written, so it is 1.
        TTSManager.setTTSRole(NaviPrefs.naviVoice.get());
        // 设置字体
        NaviPrefs.mapFontSize.set(AppConstants.MAP_FONT_NORMAL);
        // The font-size preference is written before refreshStyle so the refreshed style uses the
        // normal font size.
        MapManager.getInstance().refreshStyle();

        // 设置同步常去地址
        NaviPrefs.autoSynchronousFootPrint.set(true);
        // Each auto-upload preference is paired with the matching native TripPlanManage switch;
        // trail upload has only the native call and no preference.
        TripPlanManage.nativeSetAutoUpLoadDestData(true);
        // 设置同步行程计划
        NaviPrefs.autoSynchronousTrack.set(true);
        TripPlanManage.nativeSetAutoUpLoadTripPlanData(true);
        // 设置行程记录
        TripPlanManage.nativeSetAutoUpLoadTrail(true);
        // 设置本地采集
        NaviPrefs.saveToLocal.set(true);
        // 设置自动记录位置
        NaviPrefs.autoRecordFirstClickLocation.set(true);
        // 设置自动打开gps
        NaviPrefs.autoRecordOpenLocation.set(true);
        // 设置自动关闭gps
        NaviPrefs.autoRecordEndLocation.set(true);
        // 自动记录行驶轨迹
        NaviPrefs.autoRecordTrack.set(true);

        // 上传导航设置
        new UploadNaviSettingTask().execute();
    }
}
