/*
 * A translucent GLSurfaceView drawn on top of other views, with an OpenGL ES 2 context from
 * SharedGLContext, that renders Real3d only on demand. Native Real3d events fan out to the
 * handlers added here. A NEEDS_DISPLAY event then triggers requestRender. Each frame sets the
 * Real3d viewport and draws into the surface size recorded in onSurfaceChanged.
 */
package com.ellaza.map;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.SharedGLContext;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Real3dView extends MyGLSurfaceView implements GLSurfaceView.Renderer {
	private static final String TAG = "[Real3dView]";

	private static final int MESSAGE_SET_VISIBILITY = 1;

	/**
	 * Full surface area, for example Rect(0, 0, 1080, 720) for a 1080x720 surface; it stays empty
	 * until onSurfaceChanged runs.
	 */
	private Rect mArea;
	private ArrayList<Real3d.Listener> mEventHandlers;

	public Real3dView(Context context) {
		super(context);
		mArea = new Rect();
		mEventHandlers = new ArrayList<Real3d.Listener>();
		init();
	}

	public Real3dView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mArea = new Rect();
		mEventHandlers = new ArrayList<Real3d.Listener>();
		init();
	}
	
	public Real3dView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		mArea = new Rect();
		mEventHandlers = new ArrayList<Real3d.Listener>();
		init();
	}

	/**
	 * The context factory, client version and config chooser must be set before setRenderer.
	 * setRenderMode is only valid after it.
	 */
	private void init() {
		setEGLContextFactory(new SharedGLContext());
		setEGLContextClientVersion(2);
		setZOrderOnTop(true);
		// 8-bit RGBA, with alpha needed for the translucent format, a 16-bit depth buffer and no
		// stencil.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Takes effect only if Real3d.init has already run, since setListener ignores calls while
		// uninitialised.
		Real3d.getInstance().setListener(new Real3d.Listener() {

			@Override
			public void onReal3dEvent(int eventType) {
				for (Real3d.Listener eventHandler : mEventHandlers) {
					eventHandler.onReal3dEvent(eventType);
				}
				// Handlers are notified in the order they were added, and only then is a redraw
				// requested.
				if (eventType == Real3d.Real3dEvent.NEEDS_DISPLAY) {
					requestRender();
				}
			}

		});
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Logger.i(TAG, "[onSurfaceCreated]");
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mArea.set(0, 0, width, height);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Viewport and draw happen under one lock so no other locked native call falls between
		// them.
		NativeEnv.lockSync();
		Real3d.getInstance().setViewport(mArea);
		Real3d.getInstance().draw(mArea);
		NativeEnv.unlockSync();
	}
	
	/**
	 * Duplicates are allowed; removeEventHandler removes one occurrence at a time.
	 */
	public void addEventHandler(Real3d.Listener listener) {
		mEventHandlers.add(listener);
	}
	
	public void removeEventHandler(Real3d.Listener listener) {
		mEventHandlers.remove(listener);
	}

	  @Override
	  public void setVisibility(int visibility) {
	    super.setVisibility(visibility);
	  };
	  
	  
	public void setMaskDrawerTexturePathAndMethod(String maskTexturesPath, int enableMethod) {
    Real3d.getInstance().setMaskDrawerTexturePathAndMethod(maskTexturesPath, enableMethod);
  }
	
	public void onDestory(){
	}
}
