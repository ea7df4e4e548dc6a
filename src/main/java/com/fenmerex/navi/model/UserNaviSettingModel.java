/*
 * Holds a user's navigation and track preferences as a serializable data holder: an int code plus
 * two nested beans, NaviSettingBean for route, voice and map display options and TrackSettingBean
 * for syncing and auto-recording options. Each field starts at its initializer's default. Every
 * getter and setter reads or writes exactly one field, with no validation, no cross-field checks
 * and no side effects. The outer class never creates the nested beans itself, so both bean
 * references stay null until a setter fills them or a populated instance is deserialized. All
 * three types implement Serializable so the whole tree can pass through Java serialization
 * together.
 */
package com.fenmerex.navi.model;

import com.ellaza.android.AppConstants;

import java.io.Serializable;

/**
 * 用户导航及轨迹设置
 */
public class  UserNaviSettingModel implements Serializable {
    /**
     * Defaults to 0 and is only stored and returned here; this class gives no meaning to any
     * particular value.
     */
    private int code;
    /**
     * Null by default, so readers must null-check before reaching into navigation preferences; a
     * bean made with new NaviSettingBean() carries every default listed in that class.
     */
    private NaviSettingBean naviSetting;

    /**
     * Also null by default. Its update time is kept apart from the one in NaviSettingBean, so
     * setting one never changes the other.
     */
    private TrackSettingBean trackSetting;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public NaviSettingBean getNaviSetting() {
        return naviSetting;
    }

    /**
     * Keeps the reference as given rather than a copy, so changes made to that bean through
     * another reference show up here too; passing null clears the navigation settings.
     */
    public void setNaviSetting(NaviSettingBean naviSetting) {
        this.naviSetting = naviSetting;
    }

    public TrackSettingBean getTrackSetting() {
        return trackSetting;
    }

    /**
     * Same rule as setNaviSetting: the reference is stored as is, and null removes the track
     * settings.
     */
    public void setTrackSetting(TrackSettingBean trackSetting) {
        this.trackSetting = trackSetting;
    }

    /**
     * 轨迹设置
     */
    public static class TrackSettingBean implements Serializable {
        /**
         * 更新时间
         */
        private int updateTime;
        /**
         * 自动同步足迹
         */
        private boolean autoSynchronousFootPrint = true;
        /**
         * 自动同步轨迹,默认true
         */
        private boolean autoSynchronousTrack = true;
        /**
         * 同步至本地,默认true
         */
        private boolean saveToLocal = true;
        /**
         * 自动记录首次点击的位置,默认true
         */
        private boolean autoRecordFirstClickLocation = true;
        /**
         * 自动记录车辆开启的位置,默认true
         */
        private boolean autoRecordOpenLocation = true;
        /**
         * 自动记录车辆熄火的位置,默认true
         */
        private boolean autoRecordEndLocation = true;
        /**
         * 自动记录行车轨迹,默认true
         */
        private boolean autoRecordTrack = true;

        /**
         * Each accessor pair here touches one field only. A bean built with new starts with every
         * flag true and updateTime 0. Under Java deserialization the class's own initializers are
         * skipped, so a field missing from an older stream comes back false or 0, not true.
         */
        public boolean isAutoSynchronousFootPrint() {
            return autoSynchronousFootPrint;
        }

        public void setAutoSynchronousFootPrint(boolean autoSynchronousFootPrint) {
            this.autoSynchronousFootPrint = autoSynchronousFootPrint;
        }

        public boolean isAutoSynchronousTrack() {
            return autoSynchronousTrack;
        }

        public void setAutoSynchronousTrack(boolean autoSynchronousTrack) {
            this.autoSynchronousTrack = autoSynchronousTrack;
        }

        public boolean isSaveToLocal() {
            return saveToLocal;
        }

        public void setSaveToLocal(boolean saveToLocal) {
            this.saveToLocal = saveToLocal;
        }

        /**
         * The three auto-record flags for first click, vehicle start and vehicle stop are
         * independent, so turning one off leaves the other two and autoRecordTrack as they were.
         */
        public boolean isAutoRecordFirstClickLocation() {
            return autoRecordFirstClickLocation;
        }

        public void setAutoRecordFirstClickLocation(boolean autoRecordFirstClickLocation) {
            this.autoRecordFirstClickLocation = autoRecordFirstClickLocation;
        }

        public boolean isAutoRecordOpenLocation() {
            return autoRecordOpenLocation;
        }

        public void setAutoRecordOpenLocation(boolean autoRecordOpenLocation) {
            this.autoRecordOpenLocation = autoRecordOpenLocation;
        }

        public boolean isAutoRecordEndLocation() {
            return autoRecordEndLocation;
        }

        public void setAutoRecordEndLocation(boolean autoRecordEndLocation) {
            this.autoRecordEndLocation = autoRecordEndLocation;
        }

