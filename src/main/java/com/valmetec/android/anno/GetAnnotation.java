/*
 * Declares the same generic getAnnotation lookup as AnnotationMixin, typed by annotation class.
 */
package com.valmetec.android.anno;

import java.lang.annotation.Annotation;

public interface GetAnnotation{
	<T extends Annotation> T getAnnotation(Class<T> annotation);
}
