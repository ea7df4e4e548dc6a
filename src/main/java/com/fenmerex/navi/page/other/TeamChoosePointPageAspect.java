/*
 * Supplies the page settings of TeamChoosePointPage at run time through an AspectJ mixin, so
 * asking the page for an annotation yields a prebuilt PageSetting. The static initializer creates
 * one aspect instance, read by getInstance and isBound. Each page gets a delegate whose
 * getAnnotation calls findAnnotation, which returns the shared setting when the requested class
 * name hashes to one constant and null for every other name.
 */
package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.team.TeamChoosePointViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class TeamChoosePointPageAspect {

    /**
     * Throws NoAspectBoundException, with the stored initialization error as its cause, when no
     * instance exists.
     */
    public static TeamChoosePointPageAspect getInstance() {
        TeamChoosePointPageAspect instance = TeamChoosePointPageAspect.instance;
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.page.other.TeamChoosePointPageAspect", initError);
        }
        return instance;
    }

    public static boolean isBound() {
        return instance != null;
    }

    /**
     * Set once during class initialization, and null only when construction threw.
     */
    public static TeamChoosePointPageAspect instance = null;
    private static Throwable initError;

    static {
        // Keeping the Throwable rather than rethrowing lets the class load; getInstance reports
        // the failure on first use.
        try {
            createInstance();
        } catch (Throwable tht) {
            initError = tht;
        }
    }

    private static void createInstance() {
        instance = new TeamChoosePointPageAspect();
    }

    /**
     * Compares only the hash of the requested class name: one constant returns setting, and other
     * hashes return null. The cast to T is unchecked.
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
     * Values for this page: viewer TeamChoosePointViewer, flag 1, portrait, not through,
     * transparent, toHistory true.
     */
    public static final PageSetting setting = new PageSetting() {
        @Override
        public Class<? extends Annotation> annotationType() {
            return this.getClass();
        }

        @Override
        public Class<? extends BaseViewer> value() {
            return TeamChoosePointViewer.class;
        }

        @Override
        public int[] tags() {
            // A new empty array on every call, so callers cannot share or change state through it.
            return new int[]{
            };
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
     * Adds AnnotationMixin to TeamChoosePointPage; the page argument is unused since every page
     * returns the same static setting.
     */
    @DeclareMixin(value = "com.fenmerex.navi.page.other.TeamChoosePointPage")
    AnnotationMixin createMixin(final TeamChoosePointPage page) {
        return new AnnotationMixin() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annoClass) {
                return findAnnotation(annoClass);
            }
        };
    }
}
