/*
 * A ListView that ignores its parent's height limit and measures tall enough for every row, so it
 * can sit inside a scrolling parent.
 */
package com.ellaza.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 该于父容器有嵌套滑动关系的ListView中适合使用。
 */
public class NestScrollListView extends ListView {
    public NestScrollListView(Context context) {
        super(context);
    }

    public NestScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NestScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int expandSpec) {
        // The incoming height spec is discarded. MAX_VALUE >> 2 fits in the 30 size bits of a
        // MeasureSpec, so AT_MOST with it lets the list grow to its full content height.
        expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
