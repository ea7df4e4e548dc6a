package com.ellaza.android.viewer.user;

import android.os.CountDownTimer;

/**
 * 账户界面的工具。
 */
public class UserAccountUtils {

	/**
	 * 获取短信验证码的倒计时，记录是否在倒计时中。
	 */
	public static abstract class UserCountDownTimer extends CountDownTimer {

		private boolean finished;

		public UserCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * @param finished
		 *            倒计时开始时为true，取消后为false
		 */
		public void setFinished(boolean finished) {
			this.finished = finished;
		}

		public boolean isFinished() {
			return finished;
		}
	}
}
