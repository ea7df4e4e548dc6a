/*
 * Groups static checks of the device maker with helpers that open this app's system settings page
 * and restore background location. The maker checks read Build.MANUFACTURER. restoreLocation reads
 * the NaviSettings.showBackground flag and clears it once it has restarted the background service.
 */
package com.fenmerex.navi.util.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ellaza.android.config.NaviSettings;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemRomHelper {
    /**
     * 是否为小米手机
     */
    public static boolean isXiaomi() {
        String manufacturer = Build.MANUFACTURER;
        // contains is case sensitive, so a maker string holding "Xiaomi" matches but "xiaomi" does
        // not.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains("Xiaomi");
    }

    /**
     * 读取Oppo系统属性，目前始终返回false
     */
    public static boolean isOppo() {
        try {
            // Looks up the hidden android.os.SystemProperties.get(String) by reflection; each
            // failure is printed and falls through to the return below.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getDeclaredMethod("get", String.class);
            String result = (String) mtd.invoke(clz, "ro.build.version.opporom");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 是否为华为手机
     */
    public static boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER;
        // Compares the whole string ignoring case, so "huawei" and "HUAWEI" match but a longer
        // string such as "HUAWEI TECH" does not.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("HUAWEI");
    }

    /**
     * 打开本应用的系统设置页，用户可在此允许后台运行
     */
    public static void openSettings() {
        Context context = GlobalUtil.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 后台定位恢复
     */
    public static void restoreLocation(Context context) {
        if (context == null) {
            return;
        }
        // Below Android N (API 24), nothing is restored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        // Runs only while the flag is set, then clears it, so a second call does nothing until
        // something sets the flag again.
        if (NaviSettings.showBackground.get()) {
            BackgroundServiceUtil.start(false, 0);
            NaviSettings.showBackground.set(false);
        }
    }
}
