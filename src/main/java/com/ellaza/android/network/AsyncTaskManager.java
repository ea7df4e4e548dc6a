package com.ellaza.android.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link AsyncTaskEx}的线程池：相同标识的任务共用一个线程池。
 */
class AsyncTaskManager {

	private static final int POOL_SIZE = 3;

	private static final Map<String, ExecutorService> executors = new HashMap<String, ExecutorService>();

	static synchronized ExecutorService getExecutor(final String tag) {
		ExecutorService executor = executors.get(tag);
		if (executor == null) {
			executor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
				private final AtomicInteger count = new AtomicInteger();

				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, tag + "-" + count.incrementAndGet());
					thread.setDaemon(true);
					return thread;
				}
			});
			executors.put(tag, executor);
		}
		return executor;
	}
}
