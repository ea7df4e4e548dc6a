package com.example.updatelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.example.updatelibrary.breakpoint.DownloadTask;
import com.example.updatelibrary.breakpoint.FileBreakpointLoader;
import com.example.updatelibrary.utils.AppInstallUtils;

import java.io.File;

/**
 * Offers the update in the "appInfo" extra; on confirm downloads the package (resumable) with its
 * progress shown, then starts its install.
 */
public class UpdateDialogActivity extends Activity {
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppInfo appInfo = (AppInfo) getIntent().getSerializableExtra("appInfo");
        if (appInfo == null) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + (appInfo.versionName == null ? "" : appInfo.versionName))
                .setMessage(appInfo.description)
                .setCancelable(false)
                .setPositiveButton("立即更新", null);
        if (!appInfo.forceUpdate) {
            builder.setNegativeButton("以后再说", (d, which) -> finish());
        }
        dialog = builder.create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            v.setEnabled(false);
            download(appInfo);
        }));
        dialog.show();
    }

    private void download(AppInfo appInfo) {
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update_" + appInfo.versionCode + ".apk");
        FileBreakpointLoader.download(this, new DownloadTask(appInfo.downloadUrl, file.getAbsolutePath()), new FileBreakpointLoader.FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final int progress) {
                runOnUiThread(() -> dialog.setMessage("正在下载 " + progress + "%"));
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onFinish(final File file) {
                runOnUiThread(() -> {
                    AppInstallUtils.install(UpdateDialogActivity.this, file);
                    finish();
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    Toast.makeText(UpdateDialogActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
