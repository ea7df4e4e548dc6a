/*
 * Turns the URL, parameters, headers and timeout held by AbsHttpRequest into one asynchronous
 * OkHttp call. init builds the client, request and callback, and start only logs and enqueues
 * them, so init must run first. GET requests carry the parameters in a rebuilt query string,
 * including any parsed out of the URL's own query. POST requests send the parameters as a form
 * body. The outcome reaches onCompletion as an HTTP code, status message and response wrapper, or
 * as -1 with the exception message.
 */
package com.ellaza.android.network.net_framework;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class OkHttpRequest extends AbsHttpRequest<OkHttpRequest> {

    private OkHttpClient okHttpClient;
    private Request request;
    private Callback callback;

    /**
     * Throws a RuntimeException when StringUtil.isNull reports the URL, before any parsing or
     * logging.
     */
    private Request createRequest() {
        String url = getURL();
        if (StringUtil.isNull(url)) {
            throw new RuntimeException("URL is null");
        }
        if (getHttpType() == HttpType.GET) {
            if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
                String log = " -->> 转换url：\nold = " + url;
                Log.d(LogTag.HTTP_NET, log);
                LogUtil.printConsole(log);
            }
            url = compositeParams(url);
            if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
                String log = "\nnew = " + url;
                Log.d(LogTag.HTTP_NET, log);
                LogUtil.printConsole(log);
            }
        }

        Request.Builder requestBuilder = new Request.Builder()
                                                    .url(url);
        if (getHttpType() == HttpType.POST) {//如果是Post请求 就添加Body
            requestBuilder.post(createRequestBody());
        }

        requestBuilder.headers(createHeaders());

        return requestBuilder.build();
    }

    private Headers createHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (String headerName : getHeaderKeys()) {
            headerBuilder.add(headerName, getHeader(headerName));
        }
        return headerBuilder.build();
    }

    private String compositeParams(String url) {
        String requestUrl = parserUrl(url);
        Set<String> keys = getParamsKeys();
        if (keys == null || keys.size() == 0) {
            return requestUrl;
        }
        final StringBuilder sb = new StringBuilder(requestUrl);
        sb.append("?");
        for (String key : keys) {
            sb.append(key);
            sb.append("=");
            sb.append(getParams(key));
            sb.append("&");
        }
        // Removes the trailing '&'; the loop ran at least once, so the last character is always
        // that '&'.
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    /**
     * Returns the URL without its query and stores each key=value pair as a parameter. A pair
     * without a value is stored with an empty value.
     */
    private String parserUrl(String url) {
        int index = url.indexOf("?");
        if (index == -1) {
            return url;
        }

        if (index == url.length() - 1) {
            return url.substring(0, url.length() - 1);
        }

        String params = url.substring(index + 1);
        String[] paramsArr = params.split("\\&");
        String[] keyAndValue;
        for (String keyValueStr : paramsArr) {
            keyAndValue = keyValueStr.split("=");
            addParamete(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : "");
        }
        return url.substring(0, index);
    }

    private RequestBody createRequestBody() {
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        Set<String> keys = getParamsKeys();
        for (String key : keys) {
            requestBodyBuilder.add(key, getParams(key));
        }

        return requestBodyBuilder.build();
    }

    /**
     * The stored timeout is applied in seconds to connect, write and read, and retry is off so a
     * connection failure goes straight to onFailure.
     */
    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long timeout = getTimeOut();
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        return builder.build();
    }

    /**
     * URL, parameters and timeout are read here, so changes made after init do not reach this
     * call.
     */
    @Override
    protected void init() {
        okHttpClient = createHttpClient();
        request = createRequest();
        callback = new Callback() {
            // Failures with no HTTP response report code -1, the exception message and a null
            // response.
            @Override
            public void onFailure(Call call, IOException e) {
                if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
                    String log = "请求失败：\n" + e.getMessage();
                    Log.d(LogTag.HTTP_NET, log);
                    LogUtil.printConsole(log);
                }
                e.printStackTrace();
                onCompletion(-1, e.getMessage(), null);
            }

            // Every HTTP status, 4xx and 5xx included, arrives here. message is the status reason
            // phrase, not the body, which stays unread in the wrapper. Both callbacks run on
            // OkHttp's worker threads.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String message = response.message();
                int code = response.code();
                if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
                    String log = "请求成功：\n" + "response code = " + code + ",response result = " + message;
                    Log.d(LogTag.HTTP_NET, log);
                    LogUtil.printConsole(log);
                }
                onCompletion(code, message, new OkHttpResponse(response));
            }
        };
    }

    @Override
    protected void start() {
        if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("开始发起请求\n");
            logBuilder.append("url = ").append(getURL());
            Set<String> keys = getParamsKeys();
            if (keys != null && keys.size() != 0) {
                logBuilder.append("\n参数列表：\n");
                for (String key : keys) {
                    logBuilder.append("key = ").append(key).append(
                            "  value = ").append(getParams(key)).append(
                            "\n");
                }
            }
            keys = getHeaderKeys();
            if (keys != null && keys.size() != 0) {
                logBuilder.append("\n头列表:\n");
                for (String key : keys) {
                    logBuilder.append("key = ").append(key).append(
                            "  value = ").append(getParams(key)).append(
                            "\n");
                }
            }
            String log = logBuilder.toString();
            Log.d(LogTag.HTTP_NET, log);
            LogUtil.printConsole(log);
        }
        // enqueue returns at once, and the result arrives later through the callback built in
        // init.
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Stores the value via setTimeOut. It takes effect only if set before init, which applies it
     * in seconds.
     */
    @Override
    public void setConnectTimeOut(long mill) {
        setTimeOut(mill);
    }

    /**
     * Exposes the OkHttp response through IHttpResponse. Its body can be consumed only once, so
     * callers use getByte or getInputStream, not both.
     */
    private class OkHttpResponse implements IHttpResponse {

        private Response response;

        public OkHttpResponse(Response response) {
            this.response = response;
        }

        /**
         * Reads the whole body into memory. An IOException prints its trace and yields an empty
         * array instead of propagating.
         */
        @Override
        public byte[] getByte() {
            try {
                return response.body().bytes();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }

        @Override
        public InputStream getInputStream() {
            return response.body().byteStream();
        }

    }
}
