/*
 * A translucent OpenGL ES 2 surface view, shown above other views, that draws the ExpandView3
 * board. It renders only on request, and a refresh event from ExpandView3 triggers each redraw. At
 * construction it registers an internal handler with ExpandView3 that passes every event on to
 * this view's own handlers; since ExpandView3 drops handlers while its count is 0,
 * ExpandView3.init must already have been called. onDestory removes that handler and calls
 * ExpandView3.cleanup, which undoes one init that this class does not make itself.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.ellaza.map.MyGLSurfaceView;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.SharedGLContext;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** 展开看板盒视图 */
public class JunctionView extends MyGLSurfaceView implements GLSurfaceView.Renderer {

	private SharedGLContext mSharedGLContext = new SharedGLContext();
	
	private Rect mArea = new Rect();
	
	public JunctionView(Context context) {
		super(context);
		init();
	}

	public JunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public JunctionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}

	private ArrayList<ExpandView3.EventHandler> mEventHandlers = new ArrayList<ExpandView3.EventHandler>();

	private void init() {
		// GLSurfaceView requires the context factory, client version and config chooser to be set
		// before setRenderer.
		setEGLContextFactory(mSharedGLContext);
		setEGLContextClientVersion(2);
		setZOrderOnTop(true);
		// 8-bit RGBA with a 16-bit depth buffer and no stencil; with a TRANSLUCENT format and top
		// z-order, cleared areas stay see-through.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setRenderer(this);
		// Frames are drawn only when requestRender is called, which the internal handler does on
		// each refresh.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		
		mInternalHandler = new ExpandView3.EventHandler() {
			@Override
			public void onExpandViewEvent(int event) {
				for (ExpandView3.EventHandler eventHandler : mEventHandlers) {
					eventHandler.onExpandViewEvent(event);
				}
				
				// A refresh arrives on the thread that raised it rather than the main thread;
				// requestRender may be called from any thread.
				if (event == ExpandView3.Event.refresh) {
					requestRender();
				}
			}
		};	
		ExpandView3.addEventHandler(mInternalHandler);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Stores the surface size as a rect at (0, 0) for setViewport and render.
		mArea.set(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The lock is held across shouldDisplay and the rendering; those ExpandView3 methods also
		// take the same lock themselves.
		NativeEnv.lockSync(); // 同步锁内实现，注意代码效率
		if (ExpandView3.shouldDisplay()) {
			// Clearing to fully transparent black lets the views underneath show through wherever
			// the board draws nothing.
			GLES20.glClearColor(0f, 0f, 0f, 0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

			ExpandView3.setViewport(mArea);
			ExpandView3.render(mArea);
		}
		NativeEnv.unlockSync();
	}
	
	private ExpandView3.EventHandler mInternalHandler = null;
	
	public void addEventHandler(ExpandView3.EventHandler handler) {
		mEventHandlers.add(handler);
	}
	
	public void removeEventHandler(ExpandView3.EventHandler handler) {
		mEventHandlers.remove(handler);
	}
	
	public void onDestory() {
		// The handler is removed before cleanup, because cleanup leaves the list untouched unless
		// the count drops to zero.
		ExpandView3.removeEventHandler(mInternalHandler);
		ExpandView3.cleanup();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void requestRender() {
		super.requestRender();
	}
	
	/**纹理路径,纹理填充方式*/
	public static void setMaskDrawerTexturePathAndMethod( String filePath,int type){
		ExpandView3.setMaskDrawerTexturePathAndMethod(filePath, type);
	}
	
}
