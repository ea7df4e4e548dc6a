package com.ellaza.android.viewer.notify;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.ellaza.android.mapbarmap.db.ElectronEyeProviderConfigs;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;

/**
 * 电子眼（用户摄像头）数据变化的通知：监听电子眼数据的内容提供者，数据增删改时通知（弱引用持有的）监听者。
 */
public class ChangeNotifier {

	private static ChangeNotifier instance;

	private final WeakSuccinctListeners listeners = new WeakSuccinctListeners();

	private ChangeNotifier() {
		GlobalUtil.getContext().getContentResolver().registerContentObserver(
				ElectronEyeProviderConfigs.ElectronEye.CONTENT_URI, true,
				new ContentObserver(new Handler(Looper.getMainLooper())) {
					@Override
					public void onChange(boolean selfChange) {
						listeners.conveyEvent();
					}
				});
	}

	public static synchronized ChangeNotifier getInstance() {
		if (instance == null) {
			instance = new ChangeNotifier();
		}
		return instance;
	}

	public void addListener(Listener.SuccinctListener listener) {
		listeners.add(listener);
	}
}
