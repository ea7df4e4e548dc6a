package com.ellaza.android.controller;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 离线数据页面的控制器基类：页面进入前台时创建并启动，退到后台时停止；耗时操作在单独的线程中顺序执行
 */
public abstract class DatastoreStorageController {
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private boolean created = false;
	private boolean started = false;

	/**
	 * 第一次进入前台时调用
	 */
	public void onCreate() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public abstract LogicDatastoreItem getDatastoreItem(String key);

	/**
	 * 页面进入前台：第一次时先创建
	 */
	public void enterFront() {
		if (!created) {
			created = true;
			onCreate();
		}
		resumeFront();
	}

	/**
	 * 页面回到前台
	 */
	public void resumeFront() {
		if (!started) {
			started = true;
			onStart();
		}
	}

	/**
	 * 页面退到后台
	 */
	public void enterBackground() {
		if (started) {
			started = false;
			onStop();
		}
	}

	protected void executeTask(Runnable task) {
		executor.execute(task);
	}
}
