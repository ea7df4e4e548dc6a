/*
 * A ScrollView that passes each scroll change to one registered listener and caps its measured
 * height at half the main display's height.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ScrollView;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class CustomScrollView extends ScrollView  {
    private OnScrollChangeListener scrollListener;

    /**
     * Only one listener is held, so a later call replaces it and null stops callbacks. The
     * parameter is the nested interface, so this overloads rather than overrides View's method of
     * the same name.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener)
    {
        scrollListener=listener;
    }
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY)
    {
        super.onScrollChanged(x, y, oldX, oldY);
        if(scrollListener!=null)
        {
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollChangeListener
    {
        public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    //设置最大高度为屏幕的一半
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST half the screen, so a 2400 px display
        // gives at most 1200 px. If the display lookup throws, the original spec is measured
        // unchanged.
        try {
            Display display = GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dm.heightPixels/2, View.MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
