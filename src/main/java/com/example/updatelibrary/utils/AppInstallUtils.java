/*
 * Opens the system package installer for an APK file, picking the URI form by platform: a
 * FileProvider content URI when both the device and the app's target SDK are API 24 or higher,
 * otherwise a plain file URI.
 */
package com.example.updatelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.welvivik.foundation.log.LogUtil;

import java.io.File;

public class AppInstallUtils {

    private static final String TAG = "AppInstallUtils";


    public static void install(Context context, File file) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity succeed when the context is not an Activity.
        installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N){
            LogUtil.d(TAG,"使用provider方式进行安装");
            // The manifest must declare a provider with this authority covering the file's path,
            // or getUriForFile throws.
            String authority = context.getApplicationContext().getPackageName() + ".fileProvider";
            uri = FileProvider.getUriForFile(context, authority, file);
            // The installer needs this flag to read the content URI.
            installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            LogUtil.d(TAG,"未使用provider方式进行安装");
            uri = Uri.fromFile(file);
        }

        installApkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installApkIntent);
    }
}
