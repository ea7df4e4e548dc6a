/*
 * Adds the same set of headers to every outgoing OkHttp request. Custom pairs collected through
 * the nested Builder are added first. Then come platform, app and system version, phone model, a
 * per-request id and a device id. Last is an auth token, added only while a user is signed in. The
 * header map is the state that the Builder fills and intercept reads, so pairs should be added
 * before the interceptor is put into a client.
 */
package com.welvivik.mvvm.framework.http;

import android.os.Build;

import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.mvvmbase.utils.SystemUtil;
import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HeaderParam Interceptor
 *
 * @des Interceptor
 */
public class HeaderParamInterceptor implements Interceptor {
    /**
     * Initialized here, so it is never null. A key matching one of the fixed headers below gives
     * that name two values, because addHeader appends rather than replaces.
     */
    Map<String, String> headerParamsMap = new HashMap<>();

    public HeaderParamInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        //添加用户自定义参数
        if (headerParamsMap != null && headerParamsMap.size() > 0) {
            for (String headerKey : headerParamsMap.keySet()) {
                requestBuilder.addHeader(headerKey, headerParamsMap.get(headerKey)).build();
            }
        }
        requestBuilder.addHeader("x-platform", "0"); // 设备类型 0:anroid 1:ios
        requestBuilder.addHeader("x-app-version", AppUtils.getAppVersionName()); // 版本号
        requestBuilder.addHeader("x-system-version", Build.VERSION.RELEASE); // 系统版本号
        requestBuilder.addHeader("x-phone-model", Build.MODEL); // 手机型号
        // A fresh UUID is made on each call of intercept, so no two requests share it.
        requestBuilder.addHeader("x-request-id", UUID.randomUUID().toString()); // 请求的唯一标识
        requestBuilder.addHeader("x-device-id", SystemUtil.getDeviceId()); // 设备的唯一标识
        KLog.d("准备检测请求是否添加token");
        // Checked per request, so a sign-in or logout takes effect on the next call without
        // rebuilding the client.
        if (UserDataSource.getInstance().isUserAuthenticated()) {
            requestBuilder.addHeader("x-auth-token", UserDataSource.getInstance().getUserInfo().getToken());
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }


    public static class Builder {

        HeaderParamInterceptor interceptor;

        public Builder() {
            interceptor = new HeaderParamInterceptor();
        }

        public Builder addHeaderParam(String key, String value) {
            interceptor.headerParamsMap.put(key, value);
            return this;
        }

        public Builder addHeaderParamsMap(Map<String, String> headerParamsMap) {
            interceptor.headerParamsMap.putAll(headerParamsMap);
            return this;
        }

        /**
         * Returns the same instance the Builder keeps changing, so addHeaderParam calls made after
         * build still alter this interceptor.
         */
        public HeaderParamInterceptor build() {
            return interceptor;
        }
    }
}
