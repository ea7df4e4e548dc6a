package com.ellaza.mapdal;

/**
 * 引擎所需的等待循环：runLoop 阻塞当前线程，直到 quitLoop
 */
class LoopRunnerManager {
	private static final LoopRunnerManager instance = new LoopRunnerManager();

	private boolean quit = false;

	private LoopRunnerManager() {
	}

	static LoopRunnerManager getInstance() {
		return instance;
	}

	synchronized void runLoop() {
		quit = false;
		while (!quit) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * @param timeout 最长等待的毫秒数
	 * @return 是否在超时前被 quitLoop 结束
	 */
	synchronized boolean runLoopTimeout(int timeout) throws InterruptedException {
		quit = false;
		long end = System.currentTimeMillis() + timeout;
		while (!quit) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return false;
			}
			wait(left);
		}
		return true;
	}

	synchronized void quitLoop() {
		quit = true;
		notifyAll();
	}
}
