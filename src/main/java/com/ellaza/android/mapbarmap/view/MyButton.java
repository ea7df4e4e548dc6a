/*
 * A Button that logs touch down, move and up events, and the result of each performClick, when
 * FRAMEWORK debug logging is enabled. It does not change how touches or clicks are handled.
 */
package com.ellaza.android.mapbarmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

/**
 * 在触摸和点击时输出日志的按钮。
 */
public class MyButton extends Button {

	public MyButton(Context context) {
		super(context);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction() keeps the pointer index bits, so secondary-pointer actions match no case and
		// pass through unlogged.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (Log.isLoggable(LogTag.FRAMEWORK, Log.DEBUG)) {
				Log.i(LogTag.FRAMEWORK, "mybutton --> ACTION_DOWN");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Log.isLoggable(LogTag.FRAMEWORK, Log.DEBUG)) {
				Log.i(LogTag.FRAMEWORK, "mybutton --> ACTION_MOVE");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Log.isLoggable(LogTag.FRAMEWORK, Log.DEBUG)) {
				Log.i(LogTag.FRAMEWORK, "mybutton --> ACTION_UP");
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		// super runs first, so the logged result tells whether a click listener was called.
		boolean performClick = super.performClick();
		if (Log.isLoggable(LogTag.FRAMEWORK, Log.DEBUG)) {
			Log.i(LogTag.FRAMEWORK, "mybutton --> performClick result=" + performClick);
		}
		return performClick;
	}

}
