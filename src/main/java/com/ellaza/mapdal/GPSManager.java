/*
 * Collects Android location fixes and GPS satellite status into static shared state and pushes it
 * to the native engine through nativeCallback. init must run first: it builds the Handler, the
 * provider Criteria and the shared MapbarGpsInfo, then calls nativeInit, and the update methods
 * return early until then. updateGPSInfo converts a Location into engine integers, and
 * updateSatelliteStatus fills the fixed Satellites arrays. open registers a GpsStatus listener
 * that refreshes the satellites, sets validity and notifies the engine. notifyEngine runs the
 * callback directly on the main thread and otherwise posts it through the Handler, and cleanup
 * closes the listener before native cleanup.
 */
package com.ellaza.mapdal;

import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * 管理手机GPS所得到的数据并将其提供给引擎使用.
 */
@Internal
final class GPSManager {

    static private final String TAG = "[GPSManager]";

    /**
     * True between open and close; it prevents a second listener registration and, together with
     * mUseJNaviCoreImp, is what isOpened reports.
     */
    static private boolean isGPSOpened = false;

    static private android.location.LocationManager mLocationManager = null;

    static private boolean mInited = false;

    /**
     * Shared snapshot written by updateGPSInfo and the status listener and read by
     * invokeGpsCallback; it is created only when init gets a non-null LocationManager.
     */
    static private MapbarGpsInfo mGpsInfo = null;

    static private boolean mUseJNaviCoreImp = false;

    static private boolean mUseGpsLog = false;

    static private android.os.Handler mHandler = null;

    static private Criteria criteria = null;

    /**
     * Last location given to updateGPSInfo; invokeGpsCallback sends nothing while it is null, so
     * the engine gets no data before the first fix, and cleanup resets it.
     */
    static private Location mOldLocation = null;

    private static final int CNO_FILTER = 20;
    //速度的定点放大倍数
    private static final int FIXPT_SHIFT = 128;
    private static final int GPS_EXPERIENCE_ACCURACY = 80;

    /**
     * Scales degrees to fixed-point integers, e.g. a longitude of 116.38 becomes 11638000.
     */
    private static final int NATIVE_ACCURACY = 100000;
    /**
     * Capacity of the Satellites arrays; satellites beyond this count in one update are dropped.
     */
    private static final int MAX_SATELLIT_NUMBER = 20;
    private static final int GPS_SUCCESS = 0;
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Each satellite update sets both counts to the same value, and close zeroes both.
     */
    static private int mSatelliteMaxNumber = 0;
    static private int mSatelliteNumber = 0;
    static private GpsStatus mLatestGpsStatus = null;
    static private GpsStatusListener mStatusListener;

    static private boolean mUseExperienceAccuracy = false;

    /**
     * Static buffers handed to nativeCallback; only the first number entries are current, and
     * later slots keep values from earlier, longer updates.
     */
    static private class Satellites {
        static public int number;

        static public short[] satId = new short[MAX_SATELLIT_NUMBER];
        static public short[] elevation = new short[MAX_SATELLIT_NUMBER];
        static public short[] azimuth = new short[MAX_SATELLIT_NUMBER];
        static public short[] SNRatio = new short[MAX_SATELLIT_NUMBER];

        static public boolean[] isUsed = new boolean[MAX_SATELLIT_NUMBER];
    }

    private native static void nativeInit();

    private native static void nativeCleanup();

    private native static void nativeSetSignalLostDelay(int delayInMillis);

    private native static void nativeCallback(boolean isValid, int lon, int lat, int altitude, int gpsAcc, int gpsAngle, int speed, int maxSat, int numSat,
                                              short[] ids, short[] elevs, short[] azims, short[] SNRs, int num);

    /**
     * On the main thread the callback runs at once; other threads post GPS_SUCCESS to mHandler,
     * whose handleMessage calls invokeGpsCallback on the looper of the thread that ran init.
     */
    private static void notifyEngine() {
        if ((Looper.myLooper() == Looper.getMainLooper())) {
            invokeGpsCallback();
        } else {
            sendMessageToMainThread();
        }
    }

    /**
     * Counts the satellites flagged as used in the fix among the first Satellites.number entries;
     * since GPS_SUCCESS is zero, the result is true only for four or more.
     */
    private static boolean getTotalCNO() {
        int number = 0;
        for (int index = 0; index < Satellites.number; ++index) {
            if (Satellites.isUsed[index])
                number++;
        }

        return number > GPS_SUCCESS + 3;
    }

    /**
     * Returns false unless the engine implementation is selected; getBestProvider with true
     * considers only enabled providers, and a passive or absent best provider counts as disabled.
     */
    static boolean isEnabled() {
        if (!mUseJNaviCoreImp) {
            return false;
        }
        String bestProvider = mLocationManager.getBestProvider(criteria, true);
        if (bestProvider != null && !bestProvider.equalsIgnoreCase("passive")) {
            return mLocationManager.isProviderEnabled(bestProvider);
        } else {
            return false;
        }
    }

