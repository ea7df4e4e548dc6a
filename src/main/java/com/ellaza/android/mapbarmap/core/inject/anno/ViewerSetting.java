/*
 * Runtime-visible settings placed on a viewer class: default and landscape content view classes, a
 * landscape view id, layout count, value, test flag and cache-data option.
 */
package com.ellaza.android.mapbarmap.core.inject.anno;

import android.view.View;
import android.view.ViewStub;

import com.valmetec.android.anno.AnnotationPreload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Viewer的设置.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@AnnotationPreload
public @interface ViewerSetting {

	/**
	 * Defaults to ViewStub.class when unset, as does the landscape class below.
	 */
	Class<? extends View> contentViewClass() default ViewStub.class;
	
	Class<? extends View> landContentViewClass() default ViewStub.class;
	
	int landContentViewId() default 0;

	int layoutCount() default 1;
	
	int value() default 0;
	
	
	/**
	 * 测试使用
	 */
	int flag() default 0;
	
	/**
	 * 设置是否设置从BasePage层传下来的缓存数据给当前普通页
	 */
	int cacheData() default 0;
}
