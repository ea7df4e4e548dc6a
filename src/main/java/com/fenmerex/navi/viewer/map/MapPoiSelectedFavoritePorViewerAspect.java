/*
 * Singleton AspectJ aspect backing MapPoiSelectedFavoritePorViewer. After the viewer is
 * constructed, it fills any of the viewer's four sub-viewer fields that are still null with new
 * instances. It then registers two event receivers, one routing codes 100040 and 100041 to
 * onPoiChanged and one routing 100022 to onResumeRefresh. It also supplies the InjectViewListener
 * to which the viewer delegates its inject calls. The instance is made in the static initializer,
 * and getInstance throws NoAspectBoundException, with the creation error as cause, when none
 * exists.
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
public class MapPoiSelectedFavoritePorViewerAspect {
	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();
	public static MapPoiSelectedFavoritePorViewerAspect instance = null;
	// 静态初始化时创建切面实例失败的异常
	private static Throwable initError;

	static {
		// Catching Throwable keeps a failed construction from breaking class loading; the error is
		// saved for getInstance to report.
		try {
			createInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static MapPoiSelectedFavoritePorViewerAspect getInstance() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapPoiSelectedFavoritePorViewerAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new MapPoiSelectedFavoritePorViewerAspect();
	}

	// viewer 构造完成后补全子viewer并注册事件监听
	@After("initialization(com.fenmerex.navi.viewer.map.MapPoiSelectedFavoritePorViewer.new(..))")
	public void registerMonitorEvents(JoinPoint jp) {
		MapPoiSelectedFavoritePorViewer instance = (MapPoiSelectedFavoritePorViewer) jp.getThis();
		// Each field is filled only when null, so values already present are kept. appear and
		// layoutViewers in the viewer use these fields without null checks.
		if (instance.zoomControlViewer == null) {
			instance.zoomControlViewer = new ZoomViewer();
		}
		if (instance.scaleControlViewer == null) {
			instance.scaleControlViewer = new MapScaleViewer();
		}
		if (instance.locateButtonViewer == null) {
			instance.locateButtonViewer = new LocationButtonViewer();
		}
		if (instance.tmcButtonViewer == null) {
			instance.tmcButtonViewer = new TrafficToggleViewer();
		}

		// The receiver casts its doInvoke argument to the viewer type, so the object dispatched
		// for these codes must be a MapPoiSelectedFavoritePorViewer.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((MapPoiSelectedFavoritePorViewer) jp.getThis()) {

			@Override
			protected void doInvoke(Object instance) {
				notifyViewer((MapPoiSelectedFavoritePorViewer) instance);
			}

			protected void notifyViewer(MapPoiSelectedFavoritePorViewer instance) {
				instance.onPoiChanged();
			}
		}, new Monitor() {

			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			@Override
			public int[] value() {
				return new int[] { 100040, 100041 };
			}

			@Override
			public PageMonitor[] page() {
				return new PageMonitor[] {};
			}

			@Override
			public int receiveFlag() {
				return 0;
			}
		});


		// Code 100022 reaches onResumeRefresh, which schedules a cursor lookup only while the
		// viewer is waiting for a location POI.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((MapPoiSelectedFavoritePorViewer) jp.getThis()) {

			@Override
			protected void doInvoke(Object instance) {
				notifyViewer((MapPoiSelectedFavoritePorViewer) instance);
			}

			protected void notifyViewer(MapPoiSelectedFavoritePorViewer instance) {
				instance.onResumeRefresh();
			}
		}, new Monitor() {

			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			@Override
			public int[] value() {
				return new int[] { 100022 };
			}

			@Override
			public PageMonitor[] page() {
				return new PageMonitor[] {};
			}

			@Override
			public int receiveFlag() {
				return 0;
			}
		});
	}

	@DeclareMixin("com.fenmerex.navi.viewer.map.MapPoiSelectedFavoritePorViewer")
	InjectViewListener createViewListener(final MapPoiSelectedFavoritePorViewer instance) {
		return new InjectViewListener() {
			@Override
			public void injectView() {
				// Both callbacks only construct a ViewFinder over the viewer's current content
				// view and keep no reference to it.
				new ViewFinder(instance.getContentView());
			}

			@Override
			public void injectViewToSubViewer() {
				new ViewFinder(instance.getContentView());
			}
		};
	}
}
