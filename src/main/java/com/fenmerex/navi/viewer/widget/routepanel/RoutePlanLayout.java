/*
 * Route planning panel that inflates its portrait layout into itself on construction, keeping only
 * the context as a field.
 */
package com.fenmerex.navi.viewer.widget.routepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellaza.android.mapbarmap.R;

/**
 * 路线规划控件
 *
 */
public class RoutePlanLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;

    /**
     * Each constructor calls initView. The view holds children only after initView inflates the plan
     * layout into it.
     */
    public RoutePlanLayout(Context context) {
        super(context);
        initView(context);
    }

    public RoutePlanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoutePlanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 加载路线规划视图
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's views become direct children of this view. No
        // child references are kept, so callers find children by id.
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_route_plan_portrait,
                this, true);
    }

    @Override
    public void onClick(View view) {

    }
}
