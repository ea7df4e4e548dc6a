/*
 * Registers event receivers on each newly built truck-limit detail viewer so that later events
 * call the viewer's methods. The static block creates the single aspect instance, and getInstance
 * hands it out or throws NoAspectBoundException carrying the error caught at creation. After the
 * viewer's constructor, onViewerCreated stores three receiver and Monitor pairs with the shared
 * EventManager. Each receiver casts its target back to the viewer and calls one method:
 * onRegulationChanged, selectLocalTruck or selectNonLocalTruck. The code in each Monitor's value()
 * decides which event reaches which method.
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
public class TruckLimitDetailAspect {

	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();
	/**
	 * Set by the static block; it stays null only if construction threw, which isBound reports and
	 * getInstance turns into an exception.
	 */
	public static TruckLimitDetailAspect instance = null;
	/**
	 * Keeps the Throwable caught in the static block so getInstance can pass it as the cause.
	 */
	private static Throwable initError;

	static {
		// Catching Throwable keeps a failed construction from failing class initialization; the
		// failure shows up on the first getInstance call instead.
		try {
			createInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static TruckLimitDetailAspect getInstance() {
		if (null == instance) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewerAspect",
					initError);
		}
		return instance;
	}

	public static boolean isBound() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new TruckLimitDetailAspect();
	}

	/**
	 * Runs after the matched constructor completes, so joinPoint.getThis() is the initialized
	 * viewer that every receiver below is built on.
	 */
	@After(value = "initialization(com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer.new(..))")
	public void onViewerCreated(final JoinPoint joinPoint) {
		com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer me = (com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer) joinPoint
				.getThis();
		// Three calls, one per viewer method; they differ only in the method each dispatch invokes
		// and the code returned by value().
		eventManager
				.storeMonitorEvent(
						new ViewerEventReceiver((com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer) joinPoint
								.getThis()) {

							@Override
							protected void doInvoke(Object me) {
								// doInvoke receives the target as Object; the cast holds because
								// the receiver was built from the same viewer a few lines above.
								dispatch((com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer) me);
							}

							protected void dispatch(
									com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer me) {
								me.onRegulationChanged();
							}
						}, new Monitor() {

							@Override
							public Class<? extends Annotation> annotationType() {
								return getClass();
							}

							@Override
							public int[] value() {
								// The single code that triggers onRegulationChanged; page()
								// returns an empty array and receiveFlag() returns 0 here and in
								// both other entries.
								return new int[] { 100300 };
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
		eventManager
				.storeMonitorEvent(
						new ViewerEventReceiver((com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer) joinPoint
								.getThis()) {

							@Override
							protected void doInvoke(Object me) {
								dispatch((com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer) me);
							}

							protected void dispatch(
									com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer me) {
								// Reached by code 100301 only, per the Monitor below.
								me.selectLocalTruck();
							}
						}, new Monitor() {

							@Override
							public Class<? extends Annotation> annotationType() {
								return getClass();
							}

							@Override
							public int[] value() {
								return new int[] { 100301 };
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
		eventManager
				.storeMonitorEvent(
						new ViewerEventReceiver((com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer) joinPoint
								.getThis()) {

							@Override
							protected void doInvoke(Object me) {
								dispatch((com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer) me);
							}

							protected void dispatch(
									com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer me) {
								// Reached by code 100302 only, per the Monitor below.
								me.selectNonLocalTruck();
							}
						}, new Monitor() {

							@Override
							public Class<? extends Annotation> annotationType() {
								return getClass();
							}

							@Override
							public int[] value() {
								return new int[] { 100302 };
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
