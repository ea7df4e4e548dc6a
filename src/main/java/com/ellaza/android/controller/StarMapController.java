/*
 * Tracks GPS state for the star map screen. A sensor listener stores the latest coordinates, and a
 * location listener copies accuracy, altitude and time into one StarMapInfo; each listener sends
 * an EventManager event. setGpsStatus, per its comment, runs updateGpsStatus through
 * ControllerAspect. That sets GPS_CLOSE when the GPS provider is off, GPS_CONNECTION_SUCCESS when
 * it is on and NaviController reports a fix, and GPS_OPEN otherwise. Getters turn the stored
 * values and the status into display text, with zeros or placeholders when there is no fix. The
 * single instance registers both listeners when built.
 */
package com.ellaza.android.controller;

import android.content.Context;
import android.location.LocationManager;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.overlay.OrientationManager;
import com.ellaza.android.manager.overlay.OverlayInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.viewer.starmap.StarMapInfo;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 星图界面控制器
 */
@ControllerProxy
public class StarMapController {
    public static final class StarMapControllerHolder {
        public static final StarMapController INSTANCE = new StarMapController();
    }

    public enum GpsConnectStatus {
        GPS_OPEN, // GPS开关打开，但未定位成功
        GPS_CLOSE, // GPS关闭
        GPS_CONNECTION_SUCCESS  // GPS定位成功
    }

    /**
     * Holds the last coordinates from the orientation listener and is null until the first sensor
     * event arrives.
     */
    private float[] gpsValues = null;
    //星图动态显示的相关内容
    private StarMapInfo starMapInfo;
    //GPS连接的状态
    private GpsConnectStatus gpsConnectStatus = GpsConnectStatus.GPS_CLOSE;

    public float[] getGpsValues() {
        return gpsValues;
    }

    private String gpsTitle;

    /**
     * This is the app's LocationManager2, which supplies the star map info events; updateGpsStatus
     * separately asks Android's LocationManager about the provider.
     */
    private LocationManager2 locationManager;

    private OrientationManager orientationManager;

    /**
     * Assigned together with gpsConnectStatus in updateGpsStatus, and true only for
     * GPS_CONNECTION_SUCCESS.
     */
    public boolean gpsAvailable = false; //标记GPS是否可以

    private StarMapController() {

        //添加GPS状态监听的接口
        locationManager = LocationManager2.getInstance();
        // Instance field initializers, including both listener fields declared below, run before
        // this body, so the listeners passed here are already built.
        locationManager.addStarMapListener(gpsInfoListener);
        orientationManager = OrientationManager.getInstance();
        orientationManager.addListener(overlayListener);
    }

    //传感器监听器
    private final Listener.GenericListener<OverlayInfo> overlayListener =
            new Listener.GenericListener() {
                @Override
                public void onEvent(BaseEventInfo eventInfo) {
                    onOverlayInfo((OverlayInfo) eventInfo);
                }

                public void onOverlayInfo(OverlayInfo eventInfo) {
                    if (eventInfo == null) {
                        return;
                    }
                    if (Log.isLoggable(LogTag.STAR_MAP, Log.DEBUG)) {
                        Log.d(LogTag.STAR_MAP, " -->> 传感器监听器, this = " + this
                                + ", eventInfo.getmValues()= " + eventInfo.getCoordinates());
                    }
                    // Stores the returned array for getGpsValues and signals the screen with event
                    // 100160.
                    gpsValues = eventInfo.getCoordinates();
                    EventManager.getInstance().sendToCycle(100160);
                }

            };

    /**
     * Reacts to two change types from LocationManager2; events of any other type are ignored.
     */
    private Listener.GenericListener<StarMapInfo> gpsInfoListener = new Listener.GenericListener() {
        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            onStarMapInfo((StarMapInfo) eventInfo);
        }

