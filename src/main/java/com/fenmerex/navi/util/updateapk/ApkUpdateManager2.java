/*
 * Decides between offering to install an already-downloaded update and offering to download one,
 * based on the update-check result held by SoftwareUpdateController. A finished download is
 * recognised by reading the APK at the storage base path plus "/download/" and the model's name:
 * its package name must equal the running app's and its versionName must equal the server's latest
 * version. When that holds, an install dialog is shown and nothing else. Otherwise the version
 * description is shown with cancel and update buttons, and update starts ApkUpdateManager's
 * download. While a download is running, a toast replaces both dialogs.
 */
package com.fenmerex.navi.util.updateapk;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenmerex.navi.model.CheckUpdateModel;
import com.fenmerex.navi.util.TextDialog;
import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.controller.SoftwareUpdateController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.android.widget.CustomDialog;

public class ApkUpdateManager2 {
    /**
     * The instance is created once by the JVM, when SingletonHolder is first initialised through
     * this call.
     */
    public static ApkUpdateManager2 getInstance() {
        return SingletonHolder.instance;
    }

    public static final class SingletonHolder {
        public static final ApkUpdateManager2 instance = new ApkUpdateManager2();
    }

    public void showUpdateDialog() {
        // A download already in progress only produces a toast, so a second download can't be
        // started from here.
        if (ApkUpdateManager.getInstance().state == ApkUpdateManager.STATE_DOWNLOADING) {
            ToastHelper.show(R.string.fdnavi_fd_download_apk);
            return;
        }
        SoftwareUpdateController instance = SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE;
        CheckUpdateModel model = instance.getCheckUpdateModel();
        // Without a stored check result there is nothing to offer, so the call returns without any
        // UI.
        if (model == null) return;
        // 如果下载了升级包，则弹出message提示安装升级包，禁止其他情况下弹出dialog
        if (showDialogIfDownloaded(model)) return;
        String message = "";
        // Any exception along the getData chain, such as a null link, is swallowed and leaves the
        // message empty, so the dialog still appears.
        try {
            message += model.getData().getVersionInfo().getVersionDescrtiption();
        } catch (Exception e) {
        }
        TextDialog.Builder builder = new TextDialog.Builder(GlobalUtil.getMainActivity());
        // The positive button carries the cancel text and only dismisses; the negative button
        // carries the update text and starts the download.
        builder.setTitle(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_update_info_version))
                .setPositiveText(ResourceUtils.getStringSafe(R.string.fdnavi_Cancel))
                .setNegativeText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_update_txt))
                .setMessage(message)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToastHelper.show(R.string.fdnavi_fd_download_start_message);
                        ApkUpdateManager manager = ApkUpdateManager.getInstance();
                        // init runs before startDownload on every tap, so each download starts
                        // from a freshly initialised manager.
                        manager.init();
                        manager.startDownload();
                    }
                });
        builder.create().show();
    }

    private void installApk(String downloadDir, String fileName) {
        // The application context is passed, not the activity.
        ApkInstaller.getInstance().install(downloadDir, fileName, GlobalUtil.getContext());
    }

    public boolean showDialogIfDownloaded(final CheckUpdateModel model) {
        // Example: base path "/sdcard/app" and name "x.apk" give downloadDir
        // "/sdcard/app/download" and apkPath "/sdcard/app/download/x.apk".
        String dir = StoragePaths.getBasePath() + "/";
        final String downloadDir = dir + "download";
        String apkPath = downloadDir + "/" + model.getName();
        PackageManager manager = GlobalUtil.getContext().getPackageManager();
        // Android returns null when the file is missing or can't be parsed as a package, which
        // falls through to false.
        PackageInfo info = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            String packgename = info.packageName;
            String versionName = info.versionName;
            if (packgename != null && packgename.equals(GlobalUtil.getContext().getPackageName())) {
                //apk文件的安装包名称和当前应用程序相同
                if (versionName != null && versionName.equals(model.getData().getVersionInfo().getLastVersion())) {
                    //升级包版本和服务器上的一致则意味下载成功
                    final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
                    dialog.setTitle("");
                    dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_download_success));
                    dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
                    dialog.setSecondButtonText(GlobalUtil.getContext().getString(R.string.fdnavi_fd_btn_install_ok));
                    dialog.setFirstButtonText(GlobalUtil.getContext().getString(R.string.fdnavi_fd_btn_install_cancel));
                    dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            // Registered before install() so that the dialog closes when
                            // ApkInstaller reports the install started, not when the button is tapped.
                            ApkInstaller.getInstance().setInstallListener(new ApkInstaller.InstallListener() {
                                @Override
                                public void onInstallStarted() {
                                    dialog.dismiss();
                                }
                            });

                            installApk(downloadDir, model.getName());
                        }
                    });

                    // Cancel only closes the dialog; the APK stays on disk, so the next call shows
                    // this dialog again.
                    dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the same path, package-name and version test as showDialogIfDownloaded, with no UI.
     */
    public boolean isDownloaded(final CheckUpdateModel model) {
        String dir = StoragePaths.getBasePath() + "/";
        final String downloadDir = dir + "download";
        String apkPath = downloadDir + "/" + model.getName();
        PackageManager manager = GlobalUtil.getContext().getPackageManager();
        PackageInfo info = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            String packgename = info.packageName;
            String versionName = info.versionName;
            if (packgename != null && packgename.equals(GlobalUtil.getContext().getPackageName())) {
                //apk文件的安装包名称和当前应用程序相同
                if (versionName != null && versionName.equals(model.getData().getVersionInfo().getLastVersion())) {
                    return true;
                }
            }
        }
        return false;
    }
}
