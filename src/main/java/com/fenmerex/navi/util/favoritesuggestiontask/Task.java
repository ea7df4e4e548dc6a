package com.fenmerex.navi.util.favoritesuggestiontask;

import android.os.Process;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 同步任务：由 {@link SyncTaskDispatcher} 在后台线程按加入的先后执行
 */
public abstract class Task implements Runnable, Comparable<Task> {
    private static final AtomicLong sequenceGenerator = new AtomicLong();
    private final long sequence = sequenceGenerator.incrementAndGet();

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public int compareTo(Task other) {
        return Long.compare(sequence, other.sequence);
    }
}
