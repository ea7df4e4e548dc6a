/*
 * Queues sync tasks in a shared PriorityBlockingQueue that MAX_POOL_SIZE dispatchers, one here,
 * are each created with. getInstance creates the single manager lazily, and its constructor starts
 * the dispatcher, so tasks can be added right after.
 */
package com.fenmerex.navi.util.favoritesuggestiontask;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncTaskManager {

    /**
     * The queue of tasks to service.
     */
    private PriorityBlockingQueue<Task> mQueue = new PriorityBlockingQueue<Task>();

    private AtomicInteger mSequenceGenerator = new AtomicInteger();

    private static volatile SyncTaskManager ourInstance = null;


    private static final int MAX_POOL_SIZE = 1;
    /**
     * The workers that take tasks from the queue.
     */
    private SyncTaskDispatcher[] mTaskDispatchers;

    private SyncTaskManager() {
        mTaskDispatchers = new SyncTaskDispatcher[MAX_POOL_SIZE];
        startTask();
    }

    public static SyncTaskManager getInstance() {//懒汉式安全单例
        if (ourInstance == null) {
            synchronized (SyncTaskManager.class) {
                if (ourInstance == null)
                    ourInstance = new SyncTaskManager();
            }
        }
        return ourInstance;
    }

    public void stop() {
        if (mTaskDispatchers != null) {
            for (int i = 0, count = mTaskDispatchers.length; i < count; i++) {
                SyncTaskDispatcher taskDispatcher = mTaskDispatchers[i];
                if (taskDispatcher != null) {
                    taskDispatcher.quit();
                }
            }
        }
    }

    /**
     * 开始线程,创建线程池，完成
     */
    public void startTask() {
        // Any existing dispatchers are quit before their slots are overwritten, so a repeat call
        // does not leave an old dispatcher alongside a new one.
        stop();
        for (int i = 0; i < mTaskDispatchers.length; i++) {
            SyncTaskDispatcher taskDispatcher = new SyncTaskDispatcher(mQueue);
            mTaskDispatchers[i] = taskDispatcher;
            taskDispatcher.start();
        }
    }

    public void cancelAll() {
        // Dispatchers are quit and not restarted here. Restarting them is left to startTask.
        stop();
        mQueue.clear();
    }

    /**
     * 加入同步队列
     */
    public void addTask(Task task) {
        // The queue has no comparator, so Task must be Comparable or add throws
        // ClassCastException. The queue is unbounded, so add never blocks.
        mQueue.add(task);
    }
}
