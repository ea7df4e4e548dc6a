/*
 * AspectJ aspect that runs after each MapBaseViewer constructor and registers a receiver with the
 * shared EventManager, so that monitor event 100050 calls moveToCurrentPoint on that viewer. The
 * static getInstance, hasInstance and createInstance members keep a single aspect instance, built
 * in the static initializer; any failure there is kept and reported later.
 */
package com.fenmerex.navi.viewer.base;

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
public class MapBaseViewerAspect {
	/**
	 * <p>
	 * MapBaseViewer创建后，为其注册监听的事件。
	 * <p>
	 * 
	 * @param jp
	 *            被创建的Viewer所在的连接点。
	 */
	@After(value = "initialization(com.fenmerex.navi.viewer.base.MapBaseViewer.new(..))")
	public void onViewerCreated(JoinPoint jp) {
		MapBaseViewer viewer = (MapBaseViewer) jp.getThis();
		// The receiver holds the new viewer and casts the invoked target back to MapBaseViewer.
		// The hand-built Monitor supplies id 100050, no pages and flag 0, matching the annotation
		// on moveToCurrentPoint.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((MapBaseViewer) jp.getThis()) {
			@Override
			protected void doInvoke(Object o) {
				invoke((MapBaseViewer) o);
			}

			protected void invoke(MapBaseViewer target) {
				target.moveToCurrentPoint();
			}
		}, new Monitor() {
			@Override
			public Class<? extends Annotation> annotationType() {
				return (Class<? extends Annotation>) getClass();
			}

			@Override
			public int[] value() {
				return new int[]{100050};
			}

			@Override
			public PageMonitor[] page() {
				return new PageMonitor[0];
			}

			@Override
			public int receiveFlag() {
				return 0;
			}
		});
	}

	public static MapBaseViewerAspect getInstance() {
		// Fails when the static initializer could not build the instance, and passes on the cause
		// stored in initError.
		if (instance == null) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.base.MapBaseViewerAspect",
					initError);
		} else {
			return instance;
		}
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	/**
	 * <p>
	 * 创建本切面所在类的可用对象。
	 */
	private static void createInstance() {
		instance = new MapBaseViewerAspect();
	}

	/**
	 * 当前切面类的实例。
	 */
	public static MapBaseViewerAspect instance = null;
	private static Throwable initError;

	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();

	static {
		// Static initializers run in source order, so this block must stay after the null
		// initializer of instance, which would otherwise overwrite the created object;
		// eventManager is also ready by this point.
		try {
			createInstance();
		} catch (Throwable ex) {
			initError = ex;
		}
	}
}
