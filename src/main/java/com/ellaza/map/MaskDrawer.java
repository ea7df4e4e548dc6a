/*
 * Wraps a native mask object that is created with one of the Method values and bound to a
 * texture's native handle. setRect passes a rectangle's edges to that object, and getHandle
 * exposes the handle to other code.
 */
package com.ellaza.map;

import android.graphics.Rect;

/**
 * 蒙版绘制类
 */
public class MaskDrawer {
	private static final String TAG = "[MaskDrawer]";

	public class Method {
		/** 不使用蒙版 */
		public static final int none = 0x0; // 不使用蒙版
		
		/** 使用模板配置(Stencil)方法来做蒙版 */
		public static final int stencil = 0x1; // 模板
		
		/** 使用fbo的方式绘制蒙版 */
		public static final int fbo = 0x2; // 使用fbo
		
		/** 清理缓存后绘制 */
		public static final int clear = 0x3;
	}

	private long mHandle;
	private Texture mTexture;
	private int mMethod;

	public MaskDrawer(Texture texture, int method) {
		mHandle = 0;
		mTexture = null;
		// The method value goes to native creation and is also kept in mMethod; texture must be
		// non-null because its handle is read right away.
		mHandle = nativeCreate(method);
		mTexture = texture;
		nativeSetMaskWithTexture(mHandle, mTexture.getHandle());
		mMethod = method;
	}

	// 设置纹理
	public void setTexture(Texture texture) {
		mTexture = texture;
		nativeSetMaskWithTexture(mHandle, mTexture.getHandle());
	}

	public Texture getTexture() {
		return mTexture;
	}

	public void setRect(Rect rect) {
		if (mHandle != 0)
			nativeSetRect(mHandle, rect.left, rect.top, rect.right, rect.bottom);
	}

	public long getHandle() {
		return mHandle;
	}

	public int getMethod() {
		return mMethod;
	}

	private static native long nativeCreate(int method);

	private static native void nativeSetMaskWithTexture(long handle, long texture);

	private static native void nativeSetRect(long handle, int left, int top, int right, int bottom);
}
