/*
 * Supplies a fixed PageSetting object for ExperienceTravelListProPage at runtime through an
 * AspectJ mixin woven onto that page. The static initializer creates the single aspect instance
 * before any lookup, and aspectOf reports a failure from that step. A lookup goes from the mixin's
 * getAnnotation to findAnnotation. That returns the shared pageSetting for one matching type name
 * and null for any other.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.fenmerex.navi.viewer.footprint.ExperienceTravelListViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class ExperienceTravelListProPageAspect {

	/**
	 * These values repeat the value, flag, through, orientation and transparent settings of the
	 * annotation on the page class, so keep the two in step when either changes.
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
			// A new empty array is built on each call, so no caller can alter a shared one.
			return new int[0];
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return ExperienceTravelListViewer.class;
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

	public static ExperienceTravelListProPageAspect instance = null;

	/**
	 * Returns the instance made by the static initializer, or throws NoAspectBoundException
	 * carrying initError when that step failed.
	 */
	public static ExperienceTravelListProPageAspect aspectOf() {
		if (instance != null) {
			return instance;
		} else {
			throw new NoAspectBoundException("com.fenmerex.navi.page.schedule.ExperienceTravelListProPageAspect", initError);
		}
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	/**
	 * Set only when initAspect throws, and stays null otherwise.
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
		instance = new ExperienceTravelListProPageAspect();
	}

	public static <T extends Annotation> T findAnnotation(Class<T> annType) {
		String n = annType.getName();
		// Switches on the hash of the requested class name, and only one case matches. Every other
		// annotation type yields null.
		switch (n.hashCode()) {
		case -581106731:
			return (T)pageSetting;
		default:
			return null;
		}
	}

	/**
	 * The target parameter is unused because every page instance shares the same static
	 * pageSetting.
	 */
	@DeclareMixin("com.fenmerex.navi.page.schedule.ExperienceTravelListProPage")
	AnnotationMixin createAnnotationMixin(final ExperienceTravelListProPage target) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annType) {
				return findAnnotation(annType);
			}
		};
	}

}
