/*
 * Fills the footprint viewer's zoom, scale and location fields and mixes an InjectViewListener
 * into it. initViewers creates each field only when it is still null, so values already set
 * survive. The viewer's constructor calls it directly through aspectOf. The singleton is built in
 * the static initializer; if that throws, the cause is kept and reported by aspectOf.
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

@Aspect
public class FootPrintInfoViewerAspect {
	
	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();
	
	
	@After("initialization(com.fenmerex.navi.viewer.schedule.FootPrintInfoViewer.new(..))")
	public void initViewers(JoinPoint joinPoint){
		FootPrintInfoViewer viewer = (FootPrintInfoViewer) joinPoint.getThis();
		if(viewer.zoomViewer==null){
			viewer.zoomViewer = new ZoomViewer();
		}
		if(viewer.scaleViewer==null){
			viewer.scaleViewer = new MapScaleViewer();
		}
		if(viewer.locationViewer==null){
			viewer.locationViewer = new LocationButtonViewer();
		}
	}
	
	/**
	 * Throws NoAspectBoundException carrying the stored init failure when the singleton was never
	 * created.
	 */
	public static FootPrintInfoViewerAspect aspectOf() {
		if(ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.schedule.FootPrintInfoViewerAspect", ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new FootPrintInfoViewerAspect();
	}
	private static Throwable ajc$initFailureCause;
	public static FootPrintInfoViewerAspect ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable e) {
			ajc$initFailureCause = e;
		}
	}
	
	/**
	 * Mixes an InjectViewListener into the viewer. Both of its methods build a ViewFinder over the
	 * viewer's content view, so that view should exist before either is called.
	 */
	@DeclareMixin("com.fenmerex.navi.viewer.schedule.FootPrintInfoViewer")
	InjectViewListener createViewInjector(final FootPrintInfoViewer thisViewer){ 
		return new InjectViewListener() {

			@Override
			public void injectView() {
				new ViewFinder(thisViewer.getContentView());
			}

			@Override
			public void injectViewToSubViewer() {
				new ViewFinder(thisViewer.getContentView());
			}
		};
	}
}
