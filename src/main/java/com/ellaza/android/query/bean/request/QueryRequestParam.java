package com.ellaza.android.query.bean.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注请求中作为查询参数的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QueryRequestParam {
	/**
	 * 参数名
	 */
	String value();

	/**
	 * 为 false 时参数值不可为空
	 */
	boolean allowNull() default true;

	/**
	 * 是否进行 URL 编码
	 */
	boolean needEncode() default false;

	/**
	 * 参数值的格式（MessageFormat）
	 */
	String paramFormat() default "{0}";

	/**
	 * 是否为 MD5 值（不进行 URL 编码）
	 */
	boolean isMd5() default false;
}
