/*
 * Gives WeatherCitySelectPage its PageSetting through an AspectJ mixin, answered from the static
 * pageSetting constant. This setting is opaque and not passed through: transparent and through are
 * false. toHistory is true, orientation is portrait, flag is 1 and the viewer is CitySelectViewer.
 * The aspect singleton is created in the static initializer.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.CitySelectViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class WeatherCitySelectPageAspect {

	public static WeatherCitySelectPageAspect instance = null;

	public static final PageSetting pageSetting = new PageSetting() {
		
		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}
		
		@Override
		public Class<? extends BaseViewer> value() {
			return CitySelectViewer.class;
		}
		
		@Override
		public int[] tags() {
			return new int[] {  };
		}
		
		// Returns false, as through does below. Every other aspect here except
		// WeatherInfoPageAspect returns true for both.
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
			return 1;
		}
		
	};

	private static java.lang.Throwable initError;
	
	/**
	 * AspectJ obtains the page's delegate from this factory. The returned delegate ignores the
	 * page and reads only static state.
	 */
	@DeclareMixin("com.fenmerex.navi.page.map.WeatherCitySelectPage")
	AnnotationMixin mixinFor(WeatherCitySelectPage page) {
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
	
	public static WeatherCitySelectPageAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.page.map.WeatherCitySelectPageAspect", initError);
		}
		return instance;
	}
	
	static {
		try {
			initInstance();
		} catch (java.lang.Throwable th) {
			// Keeping the Throwable lets aspectOf report the real cause later instead of failing
			// class loading.
			initError = th;
		}
	}
	
	private static void initInstance() {
		instance = new WeatherCitySelectPageAspect();
	}
}
