/*
 * Aspect that backs TrackDetailsInfoViewer: one shared instance is built in the static
 * initializer, and its after-initialization advice gives the viewer a ZoomViewer, MapScaleViewer
 * and LocationButtonViewer in each of the three fields still null. The mixin method returns an
 * InjectViewListener whose callbacks both build a ViewFinder from the viewer's current content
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
public class TrackDetailsInfoViewerAspect {
	private final static BasicManager basicManager = BasicManager
			.getInstance();
	private final static EventManager eventManager = EventManager
			.getInstance();
	
	/**
	 * Holds whatever initAspect threw, so getAspect can attach it as the cause when no instance
	 * exists.
	 */
	private static Throwable ajc$initFailureCause;

	public static TrackDetailsInfoViewerAspect instance = null;

	static {
		// A failure here is caught rather than rethrown, so class loading still succeeds and the
		// failure only surfaces later through getAspect.
		try {
			initAspect();
		} catch (Throwable t) {
			ajc$initFailureCause = t;
		}
	}
	
	/**
	 * Throws NoAspectBoundException when the static initializer failed; hasAspect lets callers
	 * test for that without the exception.
	 */
	public static TrackDetailsInfoViewerAspect getAspect() {
		if (instance == null) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.schedule.TrackDetailsInfoViewerAspect",
					ajc$initFailureCause);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void initAspect() {
		instance = new TrackDetailsInfoViewerAspect();
	}

	@After("initialization(com.fenmerex.navi.viewer.schedule.TrackDetailsInfoViewer.new(..))")
	public void onViewerCreated(final JoinPoint joinPoint) {
		TrackDetailsInfoViewer viewer = (TrackDetailsInfoViewer) joinPoint
				.getThis();
		
		// Each field is filled only when still null, so a sub-viewer the constructor already set
		// is kept.
		if (viewer.mapZoomViewer == null) {
			viewer.mapZoomViewer = new ZoomViewer();
		}
		if (viewer.mapScaleViewer == null) {
			viewer.mapScaleViewer = new MapScaleViewer();
		}
		if (viewer.mapLocationViewer == null) {
			viewer.mapLocationViewer = new LocationButtonViewer();
		}
	}

	@DeclareMixin("com.fenmerex.navi.viewer.schedule.TrackDetailsInfoViewer")
	InjectViewListener createViewListener(
			final TrackDetailsInfoViewer viewer) {
		return new InjectViewListener() {

			@Override
			public void injectView() {
				// Both callbacks do the same work: a ViewFinder over the viewer's current content
				// view.
				new ViewFinder(viewer.getContentView());

			}

			@Override
			public void injectViewToSubViewer() {
				new ViewFinder(viewer.getContentView());

			}
		};

	}
}
