/*
 * Carries one change to a favorite: the new Poi, the key of the record it replaces, whether it is
 * an add, delete or update, and a category flag; it is a plain holder whose fields start null or 0
 * until set.
 */
package com.ellaza.android.mapbarmap.db;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.query.bean.Poi;

/**
 * 收藏服务类事件。<p>
 * 不做赋值检查。
 */
public class FavoriteEvent extends BaseEventInfo { 
	/**
	 * Poi stored after the change.
	 */
	private Poi newPoi;
	// 旧记录的键值
	private Poi.Key oldKey;
	/**
	 * Kind of change this event reports.
	 */
	private EventMode eventMode;
	
	//本次收藏的CATEGORY标记
	private int categoryFlag;
	
	public int getCategoryFlag() {
		return categoryFlag;
	}
	public void setCategoryFlag(int categoryFlag) {
		this.categoryFlag = categoryFlag;
	}
	public FavoriteEvent() {
	}

	public Poi getNewPoi() {
		return newPoi;
	}

	public void setNewPoi(Poi newPoi) {
		this.newPoi = newPoi;
	}

	public Poi.Key getOldKey() {
		return oldKey;
	}

	public void setOldKey(Poi.Key oldKey) {
		this.oldKey = oldKey;
	}

	public EventMode getEventMode() {
		return eventMode;
	}

	public void setEventMode(EventMode eventMode) {
		this.eventMode = eventMode;
	}

	/**
	 * Kinds of change an event can carry.
	 */
	public static enum EventMode {
		ADD, // add new
		DELETE,
		UPDATE,// edit
	}

	@Override
	public String toString() {
		return "FavoriteEvent{" +
				"newPoi=" + newPoi +
				", oldKey=" + oldKey +
				", eventMode=" + eventMode +
				", categoryFlag=" + categoryFlag +
				'}';
	}
}
