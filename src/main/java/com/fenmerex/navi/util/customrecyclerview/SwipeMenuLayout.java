package com.fenmerex.navi.util.customrecyclerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可侧滑的条目：内容居中，左菜单在左侧外、右菜单在右侧外，横向拖动露出菜单
 */
public class SwipeMenuLayout extends FrameLayout {
    private View contentView;
    private SwipeMenuView leftMenuView;
    private SwipeMenuView rightMenuView;
    private boolean swipeEnable = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setViews(View contentView, SwipeMenuView leftMenuView, SwipeMenuView rightMenuView) {
        this.contentView = contentView;
        this.leftMenuView = leftMenuView;
        this.rightMenuView = rightMenuView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (leftMenuView != null) {
            addView(leftMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (rightMenuView != null) {
            addView(rightMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    View getContentView() {
        return contentView;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            scrollTo(0, 0);
        }
    }

    public void smoothCloseMenu() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (View menu : new View[]{leftMenuView, rightMenuView}) {
            if (menu != null) {
                menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        if (leftMenuView != null) {
            leftMenuView.layout(-leftMenuView.getMeasuredWidth(), 0, 0, height);
        }
        if (rightMenuView != null) {
            rightMenuView.layout(width, 0, width + rightMenuView.getMeasuredWidth(), height);
        }
    }

    private int clamp(int scrollX) {
        int min = leftMenuView != null ? -leftMenuView.getMeasuredWidth() : 0;
        int max = rightMenuView != null ? rightMenuView.getMeasuredWidth() : 0;
        return Math.max(min, Math.min(max, scrollX));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(clamp(downScrollX - (int) (ev.getX() - downX)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int scrollX = getScrollX();
                if (scrollX > 0 && rightMenuView != null && scrollX > rightMenuView.getMeasuredWidth() / 2) {
                    scrollTo(rightMenuView.getMeasuredWidth(), 0);
                } else if (scrollX < 0 && leftMenuView != null && -scrollX > leftMenuView.getMeasuredWidth() / 2) {
                    scrollTo(-leftMenuView.getMeasuredWidth(), 0);
                } else {
                    scrollTo(0, 0);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
