/*
 * Keeps one ProgressDialog in a static field and shows or hides it; every overload shares that
 * field, so showing from one screen replaces a dialog built for another context. A show call
 * reuses the dialog when its context matches and otherwise builds a new indeterminate, cancelable
 * one. A hide call acts only while the dialog is showing. showProgressLastTime adds a timed hide.
 */
package com.ellaza.feature_webview_lib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * 
 * <p>Description:ProgressDialog拓展类</p>
 *
 */
public class DialogProgress {

	private static ProgressDialog mProgressDialog;

	/**
	 * 显示弹出框，一定时间后自动关闭
	 * 
	 * @param context
	 * @param mSpaceTime
	 */
	public static void showProgressLastTime(final Context context,
			long mSpaceTime) {
		// The no-argument Handler binds to the calling thread's looper, so this must run on a
		// thread that has one; after mSpaceTime ms the dialog is hidden.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				isProgressVisible(context, false);
			}
		};
		isProgressVisible(context, true);
		mHandler.sendEmptyMessageDelayed(0, mSpaceTime);
	}

	/**
	 * ProgressDialog显示与隐藏，不能加入定时调用机制
	 * 
	 * @param context
	 * @param isVisible
	 */
	public static void isProgressVisible(Context context, boolean isVisible) {
		if (isVisible) {
			// Dialog.getContext can return a wrapper around the context it was built with, so one
			// ContextWrapper layer is unwrapped before comparing with the caller's context.
			if (mProgressDialog == null
					|| !(mProgressDialog.getContext() instanceof ContextWrapper
							? ((ContextWrapper) mProgressDialog.getContext()).getBaseContext()
							: mProgressDialog.getContext()).equals(context)) {
				// A null context never matches, so such a call returns here without showing
				// anything.
				if(context==null){
					return;
				}
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setMessage("操作执行中，请等待...");
				mProgressDialog.setCancelable(true);
			}
			if (!mProgressDialog.isShowing()) {
				try {
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				try {
					// cancel, unlike the dismiss used by the msgID overload, also fires any
					// OnCancelListener set on the dialog.
					mProgressDialog.cancel();
				} catch (Exception e) {
				}
			}
		}
	}
   public static void isProgressVisible(Context context, boolean isVisible,DialogInterface.OnCancelListener listener) {
		if (isVisible) {
			if (mProgressDialog == null
					|| !mProgressDialog.getContext().equals(context)) {
				if(context==null){
					return;
				}
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setMessage("操作执行中，请等待...");
				mProgressDialog.setCancelable(true);
				// The listener is attached only when a new dialog is built. A reused dialog keeps
				// its earlier listener unless setCancelListener replaces it.
				mProgressDialog.setOnCancelListener(listener);
			}
			if (!mProgressDialog.isShowing()) {
				try {
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				try {
					mProgressDialog.cancel();
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * ProgressDialog显示与隐藏，不能加入定时调用机制
	 *
	 * @param context
	 * @param isVisible
	 */
	public static void isProgressVisible(Context context, boolean isVisible, int msgID) {
		if (isVisible) {
			if (mProgressDialog == null
					|| !mProgressDialog.getContext().equals(context)) {
				if(context==null){
					return;
				}
				mProgressDialog = new ProgressDialog(context);
				// msgID must be a string resource id. It is resolved only on rebuild, so a reused
				// dialog keeps its old message.
				mProgressDialog.setMessage(context.getString(msgID));
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCancelable(true);
			}
			if (!mProgressDialog.isShowing()) {
				try {
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置取消监听
	 * @param listener
	 */
	public static void setCancelListener(DialogInterface.OnCancelListener listener){
		if(mProgressDialog==null){
			return;
		}
		mProgressDialog.setOnCancelListener(listener);
	}

	/**
	 * Returns the shared static dialog, building a bare one with no message or flags when none
	 * exists yet.
	 */
	public ProgressDialog getProgressDialog(Context context) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
		}
		return mProgressDialog;
	}
}
