/*
 * Gives MyScheduleSearchPorPage a PageSetting pointing at MyScheduleSearchViewer through an
 * AspectJ mixin. The page is made to implement AnnotationMixin, its getAnnotation is served by
 * findAnnotation, and that returns the single static pageSetting. The aspect instance exists only
 * if the static initializer succeeded.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.footprint.MyScheduleSearchViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class MyScheduleSearchPorPageAspect {
    /**
     * Null until class initialization succeeds; while it is null, hasAspect returns false and
     * aspectOf throws.
     */
    public static MyScheduleSearchPorPageAspect instance = null;
    private static Throwable initError;
    /**
     * Fixed answers for the page: viewer MyScheduleSearchViewer, through and transparent false,
     * flag 1, portrait orientation, toHistory true.
     */
    public static final PageSetting pageSetting = new PageSetting() {
        @Override
        public Class<? extends BaseViewer> value() {
            return MyScheduleSearchViewer.class;
        }

        @Override
        public boolean through() {
            return false;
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
        public boolean transparent() {
            return false;
        }

        @Override
        public int orientation() {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        @Override
        public boolean toHistory() {
            return true;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return this.getClass();
        }
    };

    // The requested annotation type is matched by the hash of its class name
    public static <T extends Annotation> T findAnnotation(final Class<T> type) {
        // Only one annotation type is recognized, chosen by comparing the hash of its name with
        // the constant below; unknown types yield null, not an exception.
        switch (type.getName().hashCode()) {
            case -581106731:
                return (T) pageSetting;
            default:
                break;
        }
        return null;
    }

    @DeclareMixin("com.fenmerex.navi.page.schedule.MyScheduleSearchPorPage")
    AnnotationMixin createMixin(MyScheduleSearchPorPage instance) {
        return new AnnotationMixin() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> type) {
                return findAnnotation(type);
            }
        };
    }

    public static MyScheduleSearchPorPageAspect aspectOf() {
        if (MyScheduleSearchPorPageAspect.instance == null) {
            // The error stored by the static block is attached as the exception's cause.
            throw new NoAspectBoundException("com.fenmerex.navi.page.schedule.MyScheduleSearchPorPageAspect",
                    MyScheduleSearchPorPageAspect.initError);
        }
        return MyScheduleSearchPorPageAspect.instance;
    }

    public static boolean hasAspect() {
        return MyScheduleSearchPorPageAspect.instance != null;
    }

    static {
        try {
            // Wrapped so that a failed construction is recorded instead of aborting class
            // initialization.
            createInstance();
        } catch (Throwable exception) {
            initError = exception;
        }
    }

    private static void createInstance() {
        instance = new MyScheduleSearchPorPageAspect();
    }
}
