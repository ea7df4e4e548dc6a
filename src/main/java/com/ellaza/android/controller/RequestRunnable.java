/*
 * Task that calls requestIllegalInfo on the controller it was built with, which the shared reducer
 * runs later.
 */
package com.ellaza.android.controller;

class RequestRunnable implements Runnable {

	final IllegalInfoController controller;

	RequestRunnable(IllegalInfoController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.requestIllegalInfo();
	}

}
