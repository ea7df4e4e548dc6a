/*
 * Routes annotation lookups on TeamsManagerPage to a constant PageSetting that names
 * TeamManagerViewer, using an AspectJ mixin declared by this aspect. The aspect object is made
 * once in the static initializer, and any Throwable from that is kept for aspectOf to report.
 * findAnnotation matches on the requested type's name hash and otherwise returns null.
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
public class TeamsManagerPageAspect {

	private static Throwable initError;

	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}

	public static TeamsManagerPageAspect aspectOf() {
		// Nothing in this class sets instance back to null, so null here means createInstance
		// threw during class loading.
		if (instance == null) {
			throw new org.aspectj.lang.NoAspectBoundException(
					"com.fenmerex.navi.page.other.TeamsManagerPageAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new TeamsManagerPageAspect();
	}

	@DeclareMixin("com.fenmerex.navi.page.other.TeamsManagerPage")
	AnnotationMixin createMixin(TeamsManagerPage page) {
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
		if (annotationType.getName().hashCode() == -581106731) {
			return (T) pageSetting;
		} else {
			return null;
		}
	}

	/**
	 * Declared after the static block without an initializer, so the assignment made there is
	 * kept.
	 */
	public static TeamsManagerPageAspect instance;

	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return this.getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.team.TeamManagerViewer.class;
		}

		@Override
		public int[] tags() {
			return new int[0];
		}

		@Override
		public int orientation() {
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
			// Same flag value as the member deletion page; transparent and through are false for
			// both.
			return 1;
		}
	};
}
