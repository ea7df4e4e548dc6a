package com.ellaza.android.controller;

import android.widget.Toast;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.mapbarmap.datastore2.UI_STATUS;
import com.ellaza.android.mapbarmap.datastore2.ui.DatastoreUIUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.util.Set;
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
	 * STATUS_FRONT while the page is in front, null otherwise.
	 */
	private UI_STATUS uiStatus = null;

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

	public boolean isEnabled() {
		return true;
	}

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
		uiStatus = UI_STATUS.STATUS_FRONT;
		if (!started) {
			started = true;
			onStart();
		}
	}

	/**
	 * 页面退到后台
	 */
	public void enterBackground() {
		uiStatus = null;
		if (started) {
			started = false;
			onStop();
		}
	}

	public UI_STATUS getUiStatus() {
		return uiStatus;
	}

	/**
	 * @return 数据目录所在的存储是否放得下这些数据项
	 */
	protected boolean hasEnoughStorage(Set<String> keys) {
		long needed = 0;
		for (String key : keys) {
			LogicDatastoreItem item = getDatastoreItem(key);
			if (item != null) {
				needed += DatastoreUIUtil.getVisibleFriendlySize(item);
			}
		}
		return new File(StoragePaths.getRootPath()).getUsableSpace() > needed;
	}

	public void showNoSpaceToast() {
		Toast.makeText(GlobalUtil.getContext(), "存储空间不足，请清理后再下载", Toast.LENGTH_SHORT).show();
	}

	protected void executeTask(Runnable task) {
		executor.execute(task);
	}
}
