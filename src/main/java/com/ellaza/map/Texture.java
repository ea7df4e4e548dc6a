package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

/**
 * 引擎中的纹理，由图片资源创建
 */
public class Texture {
	private long mHandle;

	/**
	 * @param imagePath 图片资源（相对引擎资源目录）
	 */
	public Texture(String imagePath) {
		NativeEnv.lockSync();
		mHandle = nativeCreateWithImage(imagePath);
		NativeEnv.unlockSync();
	}

	public long getHandle() {
		return mHandle;
	}

	@Override
	protected void finalize() throws Throwable {
		if (mHandle != 0) {
			nativeRelease(mHandle);
			mHandle = 0;
		}
		super.finalize();
	}

	private static native long nativeCreateWithImage(String imagePath);

	private static native void nativeRelease(long handle);
}
