package com.fenmerex.navi.util.updateapk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.File;

/**
 * 安装下载好的安装包。Android 8.0 起先申请“安装未知应用”权限（请求码 1024），
 * MainActivity 收到允许的结果后调用 {@link #install()} 继续安装。
 */
public class ApkInstaller {
    public static final int REQUEST_INSTALL_PERMISSION = 1024;

    public interface InstallListener {
        void onInstallStarted();
    }

    private static final ApkInstaller instance = new ApkInstaller();
    private File apkFile;
    private Context context;
    private InstallListener installListener;

    public static ApkInstaller getInstance() {
        return instance;
    }

    public void setInstallListener(InstallListener installListener) {
        this.installListener = installListener;
    }

    public void install(String dir, String fileName, Context context) {
        this.apkFile = new File(dir, fileName);
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !this.context.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + this.context.getPackageName()));
            GlobalUtil.getMainActivity().startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
            return;
        }
        install();
    }

    /**
     * 安装上次交给 {@link #install(String, String, Context)} 的安装包
     */
    public void install() {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.ellaza.android.mapbarmap.fileProvider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        if (installListener != null) {
            installListener.onInstallStarted();
            installListener = null;
        }
    }
}
