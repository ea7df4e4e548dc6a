/*
 * Creates and controls a native 3D model overlay through its handle: heading in degrees, a scale
 * factor, and a keep-scale zoom factor. Each setter and getter checks the handle, then calls
 * native code inside NativeEnv's sync lock; with no handle, setters do nothing and getters return
 * 0.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

/**
 * 绘制三维模型的图层类。
 */
public class ModelOverlay extends Overlay {
	private static final String TAG = "[ModelOverlay]";

	/**
	 * 创建一个ModelOverlay对象。
	 * 
	 * @param modelPath
	 *            模型文件的路径
	 */
	public ModelOverlay(String modelPath) {
		// The native model is built from the file path before the Overlay constructor runs, and
		// the overlay is marked created at once.
		super(nativeCreate(modelPath));
		mCreated = true;
	}

	/**
	 * Wraps a handle that already exists without marking it created.
	 */
	private ModelOverlay(long handle) {
		super(handle);
	}

	/**
	 * 设置模型保持指定大小的缩放系数。
	 * 
	 * @param zoomFactor
	 *            &gt;0表示保持模型在该缩放系数同样的大小（即模型绘制大小和地图缩放保持同样的变化），&lt;=0表示不保持
	 */
	public void setKeepScaleSize(float zoomFactor) {
    	if (mHandle != 0) {	
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
			nativeSetKeepScaleSize(mHandle, zoomFactor);
			NativeEnv.unlockSync();
    	}
	}
	private static native long nativeCreate(String modelPath);

	private static native void nativeSetKeepScaleSize(long aHandle, float aZoomFactor);

	private static native long nativeSetKeepScaleSize(long aHandle);

	/**
	 * 判断绘制时否保持模型大小不变。
	 * 
	 * @return 如果保持模型在指定地图缩放系数下的大小，返回具体大小系数，否则返回小于0的数
	 */
	public float getKeepScaleSize() {
    	if (mHandle != 0) {	
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
			float scaleSize = nativeGetKeepScaleSize(mHandle);
			NativeEnv.unlockSync();
			return scaleSize;
    	}
    	// An invalid overlay reports 0, which under the setter's rule that values <=0 mean no
    	// keeping reads as not keeping size.
    	return 0;
	}
	private static native float nativeGetKeepScaleSize(long aHandle);

	/**
	 * 设置模型的绘制方向角。
	 * 
	 * @param heading
	 *            模型的绘制方向角。单位是度。
	 */
	public void setHeading(float heading) {
    	if (mHandle != 0) {	
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
			nativeSetHeading(mHandle, heading);
			NativeEnv.unlockSync();
    	}
	}
	private static native void nativeSetHeading(long aHandle, float aHeading);

	/**
	 * 返回模型的绘制方向角。
	 * 
	 * @return 模型的绘制方向角。单位是度。
	 */
	public float getHeading() {
	    // Starts at 0, so an invalid overlay reports a heading of 0 degrees.
	    float heading = 0;
    	if (mHandle != 0) {	
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	heading = nativeGetHeading(mHandle);
			NativeEnv.unlockSync();
    	}
    	return heading;
	}
	private static native float nativeGetHeading(long aHandle);

	/**
	 * 设置模型的缩放系数。
	 * 
	 * @param scaleFactor
	 *            模型的缩放系数
	 */
	public void setScaleFactor(float scaleFactor) {
    	if (mHandle != 0) {	
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
			nativeSetScaleFactor(mHandle, scaleFactor);
			NativeEnv.unlockSync();
    	}
	}
	private static native void nativeSetScaleFactor(long aHandle, float aZoomFactor);

	/**
	 * 返回模型的缩放系数。
	 * 
	 * @return 模型的缩放系数
	 */
	public float getScaleFactor() {
	    // Likewise stays 0 when there is no handle.
	    float scaleFactor = 0;
    	if (mHandle != 0) {	
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
			scaleFactor = nativeGetScaleFactor(mHandle);
			NativeEnv.unlockSync();
    	}
    	return scaleFactor;
	}
	private static native float nativeGetScaleFactor(long aHandle);
}
