/*
 * Singleton AspectJ aspect that connects WeatherInfoViewer to the event system and to view
 * injection. The static block creates the only instance, and getInstance hands it out or fails
 * with the stored creation error. After each viewer is built, registerMonitor gives it a shortcut
 * viewer if it has none and stores a receiver that forwards the weather event to onWeatherEvent.
 * createViewListener supplies the listener the viewer uses for both injection calls.
 */
package com.fenmerex.navi.viewer.map;

import com.fenmerex.navi.viewer.search.ShortcutCategoryViewer;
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
public class WeatherInfoViewerAspect {

	public static WeatherInfoViewerAspect instance = null;
	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();
	/**
	 * Keeps any exception thrown by createInstance, so getInstance can report it as the cause.
	 */
	private static Throwable initError = null;
	static {
		try {
			createInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}
	
	public static WeatherInfoViewerAspect getInstance() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.WeatherInfoViewerAspect", initError);
		}
		return instance;
	}
	
	public static boolean isBound() {
		return instance != null;
	}
	
	private static void createInstance() {
		instance = new WeatherInfoViewerAspect();
	}
	
	@After("initialization(com.fenmerex.navi.viewer.map.WeatherInfoViewer.new(..))")
	public void registerMonitor(JoinPoint jp) {
		// 注册事件监听，收到事件时更新天气
		WeatherInfoViewer page = (WeatherInfoViewer)jp.getThis();
		// Fills the field when injection has not, so showShortcutViewer has a viewer to use.
		if (page.shortcutViewer == null) {
			page.shortcutViewer = new ShortcutCategoryViewer();
		}
		eventManager.storeMonitorEvent(new ViewerEventReceiver((WeatherInfoViewer) jp.getThis()) {
			
			@Override
			protected void doInvoke(Object receiver) {
				handleEvent((WeatherInfoViewer) receiver);
			}

			protected void handleEvent(WeatherInfoViewer viewer) {
				viewer.onWeatherEvent();
			}
			
		}, new Monitor() {
			
			@Override
			public Class<? extends Annotation> annotationType() {
				return this.getClass();
			}
			
			@Override
			public PageMonitor[] page() {
				return new PageMonitor[0];
			}
			
			@Override
			public int[] value() {
				// Same event id as the @Monitor on onWeatherEvent.
				return new int[] {
					100050
				};
			}
			
			@Override
			public int receiveFlag() {
				return 0;
			}
		});
	}
	
	@DeclareMixin("com.fenmerex.navi.viewer.map.WeatherInfoViewer")
	InjectViewListener createViewListener(final WeatherInfoViewer viewer) {
		return new InjectViewListener() {
			
			@Override
			public void injectView() {
				// Both methods only construct a ViewFinder over the viewer's content view and
				// discard it.
				new ViewFinder(viewer.getContentView());
			}
			
			@Override
			public void injectViewToSubViewer() {
				new ViewFinder(viewer.getContentView());
			}
		};
	}
}
