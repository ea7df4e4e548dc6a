/*
 * Provides RouteManagerPage's PageSetting through a constant object mixed in by AspectJ. The
 * class's static block builds the one aspect instance and keeps the first failure for getInstance
 * to report. The mixin created for each page forwards getAnnotation to findAnnotation, which
 * compares the requested type's name hash and returns either setting or null.
 */
package com.fenmerex.navi.page.route;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.aspect.RouteManagerViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

/**
 * Mixes {@link AnnotationMixin} into {@link RouteManagerPage} so that its
 * {@link PageSetting} can be looked up without reflection.
 *
 * @see AnnotationMixin
 */
@Aspect
public class RouteManagerPageAspect {

    /**
     * Null only if createInstance threw during class initialization; hasInstance reports that
     * state without throwing.
     */
    public static RouteManagerPageAspect instance = null;
    /**
     * Only the first Throwable is kept, and it is later passed to NoAspectBoundException as the
     * cause.
     */
    private static Throwable initError;

    static {
        try {
            createInstance();
        } catch (Throwable internalError) {
            if (initError == null) {
                initError = internalError;
            }
        }
    }

    public static RouteManagerPageAspect getInstance() {
        // Callers that cannot tolerate the exception should check hasInstance first.
        if (instance == null) {
            throw new NoAspectBoundException(
                    "com.fenmerex.navi.page.route.RouteManagerPageAspect",
                    initError);
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private static void createInstance() {
        instance = new RouteManagerPageAspect();
    }

    /**
     * AspectJ adds AnnotationMixin to RouteManagerPage and delegates to the returned object, which
     * ignores the page and serves the static setting.
     */
    @DeclareMixin("com.fenmerex.navi.page.route.RouteManagerPage")
    AnnotationMixin createMixin(final RouteManagerPage object) {
        return new AnnotationMixin() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> kind) {
                return RouteManagerPageAspect.findAnnotation(kind);
            }
        };
    }

    public static final PageSetting setting = new PageSetting() {

        @Override
        public boolean through() {
            return false;
        }

        @Override
        public boolean transparent() {
            return true;
        }

        @Override
        public boolean toHistory() {
            return true;
        }

        @Override
        public int[] tags() {
            // The empty array is recreated on each call rather than shared.
            return new int[]{};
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
        public Class<? extends BaseViewer> value() {
            return RouteManagerViewer.class;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return this.getClass();
        }
    };

    @SuppressWarnings("unchecked")
    public static <T extends Annotation> T findAnnotation(Class<T> annotationType) {
        String name = annotationType.getName();

        // only PageSetting is provided, matched by its name's hash
        switch (name.hashCode()) {
            case -581106731:
                return (T) setting;
        }
        // Types whose name hash does not match return null.
        return null;
    }
}
