/*
 * Wires events to each new on-route truck installation panel viewer. The static block creates one
 * aspect instance, and getInstance returns it or throws NoAspectBoundException with the saved
 * creation error. TruckOnRouteViewer's constructor calls onViewerCreated from its finally block,
 * passing a join point whose this is the viewer. Two receivers are then stored: code 100310 calls
 * onRegulationChanged, and either 100098 or 100090 calls refreshRouteInstallation, matching the
 * @Monitor annotations on those viewer methods.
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

@Aspect()
public class TruckOnRouteAspect {

	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();
	/**
	 * Null only when construction in the static block threw; isBound and getInstance both check
	 * it.
	 */
	public static TruckOnRouteAspect instance = null;
	private static Throwable initError;

	static {
		try {
			// A Throwable here is stored rather than rethrown, so loading the class never fails on
			// it.
			createInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static TruckOnRouteAspect getInstance() {
		if (null == instance) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.map.MapTruckOnRouteViewerAspect",
					initError);
		}
		return instance;
	}

	public static boolean isBound() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new TruckOnRouteAspect();
	}

	/**
	 * The viewer's constructor also calls this method directly inside its finally block, so it
	 * runs even when field setup threw.
	 */
	@After(value = "initialization(com.fenmerex.navi.viewer.map.MapTruckOnRouteViewer.new(..))")
	public void onViewerCreated(final JoinPoint joinPoint) {
		com.fenmerex.navi.viewer.map.TruckOnRouteViewer me = (com.fenmerex.navi.viewer.map.TruckOnRouteViewer) joinPoint
				.getThis();
		eventManager
				.storeMonitorEvent(
						new ViewerEventReceiver((com.fenmerex.navi.viewer.map.TruckOnRouteViewer) joinPoint
								.getThis()) {

							@Override
							protected void doInvoke(Object me) {
								// The cast relies on the receiver having been built from a
								// TruckOnRouteViewer, as done just above.
								dispatch((com.fenmerex.navi.viewer.map.TruckOnRouteViewer) me);
							}

							protected void dispatch(
									com.fenmerex.navi.viewer.map.TruckOnRouteViewer me) {
								// onRegulationChanged posts its panel refresh to a handler rather
								// than refreshing inside this call.
								me.onRegulationChanged();
							}
						}, new Monitor() {

							@Override
							public Class<? extends Annotation> annotationType() {
								return getClass();
							}

							@Override
							public int[] value() {
								return new int[] { 100310 };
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
						new ViewerEventReceiver((com.fenmerex.navi.viewer.map.TruckOnRouteViewer) joinPoint
								.getThis()) {

							@Override
							protected void doInvoke(Object me) {
								dispatch((com.fenmerex.navi.viewer.map.TruckOnRouteViewer) me);
							}

							protected void dispatch(
									com.fenmerex.navi.viewer.map.TruckOnRouteViewer me) {
								me.refreshRouteInstallation();
							}
						}, new Monitor() {

							@Override
							public Class<? extends Annotation> annotationType() {
								return getClass();
							}

							@Override
							public int[] value() {
								// Two codes on one Monitor: either event calls
								// refreshRouteInstallation, whose five-second throttle keeps
								// bursts of both from redrawing each time.
								return new int[] {
										100098,
										100090 };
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
