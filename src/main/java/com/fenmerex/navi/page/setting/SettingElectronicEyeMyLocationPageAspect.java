/*
 * Gives SettingElectronicEyeMyLocationPage a fixed PageSetting answer through an AspectJ mixin. A
 * getAnnotation call on the page is routed to findAnnotation. That returns the shared
 * pageAnnotation for PageSetting and null for every other type. The aspect singleton is created
 * once in the static block, and getAspect and hasAspect report on it.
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
public class SettingElectronicEyeMyLocationPageAspect {
    /**
     * Saves what createInstance threw while loading, so that getAspect can hand it on as the
     * cause.
     */
    private static Throwable initFailure = null;
	public static SettingElectronicEyeMyLocationPageAspect instance = null;
	static {
        try {createInstance();} catch (Throwable e) {initFailure = e;}}

	/**
	 * Built once; every PageSetting lookup gets this object, which names
	 * SettingElectronicEyeMyLocationDetailViewer in portrait, keeps history and returns flag 0.
	 */
	public static final PageSetting pageAnnotation = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.setting.SettingElectronicEyeMyLocationDetailViewer.class;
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
			return false;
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
		public int flag() {
			return 0;
		}
	};

	public static SettingElectronicEyeMyLocationPageAspect getAspect() {
        // Thrown only if the static block failed to set instance, with the stored Throwable as
        // cause.
        if (instance == null) {throw new NoAspectBoundException("com.fenmerex.navi.page.setting.SettingElectronicEyeMyLocationPageAspect", initFailure);}
        return instance;
    }

	public static boolean hasAspect() {
        return instance!=null ;
    }

	private static void createInstance() {
        instance = new SettingElectronicEyeMyLocationPageAspect();

    }

	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T findAnnotation(Class<T> clazz) {
		// Compares the name's hash alone: PageSetting hits the one case, other types give null,
		// and a null clazz throws at getName.
		switch (clazz.getName().hashCode()) {
		case -581106731/*com.ellaza.android.mapbarmap.core.inject.anno.PageSetting*/:return (T) pageAnnotation;
		}
		return null;
	}

	/**
	 * Every SettingElectronicEyeMyLocationPage gains AnnotationMixin, forwarding getAnnotation
	 * here.
	 */
	@DeclareMixin("com.fenmerex.navi.page.setting.SettingElectronicEyeMyLocationPage")
	AnnotationMixin createMixin(SettingElectronicEyeMyLocationPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> clazz) {
				return findAnnotation(clazz);
			}
		};
    }
}
