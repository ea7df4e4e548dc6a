/*
 * Supplies fixed page settings to TestSettingPage through an AspectJ mixin. Class initialization
 * creates the single aspect instance, saving any thrown error so getInstance can raise
 * NoAspectBoundException with it. The declared AnnotationMixin forwards getAnnotation calls on the
 * page to getAnnotation9. getAnnotation9 returns the shared pageSetting when the requested
 * annotation's name hash equals its single case, and null otherwise.
 */
package com.fenmerex.navi.page.system;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.guidehelp.SystemTestSettingViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class TestSettingPageAspect {
    /**
     * Captures a failure from the static initializer for use as the cause in getInstance.
     */
    private static Throwable initError;

    public static TestSettingPageAspect instance = null;

    /**
     * Settings object returned for the matching lookup: SystemTestSettingViewer as viewer, no
     * tags, added to history, not transparent, flag 1, not through, fixed to portrait.
     */
    public static final PageSetting pageSetting = new PageSetting() {

        @Override
        public Class<? extends Annotation> annotationType() {
            return (Class<? extends Annotation>) getClass();
        }

        @Override
        public Class<? extends BaseViewer> value() {
            return SystemTestSettingViewer.class;
        }

        @Override
        public int[] tags() {
            return new int[0];
        }

        @Override
        public boolean toHistory() {
            return true;
        }

        @Override
        public boolean transparent() {
            return false;
        }

        @Override
        public int flag() {
            return 1;
        }

        @Override
        public boolean through() {
            return false;
        }

        @Override
        public int orientation() {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    };

    public static TestSettingPageAspect getInstance() {
        TestSettingPageAspect aspect = instance;
        // A null instance means creation threw during class initialization.
        if (aspect != null)
            return aspect;
        throw new NoAspectBoundException("com.fenmerex.navi.page.system.TestSettingPageAspect", initError);
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    static {
        try {
            createInstance();
        } catch (Throwable throwable) {
            initError = throwable;
        }
    }

    private static void createInstance() {
        instance = new TestSettingPageAspect();
    }

    /**
     * @param anno 注解的类型
     * @return T 注解的实例，如果当前 Aspect 不是指定注解的值，则返回 null
     */
    public static <T extends Annotation> T getAnnotation9(Class<T> anno) {
        // Only the one hashed name matches; other annotation types get null.
        switch (anno.getName().hashCode()) {

        case -581106731:
            return (T) pageSetting;

        default:
            return null;
        }
    }

    /**
     * The mixin holds no state of its own and always answers from the static pageSetting.
     */
    @DeclareMixin("com.fenmerex.navi.page.system.TestSettingPage")
    AnnotationMixin toAnnotationMixin(TestSettingPage __page) {
        return new AnnotationMixin() {

            @Override
            public <T extends Annotation> T getAnnotation(Class<T> anno) {
                return TestSettingPageAspect.getAnnotation9(anno);
            }
        };
    }

}
