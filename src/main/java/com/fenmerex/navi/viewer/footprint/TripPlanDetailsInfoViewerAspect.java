/*
 * Aspect that backs TripPlanDetailsInfoViewer. The static initializer makes one instance, which
 * the viewer reaches through getAspect. The viewer's constructor calls onViewerCreated from its
 * finally block, and that call gives zoomViewer, scaleViewer and mapLocationViewer a new
 * sub-viewer when still null. The viewer's injectView methods get their listener once from
 * createViewListener; its two callbacks both build a ViewFinder over the viewer's current content
 * view.
 */
package com.fenmerex.navi.viewer.footprint;

import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@SuppressWarnings("unused")
@Aspect
public class TripPlanDetailsInfoViewerAspect {
	private final static BasicManager basicManager = BasicManager
			.getInstance();
	private final static EventManager eventManager = EventManager
			.getInstance();
	
	/**
	 * Keeps the exception from initAspect so getAspect can report it as the cause.
	 */
	private static Throwable ajc$initFailureCause;

	public static TripPlanDetailsInfoViewerAspect instance = null;

	static {
		// The failure is caught and stored rather than rethrown, so this class still loads; the
		// error surfaces on the first getAspect call.
		try {
			initAspect();
		} catch (Throwable t) {
			ajc$initFailureCause = t;
		}
	}
	
	/**
	 * TripPlanDetailsInfoViewer calls this in its constructor and in injectView, so a failed setup
	 * surfaces there as NoAspectBoundException.
	 */
	public static TripPlanDetailsInfoViewerAspect getAspect() {
		if (instance == null) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.schedule.TripPlanDetailsInfoViewerAspect",
					ajc$initFailureCause);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void initAspect() {
		instance = new TripPlanDetailsInfoViewerAspect();
	}

	@After("initialization(com.fenmerex.navi.viewer.schedule.TripPlanDetailsInfoViewer.new(..))")
	public void onViewerCreated(final JoinPoint joinPoint) {
		TripPlanDetailsInfoViewer viewer = (TripPlanDetailsInfoViewer) joinPoint
				.getThis();
		
		// A field is replaced only when null; a sub-viewer already set by the viewer is kept.
		if (viewer.zoomViewer == null) {
			viewer.zoomViewer = new ZoomViewer();
		}
		if (viewer.scaleViewer == null) {
			viewer.scaleViewer = new MapScaleViewer();
		}
		if (viewer.mapLocationViewer == null) {
			viewer.mapLocationViewer = new LocationButtonViewer();
		}
	}

	@DeclareMixin("com.fenmerex.navi.viewer.schedule.TripPlanDetailsInfoViewer")
	InjectViewListener createViewListener(
			final TripPlanDetailsInfoViewer viewer) {
		return new InjectViewListener() {

			@Override
			public void injectView() {
				new ViewFinder(viewer.getContentView());

			}

			@Override
			public void injectViewToSubViewer() {
				new ViewFinder(viewer.getContentView());

			}
		};

	}
}
