package com.ellaza.android.account;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动任务的登记处：登记的顶层任务按登记顺序逐个执行，一个任务结束（finish）后执行下一个
 */
public class ViewerRegistry {

	/**
	 * 任务状态
	 */
	public enum TaskState {
		UNSTART, RUNNABLE, FINISHED
	}

	private static final ViewerRegistry instance = new ViewerRegistry();

	private final List<Task> tasks = new ArrayList<Task>();
	/**
	 * 下一个要执行的顶层任务
	 */
	private int nextIndex = 0;
	private boolean started = false;

	private ViewerRegistry() {
	}

	public static ViewerRegistry getInstance() {
		return instance;
	}

	/**
	 * 登记一个顶层任务
	 */
	public synchronized ViewerRegistry add(Task task) {
		tasks.add(task);
		// Started and idle (every earlier task finished): the new task runs at once.
		if (started && nextIndex == tasks.size() - 1 && isPreviousFinished()) {
			notifyNextTask();
		}
		return this;
	}

	public ViewerRegistry register(Task task) {
		return add(task);
	}

	/**
	 * 开始执行登记的任务
	 */
	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		notifyNextTask();
	}

	public void startAll() {
		start();
	}

	/**
	 * 执行下一个顶层任务
	 */
	synchronized void notifyNextTask() {
		if (nextIndex >= tasks.size()) {
			if (Log.isLoggable(LogTag.LAUNCH, Log.DEBUG)) {
				Log.d(LogTag.LAUNCH, " -->> 任务全部执行完毕");
			}
			return;
		}
		scheduleTask(tasks.get(nextIndex++));
	}

	/**
	 * 执行一个任务：有子任务时启动子任务，否则执行任务本身
	 */
	void scheduleTask(Task task) {
		if (task.getChildren().isEmpty()) {
			task.schedule();
		} else {
			task.start();
		}
	}

	/**
	 * @return 登记的该类型的任务（含子任务），没有时为 null；页面宿主再次启动时登记的同类任务在后，取最后登记的
	 */
	public synchronized <T extends Task> T getTask(Class<T> clazz) {
		return findTask(tasks, clazz);
	}

	public <T extends Task> T get(Class<T> clazz) {
		return getTask(clazz);
	}

	public <T extends Task> T getViewer(Class<T> clazz) {
		return getTask(clazz);
	}

	private static <T extends Task> T findTask(List<Task> list, Class<T> clazz) {
		for (int i = list.size() - 1; i >= 0; i--) {
			Task task = list.get(i);
			if (clazz.isInstance(task)) {
				return clazz.cast(task);
			}
			T child = findTask(task.getChildren(), clazz);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	private boolean isPreviousFinished() {
		return nextIndex == 0 || tasks.get(nextIndex - 1).getState() == TaskState.FINISHED;
	}
}
