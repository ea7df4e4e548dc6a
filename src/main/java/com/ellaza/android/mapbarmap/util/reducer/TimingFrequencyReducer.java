/*
 * Reduces a burst of highFrequency calls to one lowFrequency call, made a fixed interval after the
 * first call of the burst. Calls made while a cycle is timing are dropped and do not move the
 * deadline. The starting call records lastTime and runs a check that schedules itself on a single
 * thread for the remaining time. When no time remains, timing is cleared under the shared lock,
 * the executor is replaced and safeBeforeLowFrequency runs, and then lowFrequency runs outside the
 * lock. With an interval of 100 ms, calls at 0, 30 and 60 ms give one lowFrequency at 100 ms, and
 * a call at 130 ms starts a new cycle ending at 230 ms.
 */
package com.ellaza.android.mapbarmap.util.reducer;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 高频频繁操作，只处理一次的操作,而其它的操作放弃掉。 <br>
 * 
 * @category MM
 */
public abstract class TimingFrequencyReducer {
	/** 延迟时间 */
	private int interval;
	/** 开始计时的高频任务的时间 */
	private long lastTime;
	private boolean timing;

	private Object synchronizedObject;
	private TimeupRunnable timeRunnable = new TimeupRunnable();
	private ScheduledExecutorService executorService = Executors
			.newScheduledThreadPool(1);

	/**
	 * @param delayMillis
	 *            时间间隔(毫秒)
	 */
	public TimingFrequencyReducer(int delayMillis) {
		this(delayMillis, null);
	}

	/**
	 * 当调用低频操作时，同时也要运行其它操作，需要提供一个锁
	 */
	public TimingFrequencyReducer(int delayMillis, Object synchronousObject) {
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
			// The first check usually schedules for the whole interval and the second finds about
			// 0 left; a late timer gives a negative value, which also ends the cycle.
			long time = getInterval() - (currentTime - getLastTime());
			b = time > 0;
			if (b) {
				executorService.schedule(timeRunnable, time,
						TimeUnit.MILLISECONDS);
			} else {
				setTiming(false);
				// Each cycle gets a fresh executor, so the finished one's thread can end.
				executorService.shutdown();
				executorService = Executors.newScheduledThreadPool(1);
				safeBeforeLowFrequency();
			}
		}
		if (!b) {
			lowFrequency();
		}
	}

	/**
	 * 高频启动<br>
	 * 
	 */
	public void highFrequency() {
		synchronized(synchronizedObject) {
			if(!isTiming()) {
				// lastTime is set only when a cycle starts, which ties the deadline to the first
				// call rather than the last.
				setLastTime(System.currentTimeMillis());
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
