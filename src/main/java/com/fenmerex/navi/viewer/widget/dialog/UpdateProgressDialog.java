/*
 * Downloads the update package described by SoftwareUpdateController's CheckUpdateModel into the
 * download folder of external storage, shows its progress, then offers to install it. The download
 * thread starts in the constructor, before the dialog is shown. It reports through messageHandler,
 * which moves the bar and the percent label, and opens an install prompt on success or a notice on
 * cancel. progressHandler exists only after onCreate and redraws the percent label from the bar's
 * own progress and max. Values given to setMax or setProgress too early are held in the pending
 * fields.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fenmerex.navi.model.CheckUpdateModel;
import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.SoftwareUpdateController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.widget.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;

/**
 * 自定义文件下载进度框类
 */
public class UpdateProgressDialog extends AlertDialog implements View.OnClickListener {
    private ProgressBar progressBar;        //进度条
    private TextView percentView;           //百分比的文本
    private Button cancelButton;            //取消按钮
    private CheckUpdateModel updateInfo;    //更新模型
    /**
     * Message codes the download thread sends to messageHandler.
     */
    private static final int MSG_PROGRESS_UPDATE = 0x1;     //更新进度条
    private static final int MSG_DOWNLOAD_SUCCESS = 0x2;    //下载成功
    private static final int MSG_DOWNLOAD_CANCELLED = 0x3;  //取消下载
    /**
     * Written by the download thread after each read, and read by messageHandler for
     * MSG_PROGRESS_UPDATE.
     */
    private int progressPercent;            //进度条百分比
    /**
     * Set by the download thread. installApk rebuilds the file path from it and the model's name,
     * so installing needs a download to have run.
     */
    private String downloadDir;             //下载文件保存目录
    /**
     * Set by the cancel button. The download loop checks it after each write, then stops, closes
     * the streams and sends MSG_DOWNLOAD_CANCELLED.
     */
    private boolean cancelled = false;      //是否取消下载
    private String logTag = "CommonProgressDialog";
    private CharSequence pendingMessage;    //进度条的文字
    private int pendingMax;                 //最大值
    private int pendingProgress;            //进度
    private Handler progressHandler;        //进度条handler
    private String progressFormat;
    private NumberFormat percentFormat;
    /**
     * True between onStart and onStop. setProgress writes to the bar only while it is true.
     */
    private boolean started;
    /** 1 为强制更新：不显示取消按钮 */
    private int type;

    public UpdateProgressDialog(Context context) {
        super(context);
        initFormat();
        // Read once here. A null model or an empty path makes the download thread return without
        // doing anything.
        updateInfo = SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.getCheckUpdateModel();
        // Field initializers, messageHandler among them, have run by now, so the thread can post
        // at once. The views only exist after onCreate.
        startDownload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fdnavi_fdsetting_update_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        percentView = (TextView) findViewById(R.id.progress_percent);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        // type is only read here, so setType must be called before the dialog is first shown for
        // the cancel button to be hidden.
        if (type == 1) {
            cancelButton.setVisibility(View.GONE);
        }
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = progressBar.getProgress();
                int max = progressBar.getMax();
                if (percentFormat != null) {
                    // Example: progress 37 of max 100 gives 0.37, which is formatted with no
                    // fraction digits as 37% and made bold across the whole text.
                    double percent = (double) progress / (double) max;
                    SpannableString percentText = new SpannableString(percentFormat.format(percent));
                    percentText.setSpan(new StyleSpan(Typeface.BOLD), 0, percentText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    percentView.setText(percentText);
                } else {
                    percentView.setText("");
                }
            }
        };

