/*
 * A one-shot task that marks the helper's delay as expired on the Timer's thread and starts the
 * download only when a valid location exists.
 */
package com.ellaza.android.manager.background;

import com.ellaza.android.manager.LocationManager2;

import java.util.TimerTask;

class SilentDownLoadTimerTask extends TimerTask{

	final SilentDownLoadHelper helper;

	SilentDownLoadTimerTask(SilentDownLoadHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.timerExpired = true;

		if (LocationManager2.getInstance().hasValidLocation()) {
			helper.beginDownLoad();
		}
	}

}
