/*
 * Serves the PageSetting for SearchMainPage, with SearchMainViewer as its viewer, through an
 * AspectJ mixin rather than a runtime annotation. The static initializer creates the one aspect
 * instance, and getAspect returns it or throws if that failed. The mixin's getAnnotation defers to
 * getPageSetting, which returns PAGE_SETTING for a single requested type and null for all others.
 */
package com.fenmerex.navi.page.search;

import android.content.pm.ActivityInfo;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SearchMainPageAspect {

	/**
	 * Settings for the main search page: flag 0, not through, transparent, portrait and kept in
	 * history.
	 */
	public static final PageSetting PAGE_SETTING = new PageSetting() {

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.search.SearchMainViewer.class;
		}

		@Override
		public int[] tags() {
			return new int[0];
		}

		@Override
		public boolean toHistory() {
			return true;
		}

		@Override
		public int orientation() {
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}

		@Override
		public Class<? extends Annotation> annotationType() {
			return (Class<? extends Annotation>) getClass();
		}

		@Override
		public int flag() {
			return 0;
		}

		@Override
		public boolean through() {
			return false;
		}

		@Override
		public boolean transparent() {
			return true;
		}
	};
	/**
	 * Because this field's initializer comes before the static block, the null is written first
	 * and postClinit's instance survives.
	 */
	public static SearchMainPageAspect instance = null;

	public static SearchMainPageAspect getAspect() {
		if (instance == null) {
			// The exception carries the Throwable saved by the static block, so the reason the
			// aspect is missing is not lost.
			throw new NoAspectBoundException("com.fenmerex.navi.page.search.SearchMainPageAspect",
					initFailureCause);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	static {
		try {
			// A failure here is caught and stored; class loading still succeeds, but getAspect
			// will throw from then on.
			postClinit();
		} catch (Throwable throwable) {
			initFailureCause = throwable;
		}
	}

	@DeclareMixin("com.fenmerex.navi.page.search.SearchMainPage")
	AnnotationMixin createAnnotationMixin(SearchMainPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(final Class<T> type) {
				return getPageSetting(type);
			}
		};
	}

	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T getPageSetting(final Class<T> type) {
		// Only a type name with this hash code returns the settings object; any other type returns
		// null.
		switch (type.getName().hashCode()) {
			case -581106731:
				return (T) PAGE_SETTING;
		}
		return null;
	}

	/**
	 * With no initializer, this field keeps whatever the earlier static block assigned to it.
	 */
	private static Throwable initFailureCause;

	private static void postClinit() {
		instance = new SearchMainPageAspect();
	}
}
