/*
 * Provides MapPoiSelectedPage's page configuration without a real annotation. An AspectJ mixin
 * gives the page a getAnnotation method backed by annotationFor, which returns the constant
 * pageSetting. That setting selects MapPoiSelectedPorViewer in portrait orientation, with
 * transparent, history and through all true and flag 1. The aspect singleton comes from the static
 * initializer.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.MapPoiSelectedPorViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class MapPoiSelectedPageAspect {

	public static MapPoiSelectedPageAspect instance = null;

	public static final PageSetting pageSetting = new PageSetting() {
		
		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}
		
		@Override
		public Class<? extends BaseViewer> value() {
			return MapPoiSelectedPorViewer.class;
		}
		
		@Override
		public int[] tags() {
			// A new empty array per call, so writes by one caller never reach another.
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
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		
		@Override
		public int flag() {
			return 1;
		}
		
	};

	private static java.lang.Throwable initError;
	
	@DeclareMixin("com.fenmerex.navi.page.map.MapPoiSelectedPage")
	AnnotationMixin mixinFor(MapPoiSelectedPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
				return annotationFor(annotationType);
			}
		};
	}

	/**
	 * Matching is on the hash of the requested type's name, so a lookup costs one string hash and
	 * one switch. An unmatched hash returns null rather than throwing.
	 */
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
	
	/**
	 * False when the static initializer failed, in which case initError holds the cause.
	 */
	public static boolean hasAspect() {
		return instance != null;
	}
	
	public static MapPoiSelectedPageAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.page.map.MapPoiSelectedPageAspect", initError);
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
		instance = new MapPoiSelectedPageAspect();
	}
}
