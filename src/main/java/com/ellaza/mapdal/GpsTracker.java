/*
 * Public singleton entry point that puts the native GPS tracker and GPSManager behind one init
 * step. init requires NativeEnv to be initialized, sets up GPSManager and its flags, then calls
 * nativeInit. Until then every call returns false, 0 or null or does nothing, except the two
 * debug-mode methods. Location and satellite updates from the app are forwarded to GPSManager,
 * which pushes them to the engine, and are dropped while GPS log mode is on. Logging, the road
 * switch choice, listener registration and getGpsInfo go straight to native code, and the static
 * init flag is shared by the whole class.
 */
package com.ellaza.mapdal;

import android.location.Location;

import java.util.ArrayList;

/*
 * 来自android的GPS状态变化后将相关信息传给引擎使用.
 */
public final class GpsTracker {

    static private final String TAG = "[GpsTracker]";

    static private boolean mInited = false;

    static private boolean mUseJNaviCoreImp = false;

    /**
     * Options for setSwitchChoice; each non-zero value is a distinct single bit.
     */
    public class SwitchChoice {
        public static final int none = 0;

        public static final int toMainRoad = 1;

        public static final int toSideRoad = 2;

        public static final int toUpBridge = 4;

        public static final int toDownBridge = 8;
    }

    public class GPSEvent {
        public static final int connected = 0;

        public static final int disconnected = 1;

        public static final int infoupdated = 2;

        public static final int switchBegin = 5;

        public static final int switchEnd = 6;

        public static final int connectedForDisplay = 12;

        public static final int disconnectedForDisplay = 13;
    }

    public interface GPSEventHandler {
        void onGPSEvent(int event, Object obj);
    }

    private native static void nativeInit(boolean isDemoMode);

    private native static void nativeCleanup();

    private native static boolean nativeStartLogging(String pszPath);

    private native static boolean nativeStopLogging();

    private native static boolean nativeSetSwitchChoice(int nOption);

    private native static int nativeGetSwtichChoice();

    private native static void nativeRegisterGpsTrackerListener(
            GPSEventHandler pfnEventHandler, Object pvUserData);

    private native static void nativeUnregisterGpsTrackerListener();

    private native static MapbarGpsInfo nativeGetGpsInfo();

    private GpsTracker() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        public static final GpsTracker instance = new GpsTracker();
    }

    public static GpsTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * @param locationManager
     * @param useJNaviCoreImp
     * @param useGpsLog
     * @throws InitializationException
     */
    public void init(android.location.LocationManager locationManager, boolean useJNaviCoreImp, boolean useGpsLog) throws Exception {
        // Throws before any state changes, so a failed call leaves the tracker uninitialized and
        // can be retried.
        if (!NativeEnv.isInited()) {
            throw new InitializationException(
                    "NativeEnv is not initialized, so that GpsTracker cann't be initialized!");
        }

        if (!mInited) {

            // GPSManager is set up before nativeInit; log mode is only switched on here, and a
            // later init never turns it back off.
            GPSManager.init(locationManager);

            mUseJNaviCoreImp = useJNaviCoreImp;
            GPSManager.useJNaviCoreImp(mUseJNaviCoreImp);

            if (useGpsLog) {
                GPSManager.useGpsLog(true);
            }

            // The log flag doubles as the native demo-mode switch.
            nativeInit(useGpsLog);
            mInited = true;
        }
    }

    public void cleanup() {
        if (mInited) {

            // The flag is cleared before native cleanup; GPSManager.cleanup then closes its status
            // listener and runs its own native cleanup.
            mInited = false;

            nativeCleanup();

            GPSManager.cleanup();
        }
    }

    public boolean startLogging(String pszPath) {
        if (mInited) {
            return nativeStartLogging(pszPath);
        }

        return false;
    }

    public boolean stopLogging() {
        if (mInited) {
            return nativeStopLogging();
        }

        return false;
    }

    public boolean setSwitchChoice(int nOption) {
        if (mInited) {
            return nativeSetSwitchChoice(nOption);
        }

        return false;
    }

    public int getSwitchChoice() {
        if (mInited) {
            return nativeGetSwtichChoice();
        }

        // 0 equals SwitchChoice.none when the tracker is not initialized.
        return 0;
    }

    public void registerGpsTrackerListener(
            GPSEventHandler pfnEventHandler, Object pvUserData) {
        if (mInited) {
            nativeRegisterGpsTrackerListener(pfnEventHandler, pvUserData);
        }
    }

    public void unregisterGpsTrackerListener() {
        if (mInited) {
            nativeUnregisterGpsTrackerListener();
        }
    }

    /**
     * Also false when the engine implementation was not chosen at init.
     */
    public boolean isGpsProviderEnabled() {
        if (!mInited || !mUseJNaviCoreImp) {
            return false;
        }

        return GPSManager.isEnabled();
    }

    /**
     * Ignored in GPS log mode; otherwise the fix is converted, and for providers other than gps it
     * goes to the engine at once.
     */
    public void onLocationChanged(Location location) {
        if (mInited && !GPSManager.isUsingGpsLog()) {
            GPSManager.updateGPSInfo(location);
        }
    }

    /**
     * Ignored in GPS log mode; it only fills the satellite buffers and sends nothing by itself.
     */
    public void onSatelliteStatusChanged(ArrayList<MapbarGpsSatellite> satellites) {
        if (mInited && !GPSManager.isUsingGpsLog()) {
            GPSManager.updateSatelliteStatus(satellites);
        }
    }

    /**
     * Opening registers the satellite listener that drives gps-provider updates; repeating either
     * direction has no further effect.
     */
    public void enableGps(boolean enable) {
        if (!mInited) {
            return;
        }

        if (enable) {
            GPSManager.open();
        } else {
            GPSManager.close();
        }
    }

    public boolean isGpsEnabled() {
        if (!mInited) {
            return false;
        }

        return GPSManager.isOpened();
    }

    /**
     * 设置GPS丢失时的信号波动容限时间.
     */
    public void setSignalLostDelay(int delayInSeconds) {
        if (!mInited) {
            return;
        }

        GPSManager.setSignalLostDelay(delayInSeconds);
    }

    public void useExperienceAccuracy(boolean useExperienceAccuracy) {
        if (!mInited) {
            return;
        }

        GPSManager.useExperienceAccuracy(useExperienceAccuracy);
    }

    public boolean isUsingExperienceAccuracy() {
        if (!mInited) {
            return false;
        }

        return GPSManager.isUsingExperienceAccuracy();
    }

    /**
     * Reads the engine's view through native code rather than GPSManager's local snapshot.
     */
    public MapbarGpsInfo getGpsInfo() {

        if (mInited) {
            return nativeGetGpsInfo();
        }
        return null;
    }

    /**
     * Works without init and toggles the same flag that makes onLocationChanged and
     * onSatelliteStatusChanged ignore their input.
     */
    public void enableGpsDebugMode(boolean debugMode) {
        GPSManager.useGpsLog(debugMode);
    }

    public boolean isEnableGpsDebugMode() {
        return GPSManager.isUsingGpsLog();
    }
}
