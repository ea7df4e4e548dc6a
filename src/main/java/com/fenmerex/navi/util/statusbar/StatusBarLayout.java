package com.fenmerex.navi.util.statusbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 页面层容器：状态栏透明时，按需要让出状态栏高度
 */
public class StatusBarLayout extends FrameLayout {

    public StatusBarLayout(Context context) {
        super(context);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        addView(view, params);
    }

    /**
     * @param show 显示状态栏时内容下移一个状态栏高度
     */
    public void setPaddingTop(boolean show) {
        setPadding(getPaddingLeft(), show ? StatusBarUtil.getStatusBarHeight(getContext()) : 0,
                getPaddingRight(), getPaddingBottom());
    }
}
