/*
 * Base for finders that run discovery steps through StepCollector and collect the connections
 * found, reporting to one listener per search. Each onConnected or finish call counts one finished
 * unit. When the count reaches getTotalCount, the listener gets EXIST with the connections, or
 * NONE. find starts a search at once when idle, or else stores it as the single pending run, and
 * runPending starts that after the result is reported or marks the finder idle. lock guards only
 * idle and pendingRun.
 */
package com.ellaza.android.manager.transport.connection;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.step.StepCollector;

import java.util.ArrayList;

public abstract class AppFinder<T, SE extends Enum<?>> extends StepCollector<T>{
	
	private final Object lock = new Object();
	private boolean idle = true;
	private Runnable pendingRun;
	/**
	 * Null means detached; reset and clearListener both null it.
	 */
	protected Listener.GenericListener<FinderEvent<SE>> listener;
	private ArrayList<ConnectionStep> connections = null;
	private int finishedCount = 0;
	
	/**
	 * Counts one finished unit without adding a connection; ConnectionStep.startFinder calls this.
	 */
	public void finish() {
		checkDone();
	}
	
	/**
	 * Sends CONNECTED at once, then counts this as a finished unit.
	 */
	public void onConnected(ConnectionStep connection){
		if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {
			Log.d(LogTag.TRANSPORT_CLIENT, " -->> connected");
			LogUtil.printConsole(" -->> connected");
		}
		if (connections == null) {
			connections = new ArrayList<ConnectionStep>();
		}
		connections.add(connection);
		Listener.GenericListener<FinderEvent<SE>> currentListener = listener;
		if (currentListener != null) {
			FinderEvent<SE> event = new FinderEvent<SE>();
			event.setEvent(AppFinderEventType.CONNECTED);
			event.setConnection(connection);
			currentListener.onEvent(event);
		}
		checkDone();
	}
	
	private void checkDone() {
		if(isAllDone()) {
			notifyResult();
		}
	}
	
	protected abstract int getTotalCount();
	
	/**
	 * Increments on every call, so each unit must report exactly once. Example with total 3:
	 * finish, finish, onConnected makes the third call return true. Calls beyond the total also
	 * return true and report the result again.
	 */
	private synchronized boolean isAllDone() {
		finishedCount += 1;
		return finishedCount >= getTotalCount();
	}
	
	/**
	 * Returns true when the search started now, false when it was queued behind a running one.
	 */
	public boolean find(@NonNull final Listener.GenericListener<FinderEvent<SE>> listener){

		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.ds(LogTag.LINK, " -->> ");
		}
		
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// reset runs before the listener is installed because reset nulls the listener.
				reset();
				AppFinder.this.listener = listener;
				nextStep();
			}
		};
		synchronized (lock) {
			if (idle) {
				idle = false;
			}else {
				if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
					Log.d(LogTag.LINK, " -->> ");
				}
				// Only the latest queued search is kept; an earlier pending one is replaced.
				pendingRun = runnable;
				return false;
			}
		}
		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.d(LogTag.LINK, " -->> ");
		}
		// Runs on the caller's thread, outside the lock.
		runnable.run();
		return true;
	}

	public void clearListener() {
		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			String ls = String.valueOf(listener);
			String as = String.valueOf(pendingRun);
			Log.ds(LogTag.LINK, " -->> , listener = "+ls+", runAgain = "+as);
		}
		// Drops the listener and any queued search; the finder stays non-idle until the current
		// search reports through runPending.
		this.listener = null;
		synchronized (lock) {
			pendingRun = null;
		}
	}
	public boolean isDetached() {
		boolean result = listener == null? true : false;
		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.d(LogTag.LINK, " -->> "+result);
		}
		return result;
	}
	
	private void notifyResult() {
		Listener.GenericListener<FinderEvent<SE>> currentListener = listener;
		ArrayList<ConnectionStep> currentConnections = connections;
		if(currentConnections != null && currentConnections.size() > 0){
			if (currentListener != null) {
				FinderEvent<SE> event = new FinderEvent<SE>();
				event.setEvent(AppFinderEventType.EXIST);
				// Passes the field's list itself, which a later reset clears in place.
				event.setConnections(connections);
				currentListener.onEvent(event);
			}
		}else {
			if (currentListener != null) {
				FinderEvent<SE> event = new FinderEvent<SE>();
				event.setEvent(AppFinderEventType.NONE);
				currentListener.onEvent(event);
			}
		}
		// Called whether or not a listener is attached, so a queued search still starts.
		runPending();
	}
	
	@Override
	public void reset() {
		super.reset();
		if (connections != null) {
			connections.clear();
		}
		finishedCount = 0;
		listener = null;
	}
	
	protected void runPending() {
		Runnable runnable;
		synchronized (lock) {
			if (pendingRun == null) {
				if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
					Log.ds(LogTag.LINK, " -->> ");
				}
				idle = true;
				return;
			}
			runnable = pendingRun;
			pendingRun = null;
		}
		if (Log.isLoggable(LogTag.LINK, Log.DEBUG)) {
			Log.ds(LogTag.LINK, " -->> ");
		}
        // Runs the queued search synchronously inside the notifyResult call chain.
        runnable.run();
	}
	
	/**
	 * When detached, answers false at once; otherwise the listener decides through a CHECK event
	 * that carries the callback.
	 */
	public void checkConnection(CheckCallback callback) {
		Listener.GenericListener<FinderEvent<SE>> currentListener = listener;
		if (currentListener == null) {
			callback.onCheckResult(false);
			return;
		}
		
		FinderEvent<SE> event = new FinderEvent<SE>();
		event.setEvent(AppFinderEventType.CHECK);
		event.setCallback(callback);
		currentListener.onEvent(event);
	}
	
}
