/*
 * Tracks the device's network type, and separately its Wi-Fi and location readiness, as a lazily
 * created singleton. The network type is cached in netState, together with the NetworkInfo it came
 * from. A connectivity broadcast, caught by the receiver registered in the constructor, clears
 * both caches and notifies the weak listeners and the event manager. The next getCurrentNetState
 * call then re-queries ConnectivityManager, and isWifi, isMobileNetwork and isConnected all go
 * through it. The Wi-Fi and location flags change only when updateNetStatusFlags runs.
 */
package com.ellaza.android.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.controller.GpsInfoController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.ToastHelper;

import java.util.Iterator;
import java.util.List;

public class NetStatusManager {

    /**
     * Holder idiom: the instance, and with it the receiver registration, is created on the first
     * call.
     */
    public static NetStatusManager getInstance() {
        return NetStatusHolder.instance;
    }

    private static final class NetStatusHolder {
        private static final NetStatusManager instance = new NetStatusManager();
    }


    /**
     * Created with the manager; its callback synchronizes on the singleton while it clears the
     * cache.
     */
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * Listeners are held weakly, and each one gets a null event on every connectivity broadcast.
     */
    private WeakGenericListeners<NetStatusEventInfo> netListeners = new WeakGenericListeners<NetStatusEventInfo>();
    private ConnectivityManager connectivityManager;
    /**
     * Cached classification; null means it has not been computed yet or was cleared.
     */
    private NetType netState;
    private NetStatusFlags netStatusFlags = new NetStatusFlags();

    @SuppressWarnings("deprecation")
    private NetworkInfo info;

    /**
     * Only the mobile variants report isMobile true; DISCONNECT, UNKNOWN and WIFI report false.
     */
    public enum NetType {
        DISCONNECT(false), UNKNOWN(false), WIFI(false), MOBILE(true), MOBILE_2G(true), MOBILE_3G(true);

        private NetType(boolean isMobile) {
            this.isMobile = isMobile;
        }

        private boolean isMobile;

        public boolean isMobile() {
            return isMobile;
        }
    }

    private NetStatusManager() {
        registerNetworkReceiver();
    }

    /**
     * Listens only for CONNECTIVITY_ACTION, registered through the global context.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        GlobalUtil.getContext().registerReceiver(networkReceiver, filter);

    }

    public boolean isWifi() {
        return getCurrentNetState() == NetType.WIFI;
    }

    public boolean isMobileNetwork() {
        return getCurrentNetState().isMobile();
    }

    public boolean isConnected() {
        return getCurrentNetState() != NetType.DISCONNECT;
    }

    @Nullable
    @SuppressWarnings("deprecation")
    private NetworkInfo queryNetInfo() {
        // The system service is fetched lazily. A failure is printed and leaves it null, so the
        // method then returns the cached info, which may be null.
        if (connectivityManager == null) {
            try{
                connectivityManager = (ConnectivityManager) GlobalUtil.getContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }
        // Reuses the cached info until clearNetInfo resets it.
        if (info == null && connectivityManager != null) {
            try{
                info = connectivityManager.getActiveNetworkInfo();
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }
        return info;
    }

    @SuppressWarnings("deprecation")
    @NonNull
    public NetType getCurrentNetState() {

        NetType result;

        // A cached connected state is trusted until a broadcast clears it. A cached or absent
        // DISCONNECT is re-checked on every call, so regained connectivity is noticed even without
        // a broadcast.
        if (netState != null && netState != NetType.DISCONNECT) {
            result = netState;
        } else {
            clearNetInfo();

            NetworkInfo info = queryNetInfo();

            if (info != null) {
                // Any state other than CONNECTED, such as CONNECTING, is cached as DISCONNECT and
                // is therefore queried again on the next call.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    netState = getState(info);
                } else {
                    netState = NetType.DISCONNECT;
                }
                result = netState;
            } else {
                // Having no active network info also reports DISCONNECT, and nothing is cached in
                // this case.
                result = NetType.DISCONNECT;
            }
        }
        if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
            Log.i(LogTag.HTTP_NET, " -->> " + ", result = " + result);
        }
        return result;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    private NetType getState(@NonNull NetworkInfo info) {
        NetType result;
        // Only the Wi-Fi and mobile transport types are classified. Any other type, such as
        // Ethernet, maps to UNKNOWN, which still counts as connected.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            result = NetType.WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            result = mobileNetState(info);
        } else {
            result = NetType.UNKNOWN;
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    @NonNull
    private NetType mobileNetState(@NonNull NetworkInfo info) {
        NetType result;
        // EDGE, GPRS, CDMA and 1xRTT map to MOBILE_2G, and EVDO_0, EVDO_A and UMTS map to
        // MOBILE_3G. Any other subtype, for example LTE, falls back to plain MOBILE.
        if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT) {
            result = NetType.MOBILE_2G;
        } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) {
            result = NetType.MOBILE_3G;
        } else {
            result = NetType.MOBILE;
        }
        return result;
    }

    /**
     * Resets both caches so the next state query goes back to ConnectivityManager.
     */
    private void clearNetInfo() {
        info = null;
        netState = null;
    }

