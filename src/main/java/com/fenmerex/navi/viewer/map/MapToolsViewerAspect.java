/*
 * Attaches event subscriptions to each MapToolsViewer once its constructor completes. The single
 * aspect instance is created in the static initialiser; if that throws, the error is kept and
 * aspectOf reports it as NoAspectBoundException. afterInit, called from the viewer constructor,
 * registers two receivers with EventManager. Each receiver is bound to the new viewer and paired
 * with a Monitor whose ids match the viewer's @Monitor annotations.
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

@Aspect
public class MapToolsViewerAspect {
	
	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();
	
	/*
		异常消息
	 */
	private static Throwable initError;
	
	public static MapToolsViewerAspect instance = null;
	
	public static MapToolsViewerAspect aspectOf() {
		if (MapToolsViewerAspect.instance == null) {
			throw new  NoAspectBoundException("com.fenmerex.navi.viewer.map.MapToolsViewerAspect",
					initError);
		}
		return MapToolsViewerAspect.instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createAspect() {
		MapToolsViewerAspect.instance = new MapToolsViewerAspect();
	}

	static {
		try {
			// The failure is stored instead of thrown, so class loading succeeds and aspectOf
			// raises the error on its first call.
			createAspect();
		} catch (Throwable e) {
			initError = e;
		}
	}

	@After("initialization(com.fenmerex.navi.viewer.map.MapToolsViewer.new(..))")
	public void afterInit(JoinPoint jp) {

		// Viewer中相关事件监听注册。
		final Object viewer = (MapToolsViewer) jp.getThis();
		// Event 100098 leads to onRegulationChanged on the viewer.
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(MapToolsViewer) jp.getThis()) {
			@Override
			protected void doInvoke(Object msg) {
				// The argument is cast to MapToolsViewer, so the receiver must be handed the
				// viewer itself; any other object causes a ClassCastException.
				this.onInvoke((MapToolsViewer) msg);
			}

			protected void onInvoke(final MapToolsViewer msg) {
				final MapToolsViewer viewer = msg;
				viewer.onRegulationChanged();
			}
		}, new Monitor() {

			@Override
			public Class<? extends Annotation> annotationType() {
				return this.getClass();
			}

			@Override
			public int[] value() {
				return new int[] { 100098 };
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
		
		// Events 100020 and 100021 lead to updateCarDirIcon on the same viewer.
		eventManager.storeMonitorEvent(new ViewerEventReceiver(
				(MapToolsViewer) jp.getThis()) {
			@Override
			protected void doInvoke(Object msg) {
				this.onInvoke((MapToolsViewer) msg);
			}

			protected void onInvoke(final MapToolsViewer msg) {
				final MapToolsViewer viewer = msg;
				viewer.updateCarDirIcon();
			}
		}, new Monitor() {

			@Override
			public Class<? extends Annotation> annotationType() {
				return this.getClass();
			}

			@Override
			public int[] value() {
				return new int[] { 100020, 100021 };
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
