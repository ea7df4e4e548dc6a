package com.valmetec.android.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *  @OnClick 点击监听，value为viewId，可以传入多个viewId。parentId为父视图Id，没有父视图的传0
 *
 * </pre>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	/**
	 * View ID
	 * @return
	 */
	public int[] value();
	/**
	 * ViewParent ID
	 * @return
	 */
	public int[] parentId() default {0};
}
