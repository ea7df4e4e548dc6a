/*
 * Serves a fixed PageSetting to ChoosePointPage through an AspectJ mixin. The static initializer
 * creates the single aspect instance. getInstance returns that instance, or throws
 * NoAspectBoundException with any error caught during creation. The mixin declared for
 * ChoosePointPage answers getAnnotation by delegating to findAnnotation. findAnnotation hands back
 * the shared pageSetting object for one matching name hash and null for anything else.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.setting.ChoosePointViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class ChoosePointPageAspect {
	public static ChoosePointPageAspect instance = null;
	/**
	 * Constant settings: ChoosePointViewer as viewer, no tags, flag 1, portrait, not through, kept
	 * in history and transparent.
	 */
	public static final PageSetting pageSetting = new PageSetting() {
		@Override
		public Class<? extends Annotation> annotationType() {
			return (Class<? extends Annotation>) getClass();
		}

		@Override
		public Class<? extends BaseViewer> value() {
			return ChoosePointViewer.class;
		}

		@Override
		public int[] tags() {
			return new int[0];
		}

		@Override
		public int flag() {
			return 1;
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
			return true;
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

    public static ChoosePointPageAspect getInstance() {
        ChoosePointPageAspect current = instance;
        if (current != null) {
            return current;
        } else {
            // Reached only when initInstance failed or has not run; the stored initError, possibly
            // null, becomes the cause.
            throw new NoAspectBoundException("com.fenmerex.navi.page.setting.ChoosePointPageAspect", initError);
        }
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private static void initInstance() {
        instance = new ChoosePointPageAspect();
    }

	// Only one annotation type is served, selected by the hash of its class name.
	public static <T extends Annotation> T findAnnotation(Class<T> annotationType) {
		switch(annotationType.getName().hashCode()){
		case -581106731: {
			return (T) pageSetting;
		}
		}
		// Every other annotation type falls through to null, so the page reports no such
		// annotation.
		return null;
	}

    /**
     * Each ChoosePointPage gets this AnnotationMixin, so annotation lookups on the page are
     * answered by findAnnotation.
     */
    @DeclareMixin(value = "com.fenmerex.navi.page.setting.ChoosePointPage")
    AnnotationMixin newAnnotationMixin(ChoosePointPage page) {
        return new AnnotationMixin() {
			@Override
			public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
				return findAnnotation(annotationType);
			}
        };
    }
}
