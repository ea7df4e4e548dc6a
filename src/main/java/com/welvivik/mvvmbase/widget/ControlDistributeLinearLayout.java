/*
 * A LinearLayout whose touch interception is switched by one boolean, read from the
 * distribute_event XML attribute at construction and changeable later through the setter. When the
 * flag is true the layout intercepts every touch event, so its children stop receiving touches.
 */
package com.welvivik.mvvmbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.welvivik.mvvmbase.R;

/**
 * 描述：控制线性布局是否进行事件分发
 */
public class ControlDistributeLinearLayout extends LinearLayout {


    /**
     * Defaults to false, so without the attribute the layout intercepts nothing and children get
     * touches as in a plain LinearLayout.
     */
    private boolean isDistributeEvent = false;
    public ControlDistributeLinearLayout(Context context) {
        this(context,null);
    }

    public ControlDistributeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ControlDistributeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ControlDistributeLinearLayout);
        // A missing attribute falls back to false, matching the field default.
        isDistributeEvent = typedArray.getBoolean(R.styleable.ControlDistributeLinearLayout_distribute_event, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes over the gesture, and later events go to this layout's own
        // onTouchEvent instead of its children.
        return isDistributeEvent();
    }

    public boolean isDistributeEvent() {
        return isDistributeEvent;
    }

    public void setDistributeEvent(boolean distributeEvent) {
        isDistributeEvent = distributeEvent;
    }
}
