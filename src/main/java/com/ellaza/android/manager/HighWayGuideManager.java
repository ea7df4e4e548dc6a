/*
 * Keeps the highway guide-sign lists shown during navigation and tells weak listeners when they
 * change. Items come from the native HighwayGuide and are filtered by sub-type into a main list,
 * whose content depends on the current Mode, and an overlay list. Both lists are lazy caches: an
 * empty list is reloaded on the next get, so clearing one forces a reload. refresh and setMode are
 * the two paths that rebuild the lists and convey events.
 */
package com.ellaza.android.manager;

import androidx.annotation.NonNull;

import com.ellaza.android.manager.bean.HighwayGuideInfo;
import com.ellaza.android.manager.bean.HighwayGuideInfo.HighWayGuideType;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;
import com.ellaza.navi.HighwayGuide;
import com.ellaza.navi.HighwayGuideItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 
 * 高速指路牌管理
 *
 */
public class HighWayGuideManager {
	
	/**
	 * Caps the collapsed list and is passed to HighwayGuide.setMode when the singleton is built.
	 */
	public static final int MAX_GUIDE_COUNT = 3;

	public static class HighWayGuideHolder {
		private static final HighWayGuideManager instance = new HighWayGuideManager();
	}

	private HighWayGuideManager() {
		HighwayGuide.setMode(MAX_GUIDE_COUNT);
	}

	public static HighWayGuideManager getInstance() {
		return HighWayGuideHolder.instance;
	}

	/**
	 * 指路信息是否相同
	 * 
	 * @param leftGuide
	 *            左边指路数据
	 * @param rightGuide
	 *            右边指路数据
	 * @return 是否相同
	 */
	public static boolean isSameGuides(ArrayList<HighwayGuideInfo> leftGuide,
			ArrayList<HighwayGuideInfo> rightGuide) {
		// Order matters and elements are compared with equals, so [A,B] and [B,A] are different.
		// Two nulls are equal, while null and an empty list are not.
		if ((leftGuide == null && rightGuide == null)) {
			return true;
		}
		if ((leftGuide == null || rightGuide == null)
				|| (leftGuide.size() != rightGuide.size())) {
			return false;
		}
		for (int i = 0; i < leftGuide.size(); i++) {
			if (!leftGuide.get(i).equals(rightGuide.get(i))) {
				return false;
			}
		}
		return true;
	}

	private WeakSuccinctListeners listeners = new WeakSuccinctListeners();
	/**
	 * Snapshots taken only inside refresh to tell whether a reload changed anything.
	 */
	private ArrayList<HighwayGuideInfo> previousGuides = new ArrayList<HighwayGuideInfo>();
	private ArrayList<HighwayGuideInfo> guides = new ArrayList<HighwayGuideInfo>();
	private ArrayList<HighwayGuideInfo> previousOverlayGuides = new ArrayList<HighwayGuideInfo>();
	private ArrayList<HighwayGuideInfo> overlayGuides = new ArrayList<HighwayGuideInfo>();
	/**
	 * A new manager starts collapsed, so getGuides uses the collapsed filter until
	 * setExpand(true).
	 */
	private Mode mode = Mode.COLLAPSE;
	/**
	 * 关闭时缓存的指路牌名称
	 */
	private String[] cachedKeys;

	/**
	 * open and expand are independent flags. CLOSE is neither open nor expanded, so it shares
	 * COLLAPSE's filtering in getGuides.
	 */
	public enum Mode {
		EXPAND(true, true), COLLAPSE(true, false), CLOSE(false, false);
		private boolean open;
		private boolean expand;

		private Mode(boolean isOpen, boolean isExpand) {
			this.open = isOpen;
			this.expand = isExpand;
		}

		public boolean isOpen() {
			return open;
		}
		public boolean isExpand() {
			return expand;
		}
	}

	public void addListener(Listener.SuccinctListener listener) {
		listeners.add(listener);
	}

	/**
	 * 刷新指路牌数据
	 */
	public void refresh() {
		// The copies are needed because resetGuides clears and refills the same list objects in
		// place. Without them the comparison would check each list against itself and never fire.
		// At most one event is conveyed, even when both lists changed.
		previousGuides.clear();
		previousGuides.addAll(guides);
		previousOverlayGuides.clear();
		previousOverlayGuides.addAll(overlayGuides);
		resetGuides();
		resetOverlayGuides();

		if (!isSameGuides(guides, previousGuides)
				|| !isSameGuides(overlayGuides, previousOverlayGuides)) {
			listeners.conveyEvent();
		}
	}
	
	/**
	 * Clearing makes getGuides reload from HighwayGuide under the current mode.
	 */
	private ArrayList<HighwayGuideInfo> resetGuides(){
		guides.clear();
		return getGuides();
	}
	
	private ArrayList<HighwayGuideInfo> resetOverlayGuides(){
		overlayGuides.clear();
		return getOverlayGuides();
	}

	/**
	 * 清理 guides\overlayGuides\previousOverlayGuides\previousGuides
	 */
	public void clear() {
		guides.clear();
		previousGuides.clear();
		overlayGuides.clear();
		previousOverlayGuides.clear();
	}
	
	private boolean isKeysChanged(ArrayList<HighwayGuideInfo> guides){
		boolean keys_changed = false;
		if (cachedKeys != null) {
			if (cachedKeys.length == guides.size()) {
				for (int i = 0; i < guides.size(); i++) {
					if (!guides.get(i).getName().equals(cachedKeys[i])) {
						keys_changed = true;
					}
				}
			} else {
				keys_changed = true;
			}
		}
		return keys_changed;
	}

