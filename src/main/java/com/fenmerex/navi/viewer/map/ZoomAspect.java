/*
 * Registers two event receivers on every ZoomViewer once its constructor finishes. The static
 * block builds the single aspect instance, and getInstance throws NoAspectBoundException carrying
 * any creation error if that failed. The first receiver calls onRegulationChanged for codes 100040
 * and 100098 and carries one PageMonitor with PageProcess.START and an empty class list. The
 * second calls refreshButtons for code 100023 with no page entries. Both mirror the @Monitor
 * annotations on the viewer's methods.
 */
package com.fenmerex.navi.viewer.map;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.valmetec.android.anno.PageProcess;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ZoomAspect {

	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();
	/**
	 * Stays null only if construction in the static block threw.
	 */
	public static ZoomAspect instance = null;
	private static Throwable initError;

	static {
		// Any Throwable is kept in initError rather than failing class loading.
		try {
			createInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static ZoomAspect getInstance() {
		if (null == instance) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.map.MapZoomViewerAspect",
					initError);
		}
		return instance;
	}

	public static boolean isBound() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new ZoomAspect();
	}

	/**
	 * ZoomViewer's constructor calls this from its finally block, passing a join point whose this
	 * is the new viewer.
	 */
	@After(value = "initialization(com.fenmerex.navi.viewer.map.ZoomViewer.new(..))")
	public void onViewerCreated(final JoinPoint joinPoint) {
		ZoomViewer me = (ZoomViewer) joinPoint.getThis();
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(ZoomViewer) joinPoint.getThis()) {

			@Override
			protected void doInvoke(Object me) {
				// Safe to cast because the receiver was built from the same ZoomViewer just above.
				dispatch((ZoomViewer) me);
			}

			protected void dispatch(ZoomViewer me) {
				me.onRegulationChanged();
			}
		}, new Monitor() {

			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			@Override
			public int[] value() {
				return new int[] { 100040,
						100098 };
			}

			@Override
			public PageMonitor[] page() {
				// Matches @PageMonitor(PageProcess.START) on onRegulationChanged; the empty class
				// array names no specific page.
				return new PageMonitor[] { new PageMonitor() {

					@Override
					public Class<? extends Annotation> annotationType() {
						return getClass();
					}

					@Override
					public PageProcess value() {
						return PageProcess.START;
					}

					@Override
					public Class[] page() {
						return new Class[] {};
					}
				} };
			}

			@Override
			public int receiveFlag() {
				return 0;
			}
		});
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(ZoomViewer) joinPoint.getThis()) {

			@Override
			protected void doInvoke(Object me) {
				dispatch((ZoomViewer) me);
			}

			protected void dispatch(ZoomViewer me) {
				me.refreshButtons();
			}
		}, new Monitor() {

			@Override
			public Class<? extends Annotation> annotationType() {
				return getClass();
			}

			@Override
			public int[] value() {
				// The only code routed to refreshButtons.
				return new int[] { 100023 };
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
