/*
 * Declares one generic lookup returning the annotation of the requested type.
 */
package com.valmetec.android.anno;

import java.lang.annotation.Annotation;

public interface AnnotationMixin{

	<T extends Annotation> T getAnnotation(Class<T> annotation);
	
}
