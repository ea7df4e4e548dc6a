/*
 * Tracks four runtime permissions as PermissionItem records that pair each permission with a label
 * and with granted and requested flags. Grant state is read again from the system before each
 * check. The requested flag is set only through markRequested, so the caller must call it after a
 * request for a permission that is still missing to count as refused next time. requestPermissions
 * either reports the first refused item to the callback or asks the system, in one batch, for
 * every missing permission not yet requested.
 */
package com.fenmerex.navi.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;

/**
 * 描述：权限管理
 */

public class PermissionManager {
    private final Context context;
    /**
     * Passed to ActivityCompat.requestPermissions; the activity's permission result callback gets
     * this code back and can match it to this request.
     */
    public static final int REQUEST_CODE =0;
    static PermissionManager instance;
    private PermissionItem[] states;
    private CustomDialog dialog = null;
    private OnPermissionDeniedListener callback;

    //所有权限
    static final String[] PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //权限的解释
    static final String[] PERMISSION_LABELS = new String[] {
            "定位", "手机状态", "存储", "存储"
    };

    /***
     * 一个代表权限状态的类
     *  判断是否已授，是否申请过
     */
    public class PermissionItem {
        String permission; //权限
        String label;      //权限的解释
        boolean granted;    //是否已授
        boolean requested;  //是否请求过
    }

    /**
     * 权限拒绝的回调接口
     */
    public interface  OnPermissionDeniedListener {
        void onPermissionDenied(String permission);
    }

    /***
     * 构造自己的权限请求管理
     * @param context
     */
    public PermissionManager(Context context) {
        this.context=context;
        // states follows PERMISSIONS index by index, and each label is read from PERMISSION_LABELS
        // at the same index, so the two arrays must keep equal length and order.
        states = new PermissionItem[PERMISSIONS.length];
        //对比已经有哪些权限
        for (int i = 0; i < states.length; i++) {
            states[i] = new PermissionItem();
            states[i].granted = false;
            states[i].requested = false;
            states[i].permission = PERMISSIONS[i];
            states[i].label = PERMISSION_LABELS[i];
        }
        refreshStates();
    }

    /**
     * 刷新状态权限用于标批已有的权限
     */
    private void refreshStates() {
        for (PermissionItem item : states) {
            // Only PERMISSION_DENIED counts as missing; any other result marks the item granted.
            if (isPermissionMissing(item.permission)) {
                item.granted = false;
            } else {
                item.granted = true;
            }
        }
    }

    /***
     * 将已有的权限标记为已申请
     * @param permission
     */
    public void markRequested(String permission) {
        for (PermissionItem item : states) {
            // Marks every entry with this exact permission string; a permission that is not listed
            // changes nothing.
            if (permission.equals(item.permission)) {
                item.requested = true;
            }
        }
    }
    /**
     * 检查权限是不是不存在
     */
    private boolean isPermissionMissing(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 是否具有所有权限。
     * @return
     */
    public boolean hasAllPermissions() {
        // Refreshing first picks up grants made since construction, for example in system
        // settings.
        refreshStates();
        for (PermissionItem item : states) {
            if (!item.granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求一批权限
     * 申请权限时，如果缺失权限，则进行申请
     * @param activity
     * @return 是否请求成功
     */
    public boolean requestPermissions(Activity activity) {
        // Android-M+支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android M, permissions are granted at install time, so nothing is checked or
            // requested.
            return true;
        }
        if (!hasAllPermissions()) {
            //判断每个权限有没申请或被授权
            for (PermissionItem item : states) {
                // Example: location is granted, and phone state was requested but is still
                // missing. The callback receives the label 手机状态 rather than the permission string,
                // and no new request is made.
                if (!item.granted && item.requested) {
                    if (callback != null) {
                        callback.onPermissionDenied(item.label);
                    }
                    return false;
                }
            }

            //申请所有未知权限
            int count = 0;
            for (PermissionItem item : states) {
                if (!item.granted && !item.requested) {
                    count++;
                }
            }
            if (count == 0) {
                return false;
            }

            String[] permissions = new String[count];
            int index = 0;
            for (PermissionItem item : states) {
                if (!item.granted && !item.requested) {
                    permissions[index++] = item.permission;
                }
            }
            // The result arrives asynchronously in the activity's callback, so this call still
            // returns false.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            return false;

        }else {
            return true;
        }

    }

    /**
     * 显示权限被拒绝的信息
     * @param label
     */
    public void showPermissionDeniedDialog(String label){
        // Built on MainActivity.getInstance() rather than the stored application context, and kept
        // in a field so both button listeners can dismiss it.
        dialog = new CustomDialog(MainActivity.getInstance());
        dialog.setTitle("");
        dialog.setMessage("获取"+label+"权限失败,将导致部分功能无法正常使用，请去设置页面手动授权");
        dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionManager.this.dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI with this app's package name opens its application details page,
                // where the user can grant permissions by hand.
                Uri uri = Uri.fromParts("package", MainActivity.getInstance().getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                MainActivity.getInstance().startActivity(intent);
            }
        });
        dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionManager.this.dialog.dismiss();

            }
        });
        dialog.show();

    }

    public void setCallback(OnPermissionDeniedListener callback) {
        this.callback = callback;
    }


    public static PermissionManager getInstance() {
        if (instance == null) {
            // Uses the application context, so the shared instance does not hold on to an
            // Activity.
            instance = new PermissionManager(GlobalUtil.getContext().getApplicationContext());
        }
        return instance;
    }

}
