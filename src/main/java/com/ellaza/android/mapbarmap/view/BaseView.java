/*
 * A plain View that measures itself to its suggested minimum size unless the parent gives an exact
 * size. It tells registered listeners whenever a layout is requested or performed. Subclasses get
 * this measuring rule and the ViewInterface layout events; the visibility and draw overrides only
 * log and delegate.
 */
package com.ellaza.android.mapbarmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSimpleListeners;

/**
 * 只有在视图自己有承载逻辑（例如设置specMode、事件传递等）时扩展该类。<br>
 * 或者仅为了继承{@link ViewInterface}接口时扩展该类。
 * 
 * @category MM
 */
public class BaseView extends View implements ViewInterface {

	public BaseView(Context ctx) {
		super(ctx);
	}

	public BaseView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	public BaseView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
	}

	/**
	 * Unlike View.getDefaultSize, an AT_MOST spec yields size and not the parent's limit: for size
	 * 0 and AT_MOST 500 the result is 0, while EXACTLY 500 gives 500. Any other mode leaves size
	 * unchanged.
	 */
	public static int getDefaultSize(int size, int measureSpec) {
		int result = size;
		int mode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (mode) {
		case MeasureSpec.UNSPECIFIED:
			result = size;
			break;
		case MeasureSpec.AT_MOST:
			result = size;
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Because the static version here is used, an AT_MOST spec, as wrap_content usually
		// produces, measures to the suggested minimum instead of filling the space the parent
		// offers.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec));
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
		// Listeners hear REQUEST after the framework has marked the layout as needed; the layout
		// pass itself is signalled later by ON from onLayout.
		conveyEvent(LayoutEvent.REQUEST);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.d(LogTag.DRAW, " -->> , this = " + this + ", changed = " + changed + ", left = " + left + ", top = "
					+ top + ", right = " + right + ", bottom = " + bottom);
		}
		super.onLayout(changed, left, top, right, bottom);
		conveyEvent(LayoutEvent.ON);
	}

	/**
	 * Created only when the first listener is added, so it stays null for views nobody listens to.
	 */
	private WeakSimpleListeners<LayoutEvent> layoutListeners;

	@Override
	public void addLayoutListener(Listener.SimpleListener<LayoutEvent> listener) {
		if (layoutListeners == null) {
			layoutListeners = new WeakSimpleListeners<LayoutEvent>();
		}
		layoutListeners.add(listener);
	}

	/**
	 * Does nothing while no listener has been added, because the list is still null.
	 */
	private void conveyEvent(LayoutEvent event) {
		if (layoutListeners != null) {
			layoutListeners.conveyEvent(event);
		}
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		if (Log.isLoggable(LogTag.SMAP, Log.DEBUG)) {
			Log.d(LogTag.SMAP, " onVisibilityChanged-->> ");
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (Log.isLoggable(LogTag.SMAP, Log.DEBUG)) {
			Log.d(LogTag.SMAP, " onE-->> ");
		}
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Logging only; drawing is left entirely to View.
		if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.d(LogTag.DRAW, " -->> , this = " + this);
		}
		super.onDraw(canvas);
	}
}
