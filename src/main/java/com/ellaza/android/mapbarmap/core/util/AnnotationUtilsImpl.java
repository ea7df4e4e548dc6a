package com.ellaza.android.mapbarmap.core.util;

import java.lang.annotation.Annotation;

/**
 * 按类查找登记的注解（由AnnotationUtilsAspect实现）。
 */
public interface AnnotationUtilsImpl {

	<T extends Annotation> T getAnnotation(Class type, Class<T> annotation);

	boolean isRegistered(Class type);
}
