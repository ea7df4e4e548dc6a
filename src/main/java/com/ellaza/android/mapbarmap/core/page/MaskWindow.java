/*
 * Shows a pop-up content view inside a FrameLayout mask that is added to a given parent ViewGroup,
 * and positions the content through the shared ViewAlignmentShifter. A caller sets the content
 * view and then calls showAtLocation; dismiss removes the mask from its parent and the content
 * from the mask, then calls the dismiss listener. Presses on the mask are sorted by screen
 * position: on the content, on a registered pass-through view, or elsewhere, and only the last
 * kind reaches the no-through-area listener. The isShowing flag blocks a second show while shown
 * and makes dismiss skip view removal when nothing is shown.
 */
package com.ellaza.android.mapbarmap.core.page;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ellaza.android.mapbarmap.core.util.ViewAlignmentShifter;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 蒙板父容器对象，主要用于搭载有蒙板要求的弹窗 <br>
 * 使用时，需要设置弹出窗内容控件
 * 
 * <pre>
 * 
 * maskWindow = MaskWindow.getMaskWindow();
 * View contentView = View.inflate(context, R.layout.more_lokdetail, null);
 * initView(contentView);
 * maskWindow.setContentView(contentView);
 * 
 * View targetView = getRootView();
 * ViewGroup container = (ViewGroup) targetView.getParent();
 * maskWindow.showAtLocation(container, Align.CENTER_HORIZONTAL, Align.ALIGN_PARENT_BOTTOM);
 * 
 * 或者：
 * maskWindow.showAtLocation(getPageView(), Align.CENTER);
 * </pre>
 * 
 */
@Deprecated
public class MaskWindow {

	/**
	 * The pop-up view; on show it is moved out of any earlier parent and into the mask container.
	 */
	private View contentView;

	/**
	 * Created once, lazily, and reused across every show and dismiss of this window.
	 */
	private FrameLayout layerContainer;

	/**
	 * 是否正在显示
	 */
	private boolean isShowing;

	private OnDismissListener onDismissListener;

	/**
	 * Called for a press outside the content and outside every pass-through view; setDisappear and
	 * setNoThroughAreaListener both overwrite it, so the later call wins.
	 */
	private INoThroughAreaListener listener;

	// 允许点击蒙版后事件通过到下层View处理
	private List<View> views = new ArrayList<View>();

	/**
	 * Set only while one ACTION_DOWN is being hit-tested, and cleared again before that touch call
	 * returns.
	 */
	private boolean isTargetRect;

	/**
	 * Each call builds a new, independent window; nothing is shared between instances.
	 */
	public static MaskWindow getMaskWindow() {
		return new MaskWindow();
	}

	private MaskWindow() {
	}

	/**
	 * @return 是否正在显示
	 */
	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * 设置窗内容试图
	 * 
	 * @param contentView
	 */
	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	/**
	 * 获取蒙板背景容器
	 */
	private FrameLayout getLayerContainer(Context context) {
		if (layerContainer == null) {
			layerContainer = new FrameLayout(context);
		}
		return layerContainer;
	}

	/**
	 * 显示
	 * 
	 * @param viewer
	 *            在其PageViewer中显示
	 * @param aligns
	 *            设置显示位置
	 */
	public void showAtLocation(BaseViewer viewer, ViewAlignmentShifter.Align... aligns) {
		if (Log.isLoggable(LogTag.MASK, Log.DEBUG)) {
			Log.d(LogTag.MASK, " -->> " + viewer);
		}
		// Uses the viewer's page container as the parent for the mask.
		showAtLocation(viewer.getPageContainer(), aligns);
	}

	/**
	 * 显示
	 * 
	 * @param parent
	 *            指定父容器
	 * @param aligns
	 *            设置显示位置
	 */
	public void showAtLocation(ViewGroup parent, ViewAlignmentShifter.Align... aligns) {
		if (Log.isLoggable(LogTag.MASK, Log.DEBUG)) {
			String contentView = this.contentView + "";
			String parentView = parent + "";
			boolean isShowing = isShowing();
			Log.d(LogTag.MASK, " -->> " + ", contentView = " + contentView
					+ ", parent = " + parentView + ", isShowing = " + isShowing);
		}
		// A show while already showing, or with no content view or no parent, is silently ignored,
		// so the content is never added twice.
		if (isShowing() || contentView == null || parent == null) {
			return;
		}
		isShowing = true;
		showContentView(parent);

		ViewAlignmentShifter.Alignment alignment = new ViewAlignmentShifter.Alignment(contentView);
		// Every align is set in order on one Alignment for the content view, e.g.
		// CENTER_HORIZONTAL and then ALIGN_PARENT_BOTTOM; with no aligns the Alignment is
		// registered bare.
		for (ViewAlignmentShifter.Align item : aligns) {
			alignment.setAlign(item);
		}
		ViewAlignmentShifter.getInstance().addAlignment(alignment);
	}

