/*
 * Binds TeamsChatPage to TeamChatViewer by declaring an AspectJ mixin whose getAnnotation answers
 * from a static PageSetting. The aspect itself is a singleton created by the static initializer; a
 * failure there leaves instance null and is stored in initError. Lookups compare the requested
 * annotation's name hash and return the shared setting or null.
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
public class TeamsChatPageAspect {

	private static Throwable initError;

	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}

	public static TeamsChatPageAspect aspectOf() {
		if (instance == null) {
			throw new org.aspectj.lang.NoAspectBoundException(
					"com.fenmerex.navi.page.other.TeamsChatPageAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new TeamsChatPageAspect();
	}

	@DeclareMixin("com.fenmerex.navi.page.other.TeamsChatPage")
	AnnotationMixin createMixin(TeamsChatPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
				// Delegates to the static lookup, so the result does not depend on which chat page
				// instance is asked.
				return findAnnotation(annotationType);
			}
		};
	}

	// only the annotation type whose name has this hash gets the page setting
	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T findAnnotation(Class<T> annotationType) {
		if (annotationType.getName().hashCode() == -581106731) {
			// The unchecked cast is erased at runtime; T is only checked where the caller uses the
			// result as its own type.
			return (T) pageSetting;
		} else {
			return null;
		}
	}

	public static TeamsChatPageAspect instance;

	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return this.getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.team.TeamChatViewer.class;
		}

		@Override
		public int[] tags() {
			// Returns a fresh empty array on each call, so this page has no tags.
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
