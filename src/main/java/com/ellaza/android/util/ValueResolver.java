package com.ellaza.android.util;

/**
 * 模板中变量的取值。
 */
public interface ValueResolver {

	/**
	 * @return 变量source的值，不认识的变量为null
	 */
	String resolve(String source);

	String resolve(String source, String defaultValue);
}
