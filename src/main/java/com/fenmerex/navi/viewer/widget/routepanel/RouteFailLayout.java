/*
 * Panel shown when route planning fails. Each constructor inflates its layout into this view and
 * looks up the inner panel and text. After that, setHeight sizes the inner panel and setTextFail
 * shows the failure reason.
 */
package com.fenmerex.navi.viewer.widget.routepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.R;

/**
 * 规划失败提示控件
 *
 */
public class RouteFailLayout extends RelativeLayout implements View.OnClickListener{

    private Context context;

    private RelativeLayout failLayout;
    private TextView failText;

    public RouteFailLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RouteFailLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RouteFailLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 加载视图，并获得视图及文字描述
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the lookups below find rl_route_fail and tv_fail among this
        // view's own children.
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_route_fail_portrait, this, true);
        failLayout=this.findViewById(R.id.rl_route_fail);
        failText=this.findViewById(R.id.tv_fail);
    }


    /**
     * 设置自定义View的高度
     *
     * @param height
     */
    public void setHeight(int height){
        // LayoutParams here is RelativeLayout.LayoutParams, inherited from the superclass, so the
        // cast holds only while failLayout's parent is a RelativeLayout. setLayoutParams is needed
        // to request a relayout.
        LayoutParams  layoutParams=(LayoutParams) failLayout.getLayoutParams();
        layoutParams.height=height;
        failLayout.setLayoutParams(layoutParams);
    }


    /**
     * 根据传入文字设置规划失败的原因描述
     *
     * @param describe 规划失败原因描述
     */
    public void setTextFail(String describe){
        // Replaces the layout's default text with the given reason.
        failText.setText(describe);
    }


    @Override
    public void onClick(View view) {

    }
}
