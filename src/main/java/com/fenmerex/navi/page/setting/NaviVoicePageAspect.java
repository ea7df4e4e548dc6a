/*
 * Provides NaviVoicePage with a fixed page configuration: AspectJ weaves in an AnnotationMixin
 * whose getAnnotation goes through findAnnotation to the shared pageSetting. That object returns
 * VoiceSettingViewer, flag 0, portrait orientation, no tags and true for toHistory, and it returns
 * false for through and transparent. The single aspect instance is made while the class
 * initializes.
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
public class NaviVoicePageAspect {

	/**
	 * Its null initializer precedes the static block in textual order, which is why init's
	 * assignment is kept.
	 */
	public static NaviVoicePageAspect instance = null;

	public static final PageSetting pageSetting = new PageSetting() {

		@Override
		public Class<? extends Annotation> annotationType() {
			return getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return com.fenmerex.navi.viewer.setting.VoiceSettingViewer.class;
		}

		@Override
		public int[] tags() {
			return new int[0];
		}

		@Override
		public int flag() {
			return 0;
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
	};

	private static Throwable initError;
	static {
		try {
			init();
		} catch (Throwable throwable) {
			initError = throwable;
		}
	}

	/**
	 * If the static block failed, this throws with that failure attached as the cause, rather than
	 * returning null.
	 */
	public static NaviVoicePageAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.page.setting.NaviVoicePageAspect",
					initError);
		}
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	private static void init() {
		instance = new NaviVoicePageAspect();
	}

	/**
	 * Only the hash of the requested name is compared; a match yields pageSetting via an unchecked
	 * cast, and anything else yields null.
	 */
	public static <T extends Annotation> T findAnnotation(Class<T> clazz) {
		switch (clazz.getName().hashCode()) {
		/* the only annotation this aspect provides */
		case -581106731:
			return (T) pageSetting;
		default:
			break;
		}
		return null;
	}

	@DeclareMixin("com.fenmerex.navi.page.setting.NaviVoicePage")
	AnnotationMixin toAnnotationMixin(NaviVoicePage _this) {
		return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> clazz) {
				return findAnnotation(clazz);
			}
		};
	}

}
