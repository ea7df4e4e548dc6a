/*
 * Turns a stream of frequent highFrequency calls into periodic lowFrequency calls. The first call
 * starts a timer on one background thread. Each time the timer fires, lowFrequency runs, and the
 * timer is re-armed for a full interval if any call arrived within the last interval. For example,
 * with an interval of 100 ms and calls at 0, 30 and 60 ms, lowFrequency runs at 100 ms (the last
 * call was 40 ms ago, so the timer is re-armed) and again at 200 ms, and then timing stops.
 */
package com.ellaza.android.mapbarmap.util.reducer;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 连续高频操作，转低频操作。<p>
 * 
 * @category MM
 */
public abstract class ContinuousFrequencyReducer {
	/** 延迟时间 */
	private int interval;
	private long lastTime;
	private boolean timing;

	private TimeupRunnable timeRunnable = new TimeupRunnable();
	private ScheduledExecutorService executorService = newExecutor();

	/**
	 * One worker thread that may time out after 1 s idle, so no thread is kept between bursts.
	 */
	private static ScheduledExecutorService newExecutor() {
		ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
		executor.setKeepAliveTime(1, TimeUnit.SECONDS);
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	/**
	 * @param delayMillis
	 *            时间间隔(毫秒)
	 */
	public ContinuousFrequencyReducer(int delayMillis) {
		super();
		setInterval(delayMillis);
	}

	/**
	 * 时间超时监听<br>
	 * 
	 */
	private final class TimeupRunnable implements Runnable {
		@Override
		public void run() {
			try {
				lowFrequency();
			} catch (Exception e) {
				if (Log.isLoggable(LogTag.GLOBAL, Log.ERROR)) {
					Log.e(LogTag.GLOBAL, " -->> ", e);
				}
			} finally {
				// Runs even when lowFrequency throws, so an exception does not leave timing set
				// with nothing scheduled.
				timeupCheck();
			}
		}
	}

	/**
	 * 时间超时检查<br>
	 * 
	 */
	private synchronized void timeupCheck() {
		long currentTime = System.currentTimeMillis();
		// With an interval of zero or less this is false on the first check, so timing ends and
		// lowFrequency never runs.
		boolean b = currentTime - getLastTime() < getInterval();
		if (b) {
			executorService.schedule(timeRunnable, getInterval(),
					TimeUnit.MILLISECONDS);
		} else {
			setTiming(false);
		}
	}

	/**
	 * 高频启动重置<br>
	 * 
	 */
	public synchronized void highFrequency() {
		setLastTime(System.currentTimeMillis());
		// Only the call that starts a cycle schedules a check; later calls just move lastTime
		// forward, and the next check reads it.
		if (!isTiming()) {
			setTiming(true);
			timeupCheck();
		}
	}

	/**
	 * 低频。高频启动后，时间过了一个间隔后调用。<br>
	 * 
	 */
	protected abstract void lowFrequency();

	private int getInterval() {
		return interval;
	}

	private void setInterval(int interval) {
		this.interval = interval;
	}

	private long getLastTime() {
		return lastTime;
	}

	private void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	private boolean isTiming() {
		return timing;
	}

	private void setTiming(boolean timing) {
		this.timing = timing;
	}

}
