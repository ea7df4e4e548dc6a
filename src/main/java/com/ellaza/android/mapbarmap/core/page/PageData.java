/*
 * Carries data between pages in a lazily created Bundle, alongside a ChangeMetrics value for whole
 * or partial data changes and a weak reference to the owning page. change and partChange store in
 * the field the object that the current ChangeMetrics returns. The request code is kept inside the
 * same Bundle under a fixed key.
 */
package com.ellaza.android.mapbarmap.core.page;

import android.os.Bundle;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.lang.ref.WeakReference;

/**
 * @see 数据载体，用于在页面间进行通信
 * 
 */
public class PageData {
	private Bundle bundle;
	private static final String KEY_REQUEST_CODE = "REQUEST_CODE";
	/** 数据变更控制器。数据管理器提供了两个方法用于变化通知，需要注意区别 */
	private ChangeMetrics changeMetrics = new ChangeMetrics();
	/**
	 * Held weakly so the page can be collected; getPage returns null before setPage or after
	 * collection.
	 */
	private WeakReference<BasePage> currentPage = null;

	protected BasePage getPage() {
		return currentPage == null ? null : currentPage.get();
	}

	void setPage(BasePage page) {
		currentPage = new WeakReference<BasePage>(page);
	}

	@Deprecated
	public final Bundle getBundle() {
		if (bundle == null) {
			bundle = new Bundle();
		}
		return bundle;
	}

	/**
	 * 获取变更控制器。<br>
	 * 该方法获取一个变更控制器，当控制器进行 change()、partChange(int type) 等数据变更通知操作后
	 * <b>之前获取的变更控制器还是之前的状态并不会更新</b>。 也就意味着之前的通知不会在这个变更控制器上生效。
	 * <p>
	 * 通常请下使用如下方式。
	 * 
	 * <pre>
	 * ChangeMetrics changeMetrics = PageData.getChangeMetrics();// 获取
	 * 
	 * if (changeMetrics.isChanged()....)// 判断是否需要更新
	 * 
	 * 
	 * </pre>
	 * 
	 * @return 变更控制器
	 */
	public ChangeMetrics getChangeMetrics() {
		if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.VERBOSE)) {
			Log.v(LogTag.FRAMEWORK_PAGE, " -->> " + ", this = " + this
					+ ", changeMetrics = " + changeMetrics);
		}
		return changeMetrics;
	}

	/**
	 * 数据完全变更标记。<br>
	 */
	public void change() {
		changeMetrics = changeMetrics.change();
	}

	/**
	 * 数据部分变更通知。将根据不同变更类型进行通知。 数据部分变更时，必须定义变更类型。
	 * 
	 * @param changeType
	 *            变更类型
	 */
	public void partChange(int changeType) {
		changeMetrics = changeMetrics.partChange(changeType);
	}

	/**
	 * 清除数据
	 */
	public final void clear() {
		if (bundle != null) {
			bundle.clear();
		}
	}

	/**
	 * 重置数据
	 */
	public final void set(PageData data) {
		Class<? extends PageData> clz = getClass();
		// The argument must be an instance of this object's runtime class; passing a plain
		// PageData to a subclass instance throws RuntimeException.
		if (!clz.isInstance(data)) {
			throw new RuntimeException("need " + clz.getName());
		}
		// This bundle is emptied and then refilled with the source's entries; a source with no
		// bundle leaves it empty, and changeMetrics and the page are not copied.
		Bundle bundle = getBundle();
		bundle.clear();
		// The source field is read directly so that no empty bundle is created in the source.
		if (data.bundle != null) {
			bundle.putAll(data.bundle);
		}
	}

	/**
	 * @return 获取请求码
	 */
	public final int getRequestCode() {
		// Bundle.getInt yields 0 when no request code has been stored.
		return getBundle().getInt(KEY_REQUEST_CODE);
	}

	final void setRequestCode(int requestCode) {
		getBundle().putInt(KEY_REQUEST_CODE, requestCode);
	}

	@Override
	public String toString() {
		return "PageData" + "{bundle=" + bundle + "}";
	}
}
