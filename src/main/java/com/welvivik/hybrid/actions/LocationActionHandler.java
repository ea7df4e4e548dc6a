/*
 * Handles "location" in two asynchronous stages: first a device location fix, then a reverse
 * geocode that turns its coordinates into an address. Only when both stages succeed is a map of
 * longitude, latitude and address sent through onResult; each failure point reports its own
 * message through callBack.failure with code 0. The handler returns at once, and the result
 * arrives later from the callbacks.
 */
package com.welvivik.hybrid.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvvmbase.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationActionHandler extends SimpleActionHandler {

    public LocationActionHandler(NewWebviewFragment fragment) {
        super("location", fragment);
    }

    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_ADDRESS = "address";
    /**
     * Created on first use and then kept, so repeated location requests through this handler reuse
     * one ZhLocationUtils instance.
     */
    private ZhLocationUtils mZhLocationUtils;

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callBack) {
        if (mZhLocationUtils == null) {
            mZhLocationUtils = new ZhLocationUtils();
        }
        mZhLocationUtils.startLocation(AppUtils.getContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bean) {
                ReverseGeoCodeUtils utils = new ReverseGeoCodeUtils();
                // A new ReverseGeoCodeUtils is made for each fix. The geocode takes its input
                // coordinates from the fix, but the coordinates reported to the page come from the
                // geocode result.
                utils.startGeoReverse(bean.lat, bean.lon, new GeoReverseCallBack() {
                    @Override
                    public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                        if (reverseCodeBean != null) {
                            Map<String, String> result = new HashMap<>();
                            // Coordinates are converted to strings because the result map holds
                            // only strings.
                            result.put(KEY_LONGITUDE, String.valueOf(reverseCodeBean.lon));
                            result.put(KEY_LATITUDE, String.valueOf(reverseCodeBean.lat));
                            result.put(KEY_ADDRESS, reverseCodeBean.address);
                            onResult(result, callBack);
                        } else {
                            // Each failure path skips reporting when no callback was given.
                            if (callBack != null) {
                                callBack.failure(0,"获取地理位置失败");
                            }
                        }


                    }

                    @Override
                    public void onReverseGeoCodeFail(String error) {
                        if (callBack != null) {
                            callBack.failure(0,"逆地理失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                if(callBack != null){
                    callBack.failure(0,"定位失败");
                }

            }
        });
    }
}
