/*
 * Creates RoamMapViewer's sub viewers and registers its event handlers right after each
 * RoamMapViewer constructor finishes. The singleton is built in a static initializer. If that
 * fails, the error is kept and later passed by getInstance() as the cause of
 * NoAspectBoundException. afterViewerCreated fills only the sub viewer fields that are still null,
 * then stores four receivers with EventManager, each paired with a Monitor whose event ids route
 * to onDismiss, onRouteRefresh, onRecordStateChanged or onRoamRequested. A mixin gives the viewer
 * an InjectViewListener that runs ViewFinder over its content view.
 */
package com.fenmerex.navi.viewer.map;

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
public class RoamMapViewerAspect {
	/**
	 * Set once by the static initializer; getInstance() throws while it is still null.
	 */
	public static RoamMapViewerAspect instance = null;
	/**
	 * Holds whatever createInstance threw, so getInstance() can report it as the cause.
	 */
	static private Throwable initFailureCause;

	private final static BasicManager basicManager = BasicManager.getInstance();
	private final static EventManager eventManager = EventManager.getInstance();

	static {
		// Any Throwable is caught so loading this class does not fail; the error surfaces later
		// through getInstance().
		try {
			createInstance();
		} catch (Throwable t) {
			initFailureCause = t;
		}
	}

	public static RoamMapViewerAspect getInstance() {
		if (instance == null) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.map.RoamMapViewerAspect",
					initFailureCause);
		}
		return instance;
	}

	public static boolean isCreated() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new RoamMapViewerAspect();
	}

	/**
	 * Runs after every RoamMapViewer constructor. Each receiver wraps that one viewer instance, so
	 * each new viewer adds its own four registrations.
	 */
	@After("initialization(com.fenmerex.navi.viewer.map.RoamMapViewer.new(..))")
	public void afterViewerCreated(final JoinPoint point) {
		RoamMapViewer viewer = (RoamMapViewer)point.getThis();
		
		// Fields that injection already filled are kept, and only null fields get fresh instances.
		if(viewer.zoomViewer == null) {
			viewer.zoomViewer = new ZoomViewer();
		}
		
		if(viewer.scaleViewer == null) {
			viewer.scaleViewer = new MapScaleViewer();
		}
		
		if(viewer.wanderPanelViewer == null) {
						viewer.wanderPanelViewer = new MapExtendToolsViewer();
					}
		
		if(viewer.toolsViewer == null) {
						viewer.toolsViewer = new MapTools2Viewer();
					}
		
		if(viewer.alertViewer == null) {
						viewer.alertViewer = new MapTipViewer();
					}
		
		
		
		if(viewer.exitDialog == null) {
						viewer.exitDialog = new NaviSettingViewer();
					}
		
		
		// The receiver calls onDismiss, and the Monitor built below carries id 100090 with an
		// empty page list and receive flag 0, matching the method's own annotation.
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(RoamMapViewer) point.getThis()) {
			@Override
			protected void doInvoke(Object object) {
				dispatch((RoamMapViewer) object);
			}

			protected void dispatch(RoamMapViewer object) {
				object.onDismiss();
			}
		},new Monitor() {
				
				@Override
				public Class<? extends Annotation> annotationType() {
					return (Class<? extends Annotation>) getClass();
				}
				
				@Override
				public PageMonitor[] page() {
					return new PageMonitor[0];
				}
				
				@Override
				public int receiveFlag() {
					return 0;
				}
				
				@Override
				public int[] value() {
					return new int[] {
						100090
					};
				}
			}
		);
		// Routes event 100091 to onRouteRefresh.
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(RoamMapViewer) point.getThis()) {
			@Override
			protected void doInvoke(Object object) {
				dispatch((RoamMapViewer) object);
			}

			protected void dispatch(RoamMapViewer object) {
				object.onRouteRefresh();
			}
		},new Monitor() {
				
				@Override
				public Class<? extends Annotation> annotationType() {
					return (Class<? extends Annotation>) getClass();
				}
				
				@Override
				public PageMonitor[] page() {
					return new PageMonitor[0];
				}
				
				@Override
				public int receiveFlag() {
					return 0;
				}
				
				@Override
				public int[] value() {
					return new int[] {
						100091
					};
				}
			}
		);
		// Both ids 100360 and 100361 route to onRecordStateChanged.
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(RoamMapViewer) point.getThis()) {
			@Override
			protected void doInvoke(Object object) {
				dispatch((RoamMapViewer) object);
			}

			protected void dispatch(RoamMapViewer object) {
				object.onRecordStateChanged();
			}
		},new Monitor() {
				
				@Override
				public Class<? extends Annotation> annotationType() {
					return (Class<? extends Annotation>) getClass();
				}
				
				@Override
				public PageMonitor[] page() {
					return new PageMonitor[0];
				}
				
				@Override
				public int receiveFlag() {
					return 0;
				}
				
				@Override
				public int[] value() {
					return new int[] {
						100360
						,100361
					};
				}
			}
		);
		// Routes event 100022 to onRoamRequested.
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(RoamMapViewer) point.getThis()) {
			@Override
			protected void doInvoke(Object object) {
				 dispatch((RoamMapViewer) object);
			}

			protected void dispatch(RoamMapViewer object) {
				 object.onRoamRequested();
			 }
		},new Monitor() {
				
				@Override
				public Class<? extends Annotation> annotationType() {
					return (Class<? extends Annotation>) getClass();
				}
				
				@Override
				public PageMonitor[] page() {
					return new PageMonitor[0];
				}
				
				@Override
				public int receiveFlag() {
					return 0;
				}
				
				@Override
				public int[] value() {
					return new int[] {
						100022
					};
				}
			}
		);
	}

	/**
	 * Adds InjectViewListener to RoamMapViewer. Both methods build a new ViewFinder over the
	 * viewer's current content view.
	 */
	@DeclareMixin("com.fenmerex.navi.viewer.map.RoamMapViewer")
	InjectViewListener asInjectViewListener(RoamMapViewer delegate) {
		return new InjectViewListener() {
			private RoamMapViewer viewer = delegate;

			@Override
			public void injectView() {
				new ViewFinder(viewer.getContentView());// 得到ContentView，进行View注入。
			}

			@Override
			public void injectViewToSubViewer() {
				new ViewFinder(viewer.getContentView());
			}
		};
	}
}
