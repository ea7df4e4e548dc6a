/*
 * Gives GuideMapPage its page configuration through an AspectJ mixin. The page gains an
 * AnnotationMixin whose getAnnotation answers from the fixed pageSetting, not from an annotation
 * on the class. That setting names GuideMapViewer, is transparent, goes to history, passes through
 * and keeps the user's orientation choice. The singleton aspect is built once in the static
 * initializer.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.GuideMapViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class GuideMapPageAspect {

	/**
	 * Set by the static block below. This field initializer runs first because it comes earlier in
	 * the source, so moving the block above this line would leave the instance null.
	 */
	public static GuideMapPageAspect instance = null;

	public static final PageSetting pageSetting = new PageSetting() {
		
		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}
		
		@Override
		public Class<? extends BaseViewer> value() {
			return GuideMapViewer.class;
		}
		
		@Override
		public int[] tags() {
			// A fresh empty array on each call, so a caller writing into it cannot change later
			// results.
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
	
	@DeclareMixin("com.fenmerex.navi.page.map.GuideMapPage")
	AnnotationMixin mixinFor(GuideMapPage page) {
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
	
	public static GuideMapPageAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.fenmerex.navi.page.map.GuideMapPageAspect", initError);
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
		instance = new GuideMapPageAspect();
	}
}
