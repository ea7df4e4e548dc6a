/*
 * Supplies the PageSetting for SearchOfflineNoDataPage, using SearchOfflineNoDataViewer as its
 * viewer, through an AspectJ mixin in place of a runtime annotation. A single aspect instance is
 * made when the class initializes, and getAspect returns it. The mixin it creates routes each
 * getAnnotation call to getPageSetting, which returns PAGE_SETTING for one requested type and null
 * otherwise.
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
public class SearchOfflineNoDataPageAspect {

	/**
	 * This page's settings match the main search page's: flag 0, not through, transparent,
	 * portrait and kept in history.
	 */
	public static final PageSetting PAGE_SETTING = new PageSetting() {

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.search.SearchOfflineNoDataViewer.class;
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
	 * This initializer runs before the static block, so it cannot wipe out the instance that
	 * postClinit assigns.
	 */
	public static SearchOfflineNoDataPageAspect instance = null;

	public static SearchOfflineNoDataPageAspect getAspect() {
		if (instance == null) {
			// The aspect is missing only when postClinit threw, and that Throwable is passed on as
			// the cause.
			throw new NoAspectBoundException("com.fenmerex.navi.page.search.SearchOfflineNoDataPageAspect",
					initFailureCause);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	static {
		try {
			// Any Throwable is stored instead of escaping, so a failure shows up later as a
			// NoAspectBoundException rather than a class-loading error.
			postClinit();
		} catch (Throwable throwable) {
			initFailureCause = throwable;
		}
	}

	@DeclareMixin("com.fenmerex.navi.page.search.SearchOfflineNoDataPage")
	AnnotationMixin createAnnotationMixin(SearchOfflineNoDataPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(final Class<T> type) {
				return getPageSetting(type);
			}
		};
	}

	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T getPageSetting(final Class<T> type) {
		// The lookup compares the hash code of the requested type's name against one value; a
		// mismatch returns null.
		switch (type.getName().hashCode()) {
			case -581106731:
				return (T) PAGE_SETTING;
		}
		return null;
	}

	/**
	 * With no initializer, the declaration after the static block leaves an already stored cause
	 * untouched.
	 */
	private static Throwable initFailureCause;

	private static void postClinit() {
		instance = new SearchOfflineNoDataPageAspect();
	}
}
