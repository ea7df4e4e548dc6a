package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * 地图收藏点图层中的一项（家、公司或收藏点）
 */
public class NcPoiFavoriteItem {
	private long mHandle = 0;
	public String name;
	public String address;
	public Point position;
	public Point entryPoint;
	public String phoneNumber;

	public NcPoiFavoriteItem(String name, Point position, Point entryPoint, String phoneNumber) {
		this.name = name;
		this.position = position != null ? new Point(position) : null;
		this.entryPoint = entryPoint != null ? new Point(entryPoint) : this.position;
		this.phoneNumber = phoneNumber;
		Point entry = this.entryPoint != null ? this.entryPoint : new Point();
		Point pos = this.position != null ? this.position : new Point();
		mHandle = nativeCreate(name, pos.x, pos.y, entry.x, entry.y, phoneNumber);
	}

	public long getHandle() {
		return mHandle;
	}

	public void setAddress(String address) {
		this.address = address;
		if (mHandle != 0) {
			nativeSetAddress(mHandle, address);
		}
	}

	public void setIntValue(String key, int value) {
		if (mHandle != 0) {
			nativeSetIntValue(mHandle, key, value);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (mHandle != 0) {
			nativeRelease(mHandle);
			mHandle = 0;
		}
		super.finalize();
	}

	private static native long nativeCreate(String name, int x, int y, int entryX, int entryY, String phoneNumber);

	private static native void nativeRelease(long handle);

	private static native void nativeSetAddress(long handle, String address);

	private static native void nativeSetIntValue(long handle, String key, int value);
}
