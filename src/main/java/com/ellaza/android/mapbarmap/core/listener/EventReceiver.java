package com.ellaza.android.mapbarmap.core.listener;

import java.lang.ref.WeakReference;

/**
 * 事件接收者：弱引用持有接收对象，对象被回收后由EventManager移除；对象就绪时才调用。
 */
public abstract class EventReceiver<T> {

	private final WeakReference<T> reference;

	protected EventReceiver(T t) {
		reference = new WeakReference<T>(t);
	}

	public T getT() {
		return reference.get();
	}

	public void invoke() {
		T t = getT();
		if (t != null && isReady(t)) {
			doInvoke(t);
		}
	}

	protected boolean isReady(T t) {
		return true;
	}

	protected abstract void doInvoke(T t);
}
