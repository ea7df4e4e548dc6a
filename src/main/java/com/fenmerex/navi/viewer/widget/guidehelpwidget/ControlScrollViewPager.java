/*
 * A ViewPager that ignores touch input: both touch callbacks return false, so it never takes
 * touches from its children and never handles a swipe itself. Page changes can then only come from
 * code, such as a setCurrentItem call.
 */
package com.fenmerex.navi.viewer.widget.guidehelpwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControlScrollViewPager extends ViewPager {
    private boolean scanScroll = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }
    public ControlScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll){
        this.scanScroll=isCanScroll;
    }

    // Swiping is always disabled, regardless of scanScroll
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
