/*
 * Attaches a fixed ViewerSetting to SearchFilterViewer through an AspectJ mixin, so that viewer
 * can be asked for its setting annotation at run time. One aspect instance is created in the
 * static initializer. If that fails, the error is kept, and aspectOf throws NoAspectBoundException
 * with it as the cause. The mixin's getAnnotation delegates to findAnnotation, which returns
 * DEFAULT_SETTING for one annotation class only and null for every other.
 */
package com.fenmerex.navi.viewer.search;

import android.view.View;
import android.view.ViewStub;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.ViewerSetting;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SearchFilterViewerAspect {
    public static SearchFilterViewerAspect ASPECT_INSTANCE;
    private static Throwable initError;

    static {
        try {
            // A failure is stored instead of thrown, so class loading still succeeds;
            // ASPECT_INSTANCE then stays null and hasAspect reports false.
            ajc$postClinit();
        } catch (Throwable th) {
            initError = th;
        }
    }

    public static SearchFilterViewerAspect aspectOf() {
        if (ASPECT_INSTANCE != null) {
            return ASPECT_INSTANCE;
        }
        throw new NoAspectBoundException("com.fenmerex.navi.viewer.search.SearchFilterViewerAspect", initError);
    }

    public static boolean hasAspect() {
        return ASPECT_INSTANCE != null;
    }

    private static void ajc$postClinit() {
        ASPECT_INSTANCE = new SearchFilterViewerAspect();
    }

    public static <T extends Annotation> T findAnnotation(Class<T> klass) {
        // The class is matched by comparing the hash code of its fully qualified name with a fixed
        // value; any other class gets null.
        int hashCode = klass.getName().hashCode();
        if (hashCode != -1698572814) {
            return null;
        }
        return (T) DEFAULT_SETTING;
    }

    @DeclareMixin("com.fenmerex.navi.viewer.search.SearchFilterViewer")
    AnnotationMixin createMixin(SearchFilterViewer searchFilterViewer) {
        return new AnnotationMixin() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> klass) {
                return SearchFilterViewerAspect.findAnnotation(klass);
            }
        };
    }

    /**
     * Returned values: content value 0, a plain View as the content class, ViewStub for landscape,
     * one layout, and zero for cache data, flag and the landscape layout id.
     */
    public static final ViewerSetting DEFAULT_SETTING = new ViewerSetting() {
        @Override
        public Class<? extends Annotation> annotationType() {
            return getClass();
        }

        @Override
        public int value() {
            return 0;
        }

        @Override
        public Class<? extends View> contentViewClass() {
            return View.class;
        }

        @Override
        public Class<? extends View> landContentViewClass() {
            return ViewStub.class;
        }

        @Override
        public int layoutCount() {
            return 1;
        }

        @Override
        public int cacheData() {
            return 0;
        }

        @Override
        public int flag() {
            return 0;
        }

        @Override
        public int landContentViewId() {
            return 0;
        }
    };
}
