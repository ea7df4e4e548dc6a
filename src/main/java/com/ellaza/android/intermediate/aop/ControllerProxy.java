package com.ellaza.android.intermediate.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要被 AOP 的 类
 * <p>
 * 被标记类中的非静态 void 方法由 {@link ControllerAspect} 织入。
 * </p>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ControllerProxy {
}
