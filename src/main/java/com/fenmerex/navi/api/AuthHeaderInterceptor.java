/*
 * Adds a fixed set of JSON, auth and device headers to every request passing through an OkHttp
 * chain, then forwards the rebuilt request; TruckApiClient installs it on its client.
 */
package com.fenmerex.navi.api;

import android.os.Build;
import android.provider.Settings;

import com.fenmerex.sdk.ProjectConfig;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 集中设置请求header
 *
 */
public class AuthHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request r = chain.request();
        Request.Builder builder = r.newBuilder();
        String navi_device_info = "";
        try {
            navi_device_info = Settings.System.getString(GlobalUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            navi_device_info = "";
        }
        // addHeader appends rather than replaces, so a header already on the request is sent
        // twice. OkHttp rejects null header values, so a null token makes this call throw.
        builder.addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("x-auth-token", ProjectConfig.getInstance().getToken())
                .addHeader("x-platform", "0")
                .addHeader("x-app-version", "T308_1.0.1.4.0")
                .addHeader("x-system-version", Build.VERSION.SDK_INT + "")
                .addHeader("x-phone-model", Build.MODEL)
                .addHeader("x-request-id",navi_device_info)
                .addHeader("x-device-id", Build.SERIAL);

        Request req = builder.build();

        return chain.proceed(req);
    }

}
