/*
 * Supplies the settings of ReportCheckPointDetailPage through an AspectJ mixin. A single aspect
 * instance is created when the class is initialised. The page's getAnnotation, added by the mixin,
 * calls findAnnotation, which maps one hashed annotation-type name to the shared pageSetting and
 * everything else to null. That setting is constant: CheckPointDetailViewer, portrait orientation,
 * empty tags, flag 0, and transparent, toHistory and through true.
 */
package com.fenmerex.navi.page.report;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.report.CheckPointDetailViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class ReportCheckPointDetailPageAspect {
    /**
     * Keeps the Throwable from a failed createAspect call so that aspectOf can attach it; null
     * when creation succeeded.
     */
    private static Throwable ajc$initFailureCause;
    public static ReportCheckPointDetailPageAspect aspectInstance = null;

    /**
     * Never returns null: it either gives the load-time instance or throws NoAspectBoundException
     * with the saved cause.
     */
    public static ReportCheckPointDetailPageAspect aspectOf() {
        ReportCheckPointDetailPageAspect instance = aspectInstance;
        if (instance != null) {
            return instance;
        }
        throw new NoAspectBoundException("com.fenmerex.navi.page.report.ReportCheckPointDetailPageAspect", ajc$initFailureCause);
    }

    public static boolean hasAspect() {
        return aspectInstance != null;
    }

    private static void createAspect() {
        aspectInstance = new ReportCheckPointDetailPageAspect();
    }

    static {
        // Runs after the null initialiser of aspectInstance because it comes later in the source.
        // Any Throwable is stored rather than rethrown.
        try {
            createAspect();
        } catch (Throwable throwable) {
            Throwable cause = throwable;
            ajc$initFailureCause = cause;
        }

    }

    /**
     * All ReportCheckPointDetailPage objects get delegates that answer from the same static
     * pageSetting.
     */
    @DeclareMixin("com.fenmerex.navi.page.report.ReportCheckPointDetailPage")
    AnnotationMixin createMixin(ReportCheckPointDetailPage page) {
        return new AnnotationMixin() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> cls) {
                return ReportCheckPointDetailPageAspect.findAnnotation(cls);
            }
        };
    }

    /**
     * tags returns a new empty array on each call, while the other members return constants.
     */
    public static final PageSetting pageSetting = new PageSetting() {
        @Override
        public Class<? extends Annotation> annotationType() {
            return this.getClass();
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
        public boolean through() {
            return true;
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
        public int flag() {
            return 0;
        }

        @Override
        public Class<? extends BaseViewer> value() {
            return CheckPointDetailViewer.class;
        }
    };

    /**
     * cls must be non-null. Any hash other than the single case returns null, and the cast to T is
     * unchecked.
     */
    public static <T extends Annotation> T findAnnotation(Class<T> cls) {
        // Annotation types are matched by the hash of their class name
        switch (cls.getName().hashCode()) {
            case -581106731:
                return (T) pageSetting;
            default:
                return null;
        }
    }
}
