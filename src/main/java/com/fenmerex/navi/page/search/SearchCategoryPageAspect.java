/*
 * Gives SearchCategoryPage a fixed PageSetting through an AspectJ mixin, so the page can answer
 * annotation lookups without reading a runtime annotation. The static initializer creates the
 * single aspect instance and getAspect hands it out. The mixin that createAnnotationMixin builds
 * sends each getAnnotation call to getPageSetting, which returns PAGE_SETTING for one requested
 * type and null for every other type.
 */
package com.fenmerex.navi.page.search;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.search.SearchNearbyViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SearchCategoryPageAspect {

	/**
	 * These values are this page's settings, with SearchNearbyViewer as its viewer; flag is 2 and
	 * through is false.
	 */
	public static final PageSetting PAGE_SETTING = new PageSetting() {

		@Override
		public Class<? extends BaseViewer> value() {
			return SearchNearbyViewer.class;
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
			return 2;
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
	 * This initializer sits above the static block, so the null is assigned before postClinit runs
	 * and does not overwrite the instance it creates.
	 */
	public static SearchCategoryPageAspect instance = null;

	public static SearchCategoryPageAspect getAspect() {
		if (instance == null) {
			// This is reached only when postClinit threw; passing the stored cause keeps the
			// original failure visible.
			throw new NoAspectBoundException("com.fenmerex.navi.page.search.SearchCategoryPageAspect",
					initFailureCause);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	static {
		try {
			// Any Throwable is caught and kept instead of failing class loading; after that,
			// hasAspect returns false and getAspect throws.
			postClinit();
		} catch (Throwable throwable) {
			initFailureCause = throwable;
		}
	}

	@DeclareMixin("com.fenmerex.navi.page.search.SearchCategoryPage")
	AnnotationMixin createAnnotationMixin(SearchCategoryPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(final Class<T> type) {
				return getPageSetting(type);
			}
		};
	}

	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T getPageSetting(final Class<T> type) {
		// The match is on the hash code of the requested type's name, so any name with this hash
		// gets PAGE_SETTING and all other names get null.
		switch (type.getName().hashCode()) {
			case -581106731:
				return (T) PAGE_SETTING;
		}
		return null;
	}

	/**
	 * It has no initializer, so being declared after the static block does not clear a cause
	 * stored there.
	 */
	private static Throwable initFailureCause;

	private static void postClinit() {
		instance = new SearchCategoryPageAspect();
	}
}
