package com.welvivik.rxretrofitlibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients: OkHttp with the interceptors the app added, Gson and RxJava2.
 */
public class HttpManager {
    public static int DEFAULT_TIME_OUT = 10 * 1000;
    private static volatile HttpManager INSTANCE;
    private final List<Interceptor> interceptors = new ArrayList<>();

    public static HttpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Adds an interceptor to every client built afterwards.
     */
    public HttpManager addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    /**
     * A builder with the client, converter and call adapter set; the caller adds the base url.
     */
    public Retrofit.Builder getRetrofitBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        if (HttpConfig.isDebug()) {
            builder.addInterceptor(new LogInterceptor());
        }
        return new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
}
