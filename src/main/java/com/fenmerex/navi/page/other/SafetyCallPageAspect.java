/*
 * Supplies the page settings of SafetyCallPage at run time through an AspectJ mixin, so an
 * annotation lookup on the page returns a prebuilt PageSetting. The static initializer builds the
 * single aspect instance, and getInstance and isBound report on it. Each page's mixin delegate
 * forwards getAnnotation to findAnnotation, which returns the shared setting for one class-name
 * hash and null for any other.
 */
package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.SafeCallViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SafetyCallPageAspect {

    /**
     * Throws NoAspectBoundException, with the initialization failure as its cause, when the
     * instance could not be built.
     */
    public static SafetyCallPageAspect getInstance() {
        SafetyCallPageAspect instance = SafetyCallPageAspect.instance;
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.page.other.SafetyCallPageAspect", initError);
        }
        return instance;
    }

    public static boolean isBound() {
        return instance != null;
    }

    /**
     * Null only when construction failed in the static initializer.
     */
    public static SafetyCallPageAspect instance = null;
    private static Throwable initError;

    static {
        // Catching Throwable keeps class loading from failing; the error is reported through
        // getInstance instead.
        try {
            createInstance();
        } catch (Throwable tht) {
            initError = tht;
        }
    }

    private static void createInstance() {
        instance = new SafetyCallPageAspect();
    }

    /**
     * Only the hash of the requested class name is checked; one constant returns setting and
     * anything else returns null. The cast to T is unchecked.
     */
    public static <T extends Annotation> T findAnnotation(Class<T> annoClass) {
        String name = annoClass.getName();
        int hash = name.hashCode();
        switch (hash) {
            case -581106731: {
                return (T) setting;
            }
        }
        return null;
    }

    /**
     * Values for this page: viewer SafeCallViewer, flag 0, portrait, not through, not transparent,
     * toHistory true.
     */
    public static final PageSetting setting = new PageSetting() {
        @Override
        public Class<? extends Annotation> annotationType() {
            return this.getClass();
        }

        @Override
        public Class<? extends BaseViewer> value() {
            return SafeCallViewer.class;
        }

        @Override
        public int[] tags() {
            // A fresh empty array per call, so callers cannot change one another's result.
            return new int[]{
            };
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

    /**
     * Introduces AnnotationMixin into SafetyCallPage; the page argument is ignored since all pages
     * share one static setting.
     */
    @DeclareMixin(value = "com.fenmerex.navi.page.other.SafetyCallPage")
    AnnotationMixin createMixin(final SafetyCallPage page) {
        return new AnnotationMixin() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annoClass) {
                return findAnnotation(annoClass);
            }
        };
    }
}
