package com.valmetec.android.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *  @ViewInject 视图。value为View Id,例如R.id.viewId，parentId为父视图Id，没有父视图的传0
 * </pre>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	/**
	 * view id
	 * 
	 * @return
	 */
	public int value();
	/**
	 * view parent id
	 * 
	 * @return
	 */
	public int parentId() default 0;
}
