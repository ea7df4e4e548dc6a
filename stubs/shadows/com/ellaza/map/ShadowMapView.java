package com.ellaza.map;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in, under Robolectric, for the GL surface behind the engine's MapView: Robolectric never
 * creates a SurfaceView's surface, so GLSurfaceView's thread never calls the renderer. Here the
 * surface comes up when the view is first laid out with a size, as on a device: onSurfaceCreated,
 * then onSurfaceChanged with the view's size, on a GL that draws nothing.
 */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
	@RealObject
	private MapView realMapView;

	private boolean surfaceCreated;

	@Implementation
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		reflector(MapViewReflector.class, realMapView).onLayout(changed, left, top, right, bottom);
		if (!surfaceCreated && right > left && bottom > top) {
			surfaceCreated = true;
			GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
					(proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
							: method.getReturnType() == int.class ? Integer.valueOf(0) : null);
			realMapView.onSurfaceCreated(gl, null);
			realMapView.onSurfaceChanged(gl, right - left, bottom - top);
		}
	}

	@ForType(MapView.class)
	interface MapViewReflector {
		@Direct
		void onLayout(boolean changed, int left, int top, int right, int bottom);
	}
}