    static void enableNetworkLocation(boolean enable) {
        Logger.w(1, TAG,
                "Network location is only available under Debug Mode");
    }

    static boolean isOpened() {
        if (!mUseJNaviCoreImp) {
            return false;
        }
        return isGPSOpened;
    }

    static MapbarGpsInfo getGpsInfo() {
        return mGpsInfo;
    }

    /**
     * Needs init first; a second open while already opened does nothing, so only one listener is
     * registered.
     */
    static void open() {
        if (!mInited)
            return;

        if (isGPSOpened) {
            return;
        }
        mStatusListener = new GpsStatusListener();
        mLocationManager.addGpsStatusListener(mStatusListener);
        isGPSOpened = true;
    }

    static void setSignalLostDelay(int delayInMillis) {
        nativeSetSignalLostDelay(delayInMillis);
    }

    /**
     * Undoes open by removing the listener and zeroing the satellite counts passed to the engine;
     * it does nothing if GPS was not opened.
     */
    static void close() {
        if (!mInited)
            return;

        if (mLocationManager == null)
            return;

        if (!isGPSOpened) {
            return;
        }
        mLocationManager
                .removeGpsStatusListener(mStatusListener);
        mSatelliteNumber = 0;
        mSatelliteMaxNumber = 0;
        isGPSOpened = false;
    }

    static void updateGPSInfo(Location location) {
        if (!mInited)
            return;

        if (location == null) {
            return;
        }

        // Valid is provisional here: for gps-provider fixes the satellite listener overwrites it
        // with the used-satellite check before it notifies.
        mGpsInfo.valid = true; // set this un"invalid" by updateSatelliteStatus

        mGpsInfo.longitude = (int) (location.getLongitude() * NATIVE_ACCURACY);

        mGpsInfo.latitude = (int) (location.getLatitude() * NATIVE_ACCURACY);

        mGpsInfo.altitude = (int) location.getAltitude();

        // direction
        mGpsInfo.ori = (int) (location.getBearing() + 0.5f);

        // speed.
        if (location.getSpeed() > 0.0f) {
            // Speed in metres per second times 128, e.g. 2.5 m/s gives 320; zero or negative
            // speeds are sent as 0.
            mGpsInfo.speed = (int) (location.getSpeed() * FIXPT_SHIFT);
        } else {
            mGpsInfo.speed = 0;
        }

        //hdop
        mGpsInfo.hop = (int) (((double) (location.getAccuracy() * 2)) + 0.5);

        // Normalises the rounded bearing to 0..359, e.g. a bearing of 359.6 rounds to 360 and
        // wraps to 0.
        if (mGpsInfo.ori < 0) {
            mGpsInfo.ori = mGpsInfo.ori + 360;
        } else if (mGpsInfo.ori >= 360) {
            mGpsInfo.ori = mGpsInfo.ori - 360;
        }
        // Turns a clockwise-from-north bearing into a counterclockwise-from-east angle: 0 (north)
        // gives 90, 90 (east) gives 0, 180 gives 270 and 135 gives 315.
        if (mGpsInfo.ori > 90) {
            mGpsInfo.ori = 90 + (360 - mGpsInfo.ori);
        } else {
            mGpsInfo.ori = 90 - mGpsInfo.ori;
        }

        // Stored before the provider check so that invokeGpsCallback, which needs a non-null
        // mOldLocation, fires on either notification path.
        mOldLocation = location;
        /**
         * 非“gps”提供者的定位在此处直接通知引擎，
         * “gps”定位由卫星状态监听通知
         */
        if (!"gps".equalsIgnoreCase(mOldLocation.getProvider()))
            notifyEngine();
    }

    /**
     * Copies the platform satellite list into the shared arrays; the loop stops at the end of the
     * list or at MAX_SATELLIT_NUMBER, so min(size, 20) slots are written and used flags are
     * included.
     */
    private static void updateSatelliteStatus(Iterable<GpsSatellite> satellites) {
        int number = 0;
        for (Iterator<GpsSatellite> it = satellites.iterator(); it.hasNext()
                && number < MAX_SATELLIT_NUMBER; ++number) {
            GpsSatellite satellite = it.next();

            Satellites.satId[number] = (short) satellite.getPrn();

            Satellites.elevation[number] = (short) satellite.getElevation();

            Satellites.azimuth[number] = (short) satellite.getAzimuth();

            Satellites.SNRatio[number] = (short) satellite.getSnr();

            Satellites.isUsed[number] = satellite.usedInFix();
        }

        mSatelliteMaxNumber = mSatelliteNumber = number;

        Satellites.number = number;
    }

    /**
     * Fills id, elevation, azimuth and SNR for up to MAX_SATELLIT_NUMBER entries of the list; it
     * leaves isUsed and mGpsInfo.valid alone and does not notify the engine itself.
     */
    static void updateSatelliteStatus(ArrayList<MapbarGpsSatellite> satellites) {
        int number = 0;
        MapbarGpsSatellite satellite = null;
        for (number = 0; number < MAX_SATELLIT_NUMBER
                && number < satellites.size(); ++number) {
            satellite = satellites.get(number);

            Satellites.satId[number] = (short) satellite.getPrn();

            Satellites.elevation[number] = (short) satellite.getElevation();

            Satellites.azimuth[number] = (short) satellite.getAzimuth();

            Satellites.SNRatio[number] = (short) satellite.getSnr();
        }

        mSatelliteMaxNumber = mSatelliteNumber = number;

        Satellites.number = number;
    }

