/*
 * Attaches behaviour to CityRestrictionContentViewer as a singleton aspect. After any of its
 * constructors completes, onViewerCreated fills in only the side viewers still null, a ZoomViewer
 * on the right and a MapScaleViewer on the left, so viewers the constructor already set are kept.
 * The mixin makes each such viewer an InjectViewListener, and both callbacks of that listener
 * build a ViewFinder over the viewer's content view.
 */
package com.fenmerex.navi.viewer.setting;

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

@Aspect
public class CityRestrictionContentViewerAspect {
	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();

	/**
	 * Holds whatever the static initializer caught while creating the singleton, so aspectOf can
	 * pass it on as the cause.
	 */
	private static Throwable initError;

	static {
		try {
			ajc$postClinit();
		} catch (Throwable e) {
			initError = e;
		}
	}

    /**
     * If creating the instance failed during class initialization, the instance stays null and
     * this throws NoAspectBoundException carrying initError.
     */
    public static CityRestrictionContentViewerAspect aspectOf(){
		if (ajc$perSingletonInstance==null) {
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.setting.CityRestrictionContentViewerAspect",initError);
		}
		return ajc$perSingletonInstance;

	}
    public static boolean hasAspect(){
		return ajc$perSingletonInstance != null;

	}
    private static void ajc$postClinit(){
		ajc$perSingletonInstance = new com.fenmerex.navi.viewer.setting.CityRestrictionContentViewerAspect();

	}
    public static CityRestrictionContentViewerAspect ajc$perSingletonInstance;
	/**
	 * An after advice on an initialization join point runs once for each constructed viewer, after
	 * the constructor body, so it sees the fields the constructor assigned.
	 */
	@After("initialization(com.fenmerex.navi.viewer.setting.CityRestrictionContentViewer.new(..))")
	public void onViewerCreated(JoinPoint joinPoint) {
		final CityRestrictionContentViewer viewer = (CityRestrictionContentViewer) joinPoint
				.getThis();
		if (viewer.rightSideViewer == null) {
			viewer.rightSideViewer = new ZoomViewer();
		}
		if (viewer.leftSideViewer == null) {
			viewer.leftSideViewer = new MapScaleViewer();
		}
	}

	/**
	 * Each viewer gets its own anonymous listener, which is bound to that viewer through the
	 * parameter.
	 */
	@DeclareMixin("com.fenmerex.navi.viewer.setting.CityRestrictionContentViewer")
	InjectViewListener createInjectViewListener(
			final CityRestrictionContentViewer viewer) {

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
