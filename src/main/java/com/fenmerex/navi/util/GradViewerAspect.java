package com.fenmerex.navi.util;

import android.view.View;
import android.view.ViewStub;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.ViewerSetting;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

/**
 * 为 GradViewer添加AnnotationMixin的切面
 * &#064;DeclareMixin("com.fenmerex.navi.util.GradViewer")，
 * 即使混入类只有一个实现，也需要使用aspectJ方式来混入。
 *
 */

@Aspect
public class GradViewerAspect {
    
    /**
     * Keeps any failure from the static initializer so getInstance can report it as the cause.
     */
    private static Throwable initError;

    static {
        try {
            initAspect();
        } catch (Throwable e) {
            initError = e;
        }
    }
    
    /**
     * {@code DEFAULT_SETTING} 是 {@code ViewerSetting} 注解的默认实现，
     * 其 {@code contentViewClass} 是 {@link ViewStub }。
     * <p>
     * Implementation of default {@code ViewerSetting} annotation, whose
     * {@code contentViewClass} attribute value is {@link ViewStub }.
     */
    public static final ViewerSetting DEFAULT_SETTING = new ViewerSetting() {
        @Override
        public Class<? extends Annotation> annotationType() {
            return getClass();
        }
		@Override
		public Class<? extends View> landContentViewClass() {
			return ViewStub.class;
		}
		@Override
		public int landContentViewId() {
			return 0;
		}
		@Override
		public int layoutCount() {
			return 1;
		}
		@Override
		public int value() {
			return 0;
		}
		@Override
		public Class<? extends View> contentViewClass() {
			// Both the content view class and the landscape content view class are ViewStub here,
			// unlike the FilterGradViewer default.
			return ViewStub.class;
		}
		@Override
		public int cacheData() {
			return 0;
		}
		@Override
		public int flag() {
			return 0;
		}
    };
    
    /**
     * GradViewerAspect的默认对象
     */
    public static GradViewerAspect instance;
    
    /**
     * 获取GradViewer的混入类默认实例。
     * 
     * @return {@code GradViewerAspect} 默认实例。
     */
    public static GradViewerAspect getInstance() {
        // instance is null only if the static initializer threw.
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.util.GradViewerAspect", initError); 
        }
        return instance;
    }

    /**
     * 是否存在默认实例
     * @return true：有默认实例，false：无默认实例
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * 初始化GradViewer的混入类默认实例。
     */
    private static void initAspect() {
        GradViewerAspect.instance = new GradViewerAspect();
    }

    /**
     * 根据注解类型，返回默认的{@code ViewerSetting}实现。
     * 
     * @param annotationClass {@code annotationClass} 注解类型
     * @param <T> type object
     * @return 注解实例。或null（不支持的类型）。
     * {@code DEFAULT_SETTING}其他类型的注解，均返回null。
     */
    public static <T extends Annotation> T findAnnotation(Class<T> annotationClass) {
        // Matching is by the hash of the class name alone, so the case constant must change if the
        // annotation class is renamed or moved. Every other type yields null.
        switch (annotationClass.getName().hashCode()) {
        case -1698572814://com.ellaza.android.mapbarmap.core.inject.anno.ViewerSetting
            return (T) DEFAULT_SETTING;
        default:
        }
        return null;
    }
    
    /**
     * 注解混入，为混入类查找注解
     * @param imp 混入类
     * @return 混入类的{@code AnnotationMixin}混入实例
     */
    @DeclareMixin(value = "com.fenmerex.navi.util.GradViewer")
    AnnotationMixin createAnnotationMixin(GradViewer imp) {
        // A new mixin object is returned on each call.
        return new AnnotationMixin() {
            
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
                return findAnnotation(annotationClass);
            }
        };
    }

}