	/**
	 * 添加蒙板和弹出窗进目标容器
	 * 
	 * @param parent
	 */
	private void showContentView(ViewGroup parent) {
		FrameLayout layerContainer = getLayerContainer(parent.getContext());
		// A new touch listener is attached on each show and replaces the one from the previous
		// show.
		layerContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is hit-tested; other actions return isTargetRect, which is
				// false by then, so they are not consumed here.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Raw coordinates are tested against each view's global visible rectangle.
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					// A press inside the content is consumed by the mask and the listener is not
					// called.
					if (getRect(contentView).contains(x, y)) {
						return true;
					}
					// Views are scanned in the order they were added, and the scan stops at the
					// first view that contains the point.
					for (View throughView : getViews()) {
						if (getRect(throughView).contains(x, y)) {
							isTargetRect = true;
							break;
						}
					}
					if (Log.isLoggable(LogTag.MASK, Log.DEBUG)) {
						Log.d(LogTag.MASK, " -->> isTargetRect=" + isTargetRect);
					}
					// A press outside the content and every pass-through view notifies the
					// listener and is consumed, so views below the mask never get it.
					if (!isTargetRect) {
						noThroughArea();
						return true;
					} else {
						// Clearing the flag before returning makes this DOWN return false, so the
						// touch falls through to views beneath the mask, and the next press starts
						// from false.
						isTargetRect = false;
					}
				}
				return isTargetRect;
			}
		});
		parent.addView(layerContainer);
		// A View may have only one parent, and addView throws IllegalStateException otherwise, so
		// the content is detached first.
		ViewGroup contentParent = (ViewGroup) contentView.getParent();
		if (contentParent != null) {
			contentParent.removeView(contentView);
		}
		layerContainer.addView(contentView);
	}

	/**
	 * 设置关闭时回调函数
	 * 
	 * @param onDismissListener
	 */
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	/**
	 * 关闭本布局
	 */
	public void dismiss() {
		dismiss(true);
	}

	/**
	 * 关闭本布局
	 * 
	 * @param callByUser
	 *            是否回调关闭监听
	 */
	public void dismiss(boolean callByUser) {
		if (Log.isLoggable(LogTag.MASK, Log.DEBUG)) {
			String contentView = this.contentView + "";
			boolean isShowing = isShowing();
			Log.d(LogTag.MASK, " -->> " + ", contentView = " + contentView
					+ ", isShowing = " + isShowing);
		}
		// Views are removed only when showing; a second dismiss does nothing to the views.
		if (isShowing() && contentView != null) {
			isShowing = false;
			ViewGroup parent = (ViewGroup) layerContainer.getParent();
			if (parent != null) {
				parent.removeView(layerContainer);
			}
			layerContainer.removeView(contentView);
		}
		// The listener fires whenever one is set and callByUser is true, even if the window was
		// not showing.
		if (onDismissListener != null && callByUser) {
			onDismissListener.onDismiss();
		}
	}

	// ------蒙板无响应区域控制

	/**
	 * 设置蒙板是否可响应（点击后消失）
	 * 
	 * @param disappear
	 */
	public void setDisappear(boolean disappear) {
		if (disappear) {
			// true installs a listener that dismisses the window, with callback, on any outside
			// press; this replaces any custom listener, and false clears the listener entirely.
			listener = new INoThroughAreaListener() {

				@Override
				public void onAreaClick() {
					MaskWindow.this.dismiss();
				}
			};
		} else {
			listener = null;
		}
	}

	/**
	 * 设置无响应区域监听
	 * 
	 * @param listener
	 */
	public void setNoThroughAreaListener(INoThroughAreaListener listener) {
		this.listener = listener;
	}

	/**
	 * 允许添加非contentView的事件
	 * 
	 * @param view
	 */
	public void addEventThroughView(View view) {
		// Pass-through views are kept for the life of this window; no method removes them, and
		// duplicates are allowed.
		views.add(view);
	}

	/**
	 * 允许添加非contentView的事件
	 * 
	 * @param views
	 * 
	 */
	public void addEventThroughView(List<View> views) {
		if (views == null) {
			return;
		}
		for (View v : views) {
			this.views.add(v);
		}
	}

	/**
	 * 设置蒙版背景
	 * 
	 * @param maskBackgroundResource
	 */
	public void setMaskBackgroundResource(int maskBackgroundResource) {
		if (layerContainer == null) {
			// Before the first show, the container is built with the application context so its
			// background can be set early; showAtLocation then reuses that same container.
			getLayerContainer(GlobalUtil.getContext());
		}
		layerContainer.setBackgroundResource(maskBackgroundResource);
	}

	/**
	 * 获取蒙板根节点
	 */
	public ViewGroup getRootContainer() {
		// Returns null until a show or setMaskBackgroundResource has created the container.
		return layerContainer;
	}

	private List<View> getViews() {
		return views;
	}

	private void noThroughArea() {
		if (listener != null) {
			listener.onAreaClick();
		}
	}

	private Rect getRect(View v) {
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		return rect;
	}

	/**
	 * 点击蒙板无响应区域时的监听接口
	 */
	public interface INoThroughAreaListener {
		/**
		 * 点击事件区域不存在其中区域
		 */
		void onAreaClick();
	}

	/**
	 * 关闭时回调函数
	 */
	public interface OnDismissListener {
		void onDismiss();
	}

}
