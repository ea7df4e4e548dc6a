package com.ellaza.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 行政区划树的一个节点，由id从引擎读取
 */
public class WmrObject {
	public String chsName;
	public Point pos;
	public Rect area;
	public short level;
	public boolean specialAdmin;

	private int id = -1;
	private int adminCode;
	private int parentId = -1;
	private int firstChildId = -1;
	private int nextSiblingId = -1;

	public WmrObject(int id) {
		if (id != -1 && nativeLoad(id)) {
			this.id = id;
		}
	}

	/**
	 * 由引擎填充各字段
	 */
	private native boolean nativeLoad(int id);

	private static native int nativeGetFirstChildId(int id, boolean withVirtualNode);

	public int getId() {
		return id;
	}

	public int getAdminCode() {
		return adminCode;
	}

	public int getParentId() {
		return parentId;
	}

	public int getFirstChildId() {
		return firstChildId;
	}

	public int getFirstChildIdWithVirtualNode(boolean withVirtualNode) {
		return id == -1 ? -1 : nativeGetFirstChildId(id, withVirtualNode);
	}

	public int getNextSiblingId() {
		return nextSiblingId;
	}

	@Override
	public String toString() {
		return "WmrObject [id=" + id + ", name=" + chsName + ", adminCode=" + adminCode + ", level=" + level + "]";
	}
}
