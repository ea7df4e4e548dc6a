/*
 * Wraps a native Real 3D renderer behind one shared, reference-counted instance. The first init
 * registers a proxy listener with native code and starts the Real3dDataDriver. The matching last
 * cleanup tears the native side down. Every other call is forwarded to native only while the count
 * is positive; otherwise it is logged and dropped. Native events reach the proxy, which passes
 * them to whatever listener setListener last stored, so the listener can change without
 * registering again with native code. draw, init, cleanup and setMaskDrawerTexturePathAndMethod
 * run between NativeEnv.lockSync and unlockSync.
 */
package com.ellaza.map;

import android.graphics.Rect;

import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;

public class Real3d {

	private static final String TAG = "[Real3d]";

	/**
	 * Holds the single Real3d, created lazily by the first getInstance call.
	 */
	private static class SingletonHolder {
		public static Real3d instance;
	}

	/**
	 * Event codes passed to Listener.onReal3dEvent. Real3dView reacts to NEEDS_DISPLAY (5) by
	 * requesting a render.
	 */
	public class Real3dEvent {
		public final static int WILL_APPEAR = 1; /* 即将展示Real 3D */
		public final static int DID_APPEAR = 2; /* 展示完成Real 3D */
		public final static int WILL_DISAPPEAR = 3; /* 即将隐藏Real 3D */
		public final static int DID_DISAPPEAR = 4; /* 隐藏完成Real 3D */
		public final static int NEEDS_DISPLAY = 5; /* Real3d需要重新渲染 */

	}

	public interface Listener {
		void onReal3dEvent(int eventType);
	}

	/**
	 * Counts init calls not yet matched by cleanup. Native setup runs on the 0 to 1 step and
	 * teardown on the 1 to 0 step.
	 */
	private int mReferenceCount;
	/**
	 * Proxy handed to nativeInit once; mListener is the replaceable target it forwards to.
	 */
	private Listener mListenerProxy;
	private Listener mListener;

	private Real3d() {
		mReferenceCount = 0;
		mListenerProxy = null;
		mListener = null;
	}

	public static Real3d getInstance() {
		if (SingletonHolder.instance == null) {
			SingletonHolder.instance = new Real3d();
		}
		return SingletonHolder.instance;
	}

	public void init() {
		mReferenceCount++;
		if (mReferenceCount == 1) {
			NativeEnv.lockSync();
			// Events arriving before setListener are dropped by the null check.
			mListenerProxy = new Listener() {
				@Override
				public void onReal3dEvent(int eventType) {
					if (mListener != null) {
						mListener.onReal3dEvent(eventType);
					}
				}
			};
			nativeInit(mListenerProxy);
			// Real3D数据加载Driver
			Real3dDataDriver.getInstance().init();
			NativeEnv.unlockSync();
		} else {
			Logger.d(TAG, "[init] Real3d has Inited");
		}
	}

	public static native void nativeInit(Listener listener);

	/**
	 * The listener is stored only after init has run at least once; earlier calls lose it.
	 */
	public void setListener(Listener listener) {
		if (mReferenceCount > 0) {
			mListener = listener;
		} else {
			Logger.d(TAG, "[setListener] Real3d UNINITAILIZED");
		}
	}

	public void draw(Rect rect) {
		if (mReferenceCount > 0) {
			NativeEnv.lockSync();
			nativeDraw(rect.left, rect.top, rect.right, rect.bottom);
			NativeEnv.unlockSync();
		} else {
			Logger.d(TAG, "[draw] Real3d UNINITAILIZED");
		}
	}

	public static native void nativeDraw(int left, int top, int right,
			int bottom);

	/**
	 * Unlike draw, this does not take the lock itself; Real3dView calls it inside its own lockSync
	 * block.
	 */
	public void setViewport(Rect rect) {
		if (mReferenceCount > 0) {
			nativeSetViewport(rect.left, rect.top, rect.right, rect.bottom);
		} else {
			Logger.d(TAG, "[setViewport] Real3d UNINITAILIZED");
		}
	}

	public static native void nativeSetViewport(int left, int top, int right,
			int bottom);

	public void cleanup() {
		mReferenceCount--;
		if (mReferenceCount == 0) {
			NativeEnv.lockSync();
			nativeCleanup();
			NativeEnv.unlockSync();
		}
	}

	public static native void nativeCleanup();

	public void setViewOffset(float x, float y) {
		if (mReferenceCount > 0) {
			nativeSetViewOffset(x, y);
		} else {
			Logger.d(TAG, "[setViewOffset] Real3d UNINITAILIZED");
		}
	}

	public static native void nativeSetViewOffset(float x, float y);

	public void enableDebugInfo(boolean enable) {
		if (mReferenceCount > 0) {
			nativeEnableDebugInfo(enable);
		} else {
			Logger.d(TAG, "[enableDebugInfo] Real3d UNINITAILIZED");
		}
	}

	public static native void nativeEnableDebugInfo(boolean enable);

	/**
	 * Takes the lock before checking the count, so the lock is always released even when the call
	 * is skipped.
	 */
	public void setMaskDrawerTexturePathAndMethod(String maskTexturesPath,
			int enableMethod) {
		NativeEnv.lockSync();
		if (mReferenceCount > 0) {
			nativeSetMaskDrawerTexturePathAndMethod(maskTexturesPath,
					enableMethod);
		}
		NativeEnv.unlockSync();
	}

	private static native void nativeSetMaskDrawerTexturePathAndMethod(
			String maskTexturesPath, int enableMethod);
}