        public boolean isAutoRecordTrack() {
            return autoRecordTrack;
        }

        public void setAutoRecordTrack(boolean autoRecordTrack) {
            this.autoRecordTrack = autoRecordTrack;
        }

        /**
         * Stored as an int, while NaviSettingBean keeps its update time as a long; the two values
         * are independent of each other.
         */
        public int getUpdateTime() {
            return updateTime;
        }

        /**
         * Any int is accepted, including 0 and negative values, with no check against the current
         * value.
         */
        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * 导航设置
     */
    public static class NaviSettingBean implements Serializable {

        /**
         * 导航中唤起App是否显示车模，默认true
         */
        private boolean screenPower = true;
        /**
         * 是否转动地图，默认false (车头朝上为true  朝北为false)
         */
        private boolean rotateMap = false;
        /**
         * 自动下载语音， 默认为true
         */
        private boolean autoDownload = true;
        /**
         * 避开拥堵，默认为false
         */
        private boolean avoidTMC = false;
        /**
         * 避开高速， 默认为false
         */
        private boolean avoidHighway = false;
        /**
         * 避开收费， 默认为false
         */
        private boolean avoidToll = false;
        /**
         * 高速优先， 默认为false
         */
        private boolean highwayState = false;
        /**
         * 距离最短， 默认为false
         */
        private boolean shortwayState = false;
        /**
         * 避开轮渡，默认false
         */
        private boolean avoidSail = false;
        /**
         * 开启摄像头提示设置，默认true
         */
        private boolean routeTip = true;
        /**
         * 超载车 默认100
         */
        private int overWeight = 100;
        /**
         * ADAS 默认true
         */
        private boolean adas = true;
        /**
         * 货车限制路径
         */
        private boolean truckLimit = true;
        /**
         * 导航播报，默认为2
         */
        private int guidance = 2;
        /**
         * TMC语音播报(交通事件) 默认true
         */
        private boolean tmcVoicePlay = true;
        /**
         * 电子眼语音播报
         */
        private boolean electronRoadPlay = true;

        /**
         * TMC(其他) 默认true
         */
        private boolean electronOtherBroad = true;

        /**
         * 联网算路默认值为true，
         */
        private boolean onlineRoute = true;

        /**
         * 联网搜索默认为true
         */
        private boolean onlineSearch = true;

        /**
         * 播报模式，默认int值为1，标识为专家模式，2表示简洁模式，3为车友模式
         */
        private int naviVoice = 1;

        /**
         * 车标
         */
        private String carIcon = "";
        /**
         * 普通导航，默认true
         */
        private boolean commonNavi = true;
        /**
         * 夜间模式,否:1 是:2 自动:3
         */
        private int nightMode = 3;
        /**
         * 色彩模式 否:1 夜间:2 ：常开：101
         */
        private int colorMode = AppConstants.FLAG_ON;
        /**
         * 兴趣点
         */
        private String interest = "";
        /**
         * 教程引导  默认true
         */
        private boolean favorite = true;
        /**
         * 小地图  默认false
         */
        private boolean smallMap = false;
        /**
         * 自动缩放  默认true
         */
        private boolean autoMagnify = true;
        /**
         * 更新时间
         */
        private long updateTime = 0L;
        /**
         * 地图字体大小
         */
        private int mapFontSize = AppConstants.MAP_FONT_NORMAL;

        /**
         * 选中的车是否是网络车
         */
        private int selectCar = 0;


        /**
         * 1为车标
         * 0为默认汽车
         */
        public int getSelectCar() {
            // Defaults to 0. The setter stores any int unchecked, so values other than the two
            // documented above pass through unchanged.
            return selectCar;
        }

        public void setSelectCar(int selectCar) {
            this.selectCar = selectCar;
        }

        /**
         * Each NaviSettingBean accessor reads or writes one field directly. Defaults come only
         * from the field initializers, so a bean restored by Java deserialization takes its values
         * from the stream instead.
         */
        public boolean isScreenPower() {
            return screenPower;
        }

        public void setScreenPower(boolean screenPower) {
            this.screenPower = screenPower;
        }

        public boolean isRotateMap() {
            return rotateMap;
        }

        public void setRotateMap(boolean rotateMap) {
            this.rotateMap = rotateMap;
        }

        public boolean isAutoDownload() {
            return autoDownload;
        }

        public void setAutoDownload(boolean autoDownload) {
            this.autoDownload = autoDownload;
        }

        /**
         * The four avoid flags for congestion, highways, tolls and ferries are separate booleans,
         * and the bean accepts any combination of them.
         */
        public boolean isAvoidTMC() {
            return avoidTMC;
        }

        public void setAvoidTMC(boolean avoidTMC) {
            this.avoidTMC = avoidTMC;
        }

        public boolean isAvoidHighway() {
            return avoidHighway;
        }

        public void setAvoidHighway(boolean avoidHighway) {
            this.avoidHighway = avoidHighway;
        }