    /**
     * Sends nothing until updateGPSInfo has stored a location; the satellite arrays go out with
     * Satellites.number as their live length.
     */
    static void invokeGpsCallback() {
        NativeEnv.lockSync(); // native call

        if (mOldLocation != null) {

            nativeCallback(mGpsInfo.valid, mGpsInfo.longitude,
                    mGpsInfo.latitude, mGpsInfo.altitude, mGpsInfo.hop,
                    mGpsInfo.ori, mGpsInfo.speed, mSatelliteMaxNumber,
                    mSatelliteNumber, Satellites.satId, Satellites.elevation,
                    Satellites.azimuth, Satellites.SNRatio, Satellites.number);
        }

        NativeEnv.unlockSync(); // native call
    }

    /**
     * Handles only satellite-status events: it refreshes the arrays, sets validity to the
     * four-or-more-used-satellites check and notifies. Because updateGPSInfo does not notify for
     * gps-provider fixes, this is the only way those fixes reach the engine.
     */
    private static class GpsStatusListener implements GpsStatus.Listener {
        @Override
        public void onGpsStatusChanged(int event) {
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                // Passing the previous GpsStatus lets the platform refill that object rather than
                // allocate a new one for every event.
                mLatestGpsStatus = mLocationManager.getGpsStatus(mLatestGpsStatus);
                updateSatelliteStatus(mLatestGpsStatus.getSatellites());
                boolean isValid = getTotalCNO();
                if (mGpsInfo != null) {
                    mGpsInfo.valid = isValid;
                    notifyEngine();
                }
            }
        }

    }

    /**
     * A call after a successful init returns at once. With a null manager only mHandler and
     * mLocationManager are set and mInited stays false, so a later call tries again. The
     * no-argument Handler binds to the calling thread's Looper, so init must run on a thread that
     * has one.
     */
    static void init(android.location.LocationManager locationManager) {
        if (mInited)
            return;

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == GPS_SUCCESS) {
                    invokeGpsCallback();
                }
            }
        };

        mLocationManager = locationManager;

        if (mLocationManager != null) {
            mGpsInfo = new MapbarGpsInfo();
            criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setCostAllowed(true);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            nativeInit();
            mInited = true;
        }
    }

    /**
     * Closes the listener and forgets the last location before nativeCleanup; afterwards init may
     * be called again.
     */
    static void cleanup() {
        if (!mInited) {
            return;
        }

        close();
        mOldLocation = null;
        nativeCleanup();
        mInited = false;
    }

    private static void sendMessageToMainThread() {
        mHandler.sendEmptyMessage(GPS_SUCCESS);
    }

    /**
     * A fix more than two minutes newer wins and one more than two minutes older loses. Otherwise
     * a more accurate fix wins, a newer one that is not less accurate wins, and a newer one from
     * the same provider wins unless it is over 200 m worse. Example: 30 s newer at 50 m against 20
     * m gives a delta of 30, so it wins only if the providers match. The delta is truncated, so
     * 0.7 m worse counts as equal.
     */
    private static Location getBetterLocation(Location newLocation,
                                              Location currentLocation) {
        if (currentLocation == null) {
            // A new location is always better than no location
            return newLocation;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = newLocation.getTime() - currentLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use
        // the new location
        if (isSignificantlyNewer) {
            return newLocation;
            // If the new location is more than two minutes older, it must be
            // worse
        } else if (isSignificantlyOlder) {
            return currentLocation;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentLocation
                .getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
                currentLocation.getProvider());

        // Determine location quality using a combination of timeliness and
        // accuracy
        if (isMoreAccurate) {
            return newLocation;
        } else if (isNewer && !isLessAccurate) {
            return newLocation;
        } else if (isNewer && !isSignificantlyLessAccurate
                && isFromSameProvider) {
            return newLocation;
        }
        return currentLocation;
    }

    /** Checks whether two providers are the same */
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Gate for isEnabled and isOpened; both report false while it is off.
     */
    static void useJNaviCoreImp(boolean useJNaviCoreImp) {
        mUseJNaviCoreImp = useJNaviCoreImp;
    }

    static void useGpsLog(boolean useGpsLog) {
        mUseGpsLog = useGpsLog;
    }

    static boolean isUsingGpsLog() {
        return mUseGpsLog;
    }

    /**
     * Only stores the flag, which isUsingExperienceAccuracy returns.
     */
    static void useExperienceAccuracy(boolean useExperienceAccuracy){
        mUseExperienceAccuracy = useExperienceAccuracy;
    }

    static boolean isUsingExperienceAccuracy() {
        return mUseExperienceAccuracy;
    }



}
