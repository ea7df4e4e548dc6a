/*
 * Attaches a fixed page configuration to MapPoiContentPage. An AspectJ mixin makes the page an
 * AnnotationMixin, and its getAnnotation hands back pageSetting. That setting names
 * MapPoiPortraitViewer, locks the screen to portrait, and is transparent, kept in history and
 * passed through. Every page instance shares that one static setting, since the delegate ignores
 * its page.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.MapPoiPortraitViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class MapPoiContentPageAspect {
	public static MapPoiContentPageAspect instance = null;

	public static final PageSetting pageSetting = new PageSetting() {
		
		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}
		
		@Override
		public Class<? extends BaseViewer> value() {
			return MapPoiPortraitViewer.class;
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
	
	@DeclareMixin("com.fenmerex.navi.page.map.MapPoiContentPage")
	AnnotationMixin mixinFor(MapPoiContentPage page) {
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
		// Example: annotationFor(PageSetting.class) returns pageSetting cast to PageSetting, while
		// a type whose name has another hash code falls to default and gets null.
		case -581106731:
			return (T) pageSetting;
		default:
			return null;
		}
	}
	
	public static boolean hasAspect() {
		return instance != null;
	}
	
	public static MapPoiContentPageAspect aspectOf() {
		// If the static initializer threw, instance is null and the stored cause goes into the
		// NoAspectBoundException, so the first failure stays visible.
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.page.map.MapPoiContentPageAspect", initError);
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
		instance = new MapPoiContentPageAspect();
	}
}
