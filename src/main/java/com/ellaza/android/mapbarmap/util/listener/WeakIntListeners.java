/*
 * Broadcasts an int id to GenericIntListener instances held weakly in a WeakArrayList. Listeners
 * added during conveyEvent's loop wait in a strongly held cache, then get the same id after the
 * weak listeners and move into the weak list. Unlike WeakGenericListeners, neither method is
 * synchronized.
 */
package com.ellaza.android.mapbarmap.util.listener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 功能等于{@link IntListeners}， 不同的是，它使用弱引用对listener进行管理。<br />
 * 
 * 
 */
public class WeakIntListeners {
	/**
	 * 缓存添加进来的引用，待下次{@link #conveyEvent(int)}调用时候， 将它们添加进list。
	 */
	private LinkedList<Listener.GenericIntListener> cache = new LinkedList<Listener.GenericIntListener>();
	private WeakArrayList<Listener.GenericIntListener> references = new WeakArrayList<Listener.GenericIntListener>();

	/**
	 * 用于标识是否正在遍历。
	 */
	private boolean iterable;

	public void add(Listener.GenericIntListener listener) {
		if (iterable) {
			// Adding to the weak list during iteration would throw ConcurrentModificationException
			// from the running for-each.
			cache.add(listener);
		} else {
			references.add(listener);
		}
	}

	@SuppressWarnings("unchecked")
	public void conveyEvent(int id) {
		// 首先通知仍然有效的引用。
		iterable = true;
		LinkedList<WeakReference> weakReferenceList = references.getList();
		for (java.lang.ref.WeakReference weakReference : weakReferenceList) {
			// A collected listener yields null and is skipped; poll removes its reference on a
			// later call.
			Listener.GenericIntListener element = (Listener.GenericIntListener) weakReference.get();
			if (element != null) {
				element.onEvent(id);
			}
		}
		iterable = false;
		// 将缓存中的数据添加进来即可。
		for (Listener.GenericIntListener genericIntListener : cache) {
			genericIntListener.onEvent(id);
			// iterable is false at this point, so add stores the listener in the weak list rather
			// than in cache.
			add(genericIntListener);
		}
		// After clearing, cache holds no strong references to the moved listeners.
		cache.clear();
	}
}
