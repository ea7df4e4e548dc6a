/*
 * Singleton that runs the favorite, often-used, history and search sync tasks together. A listener
 * on each task counts completions and reports the completed fraction to registered observers. When
 * the count reaches the number of tasks, it records the sync time on full success, resets its
 * state and hands the finished tasks to the observers. start2 does nothing while a run is in
 * progress.
 */
package com.ellaza.android.usersync;

import com.ellaza.android.synchro.task.FavoriteSynchroTask;
import com.ellaza.android.synchro.task.HistorySynchroTask;
import com.ellaza.android.synchro.task.OftenUseSynchroTask;
import com.ellaza.android.synchro.task.SearchSynchroTask;
import com.ellaza.android.synchro.task.SynchroListener;
import com.ellaza.android.synchro.task.SynchroObservable;
import com.ellaza.android.synchro.task.SynchroProcess;
import com.ellaza.android.synchro.task.SynchroProcessListener;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责同步收藏、常用地址、历史和搜索记录的处理过程
 */
public class UserSyncManager {
	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static UserSyncManager instance = null;
	
	private final SynchroObservable observers = new SynchroObservable();
	private List<SynchroProcess> tasks = new ArrayList<SynchroProcess>();
	
	/**
	 * Reset to 0 with the task list, so each run counts from zero.
	 */
	private int completedCount = 0;
	private boolean running = false;
	private long startTime = 0;
	
	private UserSyncManager() {}
	
	public synchronized static UserSyncManager getInstance() {
		if (instance == null) {
			instance = new UserSyncManager();
		}
		return instance;
	}
	
	public void addObserver(SynchroListener observer) {
		observers.registerObserver(observer);
	}
	
	public void removeObserver(SynchroListener observer) {
		observers.unregisterObserver(observer);
	}
	
	private void onSyncFinished() {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> ");
		}
		// A combined status of 0 is the only case that records the user sync time.
		int outcomeCode = SynchroListener.combineStatus(tasks);
		if (outcomeCode == 0) {
			UserPreferences.setUserTime(System.currentTimeMillis());
		}
		// The list is swapped and running is cleared before observers are notified. An observer
		// that calls start2 from the callback then gets a fresh run.
		List<SynchroProcess> processes = tasks;
		tasks = new ArrayList<SynchroProcess>();
		completedCount = 0;
		setRunning(false);
		observers.notifyProcesses(processes);
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	private void dispatchProgress(double d) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, "d="+d);
		}
		observers.notifyProgress(d);
	}
	
	private void addTask(SynchroProcess synchroTask) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, "synchroTask="+synchroTask);
		}
		tasks.add(synchroTask);
		// Each onProcessChanged call counts as one completion, so each task is expected to fire it
		// exactly once per run.
		synchroTask.addListener(new SynchroProcessListener() {
			@Override
			public void onProcessChanged(SynchroProcess process) {
				if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
					Log.i(LogTag.USER_CENTER, process.getClass().getSimpleName()+".complete() outcomeCode="+process.getStatus());
				}
				onTaskComplete();
			}
		});
	}
	
	private void onTaskComplete() {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> ");
		}
		completedCount++;
		// The fraction is completed over total. For example, the second of four tasks reports 0.5.
		dispatchProgress((double) completedCount / (double) tasks.size());
		
		if (completedCount == tasks.size()) { // 都完成了
			onSyncFinished();
		}
	}
	
	public void start2() {
		if (isRunning()) {
			if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
				Log.i(LogTag.USER_CENTER, getClass().getSimpleName()+".start() return");
			}
			return;
		}
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, getClass().getSimpleName()+".start() pass");
		}
		// Running is set before any task is added, so a second call returns early.
		setRunning(true);
		setStartTime(System.currentTimeMillis());
		addTask(new FavoriteSynchroTask());
		addTask(new OftenUseSynchroTask());
		addTask(new HistorySynchroTask());
		addTask(new SearchSynchroTask());
		
		// Observers see 0 before any task starts.
		dispatchProgress(0);
		// All four tasks are added before any starts, so a task that finishes during start() is
		// counted against the full size of 4.
		for (SynchroProcess synchroTask : tasks) {
			synchroTask.start();
		}
	}

	public boolean isRunning() {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> " + ", isRunning = "+running);
		}
		return running;
	}

	private void setRunning(boolean run) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, "isRunning="+run);
		}
		this.running = run;
	}
	
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
}
