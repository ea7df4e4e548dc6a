/*
 * Base for one connection attempt run as steps for an owning AppFinder. startFinder counts the
 * attempt as one finished unit of the finder, and checkConnection asks the finder's listener
 * through a CHECK event. start and cancel share one started flag, so only the first of them has
 * any effect.
 */
package com.ellaza.android.manager.transport.connection;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.step.StepCollector;

public abstract class ConnectionStep<T extends ConnectionStep> extends StepCollector<T>{

	private AppFinder finder;

	public ConnectionStep(AppFinder finder) {
		this.finder = finder;
	}
	
	public void startFinder() {
		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			String ts = String.valueOf(this);
			Log.d(LogTag.LINK, " -->> , this = "+ts);
		}
	
		finder.finish();
	}

	public void checkConnection(CheckCallback callback) {
		finder.checkConnection(callback);
	}
	
	
	protected ConnectionCallback listener;
	private boolean started = false;
	/**
	 * 做第一步操作并且使用listener作为结束的回调!
	 */
	public void start(ConnectionCallback listener) {
		// A second start, or a start after cancel, is ignored.
		if (started) {
			return;
		}
		started = true;
		this.listener = listener;
		nextStep();
	}
	
	/**
	 * Only marks the step as started so a later start does nothing; steps already running are not
	 * stopped.
	 */
	public void cancel() {
		if (started) {
			return;
		}
		started = true;
	}

}