    public class NetStatusEventInfo extends BaseEventInfo {

    }

    public void addListener(Listener.GenericListener<NetStatusEventInfo> listener) {
        netListeners.add(listener);
    }

    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The cache is cleared before notifying, so listeners that read the state trigger a
            // fresh query.
            synchronized (NetStatusHolder.instance) {
                clearNetInfo();
                netListeners.conveyEvent(null);
                EventManager.getInstance().sendToCycle(100230);
            }
        }

    }

    // true 为已开启, false 为关闭
    public static class NetStatusFlags {

        /**
         * Both flags start false and change only through updateNetStatusFlags or the setters.
         */
        private boolean wifiEnabled = false;
        private boolean locationEnabled = false;

        public boolean getWifiEnabled() {
            return wifiEnabled;
        }

        public void setWifiEnabled(boolean wifiEnabled) {
            this.wifiEnabled = wifiEnabled;
        }

        public boolean getLocationEnabled() {
            return locationEnabled;
        }

        public void setLocationEnabled(boolean locationEnabled) {
            this.locationEnabled = locationEnabled;
        }

    }

    //获取wifi及定位状态，更新标志
    public void updateNetStatusFlags() {

        WifiManager wifiManager = (WifiManager) GlobalUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        int wifiState = wifiManager.getWifiState();


        boolean isWifiReady = false;
        boolean isLocationReady = false;
        // Only WIFI_STATE_ENABLED counts as ready; the enabling and disabling transitional states
        // count as not ready.
        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            isWifiReady = true;//打开
        } else {
            isWifiReady = false;//关闭
        }
        try {
            // With location enabled, readiness follows the GPS connection status, and only
            // GPS_CLOSE means not ready. With location disabled, the code still marks location
            // ready.
            if (AppInfo2.isLocationEnabled()){
                GpsInfoController.GpsConnectStatus s = GpsInfoController.getInstance().getGpsConnectStatus();
                if (GpsInfoController.GpsConnectStatus.GPS_CLOSE == s ){
                    isLocationReady = false;
                } else {
                    isLocationReady = true;
                }
            }
            else {
                isLocationReady = true;
            }
        } catch (SecurityException e){
            ToastHelper.show(GlobalUtil.getContext().getString(R.string.app_name) + "需要gps定位权限");
        }

        if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
            Log.d(LogTag.HTTP_NET, " -->> " + ", this = " + this);
        }
        // Both flags are written together at the end, after both checks have run.
        netStatusFlags.setLocationEnabled(isLocationReady);
        netStatusFlags.setWifiEnabled(isWifiReady);

    }
    //获取当前连接的wifiSSID
    public String getConnectedSsid(){
        // Reads the SSID from the Wi-Fi service on each call; nothing is cached.
        WifiManager wifiManager = (WifiManager) GlobalUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    //获取wifi列表中第一个SSid
    public String getFirstScanSsid(){
        // This placeholder text is returned when the scan list is empty. Otherwise the method
        // returns the SSID of the first scan result, in the order the Wi-Fi service lists them.
        String scanString = "查找中";
        WifiManager wifiManager = (WifiManager) GlobalUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        List<ScanResult> mWifiList = wifiManager.getScanResults();
        Iterator<ScanResult> it = mWifiList.iterator();
        if (it.hasNext()) {
            ScanResult sr = it.next();
            scanString = sr.SSID;
        }
        return scanString;
    }
    public NetStatusFlags getNetStatusFlags() {
        return netStatusFlags;
    }

}
