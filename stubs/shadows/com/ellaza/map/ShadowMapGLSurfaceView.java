package com.ellaza.map;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewTreeObserver;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in, under Robolectric, for the GL thread and surface of GLSurfaceView, which host the
 * map engine's drawing: Robolectric creates no surface and runs no EGL. Once the view is attached
 * and laid out, its surface is created and sized as on a device (surfaceCreated, surfaceChanged)
 * and the renderer's calls run on the main thread with a GL that draws nothing; requested frames
 * and queued events run there too.
 */
@Implements(GLSurfaceView.class)
public class ShadowMapGLSurfaceView extends ShadowSurfaceView {
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == float.class) return 0f;
				if (type == long.class) return 0L;
				return null;
			});

	@RealObject
	private GLSurfaceView realView;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private GLSurfaceView.Renderer renderer;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private boolean hasSurface;
	private boolean drawPending;
	private int width;
	private int height;

	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
		int w = realView.getWidth();
		int h = realView.getHeight();
		if (w <= 0 || h <= 0 || (hasSurface && w == width && h == height)) return;
		if (!hasSurface) realView.surfaceCreated(realView.getHolder());
		realView.surfaceChanged(realView.getHolder(), PixelFormat.TRANSLUCENT, w, h);
	};

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected void onAttachedToWindow() {
		realView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Implementation
	protected void onDetachedFromWindow() {
		realView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (renderer != null) renderer.onSurfaceCreated(GL, null);
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		width = w;
		height = h;
		if (renderer != null) renderer.onSurfaceChanged(GL, w, h);
		requestRender();
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Implementation
	protected void surfaceRedrawNeeded(SurfaceHolder holder) {
		requestRender();
	}

	@Implementation
	protected void requestRender() {
		if (!hasSurface || drawPending || renderer == null) return;
		drawPending = true;
		handler.post(() -> {
			drawPending = false;
			if (hasSurface) renderer.onDrawFrame(GL);
		});
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		handler.post(r);
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void onResume() {
	}
}
