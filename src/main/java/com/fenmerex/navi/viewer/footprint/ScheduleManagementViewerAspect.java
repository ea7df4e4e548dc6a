/*
 * AspectJ aspect that, after a ScheduleManagementViewer constructor runs, stores a receiver in
 * EventManager. For events 100360 and 100361, that receiver calls the viewer's
 * onRegulationChanged. The aspect singleton is created in a static initializer, and any failure is
 * kept so that getInstance can report it.
 */
package com.fenmerex.navi.viewer.footprint;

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
public class ScheduleManagementViewerAspect {

	public static ScheduleManagementViewerAspect instance = null;
	private static final EventManager eventManager = EventManager
			.getInstance();
	private static final BasicManager basicManager = BasicManager.getInstance();
	/**
	 * Holds the error thrown while creating the instance; getInstance passes it as the cause of
	 * NoAspectBoundException.
	 */
	private static Throwable initError = null;

	static {
		try {
			createInstance();
		} catch (Throwable error) {
			initError = error;
		}
	}

	/**
	 * Throws when static creation failed, so callers never get a null aspect.
	 */
	public static ScheduleManagementViewerAspect getInstance() {
		if (instance == null) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.schedule.ScheduleManagementViewerAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new ScheduleManagementViewerAspect();
	}

	@After("initialization(com.fenmerex.navi.viewer.schedule.ScheduleManagementViewer.new(..))")
	public void registerMonitor(JoinPoint joinPoint) {
		final ScheduleManagementViewer viewer = (ScheduleManagementViewer) joinPoint
				.getThis();
		// The receiver wraps the new viewer, and its doInvoke casts the receiver back to call
		// onRegulationChanged.
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(ScheduleManagementViewer) joinPoint.getThis()) {
			@Override
			protected void doInvoke(Object receiver) {
				notifyViewer((ScheduleManagementViewer) receiver);
			}

			protected void notifyViewer(ScheduleManagementViewer receiver) {
				receiver.onRegulationChanged();
			}
		}, new Monitor() {
			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			@Override
			public int[] value() {
				return new int[] { 100360, 100361 };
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
