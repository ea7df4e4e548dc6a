/*
 * AspectJ aspect that wires ReportChoosePointViewer. One instance is made in the static
 * initializer. registerMonitors runs with a join point for a newly built viewer: it fills any of
 * its four child-viewer fields that are null, then stores three event receivers with EventManager.
 * Each receiver maps one or two numeric event ids to a viewer method. createInjectListener
 * supplies the listener the viewer delegates injection calls to.
 */
package com.fenmerex.navi.viewer.report;

import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapPopViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class ReportChoosePointViewerAspect {
	public static ReportChoosePointViewerAspect instance = null;
	/**
	 * Throws NoAspectBoundException, carrying the static-initialization error as its cause, if no
	 * instance was created.
	 */
	public static ReportChoosePointViewerAspect getInstance() {
		if(instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.report.ReportChoosePointViewerAspect", initError);
		}
		return instance;
	}
	
	
	public static boolean hasInstance() {
		return instance != null;
	}
	
	private static void createInstance() {
		instance = new ReportChoosePointViewerAspect();
	}
	
	
	final private static BasicManager basicManager = BasicManager.getInstance();
	/**
	 * Fetched once at class load and used for every registration.
	 */
	final private static EventManager eventManager = EventManager.getInstance();
	private static Throwable initError;
	
	static {
		// Any Throwable is caught so that loading the class does not fail; the failure appears
		// later from getInstance.
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}
	public ReportChoosePointViewerAspect() {
	}
	
	/**
	 * The viewer's constructor calls this directly with a join point built from its static part.
	 * getThis() returns the new viewer.
	 */
	@After(value="initialization(com.fenmerex.navi.viewer.report.ReportChoosePointViewer.new(..))")
	public void registerMonitors(JoinPoint joinPoint){
		// Only null fields are filled, so a viewer already assigned is kept.
		if(((ReportChoosePointViewer)joinPoint.getThis()).zoomControlViewer == null){
			((ReportChoosePointViewer)joinPoint.getThis()).zoomControlViewer = new ZoomViewer();
		}
		if(((ReportChoosePointViewer)joinPoint.getThis()).scaleBarViewer == null){
			((ReportChoosePointViewer)joinPoint.getThis()).scaleBarViewer = new MapScaleViewer();
		}
		if(((ReportChoosePointViewer)joinPoint.getThis()).compassViewer == null){
			((ReportChoosePointViewer)joinPoint.getThis()).compassViewer = new MapPopViewer();
		}
		if(((ReportChoosePointViewer)joinPoint.getThis()).locationViewer == null){
			((ReportChoosePointViewer)joinPoint.getThis()).locationViewer = new LocationButtonViewer();
		}
		
		// Each receiver wraps the viewer. doInvoke casts the target back and calls one method;
		// this one sends event 100022 to onDismiss.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((ReportChoosePointViewer)joinPoint.getThis()) {
			@Override
			protected void doInvoke(Object o) {
				invoke((ReportChoosePointViewer)o);
			}
			
			protected void invoke(ReportChoosePointViewer t) {
				t.onDismiss();
			}
			
		}, new Monitor() {
			
			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}
			
			@Override
			public int[] value() {
				return new int[]{100022};
			}
			
			@Override
			public int receiveFlag() {
				return 0;
			}
			
			@Override
			public PageMonitor[] page() {
				return new PageMonitor[]{};
			}
		});
		
		// Events 100340 and 100341 go to onPoiChosen.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((ReportChoosePointViewer)joinPoint.getThis()) {
			@Override
			protected void doInvoke(Object o) {
				invoke((ReportChoosePointViewer)o);
			}
			
			protected void invoke(ReportChoosePointViewer t) {
				t.onPoiChosen();
			}
			
		}, new Monitor() {
			
			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}
			
			@Override
			public int[] value() {
				return new int[]{100340, 100341};
			}
			
			@Override
			public int receiveFlag() {
				return 0;
			}
			
			@Override
			public PageMonitor[] page() {
				return new PageMonitor[]{};
			}
		});
		
		// Events 100023 and 100024 go to onMarkRectChanged.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((ReportChoosePointViewer)joinPoint.getThis()) {
			@Override
			protected void doInvoke(Object o) {
				invoke((ReportChoosePointViewer)o);
			}
			
			protected void invoke(ReportChoosePointViewer t) {
				t.onMarkRectChanged();
			}
			
		}, new Monitor() {
			
			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}
			
			@Override
			public int[] value() {
				return new int[]{100023, 100024};
			}
			
			@Override
			public int receiveFlag() {
				return 0;
			}
			
			@Override
			public PageMonitor[] page() {
				return new PageMonitor[]{};
			}
		});
	}
	 /**
	  * Both methods build a ViewFinder over obj.getContentView() at call time, so they use
	  * whatever content view the viewer has then. The viewer caches the returned listener.
	  */
	 @DeclareMixin(value="com.fenmerex.navi.viewer.report.ReportChoosePointViewer")
	InjectViewListener createInjectListener(final ReportChoosePointViewer obj) {
		return new InjectViewListener() {

			
			@Override
			public void injectView() {
				new ViewFinder(obj.getContentView());
			}

			
			@Override
			public void injectViewToSubViewer() {
				new ViewFinder(obj.getContentView());				
			}
		};
	}
	
}
