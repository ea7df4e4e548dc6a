package com.fenmerex.navi.util.favoritesuggestiontask;

import java.util.concurrent.BlockingQueue;

/**
 * 从队列中依次取出同步任务执行的线程，quit 后退出
 */
public class SyncTaskDispatcher extends Thread {
    private final BlockingQueue<Task> queue;
    private volatile boolean quit = false;

    public SyncTaskDispatcher(BlockingQueue<Task> queue) {
        this.queue = queue;
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!quit) {
            Task task;
            try {
                task = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
