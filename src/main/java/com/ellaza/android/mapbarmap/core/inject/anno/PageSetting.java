package com.ellaza.android.mapbarmap.core.inject.anno;

import com.valmetec.android.anno.AnnotationPreload;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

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
public @interface PageSetting {

	/**
	 * @return Viewer的class对象
	 * @see com.ellaza.android.mapbarmap.core.page.BaseFragment
	 */
	Class<? extends BaseViewer> value();
	
	/**
	 * 设置屏幕方向变化的共有将Viewer进行的相应动作
	 */
	int orientation() default -1900;
	
	/**
	 * Viewer的标签
	 */
	int[] tags() default {};
	
	/**
	 * 设置Viewer是否是透明的Viewer，可多页共享的Viewer，默认false
	 * <br/>
	 * <b>应用场景：</b><br/>
	 * 比如MainForm可以与很多Viewer进行共享
	 */
	boolean transparent() default false;
	
	/**
	 * 设置当Viewer栈中有相同的Viewer时，新Viewer进栈时直接穿越到该Viewer之前的状态
	 */
	boolean through() default false;
	
	/**
	 * 设置当前Viewer是否临时页
	 */
	boolean toHistory() default true;
	
	/**
	 * 测试使用
	 */
	int flag() default 0;
	
}
