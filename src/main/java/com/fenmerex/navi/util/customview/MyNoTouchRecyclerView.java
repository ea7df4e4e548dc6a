/*
 * A RecyclerView whose interception of touch gestures can be switched off at run time, so its
 * children keep receiving gestures the list would otherwise take over for scrolling.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyNoTouchRecyclerView extends RecyclerView {

    private boolean touchEnabled= true;

    public MyNoTouchRecyclerView(Context context) {
        super(context);

    }

    public MyNoTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public MyNoTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, the list never intercepts; events a child does not consume still reach
        // onTouchEvent.
        return touchEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public void setIsenableTouch(boolean is)
    {
        touchEnabled=is;
    }

}
