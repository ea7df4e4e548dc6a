/*
 * Broadcasts a BaseEventInfo event to GenericListener instances held weakly in a WeakArrayList. A
 * listener added while conveyEvent is looping is parked in a strongly held cache. After the weak
 * listeners run, cached listeners receive the same event and are then moved into the weak list, so
 * the list is never changed during its own iteration. Both public methods are synchronized on the
 * instance.
 */
package com.ellaza.android.mapbarmap.util.listener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 功能等于{@link GenericListeners}， 不同的是，它使用弱引用对listener进行管理。<br />
 * 
 */
public class WeakGenericListeners<E extends BaseEventInfo> {
	/**
	 * 缓存添加进来的引用，待下次{@link #conveyEvent(BaseEventInfo)}调用时候，将它们添加进list。
	 */
	private LinkedList<Listener.GenericListener> cache = new LinkedList<Listener.GenericListener>();
	private WeakArrayList<Listener.GenericListener> references = new WeakArrayList<Listener.GenericListener>();

	/**
	 * 用于标识是否正在遍历。
	 */
	private boolean iterable;

	public synchronized void add(Listener.GenericListener<? super E> listener) {
		if (iterable) {
			// Adding to the weak list now would change the LinkedList under the running for-each
			// and throw ConcurrentModificationException.
			cache.add(listener);
		} else {
			references.add(listener);
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized void conveyEvent(E evt) {
		// 首先通知仍然有效的引用。
		iterable = true;
		LinkedList<WeakReference> weakReferenceList = references.getList();
		for (java.lang.ref.WeakReference weakReference : weakReferenceList) {
			// get() returns null once the listener has been collected; such entries are skipped
			// here and removed by a later poll.
			Listener.GenericListener element = (Listener.GenericListener) weakReference.get();
			if (element != null) {
				element.onEvent(evt);
			}
		}
		iterable = false;
		// 将缓存中的数据添加进来即可。
		for (Listener.GenericListener genericListener : cache) {
			genericListener.onEvent(evt);
			// iterable is already false, so add puts the listener into the weak list instead of
			// back into cache.
			add(genericListener);
		}
		// Releases the strong references cache held, leaving the cached listeners reachable only
		// through the weak list.
		cache.clear();
	}
}
