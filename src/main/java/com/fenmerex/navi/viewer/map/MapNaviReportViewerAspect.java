/*
 * Applies the same pattern as the success-viewer aspect, for MapNaviReportViewer: after each
 * construction it assigns a new ReportSuccessViewer to successViewer when that field is still
 * null. One instance is created statically, and aspectOf throws NoAspectBoundException carrying
 * any recorded creation error. The mixin supplies the listener behind MapNaviReportViewer's
 * injectView methods.
 */
package com.fenmerex.navi.viewer.map;

import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

/**
 * 一型Viewer的类的aspect，使Viewer的一型（触发型）字段生效
 */
@Aspect
public class MapNaviReportViewerAspect {
	
	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();

	public static MapNaviReportViewerAspect instance = null;

	@After("initialization(com.fenmerex.navi.viewer.map.MapNaviReportViewer.new(..))")
	public void initViewerFields(JoinPoint joinPoint) {
		MapNaviReportViewer viewer = (MapNaviReportViewer) joinPoint.getThis();
		if (viewer.successViewer == null) {
			viewer.successViewer = new ReportSuccessViewer();
		}
	}

	public static boolean hasAspect() {
		return instance != null;
	}
	public static MapNaviReportViewerAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapNaviReportViewerAspect", initFailureCause);
		}
		return instance;
	}
	static {
		// A creation error is stored rather than thrown, so aspectOf can report it. The instance =
		// null initializer above runs before this block.
		try {
			createInstance();
		} catch (Throwable t) {
			initFailureCause = t;
		}
	}
	private static void createInstance() {
		instance = new MapNaviReportViewerAspect();
	}
	/**
	 * This field has no initializer, so the static block's assignment is not overwritten.
	 */
	private static Throwable initFailureCause;

	@DeclareMixin("com.fenmerex.navi.viewer.map.MapNaviReportViewer")
    InjectViewListener createViewListener(final MapNaviReportViewer viewer) {
        return new InjectViewListener() {
			
			@Override
			public void injectViewToSubViewer() {
				new ViewFinder(viewer.getContentView());
			}
			
			@Override
			public void injectView() {
				new ViewFinder(viewer.getContentView());
			}
		};
    }

}
