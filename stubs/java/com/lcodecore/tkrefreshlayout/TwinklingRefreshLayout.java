package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for TwinklingRefreshLayout: wraps one scrolling child; a pull down at its top starts a
 * refresh and a pull up at its bottom a load-more, each reported to the listener until the page
 * calls finishRefreshing / finishLoadmore. No header or footer animation is drawn.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final int mTouchSlop;
    private RefreshListenerAdapter mListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private int mPullDirection;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    private void startRefresh() {
        if (mRefreshing || mListener == null) {
            return;
        }
        mRefreshing = true;
        mListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (mLoadingMore || mListener == null) {
            return;
        }
        mLoadingMore = true;
        mListener.onLoadMore(this);
    }

    public void finishRefreshing() {
        mRefreshing = false;
        if (mListener != null) {
            mListener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        if (mListener != null) {
            mListener.onFinishLoadMore();
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View content = content();
                if (dy > mTouchSlop && (content == null || !content.canScrollVertically(-1))) {
                    mPullDirection = 1;
                    return true;
                }
                if (dy < -mTouchSlop && (content == null || !content.canScrollVertically(1))) {
                    mPullDirection = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            if (mPullDirection > 0) {
                startRefresh();
            } else if (mPullDirection < 0) {
                startLoadMore();
            }
            mPullDirection = 0;
        }
        return mPullDirection != 0 || super.onTouchEvent(event);
    }
}
