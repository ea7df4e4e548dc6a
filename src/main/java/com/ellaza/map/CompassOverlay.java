/*
 * Exposes a native compass overlay through the long handle kept by the Overlay base class. The
 * constructor builds the native object from an image path and a dot radius and passes its handle
 * up to Overlay. Every accessor follows one pattern. A zero handle makes setters do nothing and
 * getters return zero. Otherwise the call goes to the matching static native method, bracketed by
 * NativeEnv.lockSync and unlockSync. The Java class stores none of the values itself, so a getter
 * always reports what the native side currently holds.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

/**
 * 指示类icon层，可以指示前进方向和正北方向
 */
public class CompassOverlay extends Overlay {
    @SuppressWarnings("unused")
	private static final String TAG = "[CompassOverlay]";

	public CompassOverlay(String imagePath, float dotRadius) {
		// nativeCreate runs as the argument to super, so the native object exists before the
		// Overlay constructor receives its handle.
		super(nativeCreate(imagePath, dotRadius));
	}

	/**
	 * 设置目标方向
	 *
	 * @param dir
	 *            [in] 方向  
	 */
	public void setTargetDirection(float dir) {
        // A zero handle means there is no native object, so the new direction is silently dropped.
        if (0 == mHandle) {
            return;
        }
        // The native call is made while the NativeEnv sync lock is held, and the lock is released
        // right after it.
        NativeEnv.lockSync();
        nativeSetTargetDirection(mHandle, dir);
        NativeEnv.unlockSync();
	}

	/**
	 * 获得目标方向
	 *
	 * @return 目标方向
	 */
	public float getTargetDirection() {
        // With no native object this returns 0.0f, which a caller cannot tell apart from a real
        // zero direction.
        if (0 == mHandle) {
            return 0.0f;
        }
        NativeEnv.lockSync();
        float ret = nativeGetTargetDirection(mHandle);
        NativeEnv.unlockSync();
        return ret;
	}

	/**
	 * 设置前进方向
	 *
	 * @param dir
	 *            [in] 方向
	 */
	public void setFacingDirection(float dir) {
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetFacingDirection(mHandle, dir);
        NativeEnv.unlockSync();
	}

	/**
	 * 获得前进方向
	 *
	 * @return 前进方向
	 */
	public float getFacingDirection() {
        if (0 == mHandle) {
            return 0.0f;
        }
        NativeEnv.lockSync();
        float ret = nativeGetFacingDirection(mHandle);
        NativeEnv.unlockSync();
        return ret;
	}

	/**
	 * 设置扇形线宽
	 *
	 * @param width
	 *            [in] 线宽 
	 */
	public void setLineWidth(float width) {
        // Line width is forwarded unchanged, with no range check on the Java side.
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetLineWidth(mHandle, width);
        NativeEnv.unlockSync();
	}

	/**
	 * 获得扇形线宽
	 *
	 * @return 线宽
	 */
	public float getLineWidth() {
        if (0 == mHandle) {
            return 0.0f;
        }
        NativeEnv.lockSync();
        float ret = nativeGetLineWidth(mHandle);
        NativeEnv.unlockSync();
        return ret;
	}

    /**
     * 设置点半径
     * 
     * @param radius [in] 点半径
     */
	public void setDotRadius(float radius) {
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetDotRadius(mHandle, radius);
        NativeEnv.unlockSync();
	}

	/**
	 * 获得点半径
	 * 
	 * @return 点半径
	 */
	public float getDotRadius() {
        if (0 == mHandle) {
            return 0.0f;
        }
        NativeEnv.lockSync();
        float ret = nativeGetDotRadius(mHandle);
        NativeEnv.unlockSync();
        return ret;
	}

	/**
	 * 设置点颜色(ARGB)
	 * 
	 * @param color
	 *            [in] 颜色(ARGB)
	 */
	public void setDotColor(int color) {
        // The color is a packed ARGB int, so 0xFFFF0000 is opaque red and 0x80FF0000 is
        // half-transparent red.
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetDotColor(mHandle, color);
        NativeEnv.unlockSync();
	}

	/**
	 * 获得点颜色
	 * 
	 * @return 点颜色
	 */
	public int getDotColor() {
        // Without a handle this returns 0, which read as ARGB is fully transparent black.
        if (0 == mHandle) {
            return 0;
        }
        NativeEnv.lockSync();
        int ret = nativeGetDotColor(mHandle);
        NativeEnv.unlockSync();
        return ret;
	}

	/**
	 * 设置overlay的缩放比例(乘以原始大小)
	 *
	 * @param sf
	 *            [in] 缩放比例 >0且 <1.0为缩小，>1.0为扩大  
	 */
	public void setScaleFactor(float sf) {
        // The scale multiplies the original size, so 0.5f draws at half size and 2.0f at double
        // size.
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetScaleFactor(mHandle, sf);
        NativeEnv.unlockSync();
	}

	/**
	 * 获取overlay的缩放比例(乘以原始大小)
	 *
	 * @return 缩放比例
	 */
	public float getScaleFactor() {
        if (0 == mHandle) {
            return 0.0f;
        }
        NativeEnv.lockSync();
        float ret = nativeGetScaleFactor(mHandle);
        NativeEnv.unlockSync();
        return ret;
	}

	/**
	 * The returned handle is the only link to the native object; if it is zero, every method below
	 * becomes a no-op.
	 */
	private static native long nativeCreate(String imagePath, float dotRadius);
	
	/**
	 * The natives are static and take the handle explicitly, so each wrapper has to pass mHandle
	 * itself.
	 */
	private static native void nativeSetTargetDirection(long handle, float dir);
	private static native float nativeGetTargetDirection(long handle);
	private static native void nativeSetFacingDirection(long handle, float dir);
	private static native float nativeGetFacingDirection(long handle);
	private static native void nativeSetLineWidth(long handle, float width);
	private static native float nativeGetLineWidth(long handle);
	private static native void nativeSetDotRadius(long handle, float radius);
	private static native float nativeGetDotRadius(long handle);
	private static native void nativeSetDotColor(long handle, int color);
	private static native int nativeGetDotColor(long handle);
	private static native void nativeSetScaleFactor(long handle, float sf);
	private static native float nativeGetScaleFactor(long handle);
}
