/*
 * Dialog shown when no safe route is found, which dismisses itself after a five-second countdown
 * shown on its single button. Each constructor sets the fixed message, centered portrait mode and
 * single-button mode. show resets and starts the countdown, and dismiss cancels any pending tick.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;

public class SafeRouteNoResultDialog extends CustomDialog{
	static final int COUNTDOWN_SECONDS = 5;
	
	/**
	 * Seconds left before the dialog dismisses itself; show sets it back to the full count, so
	 * each showing counts down from five again.
	 */
	private int remainingSeconds = COUNTDOWN_SECONDS;
	private Handler handler = new Handler();
	/**
	 * One tick per second after show. Trace: show labels 5s, and the ticks then count 4, 3, 2 and
	 * 1. The fifth tick reaches 0 and dismisses the dialog instead of relabelling, so the dialog
	 * stays open about five seconds.
	 */
	private Runnable tickRunnable = new Runnable() {
		
		@Override
		public void run() {
			remainingSeconds--;
			if(remainingSeconds <= 0){
				dismiss();
			} else {
				updateButtonText(remainingSeconds);
				handler.postDelayed(tickRunnable, 1000);
			}
		}
	};

	public SafeRouteNoResultDialog(Context context, int theme) {
		super(context, theme);
		updateWindowParams();
	}

	public SafeRouteNoResultDialog(Context context) {
		super(context);
		updateWindowParams();
	}

	public SafeRouteNoResultDialog(Context context, View customContentView) {
		super(context, customContentView);
		updateWindowParams();
	}
	
	/**
	 * 设置dialog的标题、提示文字、显示模式和按钮模式
	 */
	private void updateWindowParams(){
		setTitle("");
		setMessage(GlobalUtil.getResources().getText(R.string.fdnavi_fd_saferoute_noresult) );
		setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
		setButtonMode(CustomDialog.ButtonMode.single);
	}
	
	@Override
	public void show() {
		super.show();
		remainingSeconds = COUNTDOWN_SECONDS;
		updateButtonText(remainingSeconds);
		handler.postDelayed(tickRunnable, 1000);
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
		// Removing the callback stops the countdown when the user closes the dialog early, so no
		// later tick acts on a dismissed dialog.
		handler.removeCallbacks(tickRunnable);
	}

	/**
	 * The button label is the confirm string followed by the remaining seconds in parentheses,
	 * such as the confirm text plus "(3s)".
	 */
	private void updateButtonText(int seconds) {
		setSingleButtonText(GlobalUtil.getResources().getString(R.string.fdnavi_Ensure)+"("+seconds+"s)");
	}
	
}
