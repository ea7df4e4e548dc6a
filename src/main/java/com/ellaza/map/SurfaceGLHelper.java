package com.ellaza.map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * 离屏绘制所用的 OpenGL 环境：EGL pbuffer 表面与上下文
 */
public class SurfaceGLHelper {
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	private EGL10 mEgl;
	private EGLDisplay mDisplay;
	private EGLContext mContext;
	private EGLSurface mSurface;
	private GL10 mGL;

	/**
	 * 创建 width x height 的离屏表面并设为当前
	 */
	public void setupGL(int width, int height) {
		mEgl = (EGL10) EGLContext.getEGL();
		mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		mEgl.eglInitialize(mDisplay, new int[2]);
		int[] configAttribs = {
				EGL10.EGL_RED_SIZE, 8,
				EGL10.EGL_GREEN_SIZE, 8,
				EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8,
				EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_STENCIL_SIZE, 8,
				EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
				EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		mEgl.eglChooseConfig(mDisplay, configAttribs, configs, 1, numConfigs);
		int[] contextAttribs = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		mContext = mEgl.eglCreateContext(mDisplay, configs[0], EGL10.EGL_NO_CONTEXT, contextAttribs);
		int[] surfaceAttribs = { EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE };
		mSurface = mEgl.eglCreatePbufferSurface(mDisplay, configs[0], surfaceAttribs);
		mEgl.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
		mGL = (GL10) mContext.getGL();
	}

	public GL10 getGL() {
		return mGL;
	}

	/**
	 * 一帧绘制结束
	 */
	public void onDrawFrameEnd() {
		mEgl.eglSwapBuffers(mDisplay, mSurface);
	}

	public void releaseGL() {
		if (mEgl == null) {
			return;
		}
		mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		mEgl.eglDestroySurface(mDisplay, mSurface);
		mEgl.eglDestroyContext(mDisplay, mContext);
		mEgl.eglTerminate(mDisplay);
		mEgl = null;
		mGL = null;
	}
}
