/*
 * Wraps every GLSurfaceView surface callback, plus onPause, onResume and queueEvent. On the main
 * thread only, the native Timer lock is released just before each base method and taken back just
 * after it. The base methods may wait for the GL render thread, and releasing the lock meanwhile
 * lets that thread run.
 */
package com.ellaza.map;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.ellaza.mapdal.NativeEnv;

/**
 * 继承自GLSurfaceView，在其基类的基础上做了Timer线程锁保护
 *
 */
public class MyGLSurfaceView extends GLSurfaceView {
	public MyGLSurfaceView(Context context) {
	    super(context);
	}
	
	public MyGLSurfaceView(Context context, AttributeSet attributeSet) {
	    super(context, attributeSet);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		unlockTimer();
		super.surfaceChanged(holder, format, width, height);
		lockTimer();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		unlockTimer();
		super.surfaceCreated(holder);
		lockTimer();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		unlockTimer();
		super.surfaceDestroyed(holder);
		lockTimer();
	}
	
	@Override
	public void onPause() {
		unlockTimer();
		super.onPause();
		lockTimer();
	}
	
	@Override
	public void onResume() {
		unlockTimer();
		super.onResume();
		lockTimer();
	}
	
	@Override
	public void queueEvent(Runnable r) {
		unlockTimer();
		super.queueEvent(r);
		lockTimer();
	}
	
	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder) {
		unlockTimer();
		super.surfaceRedrawNeeded(holder);
		lockTimer();
	}
	
	/**
	 * 做Timer线程锁处理
	 */
	private void unlockTimer() {
		// Compares loopers so calls from any other thread leave the lock state untouched;
		// lockTimer uses the same test, which keeps each release paired with a relock.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			NativeEnv.tmpReleaseLock();
		}
	}
	
	/**
	 * 恢复Timer线程锁上锁状态
	 */
	private void lockTimer() {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			NativeEnv.tmpLockTimerPump();
		}
	}
}
