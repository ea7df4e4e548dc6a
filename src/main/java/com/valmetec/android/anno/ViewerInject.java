/*
 * Runtime field annotation like ViewInject, but value also defaults to 0, so both elements may be
 * omitted.
 */
package com.valmetec.android.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewerInject {
	/**
	 * view id
	 * @return
	 */
	public int value() default 0;
	/**
	 * view parent id
	 * @return
	 */
	public int parentId() default 0;
}
