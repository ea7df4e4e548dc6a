package com.ellaza.android.mapbarmap.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局的后台线程池，用于网络请求等耗时任务。
 */
public class GlobalThreadManager {

	private static final GlobalThreadManager INSTANCE = new GlobalThreadManager();

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "global-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	});

	private GlobalThreadManager() {
	}

	public static GlobalThreadManager getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
