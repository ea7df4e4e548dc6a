package com.ellaza.android.mapbarmap.core.util;

import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.valmetec.android.anno.AnnotationMixin;

import java.lang.annotation.Annotation;

/**
 * 查找页面和Viewer的注解：页面自己给出的、混入的、类上的，或者登记在{@link AnnotationUtilsImpl}中的。
 */
public class AnnotationUtils {

	private static AnnotationUtilsImpl annotationUtilsImpl;

	public static void setAnnotationUtilsImpl(AnnotationUtilsImpl impl) {
		annotationUtilsImpl = impl;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T getAnnotation(Object object, Class<T> annotationClass) {
		if (object instanceof BasePage) {
			return (T) ((BasePage) object).getAnnotation(annotationClass);
		}
		if (object instanceof AnnotationMixin) {
			return ((AnnotationMixin) object).getAnnotation(annotationClass);
		}
		T annotation = object.getClass().getAnnotation(annotationClass);
		if (annotation == null) {
			annotation = getRegisteredAnnotation(object.getClass(), annotationClass);
		}
		return annotation;
	}

	/**
	 * @return type登记的注解；没有登记时为null
	 */
	public static <T extends Annotation> T getRegisteredAnnotation(Class type, Class<T> annotationClass) {
		if (annotationUtilsImpl == null || !annotationUtilsImpl.isRegistered(type)) {
			return null;
		}
		return annotationUtilsImpl.getAnnotation(type, annotationClass);
	}
}
