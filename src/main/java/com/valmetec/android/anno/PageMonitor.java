/*
 * Runtime method annotation pairing a PageProcess value with a list of page classes.
 */
package com.valmetec.android.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * 页面监听.
 * page：要监听的页面（Activity）
 * </pre>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PageMonitor {
	/**
	 * Required element: unlike page, it has no default.
	 */
	PageProcess value();

	Class[] page() default {};
}
