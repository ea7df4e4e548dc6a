/*
 * Supplies WeatherInfoPage with a fixed PageSetting through an AspectJ mixin whose getAnnotation
 * calls annotationFor. The setting names WeatherInfoViewer, locks portrait orientation, is neither
 * transparent nor passed through, and goes to history. It is the only one of these aspects with
 * flag 2 rather than 1. The aspect singleton is made once during static initialization.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.WeatherInfoViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class WeatherInfoPageAspect {

	/**
	 * Remains null if that single construction failed, which hasAspect checks.
	 */
	public static WeatherInfoPageAspect instance = null;

	public static final PageSetting pageSetting = new PageSetting() {
		
		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}
		
		@Override
		public Class<? extends BaseViewer> value() {
			return WeatherInfoViewer.class;
		}
		
		@Override
		public int[] tags() {
			return new int[] {  };
		}
		
		@Override
		public boolean transparent() {
			return false;
		}
		
		@Override
		public boolean toHistory() {
			return true;
		}
		
		@Override
		public boolean through() {
			return false;
		}
		
		@Override
		public int orientation() {
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		
		@Override
		public int flag() {
			return 2;
		}
		
	};

	private static java.lang.Throwable initError;
	
	@DeclareMixin("com.fenmerex.navi.page.map.WeatherInfoPage")
	AnnotationMixin mixinFor(WeatherInfoPage page) {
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
		// Example: a lookup with PageSetting.class matches this case and returns pageSetting,
		// while a type whose name hashes differently gets null from the default branch.
		case -581106731:
			return (T) pageSetting;
		default:
			return null;
		}
	}
	
	public static boolean hasAspect() {
		return instance != null;
	}
	
	public static WeatherInfoPageAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.page.map.WeatherInfoPageAspect", initError);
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
	
	/**
	 * Called only from the static block, so it runs once per class load; a second call would
	 * replace instance.
	 */
	private static void initInstance() {
		instance = new WeatherInfoPageAspect();
	}
}
