package com.fenmerex.navi.viewer.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.report.ReportChoosePointPage;
import com.fenmerex.navi.page.report.ReportPhotoDetailPage;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.dialog.CommonPickerDialog;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 上报页：位置（默认当前位置，可在地图上另选，结果码 1）、类型、描述与照片（相册选取，
 * 点击照片看大图，结果码 2，删除后由页面调用 {@link #onDismiss()}）。子类给出标题、类型与提交方式。
 */
public abstract class ReportFormViewer extends MapBaseViewer implements View.OnClickListener {
    private static final int REQUEST_PICK_IMAGE = 3;

    private ImageButton backButton;
    private TextView titleText;
    private TextView addressText;
    private TextView typeText;
    private EditText detailInput;
    private ImageView photoImage;
    private Button submitButton;
    private Poi selectedPoi;
    private File photoFile;
    private int typeIndex = -1;

    protected abstract String getTitle();

    /** 类型选项的文字，下标即类型码 */
    protected abstract String[] getTypeNames();

    /** 生成上报信息（只需设置类型等专有字段） */
    protected abstract ReportInfoBase createReportInfo(int typeIndex);

    /** 交给引擎上报 */
    protected abstract void addReportData(ReportInfoBase info);

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        Context context = inflater.getContext();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.fdnavi_space_10);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageButton(context);
        backButton.setBackgroundResource(R.drawable.fdnavi_fd_btn_back_por);
        titleBar.addView(backButton);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setPadding(padding, padding, padding, padding);
        titleBar.addView(titleText);
        layout.addView(titleBar);

        addressText = addRow(layout, padding);
        typeText = addRow(layout, padding);
        detailInput = new EditText(context);
        detailInput.setMinLines(3);
        detailInput.setGravity(Gravity.TOP);
        layout.addView(detailInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        photoImage = new ImageView(context);
        photoImage.setImageResource(R.drawable.fdnavi_fdic_report_btn_camera);
        layout.addView(photoImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        submitButton = new Button(context);
        submitButton.setText(R.string.fdnavi_fd_common_commit);
        layout.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private TextView addRow(LinearLayout layout, int padding) {
        TextView row = new TextView(layout.getContext());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(16);
        layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void appear() {
        if (isViewChange()) {
            titleText.setText(getTitle());
            for (View v : Arrays.asList(backButton, addressText, typeText, photoImage, submitButton)) {
                v.setOnClickListener(this);
            }
            typeText.setText(typeIndex >= 0 ? getTypeNames()[typeIndex] : "类型：未选择");
        }
        if (isInitViewer()) {
            LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
                @Override
                public void onPoiReceived(Poi poi) {
                    if (isNeedUse() || selectedPoi != null) {
                        return;
                    }
                    showPoi(poi);
                }
            });
        }
    }

    /**
     * 设置上报位置
     */
    public void showPoi(Poi poi) {
        selectedPoi = poi;
        addressText.setText(poi.getAddress());
    }

    /**
     * 照片在大图页被删除
     */
    public void onDismiss() {
        photoFile = null;
        photoImage.setImageResource(R.drawable.fdnavi_fdic_report_btn_camera);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            PageManager.back();
        } else if (v == addressText) {
            ReportChoosePointPage page = new ReportChoosePointPage();
            page.getPageData().setPoiReturn(selectedPoi);
            PageManager.goForResult(page, 1);
        } else if (v == typeText) {
            chooseType();
        } else if (v == photoImage) {
            if (photoFile != null) {
                ReportPhotoDetailPage page = new ReportPhotoDetailPage();
                page.getPageData().setPhotoPath(photoFile.getPath());
                PageManager.goForResult(page, 2);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                GlobalUtil.getMainActivity().startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        } else if (v == submitButton) {
            submit();
        }
    }

    private void chooseType() {
        new CommonPickerDialog()
                .setItems(Arrays.asList(getTypeNames()))
                .setListener(new CommonPickerDialog.OnPickListener() {
                    @Override
                    public void onPicked(String value) {
                        typeIndex = Arrays.asList(getTypeNames()).indexOf(value);
                        typeText.setText(value);
                    }
                })
                .show2();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(getContext().getCacheDir(), "report_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = getContext().getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        photoFile = file;
        GlideImageLoader.loadImageFromFile(getContext(), photoFile, photoImage);
    }

    private void submit() {
        if (typeIndex < 0) {
            ToastHelper.show("请选择类型");
            return;
        }
        ReportInfoBase info = createReportInfo(typeIndex);
        if (selectedPoi != null) {
            info.setPosition(selectedPoi.getAddress());
            info.setLat(selectedPoi.getLat());
            info.setLon(selectedPoi.getLon());
        }
        info.setDetail(detailInput.getText().toString());
        if (photoFile != null) {
            info.setPicturePath(photoFile.getPath());
        }
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
            @Override
            public void NetResultCallback(int i, int resultMsg, ReportDelegateBack delegate) {
                if (!isNeedUse()) {
                    PageManager.back();
                }
                if (resultMsg == 0 && NetStatusManager.getInstance().isConnected()) {
                    ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
                } else {
                    ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
                }
            }
        });
        addReportData(info);
    }
}