        public boolean isAvoidToll() {
            return avoidToll;
        }

        public void setAvoidToll(boolean avoidToll) {
            this.avoidToll = avoidToll;
        }

        /**
         * highwayState and shortwayState have no mutual check, and neither has one against
         * avoidHighway, so both preferences or an opposing pair can be true at once; code that
         * turns these into a route choice must settle which one wins.
         */
        public boolean isHighwayState() {
            return highwayState;
        }

        public void setHighwayState(boolean highwayState) {
            this.highwayState = highwayState;
        }

        public boolean isShortwayState() {
            return shortwayState;
        }

        public void setShortwayState(boolean shortwayState) {
            this.shortwayState = shortwayState;
        }

        public boolean isAvoidSail() {
            return avoidSail;
        }

        public void setAvoidSail(boolean avoidSail) {
            this.avoidSail = avoidSail;
        }

        public boolean isRouteTip() {
            return routeTip;
        }

        public void setRouteTip(boolean routeTip) {
            this.routeTip = routeTip;
        }

        /**
         * Defaults to 100, and the setter stores any int, including 0 or negative, without a range
         * check.
         */
        public int getOverWeight() {
            return overWeight;
        }

        public void setOverWeight(int overWeight) {
            this.overWeight = overWeight;
        }

        public boolean isAdas() {
            return adas;
        }

        public void setAdas(boolean adas) {
            this.adas = adas;
        }

        public boolean isTruckLimit() {
            return truckLimit;
        }

        public void setTruckLimit(boolean truckLimit) {
            this.truckLimit = truckLimit;
        }

        /**
         * Defaults to 2, and the setter stores any int unchecked.
         */
        public int getGuidance() {
            return guidance;
        }

        public void setGuidance(int guidance) {
            this.guidance = guidance;
        }

        public boolean isTmcVoicePlay() {
            return tmcVoicePlay;
        }

        public void setTmcVoicePlay(boolean tmcVoicePlay) {
            this.tmcVoicePlay = tmcVoicePlay;
        }

        public boolean isElectronRoadPlay() {
            return electronRoadPlay;
        }

        public void setElectronRoadPlay(boolean electronRoadPlay) {
            this.electronRoadPlay = electronRoadPlay;
        }

        public boolean isElectronOtherBroad() {
            return electronOtherBroad;
        }

        public void setElectronOtherBroad(boolean electronOtherBroad) {
            this.electronOtherBroad = electronOtherBroad;
        }

        public boolean isOnlineRoute() {
            return onlineRoute;
        }

        public void setOnlineRoute(boolean onlineRoute) {
            this.onlineRoute = onlineRoute;
        }

        public boolean isOnlineSearch() {
            return onlineSearch;
        }

        public void setOnlineSearch(boolean onlineSearch) {
            this.onlineSearch = onlineSearch;
        }

        /**
         * Defaults to 3. The setter does not limit input to the three documented values, so an
         * out-of-range int is kept as given.
         */
        public int getNightMode() {
            return nightMode;
        }

        public void setNightMode(int nightMode) {
            this.nightMode = nightMode;
        }

        /**
         * The default comes from AppConstants.FLAG_ON, so it changes with that shared constant.
         * The setter accepts any int.
         */
        public int getColorMode() {
            return colorMode;
        }

        public void setColorMode(int colorMode) {
            this.colorMode = colorMode;
        }

        /**
         * Starts as an empty string rather than null, but setInterest(null) stores null, so
         * readers cannot assume non-null after a set.
         */
        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean isSmallMap() {
            return smallMap;
        }

        public void setSmallMap(boolean smallMap) {
            this.smallMap = smallMap;
        }

        public boolean isAutoMagnify() {
            return autoMagnify;
        }

        public void setAutoMagnify(boolean autoMagnify) {
            this.autoMagnify = autoMagnify;
        }

        /**
         * Defaults to 1. The setter does not restrict input to the three documented modes.
         */
        public int getNaviVoice() {
            return naviVoice;
        }

        public void setNaviVoice(int naviVoice) {
            this.naviVoice = naviVoice;
        }

        /**
         * A long that starts at 0L, unlike the int update time in TrackSettingBean.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * The default is AppConstants.MAP_FONT_NORMAL, so it moves with that shared constant.
         */
        public int getMapFontSize() {
            return mapFontSize;
        }

        public void setMapFontSize(int mapFontSize) {
            this.mapFontSize = mapFontSize;
        }

        /**
         * Starts as an empty string. The setter keeps whatever it is given, null included.
         */
        public String getCarIcon() {
            return carIcon;
        }

        public void setCarIcon(String carIcon) {
            this.carIcon = carIcon;
        }

        public boolean isCommonNavi() {
            return commonNavi;
        }

        public void setCommonNavi(boolean commonNavi) {
            this.commonNavi = commonNavi;
        }
    }
}
