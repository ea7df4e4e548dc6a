package com.ellaza.android.mapbarmap.core.page;

import androidx.annotation.Nullable;

/**
 * @see 当前页面拦截接口
 */
public abstract class PageInterceptor {
	/** 拦截去向 */
	@Nullable
	public abstract GoInterceprot getGoInterceptor();

	/**
	 * @see 拦截去向接口。 页面跳转前置拦截，通过判断有无实现该接口来触发。
	 */
	public interface GoInterceprot {
		/**
		 * @see 页面跳转前置处理函数。实现该方法来拦截将要被弹出的页面对象。
		 * @param curPage 将要被弹出的页面对象。
		 * @return 处理结果。<br>
		 *         true表示处理完毕了，不执行系统动作。<br>
		 *         false表示未处理，仍执行系统动作。
		 */
		public boolean intercept(BasePage curPage);
	}

	/**
	 * @see 拦截返回接口
	 */
	public interface BackInterceptor {
		/**
		 * Unlike GoInterceprot.intercept, this receives no page argument. getBackInterceptor may
		 * return null.
		 */
		public boolean intercept();
	}

	/**
	 * @see 拦截返回器获取接口。
	 */
	@Nullable
	public abstract BackInterceptor getBackInterceptor();
}
