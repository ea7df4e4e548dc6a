package com.ellaza.mapdal;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记仅供引擎层内部使用的类与方法
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface Internal {
}
