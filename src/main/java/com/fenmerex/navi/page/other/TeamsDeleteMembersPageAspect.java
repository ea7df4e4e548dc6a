/*
 * Provides TeamsDeleteMembersPage with a built-in PageSetting for TeamMemberDeleteViewer through
 * an AspectJ mixin, so annotation queries on the page are answered here. A singleton aspect is
 * created when the class loads; aspectOf returns it or throws with the stored initError. The
 * setting is portrait, goes to history, is neither transparent nor through, and uses flag 1.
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
public class TeamsDeleteMembersPageAspect {

	/**
	 * Stays null unless createInstance threw; aspectOf passes it on as the exception cause.
	 */
	private static Throwable initError;

	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}

	public static TeamsDeleteMembersPageAspect aspectOf() {
		if (instance == null) {
			throw new org.aspectj.lang.NoAspectBoundException(
					"com.fenmerex.navi.page.other.TeamsDeleteMembersPageAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new TeamsDeleteMembersPageAspect();
	}

	@DeclareMixin("com.fenmerex.navi.page.other.TeamsDeleteMembersPage")
	AnnotationMixin createMixin(TeamsDeleteMembersPage page) {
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
		// Compares the requested type's name hash to a constant; every non-matching type gets
		// null.
		if (annotationType.getName().hashCode() == -581106731) {
			return (T) pageSetting;
		} else {
			return null;
		}
	}

	public static TeamsDeleteMembersPageAspect instance;

	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return this.getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.team.TeamMemberDeleteViewer.class;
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
			// Flag is 1 here, as on the manager page, while the create, main, transfer, chat and
			// weather pages use 0.
			return 1;
		}
	};
}
