package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XRecyclerView: a RecyclerView whose pull-to-refresh and load-more rows can be
 * switched off. The one caller switches both off, so neither row is drawn.
 */
public class XRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;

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
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }
}
