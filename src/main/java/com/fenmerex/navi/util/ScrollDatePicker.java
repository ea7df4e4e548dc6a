/*
 * Stops a scrolling parent from taking over drags that start inside this date picker. On every
 * touch down, the picker asks its parent chain not to intercept the rest of the gesture.
 */
package com.fenmerex.navi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

/**
 * 解决DatePicker事件与父容器滑动事件冲突的问题
 *
 */
public class ScrollDatePicker extends DatePicker {
    public ScrollDatePicker(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDatePicker(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ViewParent scrollView = getParent();
                if (scrollView != null) {
                    // The framework clears this request at the start and end of each gesture, so
                    // it is made again on every down.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning false never claims the touch here, so the picker's children still receive it.
        return false;
    }

}
