/*
 * Builds a new OkHttpClient from a configuration's connection settings: its timeouts in
 * milliseconds, a Stetho network interceptor, and one application interceptor per listed class
 * that can be instantiated and is an Interceptor. Each call builds a fresh client.
 */
package com.ellaza.android.http.config;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpClientGeneral {

    public  static OkHttpClient general(Configuration configuration) {


        // Requires a non-null connection configuration; a null one throws at the first timeout
        // call.
        ConnectionConfiguration connectionConfig = configuration.getConnectionConfig();
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder
                .connectTimeout(connectionConfig.getConnectionTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(connectionConfig.getReadTimeOut(), TimeUnit.MILLISECONDS)
                .writeTimeout(connectionConfig.getWriteTimeOut(), TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new StethoInterceptor());
        List<Class> interceptors = connectionConfig.getInterceptors();
        if(interceptors != null && !interceptors.isEmpty()){
            for (Class interceptr: interceptors) {
                try {

                    // Uses the class's no-argument constructor; a class whose creation raises
                    // InstantiationException or IllegalAccessException is skipped after its stack
                    // trace prints.
                    Object o = interceptr.newInstance();
                    // Objects that are not Interceptors are silently left out.
                    if (o instanceof Interceptor) {
                        okHttpBuilder.addInterceptor((Interceptor) o);
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }

            return okHttpBuilder.build();
        }
        return okHttpBuilder.build();
    }
}
