/*
 * Answers "getUserInfo" with a flat string map that describes the signed-in user and the device,
 * and returns it through onResult. The map is built from the user data source, app and build info,
 * and a device ID, and the incoming message is ignored.
 */
package com.welvivik.hybrid.actions;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvmbase.utils.SystemUtil;
import com.blankj.utilcode.util.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class GetUserInfoActionHandler extends SimpleActionHandler {

    public GetUserInfoActionHandler(NewWebviewFragment fragment) {
        super("getUserInfo", fragment);
    }

    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";


    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject actionMessage, @Nullable XJsCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The phone key is added only when a user bean exists, so the page has to handle its
        // absence.
        if (UserDataSource.getInstance().getUserBean() != null) {
            map.put(KEY_PHONE, UserDataSource.getInstance().getUserBean().getPhone());
        }
        map.put(KEY_TOKEN, UserDataSource.getInstance().getUserInfo().getToken());
        // 0-android
        map.put("platform", "0");
        map.put("appVersion", AppUtils.getAppVersionName());
        map.put("systemVersion", Build.VERSION.RELEASE);
        map.put("phoneModel", Build.MODEL);
        // A fresh random UUID is generated for each call, so the requestId differs from one call
        // to the next.
        map.put("requestId", UUID.randomUUID().toString());
        map.put("deviceId", SystemUtil.getDeviceId());
        onResult(map, callback);
    }
}
