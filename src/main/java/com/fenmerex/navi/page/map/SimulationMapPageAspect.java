/*
 * Maps SimulationMapPage to a fixed PageSetting through an AspectJ mixin. The page's getAnnotation
 * delegates to annotationFor, which hands out the static pageSetting. The setting chooses
 * SimulationMapViewer, follows the user's orientation, and is transparent, kept in history and
 * passed through with flag 1. The singleton aspect is built as the class loads.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.SimulationMapViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SimulationMapPageAspect {

	/**
	 * Assigned after this null initializer because the static block comes later in the source;
	 * reordering them would wipe the instance.
	 */
	public static SimulationMapPageAspect instance = null;

	public static final PageSetting pageSetting = new PageSetting() {
		
		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}
		
		@Override
		public Class<? extends BaseViewer> value() {
			return SimulationMapViewer.class;
		}
		
		@Override
		public int[] tags() {
			return new int[] {  };
		}
		
		@Override
		public boolean transparent() {
			return true;
		}
		
		@Override
		public boolean toHistory() {
			return true;
		}
		
		@Override
		public boolean through() {
			return true;
		}
		
		@Override
		public int orientation() {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		}
		
		@Override
		public int flag() {
			return 1;
		}
		
	};

	private static java.lang.Throwable initError;
	
	@DeclareMixin("com.fenmerex.navi.page.map.SimulationMapPage")
	AnnotationMixin mixinFor(SimulationMapPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
				return annotationFor(annotationType);
			}
		};
	}

	public static <T extends Annotation> T annotationFor(
			Class<T> annotationType) {
		// only the PageSetting annotation type, identified by its name hash, is served
		switch (annotationType.getName().hashCode()) {
		case -581106731:
			// The cast is unchecked at run time. It is sound when T is PageSetting, the interface
			// pageSetting implements.
			return (T) pageSetting;
		default:
			return null;
		}
	}
	
	public static boolean hasAspect() {
		return instance != null;
	}
	
	public static SimulationMapPageAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.page.map.SimulationMapPageAspect", initError);
		}
		return instance;
	}
	
	static {
		// A failure in construction is stored rather than rethrown, so loading the class succeeds
		// and hasAspect simply reports false.
		try {
			initInstance();
		} catch (java.lang.Throwable th) {
			initError = th;
		}
	}
	
	private static void initInstance() {
		instance = new SimulationMapPageAspect();
	}
}
