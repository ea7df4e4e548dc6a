package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XRecyclerView: a RecyclerView. Its pull-to-refresh and load-more rows are left
 * out, as the one caller switches both off.
 */
public class XRecyclerView extends RecyclerView {
    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
    }
}