        public void onStarMapInfo(StarMapInfo eventInfo) {
            if (eventInfo == null) {
                return;
            }
            if (Log.isLoggable(LogTag.STAR_MAP, Log.DEBUG)) {
                Log.d(LogTag.STAR_MAP, " -->> GPS时刻，精度海拔信息监听器, this = " + this
                        + ", eventInfo.getGpsTitle = " + eventInfo.getGpsTitle()
                        + ", eventInfo.getAltitude = " + eventInfo.getAltitude()
                        + ", eventInfo.getAccuracy = " + eventInfo.getAccuracy()
                        + ", eventInfo.getTime = " + eventInfo.getTime()
                        + ", eventInfo.eventTpye = " + eventInfo.getEventType());
            }
            StarMapInfo.GPSInfoChangeType GPSInfoType = eventInfo.getEventType();
            if (GPSInfoType == StarMapInfo.GPSInfoChangeType.STARMAP_INFO_CHANGE) {

                // Created lazily here, or earlier by resetGpsInfo or getStarMapInfo, whichever
                // runs first.
                if (starMapInfo == null) {
                    starMapInfo = new StarMapInfo();
                }
                starMapInfo.setAccuracy(eventInfo.getAccuracy());
                starMapInfo.setAltitude(eventInfo.getAltitude()); //单位为米
                starMapInfo.setTime(eventInfo.getTime());

                // updateGpsStatus itself sends 100161, so an info change triggers that event from
                // both places.
                setGpsStatus();
                EventManager.getInstance()
                        .sendToCycle(100161);

            } else if (GPSInfoType == StarMapInfo.GPSInfoChangeType.STARMAP_TITLE_CHANGE) {
                // A title change only recomputes the status and leaves the stored values as they
                // were.
                setGpsStatus();
                EventManager.getInstance()
                        .sendToCycle(100162);
            }
        }
    };

    /**
     * Descriptors for the two woven methods, built once by the static block below.
     */
    private static JoinPoint.StaticPart initGpsStarMapInfoJoinPoint = null;

    private static JoinPoint.StaticPart setGpsStatusJoinPoint = null;

    private static void _initJoinPoints() {
        Factory factory = new Factory("StarMapController.java", StarMapController.class);
        initGpsStarMapInfoJoinPoint = factory.makeSJP("method-execution", (factory.makeMethodSig("1", "initGpsStarMapInfo", "com.ellaza.android.controller.StarMapController", "", "", "", "void")), 151);
        setGpsStatusJoinPoint = factory.makeSJP("method-execution", (factory.makeMethodSig("2", "setGpsStatus", "com.ellaza.android.controller.StarMapController", "", "", "", "void")), 171);
    }

    static {
        _initJoinPoints();
    }

    /**
     * Zeroes the shared info: altitude and accuracy become "0.0" and time becomes 0, which the
     * text getters treat as no fix. It then recomputes the status through the woven setGpsStatus.
     */
    static final void resetGpsInfo(StarMapController starMapController, JoinPoint thisJoinPoint) {

        if (starMapController.starMapInfo == null)
            starMapController.starMapInfo = new StarMapInfo();
        starMapController.starMapInfo.setAltitude("0.0"); //单位m
        starMapController.starMapInfo.setAccuracy("0.0");
        starMapController.starMapInfo.setTime(Long.valueOf(0l));
        starMapController.setGpsStatus();

    }

    // 经 ControllerAspect 织入后执行 resetGpsInfo
    public void initGpsStarMapInfo() {
        try {
            JoinPoint joinPoint = Factory.makeJP(initGpsStarMapInfoJoinPoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, joinPoint};
            aspect.weaveJoinPoint(new InitGpsStarMapInfoClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public GpsConnectStatus getGpsConnectStatus() {
        return gpsConnectStatus;
    }

    static final void updateGpsStatus(StarMapController starMapController, JoinPoint thisJoinPoint) {

        //先判断GPS开关是否打开
        //再判断GPS连接是否连接成功
        LocationManager locationManager = (LocationManager) GlobalUtil.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // A disabled provider yields GPS_CLOSE whatever NaviController says. The last branch
        // covers an enabled provider without a reported fix.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            starMapController.gpsConnectStatus = GpsConnectStatus.GPS_CLOSE;
            starMapController.gpsAvailable = false;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && NaviController.Holder.INSTANCE.isGpsConnected()) {
            starMapController.gpsConnectStatus = GpsConnectStatus.GPS_CONNECTION_SUCCESS;
            starMapController.gpsAvailable = true;
        } else {
            starMapController.gpsConnectStatus = GpsConnectStatus.GPS_OPEN;
            starMapController.gpsAvailable = false;
        }
        // Sent after every recomputation, whichever branch ran.
        EventManager.getInstance().sendToCycle(100161);
    }

    // 经 ControllerAspect 织入后执行 updateGpsStatus
    private void setGpsStatus() {
        try {
            JoinPoint joinPoint = Factory.makeJP(setGpsStatusJoinPoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, joinPoint};
            aspect.weaveJoinPoint(new SetGpsStatusClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 获取GPS时间的日期文本
     */
    public String getDateText() {
        String result = "----年--月--日";
        if (starMapInfo != null) {
            long time = starMapInfo.getTime();
            // A time of 0 means no fix and keeps the placeholder. Calendar months start at 0, so a
            // time in the first month gives month 0 and prints 1.
            if (time != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                result = year + "年" + (month + 1) + "月" + day + "日";
            }
        }
        return result;
    }

    public String getTimeText() {
        String result = "--:--:--";
        if (starMapInfo != null) {
            long time = starMapInfo.getTime();
            if (time != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                // Values up to 9 get a leading zero, so hour 7, minute 5 and second 30 print as
                // 07:05:30. Calendar.getInstance uses the device's default time zone.
                result = (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute)
                        + ":" + (second > 9 ? second : "0" + second);
            }
        }
        return result;
    }

    /**
     * Returns the stored altitude string up to its first dot, so "123.4" gives "123". It reads
     * through getStarMapInfo, so without a fix the zeros give "0". The string must contain a dot
     * for substring to succeed.
     */
    public String getLatitude() {
        String lati = getStarMapInfo().getAltitude();
        return lati.substring(0, lati.indexOf("."));
    }

    /**
     * Applies the same truncation to the stored accuracy string, so "12.5" gives "12".
     */
    public String getAltitude() {
        String alti = getStarMapInfo().getAccuracy();
        return alti.substring(0, alti.indexOf("."));
    }

    /**
     * Unless connected, the stored values are reset to zeros on every call, so a lost fix never
     * shows old data. When connected but no info change has arrived yet, zeros are returned too.
     */
    public StarMapInfo getStarMapInfo() {
        if (starMapInfo == null || gpsConnectStatus != GpsConnectStatus.GPS_CONNECTION_SUCCESS) {
            if (starMapInfo == null) {
                starMapInfo = new StarMapInfo();
            }
            starMapInfo.setAltitude("0.0"); //单位m
            starMapInfo.setAccuracy("0.0");
            starMapInfo.setTime(Long.valueOf(0l));
        }
        return starMapInfo;
    }

    /**
     * @Title: getGpsTitle
     * @Description: 获取GPS状态的标题，你开启GPS没有，GPS是否连接没有
     */
    public String getGpsTitle() {

        // Each of the three statuses maps to one string resource, and the result is also kept in
        // gpsTitle.
        if (gpsConnectStatus == GpsConnectStatus.GPS_OPEN) {
            gpsTitle = GlobalUtil.getResources()
                    .getString(R.string.fdnavi_starmap_title_gps_connection); // 数据定位中...
        } else if (gpsConnectStatus == GpsConnectStatus.GPS_CLOSE) {
            gpsTitle = GlobalUtil.getResources()
                    .getString(R.string.fdnavi_starmap_title_gps_click_open); // 点击开启GPS
        } else if (gpsConnectStatus == GpsConnectStatus.GPS_CONNECTION_SUCCESS) {
            gpsTitle = GlobalUtil.getResources()
                    .getString(R.string.fdnavi_starmap_title_gps_success); // GPS定位成功
        }
        return gpsTitle;
    }

    // 不经声明地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable leave undeclared, and the return type lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }

}
