/*
 * Keeps a list of weak references with no duplicate referents, dropping references the collector
 * has cleared each time an element is added or the list is read. The listener registries use it so
 * that registering a listener does not by itself keep that listener reachable.
 */
package com.ellaza.android.mapbarmap.util.listener;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 弱引用list。<br>
 * 封装了对引用的操作。<br>
 * <p>
 * 引用添加进来后，里层在{@link #add(Object)}时实现弱引用，并在添加和获取列表时主动进行一次清理。<br>
 * 
 * @param <V>
 */
class WeakArrayList<V> {
	/**
	 * Raw WeakReference element type, so callers of getList cast the result of get() back
	 * themselves.
	 */
	LinkedList<WeakReference> elementData = new LinkedList<WeakReference>();
	/**
	 * Every reference created in add is registered with this queue, so the collector enqueues it
	 * once its referent is cleared and poll can find and remove it.
	 */
	ReferenceQueue<V> referenceQueue = new ReferenceQueue<V>();

	/**
	 * 添加引用，已存在的对象不会重复添加。
	 */
	boolean add(V object) {
		poll();
		boolean add = false;
		if (object != null) {
			boolean alreadyIn = false;
			for (WeakReference reference : elementData) {
				// Identity comparison, not equals, so two equal but distinct objects are both
				// kept; a cleared reference returns null here and never matches.
				if (reference.get() == object) {
					alreadyIn = true;
					break;
				}
			}
			if (!alreadyIn) {
				add = elementData.add(new WeakReference(object, referenceQueue));
			}
		}
		return add;
	}

	LinkedList<WeakReference> getList() {
		poll();
		// Returns the backing list itself, not a copy; references cleared after this poll can
		// still be present, which is why callers check get() for null.
		return elementData;
	}

	/**
	 * 不断清理不能使用的引用。<br>
	 * {@link WeakArrayList 详细含义参考WeakArrayList}
	 */
	private void poll() {
		Reference<? extends V> poll = null;
		do {
			poll = referenceQueue.poll();
			if (poll != null) {
				// LinkedList.remove uses equals, which WeakReference inherits from Object, so this
				// removes exactly the enqueued reference object.
				elementData.remove(poll);
			}
		} while (poll != null);
	}
}
