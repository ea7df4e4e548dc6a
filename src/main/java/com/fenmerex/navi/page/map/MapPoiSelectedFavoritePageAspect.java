/*
 * Supplies MapPoiSelectedFavoritePage with a hard-coded PageSetting through an AspectJ mixin. A
 * lookup of that annotation on the page resolves to this class's constant instead of a real
 * annotation. The setting points at MapPoiSelectedFavoritePorViewer, fixes portrait orientation,
 * and marks the page transparent, recorded in history and passed through, with flag 1. Static
 * initialization creates the singleton aspect and records any failure.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.MapPoiSelectedFavoritePorViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class MapPoiSelectedFavoritePageAspect {

	public static MapPoiSelectedFavoritePageAspect instance = null;

	public static final PageSetting pageSetting = new PageSetting() {
		
		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}
		
		@Override
		public Class<? extends BaseViewer> value() {
			return MapPoiSelectedFavoritePorViewer.class;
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
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		
		@Override
		public int flag() {
			return 1;
		}
		
	};

	private static java.lang.Throwable initError;
	
	/**
	 * AspectJ obtains the page's delegate from this factory. The page argument is not used, so all
	 * instances answer from the same static pageSetting.
	 */
	@DeclareMixin("com.fenmerex.navi.page.map.MapPoiSelectedFavoritePage")
	AnnotationMixin mixinFor(MapPoiSelectedFavoritePage page) {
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
	
	public static MapPoiSelectedFavoritePageAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.page.map.MapPoiSelectedFavoritePageAspect", initError);
		}
		return instance;
	}
	
	static {
		// Any Throwable, errors included, is caught here so class loading still completes. The
		// failure only surfaces later when aspectOf is called.
		try {
			initInstance();
		} catch (java.lang.Throwable th) {
			initError = th;
		}
	}
	
	private static void initInstance() {
		instance = new MapPoiSelectedFavoritePageAspect();
	}
}
