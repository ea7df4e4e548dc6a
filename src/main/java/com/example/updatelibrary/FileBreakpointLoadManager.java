package com.example.updatelibrary;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the update server for the newest version of a package and tells the listener, on the
 * activity's UI thread, whether it is newer than the running one.
 */
public class FileBreakpointLoadManager {
    private Activity activity;
    private final String checkUrl;
    private final String packageName;
    private final int versionCode;
    private Call call;

    public FileBreakpointLoadManager(Activity activity, String checkUrl, String packageName, int versionCode) {
        this.activity = activity;
        this.checkUrl = checkUrl;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public void checkAppVersion(final OnCheckAppVersionLinstener listener) {
        HttpUrl url = HttpUrl.get(checkUrl).newBuilder()
                .addQueryParameter("packageName", packageName)
                .addQueryParameter("versionCode", String.valueOf(versionCode))
                .build();
        call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(listener::error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    post(listener::error);
                    return;
                }
                final AppInfo appInfo;
                try {
                    appInfo = new Gson().fromJson(response.body().charStream(), AppInfo.class);
                } catch (RuntimeException e) {
                    post(listener::error);
                    return;
                }
                if (appInfo != null && appInfo.versionCode > versionCode) {
                    post(() -> listener.prepareUpdate(appInfo));
                } else {
                    post(listener::noNewVersions);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        Activity current = activity;
        if (current != null && !current.isFinishing()) {
            current.runOnUiThread(runnable);
        }
    }

    /**
     * Cancels a running check and drops the activity; no listener call follows.
     */
    public void recycle() {
        if (call != null) {
            call.cancel();
        }
        activity = null;
    }

    public interface OnCheckAppVersionLinstener {
        void prepareUpdate(AppInfo appInfo);

        void noNewVersions();

        void error();
    }
}
