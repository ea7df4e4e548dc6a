package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Stand-in for WheelView: a ListView whose row nearest its vertical middle is the selection; it
 * snaps to that row when scrolling stops, a tap selects a row, and the Holo skin draws a border
 * above and below the middle row.
 */
public class WheelView<T> extends ListView {
    private final Paint mBorderPaint = new Paint();
    private BaseWheelAdapter<T> mWheelAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin = Skin.None;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setClipToPadding(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    View child = childNearestMiddle();
                    if (child != null) {
                        int delta = (child.getTop() + child.getBottom()) / 2 - getHeight() / 2;
                        if (delta != 0) {
                            smoothScrollBy(delta, 100);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int holoBorderWidth = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        invalidate();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        if (mWheelAdapter == null) {
            throw new IllegalStateException("set a wheel adapter first");
        }
        mWheelAdapter.setData(list);
    }

    public int getCurrentPosition() {
        View child = childNearestMiddle();
        if (child == null) {
            return mWheelAdapter == null || mWheelAdapter.getCount() == 0 ? -1 : 0;
        }
        return getPositionForView(child);
    }

    private View childNearestMiddle() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        int middle = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            int pad = Math.max(0, (getHeight() - getChildAt(0).getHeight()) / 2);
            if (getPaddingTop() != pad) {
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo && getChildCount() > 0) {
            int itemHeight = getChildAt(0).getHeight();
            int top = (getHeight() - itemHeight) / 2;
            mBorderPaint.setColor(mStyle.holoBorderColor == -1 ? 0xFF83CDE6 : mStyle.holoBorderColor);
            mBorderPaint.setStrokeWidth(mStyle.holoBorderWidth == -1 ? 3 : mStyle.holoBorderWidth);
            canvas.drawLine(0, top, getWidth(), top, mBorderPaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, mBorderPaint);
        }
    }
}
