/*
 * Singleton AspectJ aspect that, once a PoiDetailViewer has been constructed, registers two event
 * receivers with the shared EventManager. One calls the viewer's onRegulationChanged for event
 * codes 100040 and 100041, and the other calls enableMapRatio for codes 100032 and 100033. The
 * single instance is created in the static initializer and reached through getInstance, which
 * fails if creation threw.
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
public class MapPoiDetailViewerAspect {
	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();

	public static MapPoiDetailViewerAspect instance = null;
	// 静态初始化时创建切面实例失败的异常
	private static Throwable initError;

	static {
		// Any Throwable from construction is kept rather than rethrown, so class loading still
		// succeeds. The failure surfaces later as the cause of the NoAspectBoundException from
		// getInstance.
		try {
			createInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static MapPoiDetailViewerAspect getInstance() {
		if (instance == null) {
			// Thrown on every call while instance is null, with the aspect's class name and
			// initError as cause.
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapPoiDetailViewerAspect", initError);
		}
		return instance;
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new MapPoiDetailViewerAspect();
	}

	// viewer 构造完成后注册事件监听
	@After("initialization(com.fenmerex.navi.viewer.map.PoiDetailViewer.new(..))")
	public void registerMonitorEvents(JoinPoint jp) {
		PoiDetailViewer instance = (PoiDetailViewer) jp.getThis();

		// Each receiver is bound to the constructed viewer. doInvoke casts its argument to
		// PoiDetailViewer, so the object dispatched for these codes must be that viewer.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((PoiDetailViewer) jp.getThis()) {

			@Override
			protected void doInvoke(Object instance) {
				notifyViewer((PoiDetailViewer) instance);
			}

			protected void notifyViewer(PoiDetailViewer instance) {
				instance.onRegulationChanged();
			}
		}, new Monitor() {

			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			@Override
			public int[] value() {
				// The Monitor is built inline in place of an annotation; only value() carries
				// codes, with an empty page list and receive flag 0.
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
		eventManager.storeMonitorEvent(new ViewerEventReceiver((PoiDetailViewer) jp.getThis()) {
			@Override
			protected void doInvoke(Object instance) {
				notifyViewer((PoiDetailViewer) instance);
			}

			protected void notifyViewer(PoiDetailViewer instance) {
				instance.enableMapRatio();
			}
		}, new Monitor() {

			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			@Override
			public int[] value() {
				return new int[] { 100032, 100033 };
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


}
