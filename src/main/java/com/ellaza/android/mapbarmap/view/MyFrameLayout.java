/*
 * A FrameLayout that reports its framework callbacks to outside listeners. Each touch dispatch is
 * passed to touch listeners after the children have handled it. Layout requests and layouts are
 * sent as REQUEST and ON layout events, and measure passes after the first are reported to one
 * OnMeasureChangedListener. None of these hooks changes the result that super returns to the
 * framework.
 */
package com.ellaza.android.mapbarmap.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.mapbarmap.util.listener.WeakSimpleListeners;

/**
 * 拦截本对象内相关的层级间事件。
 * 便于监听{@link android.view.ViewGroup}的onXXX()事件。
 * 
 * @category MM
 */
public class MyFrameLayout extends FrameLayout implements ViewInterface {

	private WeakGenericListeners<TouchEventInfo> touchListeners = new WeakGenericListeners<TouchEventInfo>();
	/**
	 * One instance reused for every dispatch, so a listener that keeps it will see it overwritten
	 * by the next event.
	 */
	private TouchEventInfo touchEventInfo = new TouchEventInfo();

	public MyFrameLayout(Context context) {
		super(context);
	}
	public MyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super runs first, so listeners learn of the event only after the children have consumed
		// it, and they cannot change the returned result.
		boolean ret = super.dispatchTouchEvent(ev);
		touchEventInfo.setEvent(TouchEventType.DISPATCH);
		touchEventInfo.setMotionEvent(ev);
		touchListeners.conveyEvent(touchEventInfo);
		return ret;
	}

	/**
	 * Recorded from the first measure pass only; if either incoming spec is 0 (UNSPECIFIED with
	 * size 0), the next pass records again instead of notifying.
	 */
	private int widthMeasureSpec;
	private int heightMeasureSpec;
	private OnMeasureChangedListener listener;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.i(LogTag.SYSTEM_ANDROID, " -->> measureWidth = " + getMeasuredWidth());
			Log.i(LogTag.SYSTEM_ANDROID, " -->> measureHeight = " + getMeasuredHeight());
		}
		// The stored specs are never compared with new ones, so every pass after recording
		// notifies; two passes with the same EXACTLY 1080 x 1920 specs give one notification, on
		// the second.
		if (this.widthMeasureSpec == 0 || this.heightMeasureSpec == 0) {
			this.widthMeasureSpec = widthMeasureSpec;
			this.heightMeasureSpec = heightMeasureSpec;
		} else {
			if (listener != null) {
				listener.onMeasureChanged();
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.ds(LogTag.SYSTEM_ANDROID, " -->> ");
		}
		// Sent after super has positioned the children, so listeners see their new bounds.
		conveyEvent(LayoutEvent.ON);
	}
	
	@Override
	public void requestLayout() {
		super.requestLayout();
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.ds(LogTag.SYSTEM_ANDROID, " -->> ");
		}
		conveyEvent(LayoutEvent.REQUEST);
	}
	
	/**
	 * Created only when the first layout listener is added; until then conveyEvent does nothing.
	 */
	private WeakSimpleListeners<LayoutEvent> layoutListeners;

	@Override
	public void addLayoutListener(Listener.SimpleListener<LayoutEvent> listener) {
		if (layoutListeners == null) {
			layoutListeners = new WeakSimpleListeners<LayoutEvent>();
		}
		layoutListeners.add(listener);
	}

	private void conveyEvent(LayoutEvent event) {
		if (layoutListeners != null) {
			layoutListeners.conveyEvent(event);
		}
	}

	/**
	 * 关注触摸事件，发生时通过回调给出。
	 * 
	 * @param listener 触摸事件监听器
	 */
	public void addTouchListener(Listener.GenericListener<TouchEventInfo> listener) {
		touchListeners.add(listener);
	}
	
	// location: Location of the dirty region relative to this view's parent.
	// dirty Rect: specify a dirty Rect to redraw only a subset of the view's pixels.
	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.ds(LogTag.SYSTEM_ANDROID, " -->> , this = " + this + ", location = " + location + ", dirty = " + dirty);
		}
		return super.invalidateChildInParent(location, dirty);
	}
	
	/**
	 * 设置视图测量尺寸改变时触发的监听器。
	 * 
	 * @param listener 视图测量尺寸改变时触发的监听器
	 */
	public void setOnMeasureChangedListener(OnMeasureChangedListener listener) {
		// Holds a single listener; a new call replaces the previous one, and null stops
		// notifications.
		this.listener = listener;
	}
	
	/**
	 * 监听视图测量模式改变的事件。
	 * 这取决于视图的父视图何时、且多少回调了该视图的{@link MyFrameLayout#onMeasure(int, int)}方法。
	 */
	public interface OnMeasureChangedListener {
		/**
		 * Called from onMeasure after super has measured, so getMeasuredWidth and
		 * getMeasuredHeight already hold the new size.
		 */
		void onMeasureChanged();
	}
}
