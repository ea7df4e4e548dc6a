/*
 * Serves a fixed PageSetting to SettingVehicleParameterRegulationPage through an AspectJ mixin.
 * The static initializer creates one aspect instance and keeps any creation error. getInstance
 * returns the instance, or throws NoAspectBoundException carrying that error. The mixin answers
 * the page's getAnnotation calls through findAnnotation, which returns pageSetting for one
 * matching name hash and null otherwise.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.setting.VehicleParameterRegulation;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SettingVehicleParameterRegulationPageAspect {
	public static SettingVehicleParameterRegulationPageAspect instance = null;
	/**
	 * Returns the same values as the page's own annotation: VehicleParameterRegulation as viewer,
	 * portrait, opaque, not through and flag 1. It adds no tags and keeps the page in history.
	 */
	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public boolean transparent() {
			return false;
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
			// Matches the page's annotation.
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}

		@Override
		public boolean through() {
			return false;
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return VehicleParameterRegulation.class;
		}

		@Override
		public int flag() {
			return 1;
		}

		@Override
		public Class<? extends Annotation> annotationType() {
			return (Class<? extends Annotation>) getClass();
		}
	};
	/**
	 * Holds whatever initInstance threw, so getInstance can attach it as the cause; it stays null
	 * when creation succeeds.
	 */
	private static Throwable initError;

	static {
		// A failure is stored rather than rethrown, so the class still loads and instance stays
		// null.
		try {
			initInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static SettingVehicleParameterRegulationPageAspect getInstance() {
		SettingVehicleParameterRegulationPageAspect current = instance;
		if (current != null) {
			return current;
		} else {
			// Reached only when instance is null; the stored initError, possibly null, becomes the
			// cause.
			throw new NoAspectBoundException("com.fenmerex.navi.page.setting.SettingVehicleParameterRegulationPageAspect", initError);
		}
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	private static void initInstance() {
		instance = new SettingVehicleParameterRegulationPageAspect();
	}

	// Only one annotation type is served, selected by the hash of its class name.
	public static <T extends Annotation> T findAnnotation(Class<T> annotationType) {
		switch (annotationType.getName().hashCode()) {
		case -581106731: {
			return (T) pageSetting;
		}
		}
		// Any other annotation type falls through to null.
		return null;
	}

	/**
	 * Each SettingVehicleParameterRegulationPage gets this AnnotationMixin, so annotation lookups
	 * on the page go to findAnnotation.
	 */
	@DeclareMixin(value = "com.fenmerex.navi.page.setting.SettingVehicleParameterRegulationPage")
	AnnotationMixin newAnnotationMixin(SettingVehicleParameterRegulationPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
				return findAnnotation(annotationType);
			}
		};
	}
}
