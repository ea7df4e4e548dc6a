package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmerex.navi.model.CommonPageData;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.ellaza.android.manager.RegulationManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.navi.CityRegulation;
import com.ellaza.navi.RegulationCityItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 城市货车限行内容：页面数据中 citycode 为城市行政编码，citykey 为城市名。
 * 地图在下层显示，左右为比例尺与缩放按钮。
 */
public class CityRestrictionContentViewer extends MapOverlayViewer implements View.OnClickListener, InjectViewListener {
    ZoomViewer rightSideViewer;
    MapScaleViewer leftSideViewer;

    private ImageButton backButton;
    private TextView titleText;
    private TextView contentText;
    private RelativeLayout rootLayout;
    private InjectViewListener injectListener;

    private static JoinPoint.StaticPart joinPointPart;

    static {
        Factory factory = new Factory("CityRestrictionContentViewer.java", CityRestrictionContentViewer.class);
        joinPointPart = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.setting.CityRestrictionContentViewer", "", "", ""), 0);
    }

    public CityRestrictionContentViewer() {
        JoinPoint joinPoint = Factory.makeJP(joinPointPart, this, this);
        CityRestrictionContentViewerAspect.aspectOf().onViewerCreated(joinPoint);
    }

    @Override
    public void injectView() {
        if (injectListener == null) {
            injectListener = CityRestrictionContentViewerAspect.aspectOf().createInjectViewListener(this);
        }
        injectListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (injectListener == null) {
            injectListener = CityRestrictionContentViewerAspect.aspectOf().createInjectViewListener(this);
        }
        injectListener.injectViewToSubViewer();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        Context context = inflater.getContext();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.fdnavi_space_10);
        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setId(View.generateViewId());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);
        backButton = new ImageButton(context);
        backButton.setBackgroundResource(R.drawable.fdnavi_fd_btn_back_por);
        titleBar.addView(backButton);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setPadding(padding, padding, padding, padding);
        titleBar.addView(titleText);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(titleBar, titleParams);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setId(View.generateViewId());
        scrollView.setBackgroundColor(Color.WHITE);
        contentText = new TextView(context);
        contentText.setPadding(padding, padding, padding, padding);
        scrollView.addView(contentText);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 2);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(scrollView, contentParams);
        return rootLayout;
    }

    @Override
    public void appear() {
        if (isInitViewer()) {
            rightSideViewer.useByCreate(this, null);
            leftSideViewer.useByCreate(this, null);
        }
        if (isViewChange()) {
            backButton.setOnClickListener(this);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
            attachView(rightSideViewer.getContentView(), rightParams);
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
            attachView(leftSideViewer.getContentView(), leftParams);
        }
        CommonPageData pageData = (CommonPageData) getPageData();
        titleText.setText(pageData.getStringData("citykey"));
        String content = findRegulation(pageData.getIntData("citycode", 0));
        contentText.setText(content != null ? content : getContext().getString(R.string.fdnavi_fd_no_restriction_rlt));
    }

    /**
     * @return 该行政编码城市的限行说明，没有时为 null
     */
    private String findRegulation(int adminCode) {
        RegulationCityItem[] items = RegulationManager2.getInstance().getCityItems();
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null && items[i].mAdminCode == adminCode) {
                CityRegulation regulation = RegulationManager2.getInstance().getCityRegulation(i);
                return regulation != null ? regulation.content : null;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            PageManager.back();
        }
    }
}
