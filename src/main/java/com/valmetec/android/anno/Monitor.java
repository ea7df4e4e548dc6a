/*
 * Runtime method annotation carrying an int array, a receive flag defaulting to 0, and nested
 * PageMonitor entries.
 */
package com.valmetec.android.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Monitor {
	int[] value() default {};
	int receiveFlag() default 0;
	PageMonitor[] page() default {};
}
