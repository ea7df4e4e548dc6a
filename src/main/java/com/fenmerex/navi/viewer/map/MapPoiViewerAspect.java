/*
 * Keeps one aspect instance, created in a static block, and runs after each construction of the
 * matched viewer. After construction it fills every sub-viewer field that is still null with a
 * default viewer. It then stores a receiver that calls onDismiss on that viewer, keyed by a
 * Monitor with the value 100303. aspectOf returns the instance or throws NoAspectBoundException
 * carrying any error caught during creation, and hasAspect reports whether creation succeeded. A
 * mixin factory gives the matched viewer an InjectViewListener built around its content view.
 */
package com.fenmerex.navi.viewer.map;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class MapPoiViewerAspect {

	private final static BasicManager basicManager = BasicManager.getInstance();
	private final static EventManager eventManager = EventManager.getInstance();
	public static MapPoiViewerAspect instance = null;
	private static Throwable initError;

	static {
		// A failure during creation is kept in initError instead of being thrown, so the class
		// still loads and aspectOf can report the cause later.
		try {
			createInstance();
		} catch (Throwable error) {
			initError = error;
		}

	}

	public static MapPoiViewerAspect aspectOf() {
		if (instance == null) {
			// Passes along the error caught in the static block, which is null if creation never
			// threw.
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapPoiContentPorViewerAspect", initError);
		} else {
			return instance;
		}
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new MapPoiViewerAspect();
	}

	@After("initialization(com.fenmerex.navi.viewer.map.MapPoiContentPorViewer.new(..))")
	public void onViewerCreated(JoinPoint point) {
		// point.getThis() is the newly built object, cast to reach its fields. Each default is
		// assigned only while its field is still null, so any value the constructor already set is
		// kept.
		if (((MapPoiPortraitViewer) point.getThis()).tmcViewer == null) {
			((MapPoiPortraitViewer) point.getThis()).tmcViewer = new TrafficToggleViewer();
		}

		if ((((MapPoiPortraitViewer) point.getThis()).bottomBarViewer) == null) {
			((MapPoiPortraitViewer) point.getThis()).bottomBarViewer = new MapTruckLimitDetailViewer();
		}

		if ((((MapPoiPortraitViewer) point.getThis()).zoomViewer) == null) {
			((MapPoiPortraitViewer) point.getThis()).zoomViewer = new ZoomViewer();
		}

		if ((((MapPoiPortraitViewer) point.getThis()).scaleViewer) == null) {
			((MapPoiPortraitViewer) point.getThis()).scaleViewer = new MapScaleViewer();
		}

		if ((((MapPoiPortraitViewer) point.getThis()).locationViewer) == null) {
			((MapPoiPortraitViewer) point.getThis()).locationViewer = new LocationButtonViewer();
		}

		// The receiver is bound to this viewer. When the stored event fires, doInvoke casts the
		// object it receives and calls onDismiss on it.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((MapPoiPortraitViewer) point.getThis()) {
			protected void doInvoke(Object viewer) {
				this.dismiss((MapPoiPortraitViewer) viewer);
			}

			protected void dismiss(MapPoiPortraitViewer viewer) {
				viewer.onDismiss();
			}
		}, new Monitor() {
			public Class<? extends Annotation> annotationType() {
				return this.getClass();
			}

			@Override
			public int[] value() {
				return new int[]{100303};
			}

			public PageMonitor[] page() {
				return new PageMonitor[0];
			}

			public int receiveFlag() {
				return 0;
			}
		});
	}

	/**
	 * The mixin factory receives the target viewer, and both listener methods wrap that viewer's
	 * current content view in a ViewFinder.
	 */
	@DeclareMixin("com.fenmerex.navi.viewer.map.MapPoiContentPorViewer")
	InjectViewListener createInjectViewListener(final MapPoiPortraitViewer viewer) {
		return new InjectViewListener() {
			public void injectView() {
				new ViewFinder(viewer.getContentView());
			}

			public void injectViewToSubViewer() {
				new ViewFinder(viewer.getContentView());
			}
		};
	}

}
