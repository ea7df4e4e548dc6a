package com.ellaza.android.mapbarmap.util.listener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 功能等于{@link WeakGenericListeners}，传递的是枚举。使用弱引用对listener进行管理。<br />
 */
public class WeakSimpleListeners<E extends Enum<?>> {

	/**
	 * 缓存添加进来的引用，待下次{@link #conveyEvent(Enum)}调用时候，将它们添加进list。
	 */
	private LinkedList<Listener.SimpleListener> cache = new LinkedList<Listener.SimpleListener>();

	private WeakArrayList<Listener.SimpleListener> references = new WeakArrayList<Listener.SimpleListener>();

	/**
	 * 用于标识是否正在遍历。
	 */
	private boolean iterable;

	public synchronized void add(Listener.SimpleListener<? super E> listener) {
		if (iterable) {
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
		for (WeakReference weakReference : weakReferenceList) {
			Listener.SimpleListener element = (Listener.SimpleListener) weakReference.get();
			if (element != null) {
				element.onEvent(evt);
			}
		}
		iterable = false;
		// 将缓存中的数据添加进来即可。
		for (Listener.SimpleListener simpleListener : cache) {
			simpleListener.onEvent(evt);
			add(simpleListener);
		}
		cache.clear();
	}
}
