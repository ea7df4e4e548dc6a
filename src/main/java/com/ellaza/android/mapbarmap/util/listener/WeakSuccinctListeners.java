package com.ellaza.android.mapbarmap.util.listener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 功能等于{@link WeakIntListeners}，通知时不带参数。使用弱引用对listener进行管理。<br />
 */
public class WeakSuccinctListeners {

	/**
	 * 缓存添加进来的引用，待下次{@link #conveyEvent()}调用时候，将它们添加进list。
	 */
	private LinkedList<Listener.SuccinctListener> cache = new LinkedList<Listener.SuccinctListener>();

	private WeakArrayList<Listener.SuccinctListener> references = new WeakArrayList<Listener.SuccinctListener>();

	/**
	 * 用于标识是否正在遍历。
	 */
	private boolean iterable;

	public void add(Listener.SuccinctListener listener) {
		if (iterable) {
			cache.add(listener);
		} else {
			references.add(listener);
		}
	}

	public void conveyEvent() {
		// 首先通知仍然有效的引用。
		iterable = true;
		LinkedList<WeakReference> weakReferenceList = references.getList();
		for (WeakReference weakReference : weakReferenceList) {
			Listener.SuccinctListener element = (Listener.SuccinctListener) weakReference.get();
			if (element != null) {
				element.onEvent();
			}
		}
		iterable = false;
		// 将缓存中的数据添加进来即可。
		for (Listener.SuccinctListener succinctListener : cache) {
			succinctListener.onEvent();
			add(succinctListener);
		}
		cache.clear();
	}
}
