/*
 * Keeps a set of MarkWrapper markers in step with the shared OverlayManager: a marker reaches or
 * leaves the map only when the set actually changes, so a wrapper equal to one already held is not
 * added twice.
 */
package com.ellaza.android.manager.overlay.poi;

import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.manager.overlay.OverlayManager;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 覆盖物集合<br>
 * 添加和删除方法会同时操作覆盖物集合和OverlayManager
 * 
 */
public class OverlayCollection {
	private OverlayManager overlayManager = OverlayManager
			.getInstance();
	/**
	 * Membership follows the wrappers' equals and hashCode; PoiMarkWrapper compares by its target
	 * POI.
	 */
	private HashSet<MarkWrapper> wrappers = new HashSet<MarkWrapper>();

	public int getCount() {
		return wrappers.size();
	}

	/**
	 * 添加覆盖物 <br>
	 * 如果此集合中还没有此覆盖物，则将做出改变
	 * 
	 * @param wrapper
	 *            覆盖物
	 */
	public boolean add(MarkWrapper wrapper) {
		if (wrappers.add(wrapper)) {
			overlayManager.addOverlay(wrapper);
			return true;
		}
		return false;
	}

	/**
	 * 移除覆盖物
	 * 
	 * @param wrapper
	 *            覆盖物
	 */
	public boolean remove(MarkWrapper wrapper) {
		if (wrappers.remove(wrapper)) {
			overlayManager.removeOverlay(wrapper);
			return true;
		}
		return false;
	}

	/**
	 * 清空集合，并且从view上删除
	 */
	protected void clearAll() {
		Iterator<MarkWrapper> iterator = wrappers.iterator();
		while (iterator.hasNext()) {
			overlayManager.removeOverlay(iterator.next());
			// Removing through the iterator lets the set shrink while it is walked without a
			// ConcurrentModificationException.
			iterator.remove();
		}
	}

}
