/*
 * Registers each newly built MapScaleViewer with the shared EventManager, so monitor events 100023
 * and 100024 call its onRegulationChanged. One instance is created in the static block. getAspect
 * hands out that instance, and the viewer's constructor calls it once construction is done.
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

/**
 * 为 MapScaleViewer 注册比例尺变化的监听事件
 * 
 */
@Aspect
public class MapScaleViewerAspect {

	public static MapScaleViewerAspect instance = null;

	private static final BasicManager basicManager = BasicManager.getInstance();

	private static final EventManager eventManager = EventManager.getInstance();
	private static Throwable initError;

	static {
		// A failure while creating the instance is kept rather than thrown, so class loading still
		// succeeds and getAspect can report the cause later.
		try {
			createAspect();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static MapScaleViewerAspect getAspect() {
		// The instance is null only if createAspect failed; the stored initError is then passed
		// along as the cause.
		if (instance == null) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.map.MapScaleViewerAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createAspect() {
		instance = new MapScaleViewerAspect();
	}

	@After(value = "initialization(com.fenmerex.navi.viewer.map.MapScaleViewer.new(..))")
	public void onViewerInit(JoinPoint jp) {
		final MapScaleViewer viewer = (MapScaleViewer) jp.getThis();
		// The receiver is bound to the viewer just built. When an event fires, doInvoke gets that
		// target and refreshes it through onRegulationChanged.
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(MapScaleViewer) jp.getThis()) {
			@Override
			protected void doInvoke(Object t) {
				refresh((MapScaleViewer) t);
			}

			protected void refresh(MapScaleViewer t) {
				t.onRegulationChanged();
			}

		}, new Monitor() {
			@Override
			public Class<? extends Annotation> annotationType() {
				return this.getClass();
			}

			// This hand-built Monitor carries the same ids as the @Monitor annotation on
			// onRegulationChanged. It has no page filters and a receive flag of 0.
			@Override
			public int[] value() {
				return new int[] { 100023, 100024 };
			}

			@Override
			public PageMonitor[] page() {
				return new PageMonitor[] {

				};
			}

			@Override
			public int receiveFlag() {
				return 0;
			}

		});

	}

}
