/*
 * Shows an about screen with version texts, links to the terms and privacy pages, and a
 * software-update button whose current label decides what a tap does. setMyViewerParam picks one
 * or two layouts, and appear binds views and fills texts only when isViewChange reports a new
 * view. refreshUpdateButton then sets the button from the CheckUpdateModel cached in
 * SoftwareUpdateController. A tap on the button either reuses an already downloaded package
 * through checkUpdateIfNeeded or runs checkUpdate, which shows a cancellable loading dialog,
 * queries NaviAuthManager and updates the button, message list and update dialog in its callbacks.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CheckUpdateModel;
import com.fenmerex.navi.model.MessageModel;
import com.fenmerex.navi.page.setting.SettingPrivacyPolicyPage;
import com.fenmerex.navi.page.setting.SettingTermsOfServicePage;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.updateapk.ApkUpdateManager;
import com.fenmerex.navi.util.updateapk.ApkUpdateManager2;
import com.fenmerex.navi.util.version.VersionHelper;
import com.fenmerex.navi.utils.MessageManager;
import com.fenmerex.navi.utils.NaviAuthManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.SoftwareUpdateController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.SystemInfoUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

public class AboutUsViewer extends MapOverlayViewer implements View.OnClickListener {
    private Context context;
    private ViewGroup backButton;
    private Button serviceTermsButton;
    private Button updateButton;
    private Button privacyPolicyButton;
    private TextView softVersionText;
    private TextView mapVersionText;
    private TextView drawingNoText;
    private ImageView logoImage;
    private TextView titleView;
    private int progressDialogId;
    private CustomDialog customDialog;
    private String versionName = "";

    /**
     * When NaviStateManager reports highlight-route mode, a landscape layout is added and
     * layoutCount becomes 2; otherwise only the portrait layout is registered, with layoutCount 1.
     */
    @Override
    protected void setMyViewerParam() {
        boolean isSplit = NaviStateManager.getInstance().isHighlightRoute();
        if (isSplit) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_about_us_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_about_us_land;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_about_us_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Binding is skipped unless isViewChange is true, so views are looked up and listeners
        // attached once per new content view rather than on every appearance; the update button is
        // likewise refreshed only in this branch.
        if (isViewChange()) {
            context = getContext();
            View content = getContentView();
            backButton = (ViewGroup) content.findViewById(R.id.btn_back);
            softVersionText = (TextView) content.findViewById(R.id.txt_about_soft_version);
            mapVersionText = (TextView) content.findViewById(R.id.txt_about_map_version);
            drawingNoText = (TextView) content.findViewById(R.id.txt_about_drawing_no);
            serviceTermsButton = (Button) content.findViewById(R.id.btn_setting_about_service_terms);
            updateButton = (Button) content.findViewById(R.id.btn_version_update);
            privacyPolicyButton = (Button) content.findViewById(R.id.btn_setting_about_privacy_policy);
            logoImage = (ImageView) content.findViewById(R.id.logo);
            titleView = (TextView) content.findViewById(R.id.tv_title);


            backButton.setOnClickListener(this);
            serviceTermsButton.setOnClickListener(this);
            updateButton.setOnClickListener(this);
            privacyPolicyButton.setOnClickListener(this);
            titleView.setOnClickListener(this);
            // Only devices selected by DeviceTypeHelper get the portrait logo; all others keep the
            // image the layout sets.
            if (DeviceTypeHelper.usePortraitLogo()) {
                logoImage.setImageResource(R.drawable.fdnavi_pic_setting_fun_drive_portrait);
            }
            // The software and map versions are fixed text, while the drawing number comes from
            // VersionHelper.
            versionName = "T308_1.0.1.4.0";
            softVersionText.setText(versionName);
            mapVersionText.setText("18Q1");
            drawingNoText.setText(VersionHelper.getInstance().getCurrentVersion());
            // This call must follow the lookups above, because it writes straight to the
            // updateButton field.
            refreshUpdateButton();
        }
    }

    private long lastClickTime = 0;

    /**
     * Update-button handling depends on the label: when refreshUpdateButton or the success
     * callback has set the install text, the cached model is reused; any other label starts a
     * fresh network check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title) {
            // 标题不响应点击
        } else if (v.getId() == R.id.btn_back) {
            onRegulationChanged();
        } else if (v.getId() == R.id.btn_version_update) {
            if (updateButton.getText().equals(ResourceUtils.getStringSafe(R.string.fdnavi_fd_install_new))) {
                checkUpdateIfNeeded();
            } else {
                checkUpdate();
            }
        } else if (v.getId() == R.id.btn_setting_about_service_terms) {
            PageManager.go(new SettingTermsOfServicePage());
        } else if (v.getId() == R.id.btn_setting_about_privacy_policy) {
            PageManager.go(new SettingPrivacyPolicyPage());
        }
    }

    /**
     * Returning true consumes the back key, so default back handling does not also run.
     */
    @Override
    public boolean onBackPressed() {
        onRegulationChanged();
        return true;
    }

    /**
     * When navigation was entered as a settings child, leaving exits the whole navi controller
     * instead of popping only this page; otherwise PageManager pops one page.
     */
    private void onRegulationChanged() {
        if (FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_SettingChild) {
            FDNaviController.getInstance().exitNavi();
        } else {
            PageManager.back();
        }
    }

    /**
     * With no cached model or an empty package path, the button is disabled, labelled latest
     * version and removed from layout (GONE). Otherwise it is enabled and labelled install when
     * ApkUpdateManager2 reports the package downloaded, or update when it does not.
     */
    private void refreshUpdateButton() {
        CheckUpdateModel checkUpdateModel = SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.getCheckUpdateModel();
        if (checkUpdateModel == null || TextUtils.isEmpty(checkUpdateModel.getPath())) {
            updateButton.setEnabled(false);
            updateButton.setText(R.string.fdnavi_fd_setting_latest_version);
            updateButton.setVisibility(View.GONE);
        } else {
            if (ApkUpdateManager2.getInstance().isDownloaded(checkUpdateModel)) {
                updateButton.setEnabled(true);
                updateButton.setText(R.string.fdnavi_fd_install_new);
            } else {
                updateButton.setEnabled(true);
                updateButton.setText(R.string.fdnavi_update);
            }
        }
    }

    /**
     * Returns early with a toast while ApkUpdateManager is downloading, so a second check is not
     * started. The loading dialog id is kept in progressDialogId so either callback can dismiss
     * the same dialog, and cancelling the dialog cancels the pending NaviAuthManager request.
     */
    private void checkUpdate() {
        // 安装包正在下载中
        if (ApkUpdateManager.getInstance().state == ApkUpdateManager.STATE_DOWNLOADING) {
            ToastHelper.show(R.string.fdnavi_fd_download_apk);
            return;
        }
        progressDialogId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
            @Override
            public void onCancel() {
                NaviAuthManager.getInstance().cancelRequest();
            }
        }, R.string.fdnavi_fd_version_info);

        // The app's version name from SystemInfoUtil is sent with a fixed identifier. Both
        // callbacks cast their argument to CheckUpdateModel.
        String versionCode = SystemInfoUtil.getVersionName(MainActivity.getInstance());
        NaviAuthManager.getInstance().checkUpdate("T306_SDKANDRIODCZ", versionCode,
                new ResultCallback() {
                    @Override
                    public void onComplete(Object t) {
                        handleUpdateSuccess((CheckUpdateModel) t);
                    }

                    @Override
                    public void onFail(Object error) {
                        handleUpdateFailure((CheckUpdateModel) error);
                    }

                    // The button label is recomputed from the returned model. A system-update
                    // message is then added and ApkUpdateManager2 shows its dialog before the
                    // loading dialog is dismissed.
                    public void handleUpdateSuccess(CheckUpdateModel model) {
                        if (ApkUpdateManager2.getInstance().isDownloaded(model)) {
                            updateButton.setEnabled(true);
                            updateButton.setText(R.string.fdnavi_fd_install_new);
                        } else {
                            updateButton.setEnabled(true);
                            updateButton.setText(R.string.fdnavi_update);
                        }
                        MessageManager.getInstance().addSystemUpdateMessage();
                        ApkUpdateManager2.getInstance().showUpdateDialog();
                        LoadingDialogs.dismissById(progressDialogId);
                    }

                    // The button is disabled and labelled latest version, but its visibility is
                    // not changed here. A toast repeats the same text, and stored system-update
                    // messages are removed.
                    public void handleUpdateFailure(CheckUpdateModel model) {
                        updateButton.setEnabled(false);
                        updateButton.setText(R.string.fdnavi_fd_setting_latest_version);
                        ToastHelper.show(R.string.fdnavi_fd_setting_latest_version);
                        MessageManager.getInstance().deleteMessagesByType(MessageModel.MessageType.TYPE_SYSTEM_UPDATE);
                        LoadingDialogs.dismissById(progressDialogId);
                    }
                });
    }

    /**
     * Returns silently when no model is cached. Also stops when ApkUpdateManager2 shows its dialog
     * for an already downloaded package; otherwise it falls through to a fresh check.
     */
    private void checkUpdateIfNeeded() {
        CheckUpdateModel checkUpdateModel = SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE
                .getCheckUpdateModel();
        if (checkUpdateModel == null) {
            return;
        }
        if (ApkUpdateManager2.getInstance().showDialogIfDownloaded(checkUpdateModel)) {
            return;
        }
        // 重新检查更新
        checkUpdate();
    }
}
