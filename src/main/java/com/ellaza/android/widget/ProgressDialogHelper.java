/*
 * Shows and hides one shared, indeterminate, cancelable "please wait" progress dialog held in a
 * static field, so every caller in the process works with the same instance. Each show method
 * reuses that dialog while it still belongs to the caller's context, and otherwise builds a new
 * one for that context. Each hide request closes it only if it is showing. Exceptions from showing
 * or closing the window are caught, so they never reach the caller.
 */
package com.ellaza.android.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ellaza.android.mapbarmap.R;

public class ProgressDialogHelper {
	/**
	 * Shared by all methods and replaced whenever a show call arrives with a different context. It
	 * is never set back to null.
	 */
	private static ProgressDialog dialog;

	public static void showLoadingFor(final Context context, long duration) {
		// A Handler built this way binds to the calling thread's looper, so the delayed hide runs
		// on that thread. The message content is ignored.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				showLoading(context, false);
			}
		};
		// The hide that fires after duration milliseconds closes whatever shared dialog is showing
		// at that moment.
		showLoading(context, true);
		handler.sendEmptyMessageDelayed(0, duration);
	}

	private static boolean isDialogContext(Context context) {
		// Walks the dialog's context down through ContextWrapper layers until it reaches the given
		// context or a non-wrapper, so a match is found even when the dialog's context wraps the
		// caller's.
		Context c = dialog.getContext();
		while (c != context && c instanceof ContextWrapper) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c != null && c == context;
	}

	public static void showLoading(Context context, boolean isVisible) {
		if (isVisible) {
			// A null dialog short-circuits here, before isDialogContext dereferences it.
			if (dialog == null || !isDialogContext(context)) {
				if (context == null) {
					return;
				}
				dialog = new ProgressDialog(context);
				dialog.setIndeterminate(true);
				dialog.setMessage(context.getString(R.string.fdnavi_please_wait));
				dialog.setCancelable(true);
			}
			if (!dialog.isShowing()) {
				try {
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (dialog != null && dialog.isShowing()) {
				try {
					// Unlike dismiss(), cancel() also fires any OnCancelListener set through
					// setOnCancelListener.
					dialog.cancel();
				} catch (Exception e) {
				}
			}
		}
	}
     
	public static void showLoadingWithCancel(Context context, boolean isVisible,
			DialogInterface.OnCancelListener listener) {
		if (isVisible) {
			// Compares the dialog context directly without unwrapping it, so a wrapped context
			// counts as different and a new dialog carrying this listener is built.
			if (dialog == null || !dialog.getContext().equals(context)) {
				if (context == null) {
					return;
				}
				dialog = new ProgressDialog(context);
				dialog.setIndeterminate(true);
				dialog.setMessage(context.getString(R.string.fdnavi_please_wait));
				dialog.setCancelable(true);
				dialog.setOnCancelListener(listener);
			}
			if (!dialog.isShowing()) {
				try {					
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}
	
	public static void showLoadingWithMessage(Context context, boolean isVisible, int msgResId) {
		if (isVisible) {
			if (dialog == null || !dialog.getContext().equals(context)) {
				if (context == null) {
					return;
				}
				dialog = new ProgressDialog(context);
				dialog.setMessage(context.getString(msgResId));
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);
			}
			if (!dialog.isShowing()) {
				try {					
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This affects only the dialog that exists now; a later show call with a new context builds a
	 * dialog without this listener.
	 */
	public static void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		if (null == dialog) {
			return;
		}
		dialog.setOnCancelListener(listener);
	}
	
	public ProgressDialog getDialog(Context context) {
		if(dialog == null) {
			dialog = new ProgressDialog(context);
		}
		return dialog;
	}

}
