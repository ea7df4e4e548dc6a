/*
 * Supplies TeamMainPage with a hard-coded PageSetting through an AspectJ mixin, so annotation
 * queries on the page reach findAnnotation instead of the class's own annotations. The aspect
 * object is built once when the class loads and is returned by aspectOf. This setting points at
 * TeamMainViewer, stays portrait, goes to history, and has transparent and through both false.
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
public class TeamMainPageAspect {

	private static Throwable initError;

	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}

	/**
	 * Throws NoAspectBoundException, with initError as its cause, when the static block failed to
	 * create the instance.
	 */
	public static TeamMainPageAspect aspectOf() {
		if (instance == null) {
			throw new org.aspectj.lang.NoAspectBoundException(
					"com.fenmerex.navi.page.other.TeamMainPageAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new TeamMainPageAspect();
	}

	@DeclareMixin("com.fenmerex.navi.page.other.TeamMainPage")
	AnnotationMixin createMixin(TeamMainPage page) {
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
		// Every other requested type yields null, so callers must handle a missing setting.
		if (annotationType.getName().hashCode() == -581106731) {
			return (T) pageSetting;
		} else {
			return null;
		}
	}

	public static TeamMainPageAspect instance;

	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return this.getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.team.TeamMainViewer.class;
		}

		@Override
		public int[] tags() {
			// A new empty array is made on each call, so callers can't change a shared one.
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
			return 0;
		}
	};
}
