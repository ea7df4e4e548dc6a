/*
 * Runs queued tasks one at a time on a single background thread. The singleton is built lazily
 * through the holder class, so the thread starts on the first getInstance call, and addTask feeds
 * a bounded queue that the thread drains in arrival order.
 */
package com.ellaza.android.query.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class TaskManager {
    private BlockingQueue<ISynTask>taskQueue;
    private static int QUEUE_CAPACITY = 10;

    private static final class InstanceHolder{
        private static final TaskManager INSTANCE = new TaskManager();
    }

    private TaskManager(){
        taskQueue = new ArrayBlockingQueue<ISynTask>(QUEUE_CAPACITY);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        ISynTask task = taskQueue.take();
                        task.execute();
                        // Pauses 100 ms after each task, so at most about ten tasks run per
                        // second.
                        Thread.sleep(100L);
                    }

                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

            }
        },"taskManagerThread");
        thread.start();
    }


    public static TaskManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    //添加任务
    public void addTask(ISynTask task) throws InterruptedException {
        // put blocks the caller while ten tasks are already waiting.
        taskQueue.put(task);
    }
}
