/*
 * Lets ReportErrorPage report a PageSetting through AnnotationMixin, which the AspectJ weaver
 * mixes into that page. getAnnotation forwards to the static findAnnotation, which returns
 * pageSetting for one class-name hash and null otherwise. The singleton aspect is built during
 * class initialization, and aspectOf throws with the recorded cause when it is absent.
 */
package com.fenmerex.navi.page.report;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import com.fenmerex.navi.viewer.report.ReportErrorViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class ReportErrorPageAspect {
	/**
	 * Settings: ReportErrorViewer, portrait, flag 0, transparent and toHistory true, but through
	 * false.
	 */
	public static final PageSetting pageSetting = new PageSetting() {

		public Class<? extends BaseViewer> value() {

			return ReportErrorViewer.class;
		}

		public int orientation() {

			return SCREEN_ORIENTATION_PORTRAIT;
		}

		public int flag() {

			return 0;
		}

		public boolean transparent() {

			return true;
		}

		public boolean through() {

			return false;
		}

		public boolean toHistory() {

			return true;
		}

		public Class<? extends Annotation> annotationType() {

			return getClass();
		}

		public int[] tags() {

			return new int[0];
		}

	};

	public static ReportErrorPageAspect instance;
	private static Throwable initError;

	public static ReportErrorPageAspect aspectOf() {
		if (instance == null) {
			// The cause is whatever createInstance threw during static initialization.
			throw new NoAspectBoundException("com.fenmerex.navi.page.report.ReportErrorPageAspect", initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new ReportErrorPageAspect();
	}

	static {
		// The failure is stored instead of propagated, so the class still loads and hasAspect
		// reports false.
		try {
			createInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	// Only one annotation type is served, matched by the hash of its class name.
	public static <T extends Annotation> T findAnnotation(Class<T> annotationType) {
		// Other names return null. T is cast without a check, so it must fit a PageSetting.
		switch (annotationType.getName().hashCode()) {
		case -581106731:
			return (T) pageSetting;
		default:
			return null;
		}
	}

	@DeclareMixin("com.fenmerex.navi.page.report.ReportErrorPage")
	AnnotationMixin mixinAnnotation(ReportErrorPage target) {
		// The target is never read, and all page instances see the same static settings.
		return new AnnotationMixin() {

			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
				return ReportErrorPageAspect.findAnnotation(annotationType);
			}
		};
	}

}
