/*
 * After each construction of the viewer matched by its pointcut, the aspect gives every null
 * sub-viewer field a new instance and leaves fields that are already set alone. One aspect
 * instance is created in the static initializer. aspectOf returns that instance or, if creation
 * threw, raises NoAspectBoundException carrying the cause. The mixin method supplies the
 * InjectViewListener behind the viewer's view injection.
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
public class MapNaviReportSuccessViewerAspect {
	
	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();

	public static MapNaviReportSuccessViewerAspect instance = null;

	/**
	 * The advice runs once the constructor has finished, so fields the constructor assigned are
	 * kept. Each null check below handles one field on its own.
	 */
	@After("initialization(com.fenmerex.navi.viewer.map.MapNaviReportSuccessViewer.new(..))")
	public void initViewFields(JoinPoint joinPoint) {
		ReportSuccessViewer viewer = (ReportSuccessViewer) joinPoint.getThis();
		if (viewer.accidentViewer == null) {
			viewer.accidentViewer = new ReportLimitInfoViewer();
		}
		if (viewer.jamViewer == null) {
			viewer.jamViewer = new ReportLimitAreaViewer();
		}
		if (viewer.carCheckViewer == null) {
			viewer.carCheckViewer = new ReportCheckPointViewer();
		}
		if (viewer.repairPointViewer == null) {
			viewer.repairPointViewer = new ReportMaintainPointViewer();
		}
		if (viewer.tollGateViewer == null) {
			viewer.tollGateViewer = new TollStationReportViewer();
		}
		if (viewer.constructViewer == null) {
			viewer.constructViewer = new ViolationReportViewer();
		}
		if (viewer.limitInfoViewer == null) {
			viewer.limitInfoViewer = new ConstructionReportViewer();
		}
		if (viewer.dangerViewer == null) {
			viewer.dangerViewer = new ReportJamViewer();
		}
		if (viewer.limitRegionViewer == null) {
			viewer.limitRegionViewer = new DangerReportViewer();
		}
		if (viewer.violationViewer == null) {
			viewer.violationViewer = new ReportAccidentViewer();
		}
	}

	public static boolean hasAspect() {
		return instance != null;
	}
	/**
	 * When static creation failed, this throws with the stored cause instead of returning null.
	 */
	public static MapNaviReportSuccessViewerAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapNaviReportSuccessViewerAspect", initFailureCause);
		}
		return instance;
	}
	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initFailureCause = t;
		}
	}
	private static void createInstance() {
		instance = new MapNaviReportSuccessViewerAspect();
	}
	/**
	 * This field has no initializer, so the value the static block above assigns survives. An
	 * initializer here would run after the block and overwrite it.
	 */
	private static Throwable initFailureCause;

	/**
	 * Both listener methods do the same thing: they build a ViewFinder on the viewer's content
	 * view. The content view is read when a method is called, not when the listener is created.
	 */
	@DeclareMixin("com.fenmerex.navi.viewer.map.MapNaviReportSuccessViewer")
    InjectViewListener createViewListener(final ReportSuccessViewer viewer) {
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
