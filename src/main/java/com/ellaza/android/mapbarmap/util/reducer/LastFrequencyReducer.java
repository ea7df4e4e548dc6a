/*
 * Collapses a burst of highFrequency calls into one lowFrequency call, made once a full interval
 * has passed with no new call. Each call moves lastTime, and the first call of a burst starts a
 * chain of checks on a single scheduled thread, each waiting only for the time still missing. When
 * no time remains, timing is cleared under the shared lock, the executor is replaced and
 * safeBeforeLowFrequency runs. Then lowFrequency runs outside the lock, unless setTimeWork has
 * turned it off.
 */
package com.ellaza.android.mapbarmap.util.reducer;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 高频频繁操作，只处理一次的操作。<br>
 * 其中，可通过setTimeWork(boolean bl)修改状态，
 * bl为true则进行低频操作，否则不进行低频操作。<p>
 * 
 * @category MM
 */
public abstract class LastFrequencyReducer {
	/** 延迟时间 */
	private int interval;
	private long lastTime;
	private boolean timing;
	// 判断是否运行低频操作
	private boolean mbWork = true;

	/**
	 * Lock guarding lastTime, timing and the end-of-cycle steps; it is either the object the
	 * caller passed or this instance.
	 */
	private Object synchronizedObject;
	private TimeupRunnable timeRunnable = new TimeupRunnable();
	private ScheduledExecutorService executorService = Executors
			.newScheduledThreadPool(1);

	/**
	 * 高频频繁操作，只处理最后一次的操作。<br>
	 * 
	 */
	public LastFrequencyReducer(int delayMillis) {
		this(delayMillis, null);
	}

	/**
	 * 当调用低频操作时，同时也要运行其它操作，需要提供一个锁
	 */
	public LastFrequencyReducer(int delayMillis, Object synchronousObject) {
		super();
		setInterval(delayMillis);
		if (synchronousObject != null) {
			this.synchronizedObject = synchronousObject;
		} else {
			this.synchronizedObject = this;
		}
	}

	/**
	 * 时间超时检查<br>
	 * 
	 */
	private void timeupCheck() {
		boolean b;
		synchronized (synchronizedObject) {
			long currentTime = System.currentTimeMillis();
			// Remaining wait: with an interval of 100 and calls at 0, 30 and 60 ms, the check at
			// 100 ms gets 100 - 40 = 60 and re-arms for 160 ms, where the result is 0 and the
			// cycle ends.
			long time = getInterval() - (currentTime - getLastTime());
			b = time > 0;
			if (b) {
				executorService.schedule(timeRunnable, time,
						TimeUnit.MILLISECONDS);
			} else {
				setTiming(false);
				// Let the timer thread end once the cycle is over; a fresh executor starts its
				// thread only when the next cycle schedules a check.
				executorService.shutdown();
				executorService = Executors.newScheduledThreadPool(1);
				safeBeforeLowFrequency();
			}
		}
		// Reached after the lock is released when the timer thread ends the cycle; when an
		// interval of 0 makes highFrequency end the cycle at once, it runs on the caller's thread
		// while that call still holds the lock.
		if (!b && mbWork) {
			lowFrequency();
		}
	}

	/**
	 * 高频启动重置<br>
	 * 
	 */
	public void highFrequency() {
		synchronized (synchronizedObject) {
			setLastTime(System.currentTimeMillis());
			if (!isTiming()) {
				setTiming(true);
				timeupCheck();
			}
		}
	}

	/**
	 * 低频。高频启动后，时间过了一个间隔后调用。<br>
	 * 
	 */
	protected abstract void lowFrequency();

	/**
	 * 低频执行前做些安全操作处理。(protected：继承才能用)
	 * 在此方法中本类运行于一个锁中，别的线程无法进入执行。
	 * <br>
	 * 
	 */
	protected void safeBeforeLowFrequency() {
	}

	private int getInterval() {
		return interval;
	}

	private void setInterval(int interval) {
		// Zero or negative values are ignored, so the interval keeps its previous value, which is
		// 0 when set from the constructor.
		if (interval > 0) {
			this.interval = interval;
		}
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

	/**
	 * 控制低频操作是否运行，通过此方法做切换
	 * <br>
	 */
	public void setTimeWork(final boolean b) {
		// Gates only the lowFrequency call; cycles and safeBeforeLowFrequency still run when this
		// is false.
		this.mbWork = b;
	}

	/**
	 * 时间超时监听<br>
	 * 
	 */
	private final class TimeupRunnable implements Runnable {
		@Override
		public void run() {
			try {
				timeupCheck();
			} catch (Exception e) {
				if (Log.isLoggable(LogTag.GLOBAL, Log.ERROR)) {
					Log.e(LogTag.GLOBAL, " -->> ", e);
				}
			}
		}
	}
}
