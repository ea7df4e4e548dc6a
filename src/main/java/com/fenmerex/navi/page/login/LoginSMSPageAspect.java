package com.fenmerex.navi.page.login;

import android.content.pm.ActivityInfo;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class LoginSMSPageAspect {
    /**
     * The single instance of LoginSMSPageAspect.
     */
    public static LoginSMSPageAspect instance = null;

    /**
     * Initialize the single instance.
     */
    static {
        // This block runs before the initError declaration below. That field has no initializer,
        // so the error stored here is kept. Adding "= null" to it would wipe the error after this
        // block runs.
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    /**
     * Record the error if any.
     */
    private static Throwable initError;

    /*
     * Expose the aspectOf() method. This static method
	 * returns the singleton of LoginSMSPageAspect.
	*/
    public static LoginSMSPageAspect aspectOf() {
        // A null instance means construction failed in the static block. The recorded error, if
        // any, is passed on as the cause.
        if (instance == null) {
            throw new NoAspectBoundException(
                    "com.fenmerex.navi.page.login.LoginSMSPageAspect", initError);
        }
        return instance;
    }

    /**
     * Test if the single instance has been created.
     *
     * @return true if the single instance exists.
     */
    public static boolean hasAspect() {
        return instance != null;
    }

    /**
     * Creates the single instance.
     */
    private static void createInstance() {
        instance = new LoginSMSPageAspect();
    }

    /**
     * A pageSetting defined by class annotations
     */
    public static final PageSetting pageSetting = new PageSetting() {
        @Override
        public Class<? extends BaseViewer> value() {
            return com.fenmerex.navi.viewer.login.SmsLoginViewer.class;
        }

        @Override
        public int[] tags() {
            // A new empty array is built on every call, so a caller that changes it cannot affect
            // later reads.
            return new int[]{};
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
        public int flag() {
            return 0;
        }

        @Override
        public boolean transparent() {
            return false;
        }

        @Override
        public java.lang.Class<? extends java.lang.annotation.Annotation> annotationType() {
            return getClass();
        }

        @Override
        public boolean toHistory() {
            return true;
        }
    };

    /**
     * Find the defined class annotation in predefined pageSetting
     *
     * @param annotationType an Annotation
     * @return a class annotation
     */
    public static <T extends Annotation> T findAnnotation(Class<T> annotationType) {
        final String annotationName = annotationType.getName();
        // Only the hash code of the requested type's name is matched. A name with any other hash
        // yields null.
        switch (annotationName.hashCode()) {
            case -581106731: {
                return (T) pageSetting;
            }
        }
        return null;
    }

    /**
     * Every LoginSMSPage gets a mixin that answers from the one static pageSetting, whatever the
     * page instance is.
     */
    @DeclareMixin("com.fenmerex.navi.page.login.LoginSMSPage")
    AnnotationMixin createMixin(LoginSMSPage instance) {
        return new AnnotationMixin() {
            /**
             * Find the defined class annotation in predefined pageSetting
             *
             * @param annotationType an Annotation
             * @return a class annotation
             */
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
                return LoginSMSPageAspect.findAnnotation(annotationType);
            }
        };
    }
}
