/*
 * Lets RoamMapPage report a PageSetting through an AspectJ mixin. The value comes from the static
 * pageSetting constant instead of an annotation on the class. It selects RoamMapViewer, keeps the
 * user's orientation choice, and sets transparent, history and through to true with flag 1. A
 * single aspect instance is created during static initialization.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.RoamMapViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class RoamMapPageAspect {

	/**
	 * Public and non-final, so hasAspect and aspectOf reflect whatever value it holds at call
	 * time.
	 */
	public static RoamMapPageAspect instance = null;

	public static final PageSetting pageSetting = new PageSetting() {
		
		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}
		
		@Override
		public Class<? extends BaseViewer> value() {
			return RoamMapViewer.class;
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
			// SCREEN_ORIENTATION_USER follows the user's rotation preference, unlike the portrait
			// lock used by the MapPoi pages.
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		}
		
		@Override
		public int flag() {
			return 1;
		}
		
	};

	private static java.lang.Throwable initError;
	
	@DeclareMixin("com.fenmerex.navi.page.map.RoamMapPage")
	AnnotationMixin mixinFor(RoamMapPage page) {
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
			return (T) pageSetting;
		default:
			return null;
		}
	}
	
	public static boolean hasAspect() {
		return instance != null;
	}
	
	/**
	 * Returns the same instance on every call. When the static initializer failed, it throws
	 * NoAspectBoundException carrying initError as the cause.
	 */
	public static RoamMapPageAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.page.map.RoamMapPageAspect", initError);
		}
		return instance;
	}
	
	static {
		try {
			initInstance();
		} catch (java.lang.Throwable th) {
			initError = th;
		}
	}
	
	private static void initInstance() {
		instance = new RoamMapPageAspect();
	}
}
