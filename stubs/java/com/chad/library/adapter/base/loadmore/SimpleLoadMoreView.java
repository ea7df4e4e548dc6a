package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's default SimpleLoadMoreView. The library's layout is
 * not available, so its three views (spinner, retry text, end text) are built in code.
 */
public final class SimpleLoadMoreView extends LoadMoreView {
    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(LOADING_ID);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView fail = new TextView(parent.getContext());
        fail.setId(FAIL_ID);
        fail.setText("Load failed, tap to retry");
        root.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView end = new TextView(parent.getContext());
        end.setId(END_ID);
        end.setText("No more data");
        root.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
