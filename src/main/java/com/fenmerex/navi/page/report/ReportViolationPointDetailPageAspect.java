/*
 * Gives ReportViolationPointDetailPage its page settings through an AspectJ mixin rather than a
 * declared annotation: getAnnotation on the page is forwarded to findAnnotation, which returns the
 * shared pageSetting. The static initializer builds the single aspect instance, and aspectOf and
 * hasAspect report whether that worked. The settings bind ViolationPointDetailViewer in portrait
 * orientation, with through set to true.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class ReportViolationPointDetailPageAspect {


    public static ReportViolationPointDetailPageAspect instance = null;

    /**
     * Keeps the error that init threw, so class loading still succeeds; aspectOf reports it later
     * as the cause.
     */
    private static Throwable initError;
    static {
        try {
            init();
        } catch (Throwable e) {
            initError = e;
        }

    }

    /**
     * Fails with NoAspectBoundException, carrying initError, whenever the static initializer did
     * not set instance.
     */
    public static ReportViolationPointDetailPageAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.page.report.ReportViolationPointDetailPageAspect",
                    initError);
        }
        return instance;

    }

    public static boolean hasAspect() {
        return instance != null;
    }

    private static void init() {
        instance = new ReportViolationPointDetailPageAspect();
    }

    /**
     * Built once at class loading, after the static block, which does not read it; each method
     * returns a constant.
     */
    public static final PageSetting pageSetting = new PageSetting() {

        @Override
        public Class<? extends Annotation> annotationType() {
            return this.getClass();
        }

        @Override
        public Class<? extends BaseViewer> value() {
            return com.fenmerex.navi.viewer.report. ViolationPointDetailViewer.class;
        }

        @Override
        public int[] tags() {
            // Returns a new empty array on each call, so no tags are set and a caller writing to
            // it cannot affect later calls.
            return new int[]{

            };
        }

        @Override
        public boolean toHistory() {
            return true;
        }

        @Override
        public boolean transparent() {
            return true;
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
            return true;
        }
    };

    /**
     * AspectJ makes the named page implement AnnotationMixin by delegating to the object built
     * here; target is ignored, so every page instance gets the same pageSetting.
     */
    @DeclareMixin("com.fenmerex.navi.page.report.ReportViolationPointDetailPage")
    AnnotationMixin createMixin(ReportViolationPointDetailPage target) {
        return new AnnotationMixin() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> kind) {
                return findAnnotation(kind);
            }
        };
    }

    public static <T extends Annotation> T findAnnotation(Class<T> kind) {
        // Matched by the hash of the requested annotation's class name; only the page setting is provided.
        switch (kind.getName().hashCode()) {
            case -581106731:
                return (T) pageSetting;
        }
        // Any other requested kind gets null.
        return null;
    }

}