	@NonNull
	private void loadSortedGuides() {
		HighwayGuideItem[] items = HighwayGuide.getItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (guides.size() < MAX_GUIDE_COUNT) {
					if (HighWayGuideType.valueOf(items[i].type).isSubType(2)
							|| HighWayGuideType.valueOf(items[i].type)
									.isSubType(3)) {
						guides.add(new HighwayGuideInfo(items[i]));
					}
				}
			}
		}
		//按照距离排序
		Collections.sort(guides, new Comparator() { 
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareInfo((HighwayGuideInfo) lhs,
						(HighwayGuideInfo) rhs);
			}

			/**
			 * 1:lhs>rhs 0:lhs=rhs -1:lhs<rhs
			 */
			public int compareInfo(HighwayGuideInfo lhs, HighwayGuideInfo rhs) {
				return lhs.getDistance() > rhs.getDistance() ? 1 : (lhs
						.getDistance() == rhs.getDistance() ? 0 : -1);
			}
		});
	}

	/**
	 * Keeps items whose type has sub-type 1 or 3, in native order, and stops adding at
	 * MAX_GUIDE_COUNT. With sub-types 2,1,3,1,1 it keeps the second, third and fourth items.
	 */
	private void loadCollapsedGuides() {
		HighwayGuideItem[] items = HighwayGuide.getItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (guides.size() < MAX_GUIDE_COUNT) {
					if (HighWayGuideType.valueOf(items[i].type).isSubType(1)
							|| HighWayGuideType.valueOf(items[i].type)
									.isSubType(3)) {
						guides.add(new HighwayGuideInfo(items[i]));
					}
				}
			}
		}
	}

	/**
	 * Only sub-type 2 is kept, with no count limit and regardless of mode.
	 */
	private void loadOverlayGuides() {
		HighwayGuideItem[] items = HighwayGuide.getItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (HighWayGuideType.valueOf(items[i].type).isSubType(2)) {
					overlayGuides.add(new HighwayGuideInfo(items[i]));
				}
			}
		}
	}

	public int getItemCount() {
		HighwayGuideItem[] items = HighwayGuide.getItems();
		// Counts all native items, not the filtered ones.
		return items != null ? items.length : 0;
	}

	public ArrayList<HighwayGuideInfo> getGuides() {
		// An empty list is refilled on every call, so when nothing matches, each call goes back to
		// HighwayGuide. EXPAND takes every item unfiltered and uncapped.
		if (guides.isEmpty()) {
			if (mode == Mode.EXPAND) {
				HighwayGuideItem[] items = HighwayGuide.getItems();
				if (items != null) {
					for (HighwayGuideItem item : items) {
						guides.add(new HighwayGuideInfo(item));
					}
				}
			} else if (mode == Mode.COLLAPSE || mode == Mode.CLOSE) {
				loadCollapsedGuides();
			}
		}
		return guides;
	}

	public ArrayList<HighwayGuideInfo> getOverlayGuides() {
		if (overlayGuides.isEmpty()) {
			loadOverlayGuides();
		}
		return overlayGuides;
	}

	/**
	 * false always goes to COLLAPSE, even from CLOSE.
	 */
	public void setExpand(boolean isExpand) {
		if (isExpand) {
			setMode(Mode.EXPAND);
		} else {
			setMode(Mode.COLLAPSE);
		}
	}

	/**
	 * false reopens into COLLAPSE, not into any earlier EXPAND.
	 */
	public void setClosed(boolean isClosed) {
		if (isClosed) {
			setMode(Mode.CLOSE);
		} else {
			setMode(Mode.COLLAPSE);
		}
	}
	
	/**
	 * Replaces cachedKeys with the current guide names in list order.
	 */
	private void saveKeys(ArrayList<HighwayGuideInfo> guides){
		int length = guides.size();
		cachedKeys = new String[length];
		for(int i=0;i<length;i++){
			cachedKeys[i] = guides.get(i).getName();
		}
	}

	public Mode getMode() {
		if (Log.isLoggable(LogTag.HIGHWAY, Log.DEBUG)) {
			Log.d(LogTag.HIGHWAY, " -->> , mode = " + mode);
		}
		return mode;
	}

	/**
	 * Setting the same mode returns early, with no reload and no event. The main list is reloaded
	 * only when the expand flag flips. EXPAND to CLOSE reloads it, but COLLAPSE to CLOSE keeps it
	 * as is. Closing stores the names of the current guides, and opening drops them. Every real
	 * change conveys exactly one event.
	 */
	private void setMode(Mode mode) {
		if (this.mode == mode) {
			return;
		}
		if (Log.isLoggable(LogTag.HIGHWAY, Log.DEBUG)) {
			Log.ds(LogTag.HIGHWAY, " -->> , this.mode = " + this.mode
					+ ", mode = " + mode);
		}
		//判断展开模式是否改变
		boolean expand_changed = this.mode.isExpand() != mode.isExpand();
		this.mode = mode;
		//展开模式改变时重新加载普通指路
		ArrayList<HighwayGuideInfo> guides = null;
		if(expand_changed){
			guides = resetGuides();
		}
		if(!mode.isOpen()){
			if(guides==null){
				guides = getGuides();
			}
			saveKeys(guides);
		}else{
			cachedKeys = null;
		}
		listeners.conveyEvent();
	}
}
