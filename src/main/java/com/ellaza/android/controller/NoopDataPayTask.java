/*
 * DataPayTask for a PayController whose success and finish hooks do nothing.
 */
package com.ellaza.android.controller;

public class NoopDataPayTask extends DataPayTask {

	NoopDataPayTask(PayController controller) {
		super(controller);
	}

	@Override
	protected void onPaySuccess() {
		
	}

	@Override
	protected void onPayFinish() {

		
	}

}
