/*
 * Gives SearchCityDistributionListPage a fixed PageSetting whose viewer is
 * SearchCityDistributionViewer, using an AspectJ mixin instead of a runtime annotation. One aspect
 * instance is created in the static initializer and returned by getAspect. The mixin from
 * createAnnotationMixin forwards each annotation lookup to getPageSetting, which answers only one
 * requested type and returns null for the rest.
 */
package com.fenmerex.navi.page.search;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.search.SearchCityDistributionViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SearchCityDistributionListPageAspect {

	/**
	 * Unlike the category page, this setting has flag 0 and through true; it is also kept in
	 * history, portrait and transparent.
	 */
	public static final PageSetting PAGE_SETTING = new PageSetting() {

		@Override
		public Class<? extends BaseViewer> value() {
			return SearchCityDistributionViewer.class;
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
			return true;
		}

		@Override
		public boolean transparent() {
			return true;
		}
	};
	/**
	 * This is assigned before the static block runs, so the instance set by postClinit stays in
	 * place.
	 */
	public static SearchCityDistributionListPageAspect instance = null;

	public static SearchCityDistributionListPageAspect getAspect() {
		if (instance == null) {
			// This is thrown only if creating the instance failed during class initialization; the
			// saved Throwable is attached as the cause.
			throw new NoAspectBoundException("com.fenmerex.navi.page.search.SearchCityDistributionListPageAspect",
					initFailureCause);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	static {
		try {
			// A failure here is recorded rather than rethrown, which leaves instance null for
			// hasAspect and getAspect to detect.
			postClinit();
		} catch (Throwable throwable) {
			initFailureCause = throwable;
		}
	}

	@DeclareMixin("com.fenmerex.navi.page.search.SearchCityDistributionListPage")
	AnnotationMixin createAnnotationMixin(SearchCityDistributionListPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(final Class<T> type) {
				return getPageSetting(type);
			}
		};
	}

	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T getPageSetting(final Class<T> type) {
		// The lookup keys on the hash code of the type's name; a type whose name hashes to any
		// other value falls through to null.
		switch (type.getName().hashCode()) {
			case -581106731:
				return (T) PAGE_SETTING;
		}
		return null;
	}

	/**
	 * This declaration has no initializer, so its place after the static block cannot reset a
	 * cause captured there.
	 */
	private static Throwable initFailureCause;

	private static void postClinit() {
		instance = new SearchCityDistributionListPageAspect();
	}
}
