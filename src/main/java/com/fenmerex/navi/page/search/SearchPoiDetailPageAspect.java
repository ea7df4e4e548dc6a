/*
 * Provides SearchPoiDetailPage's PageSetting through an AspectJ mixin rather than a class
 * annotation. The mixin built by createAnnotationMixin forwards getAnnotation to getAnnotation3,
 * which answers a PageSetting request with the pageSetting constant. That constant names
 * SearchPoiDetailViewer and sets portrait orientation, flag 0 and every boolean option true. The
 * aspect's single instance is made while the class loads, and a failure there is kept for
 * getAspect to report.
 */
package com.fenmerex.navi.page.search;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.search.SearchPoiDetailViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SearchPoiDetailPageAspect {
    public static SearchPoiDetailPageAspect instance = null;

    @DeclareMixin("com.fenmerex.navi.page.search.SearchPoiDetailPage")
    AnnotationMixin createAnnotationMixin(SearchPoiDetailPage o) {
        return new AnnotationMixin() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
                return getAnnotation3(annotationClass);
            }

        };
    }

    public static <T extends Annotation> T getAnnotation3(Class<T> annotationClass) {
        String name = annotationClass.getName();
        // only the PageSetting annotation is served, matched by the hash of its class name
        switch (name.hashCode()) {
            case -581106731:
                return (T) pageSetting;
        }
        return null;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    public static SearchPoiDetailPageAspect getAspect() {
        if (instance == null) {
            // The error caught in the static block, if any, becomes the cause, so the original
            // failure stays visible to the caller.
            throw new NoAspectBoundException("com.fenmerex.navi.page.search.SearchPoiDetailPageAspect", initError);
        }
        return instance;
    }

    private static Throwable initError;

    private static void createInstance() {
        instance = new SearchPoiDetailPageAspect();
    }

    static {
        try {
            createInstance();
        } catch (Throwable t) {
            // Catching keeps class loading from failing; instance stays null, so hasAspect returns
            // false from then on.
            initError = t;
        }
    }

    public static final PageSetting pageSetting = new PageSetting() {
        public Class<? extends Annotation> annotationType() {
            return this.getClass();
        }

        public Class<? extends BaseViewer> value() {
            return SearchPoiDetailViewer.class;
        }

        public int[] tags() {
            return new int[0];
        }

        public int flag() {
            return 0;
        }

        public int orientation() {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        public boolean through() {
            return true;
        }

        public boolean toHistory() {
            return true;
        }

        public boolean transparent() {
            return true;
        }
    };

}
