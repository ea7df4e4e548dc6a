/*
 * Rewrites each response with a typed body so that a server envelope whose data field is null
 * carries an empty object instead. Downstream parsing can then rely on data being present. Bodies
 * without a content type pass through untouched.
 */
package com.welvivik.mvvm.framework.http;

import com.welvivik.rxretrofitlibrary.ServerResponse;
import com.blankj.utilcode.util.GsonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @function:Response的统一处理
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response originalResponse = chain.proceed(originalRequest);
        if (originalResponse.body() == null || originalResponse.body().contentType() == null) {
            return originalResponse;
        }
        MediaType mediaType = originalResponse.body().contentType();
        // string() reads and closes the body, which is why a new body is built from content below.
        String content = originalResponse.body().string();
        try {
            ServerResponse info = GsonUtils.fromJson(content, ServerResponse.class);
            // data = null 时改为空对象
            if ((info.data == null)) {
                info.data = new Object();
                content = GsonUtils.toJson(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseBody responseBody = ResponseBody.create(mediaType, content);
        return originalResponse.newBuilder().body(responseBody).build();
    }

}
