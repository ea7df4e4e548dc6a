/*
 * Panel shown while a route is being planned. Construction inflates the portrait or landscape
 * layout, chosen from the orientation at that moment, and then finds the inner panel and text. In
 * night mode it replaces the loading text with a string resource. setHeight later resizes the
 * inner panel.
 */
package com.fenmerex.navi.viewer.widget.routepanel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.mapbarmap.R;

/**
 * 规划中提示控件
 *
 */
public class RouteLoadingLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout loadingLayout;
    private TextView loadingText;

    public RouteLoadingLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RouteLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RouteLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 根据横竖屏加载不同视图，并获得各视图及文字描述
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        this.context = context;
        // Orientation is read only here, so a view that survives a rotation keeps the layout
        // chosen at construction.
        int orientation = getResources().getConfiguration().orientation;
        boolean isLand = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLand) {
            LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_route_loading_portrait,
                    this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_route_loading_land,
                    this, true);
        }
        // Both the portrait and landscape layouts must define rl_route_loading and txt_loading,
        // because these lookups are shared.
        loadingLayout = this.findViewById(R.id.rl_route_loading);
        loadingText = this.findViewById(R.id.txt_loading);
        // Only night mode changes the text. Otherwise the inflated layout's own text stays.
        if (NaviStateManager.getInstance().isNightMode()){
            loadingText.setText(getResources().getString(R.string.fdnavi_fd_route_safe_loading));
        }
    }


    /**
     * 设置自定义View的高度
     *
     * @param height
     */
    public void setHeight(int height) {
        // The cast needs loadingLayout's parent to be a RelativeLayout. setLayoutParams re-applies
        // the params so the height change is laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
        layoutParams.height = height;
        loadingLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {

    }


}
