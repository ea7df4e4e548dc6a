package com.ellaza.android.mapbarmap.core.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.listener.ILifeCycleListener;
import com.ellaza.android.mapbarmap.core.scene.Scene;
import com.ellaza.android.mapbarmap.core.util.AnnotationUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.valmetec.android.anno.IPage;
import com.valmetec.android.anno.PageProcess;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

/**
 * 页面基类。页面由{@link PageManager}进出栈，它的设置来自{@link PageSetting}（Viewer类、透明、穿透、入栈、启动方式、方向），
 * 它是自己Viewer的父亲，把所在Fragment的生命周期交给Viewer。
 */
public abstract class BasePage implements ParentViewer, IPage, ILifeCycleListener {

	/** PageSetting.flag：栈中已有同类页面时回退到它 */
	public static final int FLAG_SINGLE_TASK = 1;

	/** PageSetting.flag：栈中已有同类页面时复用它的Viewer */
	public static final int FLAG_SINGLE_TOP = 2;

	private static final int NO_REQUEST = Integer.MIN_VALUE;

	private PageData pageData;

	private BaseViewer viewer;

	private BasePage prev;

	private boolean going;

	private boolean backing;

	private boolean skip;

	private int requestCode = NO_REQUEST;

	private int resultCode = Activity.RESULT_CANCELED;

	private PageData resultPageData;

	// +---------------------------------------
	// | 设置
	// +-------------------------------------------------------------

	/**
	 * @return 页面的注解，先取类上的注解，再取AnnotationUtils登记的
	 */
	public Annotation getAnnotation(Class annotationClass) {
		@SuppressWarnings("unchecked")
		Annotation annotation = getClass().getAnnotation(annotationClass);
		if (annotation == null) {
			annotation = AnnotationUtils.getRegisteredAnnotation(getClass(), annotationClass);
		}
		return annotation;
	}

	private PageSetting getPageSetting() {
		return (PageSetting) getAnnotation(PageSetting.class);
	}

	public int getFlag() {
		PageSetting setting = getPageSetting();
		return setting == null ? 0 : setting.flag();
	}

	public boolean isTransparent() {
		PageSetting setting = getPageSetting();
		return setting != null && setting.transparent();
	}

	public boolean isThrough() {
		PageSetting setting = getPageSetting();
		return setting != null && setting.through();
	}

	public boolean isToHistory() {
		PageSetting setting = getPageSetting();
		return setting == null || setting.toHistory();
	}

	/**
	 * @return 页面方向，-1900为未指定
	 */
	public int getPageOrientation() {
		PageSetting setting = getPageSetting();
		return setting == null ? -1900 : setting.orientation();
	}

	/**
	 * @return 支持的场景，默认支持所有场景
	 */
	public Scene[] getSupportScenes() {
		return Scene.values();
	}

	// +---------------------------------------
	// | Viewer
	// +-------------------------------------------------------------

	public BaseViewer getViewer() {
		if (viewer == null) {
			PageSetting setting = getPageSetting();
			if (setting != null) {
				viewer = BasicManager.getInstance().getOrCreateViewer(setting.value());
			}
		}
		return viewer;
	}

	/**
	 * 复用栈中同类页面的Viewer（PageSetting.flag为{@link #FLAG_SINGLE_TOP}时）。
	 */
	void setSingleTopViewer(BaseViewer viewer) {
		if (viewer != null) {
			this.viewer = viewer;
		}
	}

	/**
	 * 创建Viewer的contentView，由页面的容器（Fragment）加入界面。
	 */
	public View use() {
		return getViewer().useByCreate(this, getPageContainer());
	}

	/**
	 * 再次使用Viewer（方向、数据可能已变）。
	 */
	public void useAgain() {
		BaseViewer viewer = getViewer();
		if (viewer != null && !viewer.isNeedUse()) {
			onContentViewChanged(viewer.useAgain());
		}
	}

	/**
	 * Viewer的contentView换了，容器需要换上新的View。
	 */
	protected void onContentViewChanged(View contentView) {
	}

	public boolean onBackPressed() {
		BaseViewer viewer = getViewer();
		return viewer != null && !viewer.isNeedUse() && viewer.onBackPressed();
	}

	// +---------------------------------------
	// | 数据
	// +-------------------------------------------------------------

	/**
	 * 页面数据，首次取时按getPageData()声明的返回类型创建。
	 */
	public PageData getPageData() {
		if (pageData == null) {
			pageData = createPageData();
			pageData.setPage(this);
		}
		return pageData;
	}

	/**
	 * @return 给targetPage（同类页面）使用的数据
	 */
	public PageData getPageData(BasePage targetPage) {
		return getPageData();
	}

	public void setPageData(PageData data) {
		if (data == null) {
			return;
		}
		if (pageData == null || !pageData.getClass().isInstance(data)) {
			pageData = data;
			pageData.setPage(this);
		} else if (pageData != data) {
			pageData.set(data);
		}
		pageData.change();
	}

