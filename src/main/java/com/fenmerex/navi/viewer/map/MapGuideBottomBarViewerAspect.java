/*
 * Keeps one aspect instance and, after each MapGuideBottomBarViewer constructor finishes,
 * subscribes that viewer to navigation events through EventManager. Three receivers are stored,
 * each paired with a Monitor whose ids copy the @Monitor annotation on the viewer method it calls:
 * onRegulationChanged, updateButtonVisibility and updateGuideInfo.
 */
package com.fenmerex.navi.viewer.map;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MapGuideBottomBarViewerAspect {

	private static final EventManager eventManager = EventManager.getInstance();

	private static final BasicManager basicManager = BasicManager.getInstance();

	public static MapGuideBottomBarViewerAspect instance = null;

	/**
	 * Keeps any failure from the static initializer so getInstance can report it as the cause.
	 */
	private static Throwable initError;

	static {
		// The instance is created as the class loads; a failure is caught here and leaves instance
		// null.
		try {
			initInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static MapGuideBottomBarViewerAspect getInstance() {
		// A null instance means initialization failed; the thrown exception carries initError as
		// its cause.
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapGuideBottomBarViewerAspect", initError);

		}
		return instance;
	}

	public static boolean isInstalled() {
		return instance != null;
	}

	private static void initInstance() {
		instance = new MapGuideBottomBarViewerAspect();
	}

	@After("initialization(com.fenmerex.navi.viewer.map.MapGuideBottomBarViewer.new(..))")
	public void registerMonitors(final JoinPoint jp) {
		// Each receiver is bound to jp.getThis(), the viewer just constructed, and doInvoke casts
		// the event target back to that type before calling one refresh method.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((MapGuideBottomBarViewer) jp.getThis()) {
			protected void doInvoke(Object obj) {
				dispatch((MapGuideBottomBarViewer) obj);
			}

			protected void dispatch(MapGuideBottomBarViewer from) {
				from.onRegulationChanged();
			}
		}, new Monitor() {

			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			public int[] value() {
				return new int[] { 100040, 100041, 100301, 100310 };
			}

			public PageMonitor[] page() {
				return new PageMonitor[0];
			}

			public int receiveFlag() {
				return 0;
			}
		});
		eventManager.storeMonitorEvent(new ViewerEventReceiver((MapGuideBottomBarViewer) jp.getThis()) {
			protected void doInvoke(Object obj) {
				dispatch((MapGuideBottomBarViewer) obj);
			}

			protected void dispatch(MapGuideBottomBarViewer from) {
				from.updateButtonVisibility();
			}
		}, new Monitor() {

			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			public int[] value() {
				// Id 100098 also appears in the updateGuideInfo monitor below, so that event
				// triggers both refreshes.
				return new int[] { 100098 };
			}

			public PageMonitor[] page() {
				return new PageMonitor[0];
			}

			public int receiveFlag() {
				return 0;
			}
		});
		eventManager.storeMonitorEvent(new ViewerEventReceiver((MapGuideBottomBarViewer) jp.getThis()) {
			protected void doInvoke(Object obj) {
				dispatch((MapGuideBottomBarViewer) obj);
			}

			protected void dispatch(MapGuideBottomBarViewer from) {
				from.updateGuideInfo();
			}
		}, new Monitor() {

			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			public int[] value() {
				return new int[] { 100090, 100098 };
			}

			public PageMonitor[] page() {
				return new PageMonitor[0];
			}

			public int receiveFlag() {
				return 0;
			}
		});
	}
}
