/*
 * Gives ReportJamDetailPage its settings at run time. The AspectJ weaver mixes AnnotationMixin
 * into the page, its getAnnotation delegates to the static findAnnotation, and that returns the
 * one shared pageSetting when the requested type's name hash matches. The aspect singleton is
 * created in the static initializer, and its failure is kept for aspectOf.
 */
package com.fenmerex.navi.page.report;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import com.fenmerex.navi.viewer.report.JamDetailViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class ReportJamDetailPageAspect {
	/**
	 * Constants: JamDetailViewer, portrait, flag 0, and transparent, through and toHistory all
	 * true. The field is initialized before the static block.
	 */
	public static final PageSetting pageSetting = new PageSetting() {

		public Class<? extends BaseViewer> value() {

			return JamDetailViewer.class;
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

			return true;
		}

		public boolean toHistory() {

			return true;
		}

		public Class<? extends Annotation> annotationType() {

			return getClass();
		}

		public int[] tags() {

			// A fresh empty array per call keeps callers from sharing tags.
			return new int[0];
		}

	};

	public static ReportJamDetailPageAspect instance;
	private static Throwable initError;

	public static ReportJamDetailPageAspect aspectOf() {
		if (instance == null) {
			// instance is null only if construction threw, and that error is attached as the
			// cause.
			throw new NoAspectBoundException("com.fenmerex.navi.page.report.ReportJamDetailPageAspect", initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new ReportJamDetailPageAspect();
	}

	static {
		try {
			createInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	// Only one annotation type is served, matched by the hash of its class name.
	public static <T extends Annotation> T findAnnotation(Class<T> annotationType) {
		// Other names give null. T is cast unchecked, so it must fit a PageSetting.
		switch (annotationType.getName().hashCode()) {
		case -581106731:
			return (T) pageSetting;
		default:
			return null;
		}
	}

	@DeclareMixin("com.fenmerex.navi.page.report.ReportJamDetailPage")
	AnnotationMixin mixinAnnotation(ReportJamDetailPage target) {
		// The target is ignored, and all forwarders return the same pageSetting.
		return new AnnotationMixin() {

			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
				return ReportJamDetailPageAspect.findAnnotation(annotationType);
			}
		};
	}

}
