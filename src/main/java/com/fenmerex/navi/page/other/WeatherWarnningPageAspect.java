/*
 * Lets WeatherWarnningPage report a fixed PageSetting, pointing at WeatherWarnningViewer, through
 * an AspectJ mixin instead of a declared annotation. One aspect instance is created while the
 * class loads; hasAspect and aspectOf expose it. The mixin's getAnnotation forwards to
 * findAnnotation, which returns the shared setting for one matching annotation type name and null
 * for all others.
 */
package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class WeatherWarnningPageAspect {

	private static Throwable initError;

	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}

	public static WeatherWarnningPageAspect aspectOf() {
		if (instance == null) {
			throw new org.aspectj.lang.NoAspectBoundException(
					"com.fenmerex.navi.page.other.WeatherWarnningPageAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new WeatherWarnningPageAspect();
	}

	/**
	 * The type pattern names only WeatherWarnningPage, without a subtype wildcard, so the mixin
	 * applies to that class alone.
	 */
	@DeclareMixin("com.fenmerex.navi.page.other.WeatherWarnningPage")
	AnnotationMixin createMixin(WeatherWarnningPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
				return findAnnotation(annotationType);
			}
		};
	}

	// only the annotation type whose name has this hash gets the page setting
	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T findAnnotation(Class<T> annotationType) {
		// Returns null for each non-matching type, so the page reports no other annotations
		// through this mixin.
		if (annotationType.getName().hashCode() == -581106731) {
			return (T) pageSetting;
		} else {
			return null;
		}
	}

	public static WeatherWarnningPageAspect instance;

	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return this.getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.team.WeatherWarnningViewer.class;
		}

		@Override
		public int[] tags() {
			return new int[0];
		}

		@Override
		public int orientation() {
			// Portrait orientation and history are the same in every page setting here; only the
			// viewer, transparency, through and flag values differ.
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}

		@Override
		public boolean toHistory() {
			return true;
		}

		@Override
		public boolean transparent() {
			return false;
		}

		@Override
		public boolean through() {
			return false;
		}

		@Override
		public int flag() {
			return 0;
		}
	};
}
