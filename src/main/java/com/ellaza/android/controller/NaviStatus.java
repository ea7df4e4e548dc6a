/*
 * Keeps linked navigation flags, each tied to an event id, which may only change inside commit.
 * setActive flips one flag, marks it changed and runs that constant's ganged hook, and the hook
 * may set other flags, so one change can cascade. For example, activating NAVIGATING sets
 * TRACK_NAVI true, and TRACK_NAVI's hook then clears UNTRACK_NAVI. When the runnable given to
 * commit returns, each changed constant, in declaration order, clears its mark and sends its event
 * id to EventManager once. The static committing flag is shared by all constants and refuses
 * nested commits.
 */
package com.ellaza.android.controller;

import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.Arrays;

/**
 * 导航状态，是用于作为事件处理的时候决断的状态. <br>
 * 约定：您可以修改，但要注意以下，<br>
 * 所有和导航状态相关的统一从此出去改变，<br>
 * 所有修改都需要放在 commit 中进行，提交后才发送状态变化的事件.<br>
 * 
 */
public enum NaviStatus {

	NAVI_WALK(100093) {
		@Override
		protected void ganged() {
			boolean active = isActive();
			if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
				Log.i(LogTag.SCENE, "是否是步行导航状态?%s", active);
			}
		}
	},
	NAVI_RELATED(100092) {
		@Override
		protected void ganged() {
			isActive();
		}
	},
	NAVIGATING(100094) {
		@Override
		protected void ganged() {
			// Either branch turns on one tracking flag, and that flag's own hook clears the other.
			// If both start false, activation ends with TRACK_NAVI true and UNTRACK_NAVI false.
			if (isActive()) {
				TRACK_NAVI.setActive(true);
			} else {
				UNTRACK_NAVI.setActive(true);
			}
		}
	},
	REAL_NAVI(100095) {
		@Override
		protected void ganged() {
		}
	},
	GPS_LOG_NAVI(100096) {
		@Override
		protected void ganged() {
		}
	},
	SIMULATING(100097) {
		@Override
		protected void ganged() {
		}
	},
	TRACK_NAVI(100098) {
		@Override
		protected void ganged() {
			if (isActive()) {
				UNTRACK_NAVI.setActive(false);
			}
		}
	},
	UNTRACK_NAVI(100099) {
		@Override
		protected void ganged() {
			if (isActive()) {
				TRACK_NAVI.setActive(false);
			}
		}

		@Override
		public boolean isActive() {
			Log.isLoggable(LogTag.ROUTE, Log.INFO);
			Log.isLoggable(LogTag.ROUTE, Log.INFO);
			boolean active = super.isActive();
			Log.isLoggable(LogTag.ROUTE, Log.INFO);
			return active;
		}

	},
	UNTRACK_ELECTRON_EYE(100113) {
		@Override
		protected void ganged() {
			if (isActive()) {
				TRACK_ELECTRON_EYE.setActive(false);
			}
		}

		@Override
		public boolean isActive() {
			if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
				Log.i(LogTag.ROUTE, "调用 UNTRACK_ELECTRON_EYE 的 isActive 方法");
			}
			boolean active = super.isActive();
			if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
				Log.i(LogTag.ROUTE, "UNTRACK_ELECTRON_EYE isActive 状态为:" + active);
			}
			return active;
		}

	},
	TRACK_ELECTRON_EYE(100112) {
		@Override
		protected void ganged() {
			if (isActive()) {
				UNTRACK_ELECTRON_EYE.setActive(false);
			}
		}
	},
	/**
	 * Works like NAVIGATING for the TRACK_ELECTRON_EYE and UNTRACK_ELECTRON_EYE pair: either value
	 * picks one of them, and the chosen one's hook clears the other.
	 */
	ELECTRONING(100110) {

		@Override
		protected void ganged() {
			if (isActive()) {
				TRACK_ELECTRON_EYE.setActive(true);
			} else {
				UNTRACK_ELECTRON_EYE.setActive(true);
			}
		}
	},
	GPS_LOG_ELECTRON(100111) {

		@Override
		protected void ganged() {
		}
	};

	private int eventId;

	private boolean active = false;
	/**
	 * Set on every real flip and cleared only by resetAndSendEvent, so a flag turned on and back
	 * off within one commit still sends its event.
	 */
	private boolean change = false;
	/**
	 * Shared by all constants and true only while a commit's runnable is running.
	 */
	private static boolean committing = false;

	NaviStatus(int eventId) {
		this.eventId = eventId;
	}

	/**
	 * Runs all changes with setActive enabled, then sends one event per changed status. Events go
	 * out only after every cascade has finished.
	 */
	static void commit(Runnable run) {
		// Refuses nesting, so events are sent only by the outermost commit after the whole
		// cascade.
		if (committing) {
			throw new RuntimeException("recursion");
		}
		committing = true;
		run.run();
		committing = false;
		if (Log.isLoggable(LogTag.NAVI, Log.INFO)) {
			Log.is(LogTag.NAVI, " -->> , Arrays.toString(values()) = "
					+ Arrays.toString(values()));
		}
		for (NaviStatus status : values()) {
			status.resetAndSendEvent();
		}
	}

	private int getEventId() {
		return this.eventId;
	}

	public boolean isActive() {
		return this.active;
	}

	void setActive(boolean act) {
		if (!committing) {
			throw new RuntimeException("must call in commit");
		}
		// Setting the current value returns early, with no change mark, no event and no hook.
		if (isActive() == act) {
			return;
		}
		this.active = act;
		this.change = true;
		ganged();
	}

	/**
	 * Runs after the new value is stored, so each hook's isActive already reads the updated state.
	 */
	protected abstract void ganged();

	public boolean isChange() {
		return this.change;
	}

	/**
	 * The mark is cleared before sending, so a second pass over values() sends nothing.
	 */
	void resetAndSendEvent() {
		if (isChange()) {
			this.change = false;
			EventManager.getInstance().sendToCycle(getEventId());
		}
	}

	@Override
	public String toString() {
		return "NaviStatus{" + "name=" + name() + ", " + "active=" + active
				+ ", " + "change=" + change + "}";
	}
}
