/*
 * Gives TeamCreatePage a fixed PageSetting through an AspectJ mixin, so asking the page for that
 * annotation yields the object built here rather than one read by reflection. A singleton aspect
 * is created during class loading. The mixin's getAnnotation forwards to findAnnotation, which
 * returns the shared pageSetting or null.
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
public class TeamCreatePageAspect {

	private static Throwable initError;

	static {
		// A Throwable from construction is kept rather than rethrown, so class loading finishes
		// and aspectOf can report it as the cause.
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}

	public static TeamCreatePageAspect aspectOf() {
		if (instance == null) {
			throw new org.aspectj.lang.NoAspectBoundException(
					"com.fenmerex.navi.page.other.TeamCreatePageAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new TeamCreatePageAspect();
	}

	/**
	 * Every TeamCreatePage instance gets a mixin that answers from the same static table, so the
	 * page argument does not affect the result.
	 */
	@DeclareMixin("com.fenmerex.navi.page.other.TeamCreatePage")
	AnnotationMixin createMixin(TeamCreatePage page) {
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
	 * This declaration has no initializer, so the value assigned by the earlier static block
	 * survives field initialization, which runs in textual order.
	 */
	public static TeamCreatePageAspect instance;

	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return this.getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.team.TeamCreateViewer.class;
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
			return true;
		}

		@Override
		public boolean through() {
			return true;
		}

		@Override
		public int flag() {
			return 0;
		}
	};
}
