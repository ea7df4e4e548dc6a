/*
 * Lists downloadable navigation voices, giving each row a display label and icon, a download
 * button, a use button and a progress bar whose states come from the datastore manager. Binding a
 * row looks up that voice's update task and item by id, then shows either the download button or
 * the use button, with the progress bar for active tasks. The use button reads as in use when the
 * item name matches the voice chosen in the navigation preferences. The downloader must be set
 * before any row is bound, since updateButtons calls it directly, and a download failure shows one
 * shared dialog built on first need.
 */
package com.fenmerex.navi.viewer.widget.voice;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.util.customadapter.ProductProgressBar;
import com.fenmerex.navi.util.datastore.DatastoreManager;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.DataUpdateTask;
import com.ellaza.mapdal.DatastoreItem;

import java.util.ArrayList;

public class VoiceSettingAdapter extends BaseQuickAdapter {

    /**
     * Source of tasks and item states; bindVoice passes it to updateButtons unchanged.
     */
    private DatastoreManager downloader;

    private ArrayList<DatastoreItem> voices;

    /**
     * These three fields hold the views of the most recently bound row and are overwritten on
     * every bind.
     */
    private Button downloadButton;

    private Button useButton;

    private ProductProgressBar progressBar;

    /**
     * Created lazily on the first failed task and reused for every later failure.
     */
    private CustomDialog failDialog;


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindVoice(helper, (DatastoreItem) item);
    }

    /**
     * The given list is kept as voices and also handed to the base adapter as its data.
     */
    public VoiceSettingAdapter(ArrayList<DatastoreItem> musics) {
        super(R.layout.fdnavi_fditem_navi_voice_list, musics);
        this.voices = musics;
    }

    public DatastoreManager getDownloader() {
        return downloader;
    }

    public void setDownloader(DatastoreManager downloader) {
        this.downloader = downloader;
    }

    /**
     * 更新按钮及进度条
     *
     * @param dm          datastore 下载管理器
     * @param download    下载按钮
     * @param use         使用按钮
     * @param bar         进度条
     * @param dataStoreId 数据项 id
     */
    public void updateButtons(final DatastoreManager dm, Button download, Button use, ProductProgressBar bar, String dataStoreId) {

        // Both lookups use the same datastore id. With no task the item's own state decides the
        // buttons; otherwise the task's state does.
        DataUpdateTask task = dm.getUpdateTask(dataStoreId);
        DatastoreItem item = dm.getDatastoreItem(dataStoreId);


        if (task == null) { // 没有下载任务
            if (item.state == 0) { // 未下载
                download.setVisibility(View.VISIBLE);  //显示下载按钮
                use.setVisibility(View.GONE); //GONE 使用按钮
                // Download labels here are literal strings, while the use button takes its labels
                // from resources.
                download.setText("下载");
                download.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                download.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                bar.setVisibility(View.INVISIBLE);
            } else if (item.state == 1) {//已下载有更新
                download.setVisibility(View.VISIBLE);
                use.setVisibility(View.GONE);
                download.setText("更新");
                download.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                download.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                bar.setVisibility(View.INVISIBLE);
            } else {// 已经下载最新版本
                download.setVisibility(View.GONE);  //GONE 下载按钮
                use.setVisibility(View.VISIBLE);  //显示使用按钮
                bar.setVisibility(View.INVISIBLE);

                // Only the voice whose name equals getCurrentVoiceName is selected and labelled as
                // in use; every other downloaded voice offers to be used.
                if (item.name.equals(getCurrentVoiceName())) {
                    use.setSelected(true);
                    use.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_using));
                    use.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_color_16bcf9));

                } else {
                    use.setSelected(false);
                    use.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
                    use.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_text_color_blue));

                }

            }

        } else {
            // This state only toggles visibility, so the label, colour and background stay as last
            // set on the reused button.
            if (task.state == 0) {
                download.setVisibility(View.VISIBLE);
                use.setVisibility(View.GONE);
                bar.setVisibility(View.INVISIBLE);
            } else if (task.state == 9) { // 等待中
                download.setVisibility(View.VISIBLE);
                use.setVisibility(View.GONE);
                download.setText("等待中");
                download.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                download.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                bar.setVisibility(View.VISIBLE);
                // Scaling by 100 and casting to int drops the fraction before converting back to
                // float, so a progress of 0.456 shows as 45.0.
                bar.setProgress((float) (int) (task.downloadProgress * 100));
            } else if (task.state == 2) { // 下载中
                download.setVisibility(View.VISIBLE);
                use.setVisibility(View.GONE);
                download.setText("下载中");
                download.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                download.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                bar.setVisibility(View.VISIBLE);
                bar.setProgress((float) (int) (task.downloadProgress * 100));
            } else if (task.state == 6) { // 已暂停
                download.setVisibility(View.VISIBLE);
                use.setVisibility(View.GONE);
                download.setText("已暂停");
                download.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_color_ff5959));
                // Paused tasks differ from the other active states only in their own text colour
                // and background.
                download.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_stop_n_por);
                bar.setVisibility(View.VISIBLE);
                bar.setProgress((float) (int) (task.downloadProgress * 100));
            } else if (task.state == 3 || task.state == 4 || task.state == 8) {
                // 等待安装
                download.setVisibility(View.VISIBLE);
                use.setVisibility(View.GONE);
                download.setText("等待安装");
                download.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                download.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                bar.setVisibility(View.VISIBLE);
                bar.setProgress((float) (int) (task.downloadProgress * 100));
            } else if (task.state == 7) {
                // 下载失败
                if (failDialog == null) {
                    showDownloadFailDialog();

                }
                failDialog.show();
            }
        }

    }

    private void showDownloadFailDialog() {
        // Uses the main activity as the dialog's context; the single button only dismisses it.
        failDialog = new CustomDialog(GlobalUtil.getMainActivity());
        failDialog.setMessage(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_voice_download_fail));
        failDialog.setSingleButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_common_ok));
        failDialog.setSingleButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

    }

    protected void bindVoice(BaseViewHolder helper, DatastoreItem item) {

        // Six known voice names each get a fixed display label and icon; any other name leaves
        // both as last set on the reused row.
        if (item.name.equals("晓倩")) {
            helper.setText(R.id.txt_name, "东北话女声");
            helper.setImageDrawable(R.id.img_icon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_setting_northeast));
        } else if (item.name.equals("晓蓉")) {
            helper.setText(R.id.txt_name, "四川话女声");
            helper.setImageDrawable(R.id.img_icon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_setting_sichuan));
        } else if (item.name.equals("晓美")) {
            helper.setText(R.id.txt_name, "广东话女声");
            helper.setImageDrawable(R.id.img_icon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_setting_cantonese));
        } else if (item.name.equals("大龙")) {
            helper.setText(R.id.txt_name, "广东话男声");
            helper.setImageDrawable(R.id.img_icon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_setting_cantonese));
        } else if (item.name.equals("一峰")) {
            helper.setText(R.id.txt_name, "普通话男声");
            helper.setImageDrawable(R.id.img_icon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_setting_mandarin_man));
        } else if (item.name.equals("楠楠")) {
            helper.setText(R.id.txt_name, "童声");
            helper.setImageDrawable(R.id.img_icon, GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_setting_mandarin_girl));
        }

        // Views are fetched again on every bind because rows are recycled, then handed straight to
        // updateButtons.
        progressBar = (ProductProgressBar) helper.getView(R.id.voice_progressBar);
        downloadButton = (Button) helper.getView(R.id.btn_download);
        useButton = (Button) helper.getView(R.id.btn_use);

        updateButtons(downloader, downloadButton, useButton, progressBar, item.id);


        // Both button clicks go to the adapter's child-click listener, which must tell them apart
        // by view id.
        helper.addOnClickListener(R.id.btn_download);
        helper.addOnClickListener(R.id.btn_use);

    }

    public String getCurrentVoiceName() {
        // Maps the stored voice preference to the name compared against item names; preference
        // values not listed here return "".
        int currentVoiceType = NaviPrefs.naviVoice.get();
        String voiceName = "";
        if (currentVoiceType == 0) {
            voiceName = "一峰";
        } else if (currentVoiceType == 1) {
            voiceName = "普通话女声";
        } else if (currentVoiceType == 3) {
            voiceName = "楠楠";
        } else if (currentVoiceType == 4) {
            voiceName = "晓倩";
        } else if (currentVoiceType == 5) {
            voiceName = "晓蓉";
        } else if (currentVoiceType == 7) {
            voiceName = "晓美";
        } else if (currentVoiceType == 6) {
            voiceName = "大龙";
        }
        return voiceName;
    }

}