	private PageData createPageData() {
		try {
			Class<?> type = getClass().getMethod("getPageData").getReturnType();
			if (type != PageData.class && PageData.class.isAssignableFrom(type)
					&& !Modifier.isAbstract(type.getModifiers())) {
				Class<?> outer = type.getEnclosingClass();
				if (outer != null && !Modifier.isStatic(type.getModifiers()) && outer.isInstance(this)) {
					Constructor<?> constructor = type.getDeclaredConstructor(outer);
					constructor.setAccessible(true);
					return (PageData) constructor.newInstance(this);
				}
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				return (PageData) constructor.newInstance();
			}
		} catch (Exception e) {
			if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.ERROR)) {
				Log.e(LogTag.FRAMEWORK_PAGE, "创建页面数据失败：" + getClass().getName(), e);
			}
		}
		return new PageData();
	}

	// +---------------------------------------
	// | 结果
	// +-------------------------------------------------------------

	void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setResult(int resultCode) {
		setResult(resultCode, null);
	}

	public void setResult(int resultCode, PageData data) {
		this.resultCode = resultCode;
		this.resultPageData = data;
	}

	public int getResultCode() {
		return resultCode;
	}

	public PageData getResultPageData() {
		return resultPageData;
	}

	/**
	 * 用goForResult启动的页面结束后，把结果交给prevPage。
	 */
	void deliverResult(BasePage finished) {
		if (requestCode != NO_REQUEST && requestCode == finished.getPageData().getRequestCode()) {
			int code = requestCode;
			requestCode = NO_REQUEST;
			onPageResult(code, finished.getResultCode(), finished.getResultPageData());
		}
	}

	public void onPageResult(int requestCode, int resultCode, PageData data) {
	}

	// +---------------------------------------
	// | 栈
	// +-------------------------------------------------------------

	public BasePage getPrev() {
		return prev;
	}

	void setPrev(BasePage prev) {
		this.prev = prev;
	}

	public void setSkip(boolean skip) {
		this.skip = skip;
	}

	/**
	 * @return 回退时是否跳过此页面
	 */
	public boolean isStepOver() {
		return skip;
	}

	@Override
	public boolean isGoing() {
		return going;
	}

	public void setGoing(boolean going) {
		this.going = going;
	}

	@Override
	public boolean isBacking() {
		return backing;
	}

	public void setBacking(boolean backing) {
		this.backing = backing;
	}

	/**
	 * 前进前调用，可在此决定{@link #canGo()}。
	 */
	public void preGo() {
	}

	public boolean canGo() {
		return true;
	}

	/**
	 * 进栈的前提，false则不显示。
	 */
	public boolean premise() {
		return true;
	}

	/**
	 * 回退到此页面之前调用，可在此setSkip(true)跳过此页面。
	 */
	public void preCome() {
	}

	/**
	 * 离开此页面前调用。
	 * 
	 * @param going
	 *            true为前进到新页面，false为回退
	 */
	public void beforeLeave(boolean going) {
	}

	/**
	 * 回退前调用，可在此决定{@link #canBack()}。
	 */
	public void onBack() {
	}

	public boolean canBack() {
		return true;
	}

	/**
	 * 前进或回退结束，页面空闲。
	 */
	public void idle() {
		going = false;
		backing = false;
	}

	public abstract void init();

	public abstract void show();

	/**
	 * 回退：移除从toPageId起的页面。
	 */
	public abstract void back(int toPageId, boolean inclusive);

	public abstract void clearBackStack();

	public abstract ViewGroup getPageContainer();

	/**
	 * 设置页面主题（全屏、状态栏等）。
	 */
	public void setTheme() {
	}

	// +---------------------------------------
	// | ParentViewer
	// +-------------------------------------------------------------

	@Override
	public boolean isPage() {
		return true;
	}

	@Override
	public BasePage getPage() {
		return this;
	}

	@Override
	public void bind(BaseViewer viewer) {
	}

	@Override
	public void unbind(BaseViewer viewer) {
	}

	@Override
	public void useCalled(BaseViewer baseViewer) {
	}

	// +---------------------------------------
	// | 生命周期
	// +-------------------------------------------------------------

	@Override
	public View onCreateView() {
		return null;
	}

	public void onDestroyView() {
	}

	@Override
	public void onStart() {
		BaseViewer viewer = getViewer();
		if (viewer != null && !viewer.isNeedUse()) {
			viewer.getInterceptor().onStart();
		}
		EventManager.getInstance().sendToCycle(PageProcess.START, getClass());
		PageManager.notifyLisener(PageManager.ACTION_START, this);
	}

	@Override
	public void onResume() {
		BaseViewer viewer = getViewer();
		if (viewer != null && !viewer.isNeedUse()) {
			viewer.getInterceptor().onResume();
		}
		PageManager.notifyLisener(PageManager.ACTION_RESUME, this);
	}

	@Override
	public void onPause() {
		BaseViewer viewer = getViewer();
		if (viewer != null && !viewer.isNeedUse()) {
			viewer.getInterceptor().onPause();
		}
		PageManager.notifyLisener(PageManager.ACTION_PAUSE, this);
	}

	@Override
	public void onStop() {
		BaseViewer viewer = getViewer();
		if (viewer != null && !viewer.isNeedUse()) {
			viewer.getInterceptor().onStop();
		}
		PageManager.notifyLisener(PageManager.ACTION_STOP, this);
	}

	@Override
	public void onDestroy() {
		if (viewer != null && viewer.getParent() == this) {
			viewer.onDestroy();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (viewer != null && viewer.getParent() == this) {
			viewer.onConfigurationChanged(newConfig);
		}
		PageManager.notifyLisener(PageManager.ACTION_ORIENTATION_CHANGE, this);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
	}
}
