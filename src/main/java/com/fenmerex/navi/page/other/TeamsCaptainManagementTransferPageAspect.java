/*
 * Maps TeamsCaptainManagementTransferPage to LeaderTransferViewer by mixing an AnnotationMixin
 * into the page with AspectJ. When the page is asked for an annotation, the mixin calls
 * findAnnotation, which returns the single static pageSetting for a matching type name and null
 * otherwise. The aspect instance is made once during class loading and kept in a public static
 * field.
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
public class TeamsCaptainManagementTransferPageAspect {

	private static Throwable initError;

	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}

	/**
	 * Returns the same instance on every call; if creation failed, the exception reports initError
	 * as its cause instead of returning a null instance.
	 */
	public static TeamsCaptainManagementTransferPageAspect aspectOf() {
		if (instance == null) {
			throw new org.aspectj.lang.NoAspectBoundException(
					"com.fenmerex.navi.page.other.TeamsCaptainManagementTransferPageAspect",
					initError);
		}
		return instance;
	}

	/**
	 * Lets callers test for the singleton without triggering the exception that aspectOf throws.
	 */
	public static boolean hasAspect() {
		return instance != null;
	}

	private static void createInstance() {
		instance = new TeamsCaptainManagementTransferPageAspect();
	}

	@DeclareMixin("com.fenmerex.navi.page.other.TeamsCaptainManagementTransferPage")
	AnnotationMixin createMixin(TeamsCaptainManagementTransferPage page) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
				return findAnnotation(annotationType);
			}
		};
	}

	// only the annotation type whose name has this hash gets the page setting
	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T findAnnotation(Class<T> annotationType) {
		if (annotationType.getName().hashCode() == -581106731) {
			return (T) pageSetting;
		} else {
			return null;
		}
	}

	public static TeamsCaptainManagementTransferPageAspect instance;

	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return this.getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.team.LeaderTransferViewer.class;
		}

		@Override
		public int[] tags() {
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

		// Transparent and through are both true here, as on the team creation and chat pages,
		// unlike the main, member deletion, manager and weather pages.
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
