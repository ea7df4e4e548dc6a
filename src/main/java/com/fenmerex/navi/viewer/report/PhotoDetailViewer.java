package com.fenmerex.navi.viewer.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenmerex.navi.page.report.ReportPhotoDetailPage;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

import java.io.File;

/**
 * 上报照片的大图：返回保留照片；删除以 RESULT_OK 返回，上报页据此清除照片
 */
public class PhotoDetailViewer extends MapOverlayViewer implements View.OnClickListener {
    private ImageView photoImage;
    private ImageButton backButton;
    private Button deleteButton;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        Context context = inflater.getContext();
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.BLACK);
        photoImage = new ImageView(context);
        photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(photoImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backButton = new ImageButton(context);
        backButton.setBackgroundResource(R.drawable.fdnavi_fd_btn_back_por);
        layout.addView(backButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        deleteButton = new Button(context);
        deleteButton.setText("删除");
        layout.addView(deleteButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return layout;
    }

    @Override
    public void appear() {
        if (isViewChange()) {
            backButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }
        String path = ((ReportPhotoDetailPage.PhotoDetailPageData) getPageData()).getPhotoPath();
        if (path != null) {
            GlideImageLoader.loadImageFromFile(getContext(), new File(path), photoImage);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
            getPage().setResult(Activity.RESULT_OK);
        }
        PageManager.back();
    }
}
