/*
 * Shows one toast style through DToast: text centered at the bottom, lifted by a dimension
 * resource, on the current main activity or else the application context. The text and resource-id
 * overloads build the same toast and differ only in duration. The post variants queue the call on
 * the global handler, and the long run of aliases at the end forwards to show or showLong
 * unchanged.
 */
package com.ellaza.android.util;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;

import com.dovar.dtoast.DToast;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.LayoutUtils;

public class ToastHelper {

	/**
	 * Dimension resource id, converted to pixels on every call, so it follows the current
	 * configuration.
	 */
	static final int TOAST_OFFSET_DIMEN = R.dimen.fdnavi_space_120;
	
	public static void show(CharSequence toast) {
		if (toast == null) {
			return;
		}
		// Text goes into the view with id tv_content_default inside the DToast layout; 2000 is the
		// duration passed to DToast, exactly as showShort does.
		DToast.make(getToastContext()).setText(R.id.tv_content_default, toast.toString()).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, LayoutUtils.getPxByDimens(TOAST_OFFSET_DIMEN))
			.setDuration(2000).show();
	}
	
	public static void showShort(CharSequence toast) {
		if (toast == null) {
			return;
		}
		DToast.make(getToastContext()).setText(R.id.tv_content_default, toast.toString()).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, LayoutUtils.getPxByDimens(TOAST_OFFSET_DIMEN))
			.setDuration(2000).show();
	}
	
	/**
	 * There is no setDuration here, so the toast gets DToast's default duration. There is also no
	 * null guard, and an unknown resId makes getString throw.
	 */
	public static void show(int resId) {
		DToast.make(getToastContext()).setText(R.id.tv_content_default, GlobalUtil.getContext().getString(resId)).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, LayoutUtils.getPxByDimens(TOAST_OFFSET_DIMEN))
		.show();
	}
	
	public static void showLong(int resId) {
		// 3500 is the long duration, shared with showLong(CharSequence).
		DToast.make(getToastContext()).setText(R.id.tv_content_default, GlobalUtil.getContext().getString(resId)).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, LayoutUtils.getPxByDimens(TOAST_OFFSET_DIMEN))
		.setDuration(3500).show();
	}
	
	public static void showLong(CharSequence toast) {
		if (toast == null) {
			return;
		}
		DToast.make(getToastContext()).setText(R.id.tv_content_default, toast.toString()).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, LayoutUtils.getPxByDimens(TOAST_OFFSET_DIMEN))
		.setDuration(3500).show();
	}

	/**
	 * Returns at once; show runs later on the thread of GlobalUtil's handler. Behaves exactly like
	 * postResIdOnMain.
	 */
	public static void postResId(final int resId) {
		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				show(resId);
			}
		});
	}

	public static void postText(final CharSequence text) {
		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				show(text);
			}
		});
	}
	
	/**
	 * Does nothing outside debug mode. On the main looper the toast is shown at once; from any
	 * other thread it is posted, so it appears only after the handler runs the Runnable.
	 */
	public static void debug(CharSequence text) {
		if (GlobalUtil.isDebugMode()) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				postText(text);
			} else {
				show(text);
			}
		}
	}

	/**
	 * 在主线程中显示Toast
	 */
	public static void postResIdOnMain(final int resId) {
		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				show(resId);
			}
		});
	}
	
	/**
	 * @return 返回Toast对象的上下文，如果当前无Activity，则使用Application的上下文对象
	 */
	private static Context getToastContext() {
		return GlobalUtil.getMainActivity() == null ? GlobalUtil.getContext() : GlobalUtil.getMainActivity();
	}

	/**
	 * Everything from here down is an alias with no behavior of its own. Text aliases keep show's
	 * null check; resource aliases have none, like show(int).
	 */
	public static void showToast(CharSequence toast) {
		show(toast);
	}

	public static void showTip(CharSequence toast) {
		show(toast);
	}

	public static void showText(CharSequence toast) {
		show(toast);
	}

	public static void showMessage(CharSequence toast) {
		show(toast);
	}

	public static void showErrorToast(CharSequence toast) {
		show(toast);
	}

	public static void e(CharSequence toast) {
		show(toast);
	}

	public static void showToast(int resId) {
		show(resId);
	}

	public static void showInfoToast(CharSequence toast) {
		show(toast);
	}

	public static void showToastText(CharSequence toast) {
		show(toast);
	}

	public static void showRes(int resId) {
		show(resId);
	}

	public static void showResId(int resId) {
		show(resId);
	}

	public static void showTextRes(int resId) {
		show(resId);
	}

	public static void showToastRes(int resId) {
		show(resId);
	}

	public static void showToastLong(int resId) {
		showLong(resId);
	}

	public static void showTip(int resId) {
		show(resId);
	}

	public static void showMessage(int resId) {
		show(resId);
	}
}
