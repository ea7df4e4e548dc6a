/*
 * Gives SettingElectronicSearchResultListPage a fixed PageSetting answer through an AspectJ mixin.
 * A getAnnotation call on the page reaches findAnnotation. That returns the shared pageAnnotation
 * for PageSetting and null for any other type. The aspect singleton is built once in the static
 * block, and getAspect and hasAspect report on it.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SettingElectronicSearchResultListPageAspect {
    /**
     * Keeps what createInstance threw during class loading, so that getAspect can attach it as the
     * cause.
     */
    private static Throwable initFailure = null;
	public static SettingElectronicSearchResultListPageAspect instance = null;
	static {
        try {createInstance();} catch (Throwable e) {initFailure = e;}}

	/**
	 * A single object shared by every lookup; it names SettingElectronicSearchResultListViewer in
	 * portrait, and through, toHistory and transparent all return true.
	 */
	public static final PageSetting pageAnnotation = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.setting.SettingElectronicSearchResultListViewer.class;
		}

		@Override
		public int[] tags() {
			return new int[] {};
		}

		@Override
		public int orientation() {
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}

		@Override
		public boolean through() {
			return true;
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
		public int flag() {
			return 1;
		}
	};

	public static SettingElectronicSearchResultListPageAspect getAspect() {
        // Thrown only if the static block failed, and the saved Throwable travels with it.
        if (instance == null) {throw new NoAspectBoundException("com.fenmerex.navi.page.setting.SettingElectronicSearchResultListPageAspect", initFailure);}
        return instance;
    }

	public static boolean hasAspect() {
        return instance!=null ;
    }

	private static void createInstance() {
        instance = new SettingElectronicSearchResultListPageAspect();

    }

	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T findAnnotation(Class<T> clazz) {
		// Matches on the name's hash alone: PageSetting hits the single case, any other type
		// yields null, and a null clazz throws at getName.
		switch (clazz.getName().hashCode()) {
		case -581106731/*com.ellaza.android.mapbarmap.core.inject.anno.PageSetting*/:return (T) pageAnnotation;
		}
		return null;
	}

	/**
	 * Every SettingElectronicSearchResultListPage gains AnnotationMixin, and its getAnnotation
	 * delegates to findAnnotation.
	 */
	@DeclareMixin("com.fenmerex.navi.page.setting.SettingElectronicSearchResultListPage")
	AnnotationMixin createMixin(SettingElectronicSearchResultListPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> clazz) {
				return findAnnotation(clazz);
			}
		};
    }
}
