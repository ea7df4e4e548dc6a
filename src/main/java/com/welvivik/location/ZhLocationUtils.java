/*
 * Drives the Baidu location SDK for a single position fix or repeated fixes. Each startLocation
 * overload stores the context, interval and callback, then rebuilds the LocationClient through
 * initLocation and starts it; initLocation first tears down any earlier client. The inner listener
 * receives fixes, logs them and reports each one to the stored callback as success or failure. In
 * one-shot mode, an interval under 1000 ms, it stops and drops the client after the first
 * delivered fix. stopLocation ends either mode and clears the callback.
 */
package com.welvivik.location;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.bean.ZhLocationBean;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class ZhLocationUtils {
    private static final String TAG = "ZhLocationUtils";
    /**
     * Interval threshold in milliseconds: at or above it fixes repeat, and below it the client
     * locates once.
     */
    private static final int MIN_LOCATION_SCAN=1000;

    private LocationClient mLocationClient;
    private ZhLocationCallback mBaiduLocationCallback;
    private Context mContext;
    //定位间隔（毫秒）
    private int mScanSpan;
    private BdLocationListener myListener;

    /**
     * Builds a client before any context is stored; every startLocation overload rebuilds it with
     * the given context.
     */
    public ZhLocationUtils(){
        initLocation();
    }

    private void initLocation() {
        // Stopping and unregistering the old client first keeps only one client and one listener
        // active when startLocation is called again.
        if (null != mLocationClient) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myListener); // 取消注册监听函数
        }
        mLocationClient = new LocationClient(mContext); // 声明LocationClient类
        myListener = new BdLocationListener();
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备

        option.setCoorType("gcj02"); // 可选，默认gcj02，设置返回的定位结果坐标系
        // An interval of 0 or 500 leaves the SDK default of a single fix, while 1000 or 5000 is
        // passed through as the repeat period.
        if (mScanSpan >= MIN_LOCATION_SCAN) {
            option.setScanSpan(mScanSpan); // 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        }
        option.setIsNeedLocationPoiList(true); // 可选，设置是否需要POI结果
        option.setOpenGps(true); // 可选，默认false,设置是否使用gps
        option.setIsNeedLocationDescribe(true); // 可选，默认false，设置是否需要地址描述
        option.SetIgnoreCacheException(true);//设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * 开始定位
     * 默认只执行一次
     * @param commonCallback
     */
    public void startLocation(Context context, ZhLocationCallback commonCallback) {
            // An interval of 0 selects one-shot mode, so the client is stopped after the first
            // delivered fix.
            startLocation(context,0,commonCallback);
    }

    /**
     * 连续定位
     * @param context
     * @param scanSpan 定位间隔毫秒，小于1000毫秒时只定位一次
     * @param commonCallback
     */
    public void startLocation(@NonNull Context context,int scanSpan,ZhLocationCallback commonCallback) {
        // A null context is only logged; the code goes on and builds the client with it.
        if(null==context){
            LogUtil.e(TAG,"context is must");
        }
        mContext=context;
        mScanSpan =scanSpan;
        mBaiduLocationCallback = commonCallback;
        // Must run after the three fields are set, because initLocation reads mContext and
        // mScanSpan.
        initLocation();

        if (null != mLocationClient) {
            mLocationClient.start();
        }
    }

    /**
     *
     * @param context
     * @param scanSpan 定位间隔毫秒，小于1000毫秒时只定位一次
     * @param notification 通知实例
     * @param commonCallback
     */
    public void startLocation(@NonNull Context context, int scanSpan, Notification notification, ZhLocationCallback commonCallback ){
        if(null==context){
            LogUtil.e(TAG,"context is must");
        }
        mContext=context;
        mScanSpan =scanSpan;

        mBaiduLocationCallback = commonCallback;
        initLocation();
        // Attaches the notification with id 1 so locating can run as foreground work; stopLocation
        // turns this off again with disableLocInForeground(true).
        mLocationClient.enableLocInForeground(1, notification);
        if (null != mLocationClient) {
            mLocationClient.start();
        }
    }

    public void stopLocation() {
        if (null != mBaiduLocationCallback) {

            mBaiduLocationCallback = null;
        }
        if (null != mLocationClient) {
            mLocationClient.stop();
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myListener); // 取消注册监听函数
            // Set to null so a later startLocation builds a new client, and initLocation then
            // skips its teardown step.
            mLocationClient = null;

        }
    }

    /**
     * 定位回调监听
     */
    private class BdLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                printMsg(location);
            }
            // With no callback set, a fix is only logged and the one-shot cleanup below is
            // skipped.
            if (null != mBaiduLocationCallback) {
                if (location == null) {
                    mBaiduLocationCallback.onFailure();
                } else {
                    // Only GPS, network, offline (also after a network failure) and cache fixes go
                    // to onSuccess. Every other loc type, including server error, network exception
                    // and criteria exception, counts as failure.
                    int locType = location.getLocType();
                    if(locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                            && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation
                            && locType != BDLocation.TypeOffLineLocationNetworkFail){
                        mBaiduLocationCallback.onFailure();
                    }else{
                        ZhLocationBean zhLocationBean =new ZhLocationBean();
                        zhLocationBean.lat=location.getLatitude();
                        zhLocationBean.lon=location.getLongitude();
                        // Keeps the SDK loc type so the caller can tell GPS, network, offline and
                        // cache fixes apart.
                        zhLocationBean.locType=location.getLocType();
                        zhLocationBean.time=location.getTime();
                        mBaiduLocationCallback.onSuccess(zhLocationBean);
                    }
                }
                // One-shot cleanup runs after the callback whether the fix succeeded or failed;
                // with an interval of 1000 ms the client keeps running.
                if (mScanSpan < MIN_LOCATION_SCAN) {
                    if (null != mLocationClient) {
                        mLocationClient.stop();
                        mLocationClient = null;
                        mBaiduLocationCallback = null;
                    }
                }
            }
        }
    }

    /**
     * Builds a multi-line debug log of a fix. It always holds the type code, time and coordinates,
     * adds speed, satellites, altitude, direction and address only for GPS fixes, and adds a
     * describe line for the listed types.
     */
    private void printMsg(BDLocation location) {

        StringBuffer sb = new StringBuffer(256);
        sb.append("error code : ");
        sb.append(location.getLocType());
        sb.append("\ntime : ");
        sb.append(location.getTime());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());// 单位：公里每小时
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());// 单位：米
            sb.append("\ndirection : ");
            sb.append(location.getDirection());// 单位度
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");

        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");

        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");

        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

        }
        // Appended for every loc type, including types with no describe branch above.
        sb.append("\nlocationdescribe : ");
        sb.append(location.getLocationDescribe());
        Log.d(TAG, "\n"+sb.toString());

    }

}
