/*
 * Mutable holder for an icon Bitmap with its index, total count and kind; the three ints read 0
 * and the bitmap null until they are set.
 */
package com.ellaza.android.manager.bean;

import android.graphics.Bitmap;

/**
 * Description:icon数据.
 */
public class IconInfo {
	private int index = 0;
	private int total = 0;
	private int kind = 0;
	private Bitmap bitmap;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
