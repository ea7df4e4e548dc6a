/*
 * Backs FootPrintInfoPage with an AspectJ mixin whose getAnnotation answers from the constant
 * pageSetting held here rather than from the class itself. Loading the class runs initAspect once
 * and records any failure in initError. aspectOf and hasAspect then report on the resulting
 * instance.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.fenmerex.navi.viewer.footprint.FootPrintInfoViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class FootPrintInfoPageAspect {

	/**
	 * Repeats the viewer, flag, through, orientation and transparent values declared on
	 * FootPrintInfoPage, and a change to either copy needs the same change in the other.
	 */
	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public boolean toHistory() {
			return true;
		}

		@Override
		public boolean through() {
			return true;
		}

		@Override
		public boolean transparent() {
			return true;
		}

		@Override
		public int orientation() {
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}

		@Override
		public int[] tags() {
			// Each call returns its own zero-length array.
			return new int[0];
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return FootPrintInfoViewer.class;
		}

		@Override
		public int flag() {
			return 1;
		}
		
		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}

	};

	public static FootPrintInfoPageAspect instance = null;

	/**
	 * Throws NoAspectBoundException with the recorded initError as its cause if the static
	 * initializer could not build the instance.
	 */
	public static FootPrintInfoPageAspect aspectOf() {
		if (instance != null) {
			return instance;
		} else {
			throw new NoAspectBoundException("com.fenmerex.navi.page.schedule.FootPrintInfoPageAspect", initError);
		}
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	/**
	 * Remains null unless aspect creation threw during class loading.
	 */
	private static Throwable initError;
	
	static {
		try {
			initAspect();
		} catch (Throwable e) {
			initError = e;
		}
	}

	private static void initAspect() {
		instance = new FootPrintInfoPageAspect();
	}

	public static <T extends Annotation> T findAnnotation(Class<T> annType) {
		String n = annType.getName();
		// Compares the hash of the requested type's name against a single case. A match returns
		// the shared pageSetting, and anything else returns null.
		switch (n.hashCode()) {
		case -581106731:
			return (T)pageSetting;
		default:
			return null;
		}
	}

	/**
	 * Every woven page gets a mixin that ignores its target and returns the same static settings.
	 */
	@DeclareMixin("com.fenmerex.navi.page.schedule.FootPrintInfoPage")
	AnnotationMixin createAnnotationMixin(final FootPrintInfoPage target) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annType) {
				return findAnnotation(annType);
			}
		};
	}

}