        // sendProgressUpdate uses progressHandler, so it can only run after the assignment above.
        sendProgressUpdate();
        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        if (pendingMax > 0) {
            setMax(pendingMax);
        }
        if (pendingProgress > 0) {
            setProgress(pendingProgress);
        }
    }

    /**
     * 初始化进度的显示格式
     */
    private void initFormat() {
        progressFormat = "%1.2fM/%2.2fM";
        percentFormat = NumberFormat.getPercentInstance();
        // No fraction digits, so 0.374 prints as 37%.
        percentFormat.setMaximumFractionDigits(0);
    }

    private void sendProgressUpdate() {
        progressHandler.sendEmptyMessage(0);
    }


    /**
     * Gets the maximum allowed progress value.
     *
     * @return the maximum allowed progress value.
     */
    public int getMax() {
        // Before onCreate the bar is null, and the stored pending value is returned instead.
        if (progressBar != null) {
            return progressBar.getMax();
        }

        return pendingMax;
    }

    /**
     * Sets the maximum allowed progress value. Before the progress bar is
     * created the value is kept and applied in onCreate.
     *
     * @param max the maximum allowed progress value
     */
    public void setType(int type) {
        // Consulted only in onCreate, where the value 1 hides the cancel button.
        this.type = type;
    }

    /**
     * Once the bar exists, the max goes straight to it and the label is refreshed. Before that it
     * is kept in pendingMax, which onCreate applies if it is positive.
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            sendProgressUpdate();
        } else {
            pendingMax = max;
        }
    }

    /**
     * Sets the current progress. Before the dialog is started the value is
     * kept and applied in onCreate.
     *
     * @param value the current progress
     */
    public void setProgress(int value) {
        if (started) {
            progressBar.setProgress(value);
            sendProgressUpdate();
        } else {
            pendingProgress = value;
        }
    }

    /**
     * Sets whether the progress bar is indeterminate or not.
     *
     * @param indeterminate whether the dialog is indeterminate
     */
    public void setIndeterminate(boolean indeterminate) {
        // Has no effect before onCreate, since nothing is stored for later.
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then raises the flag the download loop polls and asks MapControlAspect
        // to cancel the download.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            cancelled = true;
            MapControlAspect.InstanceHolder.INSTANCE.cancelDownload();
        }
    }

    /**
     * 开始线程下载程序
     */
    private void startDownload() {
        new DownloadThread2().start();
    }

    private class DownloadThread2 extends Thread {
        @Override
        public void run() {
            if (updateInfo != null) {
                if (StringUtil.isNull(updateInfo.getPath()))
                    return;
                try {
                    // Nothing is downloaded unless external storage is mounted. The file goes into
                    // download under the storage root, named by the model.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String sdpath = Environment.getExternalStorageDirectory() + "/";
                        downloadDir = sdpath + "download";
                        URL url = new URL(updateInfo.getPath());
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();

                        File file = new File(downloadDir);
                        //判断文件目录是否存在
                        if (!file.exists()) {
                            // mkdir creates only the last directory level.
                            file.mkdir();
                        }
                        FileOutputStream fos = null;
                        File apkFile = new File(downloadDir, updateInfo.getName());
                        // If the output file cannot be opened, the input stream is closed before
                        // the exception is rethrown to the IOException handler below.
                        try{
                            fos = new FileOutputStream(apkFile);
                        }catch(Exception e){
                            is.close();
                            throw e;
                        }
                        int count = 0;
                        byte[] buf = new byte[1024];
                        do {
                            int numread = is.read(buf);
                            count += numread;
                            //计算进度条位置
                            progressPercent = (int) (((float) count / length) * 100);
                            //更新进度
                            messageHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
                            // A read of zero or fewer bytes counts as the end: success is posted
                            // and the loop exits before writing.
                            if (numread <= 0) {
                                //下载完成通知安装
                                messageHandler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (!cancelled);//点击取消停止下载

                        fos.close();
                        is.close();
                        // The cancel notice is sent only after a cancel, once both streams are
                        // closed.
                        if (cancelled) {
                            messageHandler.sendEmptyMessage(MSG_DOWNLOAD_CANCELLED);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached after success, after a cancel, or after a caught exception. An exception
                // sends neither message, so the dialog just closes.
                dismiss();
            }
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the dialog. Field
     * initialization creates it before the constructor starts the download.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS_UPDATE) {
                progressBar.setProgress(progressPercent);
                percentView.setText(Integer.toString(progressPercent) + "%");
            } else if (msg.what == MSG_DOWNLOAD_SUCCESS) {
                // Install prompt: its second button dismisses it and calls installApk, and its
                // first button only dismisses it.
                final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
                dialog.setTitle("");
                dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_download_success));
                dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
                dialog.setSecondButtonText(GlobalUtil.getContext().getString(R.string.fdnavi_fd_btn_install_ok));
                dialog.setFirstButtonText(GlobalUtil.getContext().getString(R.string.fdnavi_fd_btn_install_cancel));
                dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        installApk();
                    }
                });
                dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }else  if (msg.what == MSG_DOWNLOAD_CANCELLED) {
                //点击取消 弹一个提示框
                DownloadCancelledDialog cancelledDialog=new DownloadCancelledDialog(GlobalUtil.getMainActivity());
                // Touches outside do not close the cancel notice.
                cancelledDialog.setCanceledOnTouchOutside(false);
                cancelledDialog.show();
            }
        }
    };

    /**
     * 下载完成后安装
     */
    private void installApk() {
        File f = new File(downloadDir, updateInfo.getName());
        // Returns silently if the downloaded file is gone.
        if (!f.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N a file URI cannot be handed to another app, so a FileProvider content URI
        // with a read grant is used. The authority string has to match a provider the app
        // declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(GlobalUtil.getContext(),
                    "com.ellaza.android.mapbarmap.fileProvider", f);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        GlobalUtil.getContext().startActivity(intent);
    }

    public void onProgress(int value) {

    }
}
