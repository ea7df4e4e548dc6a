package com.welvivik.library_base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welvivik.library_base.widget.CustomDialog;

/**
 * For a permission the user denied for good: explains it and offers the app's system settings.
 */
public class PermissionSettingUtil {

    public static void startSystemSettingPermission(final Context context, String permissionName) {
        new CustomDialog(context, String.format("需要%s权限才能使用此功能，请在设置中开启", permissionName), "去设置", "取消")
                .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    @Override
                    public void dialogNegativeListener() {
                    }
                }).showDialog();
    }
}
