/*
 * A static navigation facade over the BackStackManager singleton. go() lets the page veto itself
 * with preGo/canGo, can mark pages as skipped, then goWithNoInterceptor applies the page's launch
 * flag, links the previous page, checks premise(), makes the page current, and calls init() and
 * show(). back() lets the top page veto with onBack/canBack. It then either pops to the page below
 * or, when the page is last, clears the stack and finishes the main activity. Two weak-reference
 * listener registries, one per page class and one per action, are fired through notifyLisener.
 */
package com.ellaza.android.mapbarmap.core.page;

import android.app.Activity;
import android.util.SparseArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.core.bean.PageChangeObj;
import com.ellaza.android.mapbarmap.core.listener.IBackStackListener;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.RuntimeLog;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Page管理器.
 *
 */
public class PageManager {
	/**
	 * Listeners keyed by action code plus page class. They are held weakly so registering does not
	 * keep a listener alive, and cleared entries are pruned in notifyLisener.
	 */
	private static Map<PageChangeObj, List<WeakReference<IBackStackListener>>> pageListeners = new HashMap<PageChangeObj, List<WeakReference<IBackStackListener>>>();
	/**
	 * Listeners keyed only by action code, fired for that action whatever page class is involved.
	 */
	private static SparseArray<List<WeakReference<IBackStackListener>>> allPageListeners = new SparseArray<List<WeakReference<IBackStackListener>>>();
	/**
	 * Captured once at class initialization and used by most of the navigation methods below.
	 */
	private static BackStackManager backStackManager = BackStackManager.getInstance();
	/**
	 * 页面转换时的事件
	 */
	public static final int ACTION_START = 0;
	public static final int ACTION_RESUME = 1;
	public static final int ACTION_PAUSE = 2;
	public static final int ACTION_STOP = 3;
	public static final int ACTION_ORIENTATION_CHANGE = 4;


	/**
	 * Throwing here blocks instantiation even through reflection, which a private constructor
	 * alone would not.
	 */
	private PageManager() {
		throw new AssertionError("此类（PageManager）不允许实例化");
	}

	/**
	 * Same as go(page, null, false): nothing is skipped, and the current page stays in history.
	 */
	@MainThread
	public static void go(@NonNull BasePage page) {
		RuntimeLog.InstanceHolder.RUNTIME_LOG.println("go -->> page = " + page);
		if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
			Log.i(LogTag.FRAMEWORK_PAGE, "调用 go(@NonNull BasePage page) 方法");
		}
		android.util.Log.i("PageManager","      back2Page go2");
		go(page, null, false);
	}

	/**
	 * Navigation runs first. When targetPagelazz is set, the pages above its nearest stack entry
	 * are skipped. With isSkip, the current page is also skipped unless it is itself of the target
	 * class.
	 */
	public static void goAndClearHistory(@NonNull BasePage page,@NonNull Class<? extends BasePage> targetPagelazz,boolean isSkip) {
		go(page, targetPagelazz,isSkip);
		if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
			Log.i(LogTag.FRAMEWORK_PAGE, "调用 goAndClearHistory 方法");
		}
	}

	/**
	 * preGo() runs before canGo(), so a page can prepare state that its own veto then checks. A
	 * veto returns before any stack change.
	 */
	private static void go(@NonNull BasePage page, @Nullable Class<? extends BasePage> targetPagelazz, boolean isSkipCurrentPage) {
		android.util.Log.i("PageManager","PageManager_go");
		page.preGo();
		if (!page.canGo()) {
			if (Log.isLoggable(LogTag.PAGE_STACK, Log.INFO)) {
				Log.i(LogTag.PAGE_STACK,
						"当前页面(%s)被拦截了 go 方法",
						page.getClass().getSimpleName());
			}
			android.util.Log.i("PageManager","PageManager_!cango");
			return;
		}
		if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
			StringBuilder stringBuilder = new StringBuilder("调用 go基础 方法");

			if (targetPagelazz == null) {
				stringBuilder.append("targetPreviousPagelazz == null");
			} else {
				stringBuilder.append("targetPreviousPagelazz != null");
			}
			stringBuilder.append("isSkipCurrentPage:").append(isSkipCurrentPage);
			Log.i(LogTag.FRAMEWORK_PAGE, stringBuilder.toString());
		}
		// Per the BackStackManager call, this finds the nearest targetPagelazz page and skips the
		// pages between it and the top, so a later back from the new page returns past them.
		if(targetPagelazz != null){
			android.util.Log.i("PageManager","PageManager_targetPreviousPagelazz != null");
			BackStackManager.getInstance().findPageAndSkipBetweenPages(targetPagelazz);
		}

		if (isSkipCurrentPage) {
			android.util.Log.i("PageManager","PageManager_isSkipCurrentPage");
			BasePage currentPage = BackStackManager.getInstance().getCurrent();
			if(currentPage != null){
				android.util.Log.i("PageManager","PageManager_currentPage: "+ currentPage.getClass());
			}else{
				android.util.Log.i("PageManager","PageManager_currentPage: null");
			}
			// Classes are compared by fully qualified name. For example, with target HomePage and
			// current page HomePage, the current page is kept; with any other current page it is
			// flagged skipped.
			if (targetPagelazz == null ||!currentPage.getClass().getName().equals(targetPagelazz.getName())) {
				android.util.Log.i("PageManager","PageManager_setSkip");
				BackStackManager.getInstance().getCurrent().setSkip(true);
			}
		}
		goWithNoInterceptor(page);
	}

	/**
	 * This is the push path shared by every go variant once the veto has passed. The
	 * setGoing(true) flag is set before the flag handling, so it stays set even when an early
	 * return follows.
	 */
	private static void goWithNoInterceptor(@NonNull BasePage page) {
		if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
			String pageStr = String.valueOf(page);
			String pageDataStr = String.valueOf(page.getPageData());
			Log.is(LogTag.FRAMEWORK_PAGE, " -->> , page = " + pageStr + ", page.getPageData() = " + pageDataStr);
		}
		android.util.Log.i("PageManager","PageManager_goWithNoInterceptor");
		page.setGoing(true);
		switch (page.getFlag()) {
			case BasePage.FLAG_SINGLE_TOP:
				android.util.Log.i("PageManager","PageManager_FLAG_SINGLE_TOP");
				page.setSingleTopViewer(backStackManager.findViewerAndSkipTargetPage(page
						.getClass()));//查看【与当前page的类型一致】的page是否存在，如果存在，就想办法设置给当前page及其子类，目的是让page的单例Viewer不被释放
				break;
			// FLAG_SINGLE_TASK allows one instance of a class: reuse the top page, unwind to an
			// older instance, or push when there is none.
			case BasePage.FLAG_SINGLE_TASK:
				android.util.Log.i("PageManager","PageManager_FLAG_SINGLE_TASK");
				BasePage cur = backStackManager.getCurrent();
				if(cur != null){
					android.util.Log.i("PageManager","PageManager_cur: "+ cur.getClass());
				}else{
					android.util.Log.i("PageManager","PageManager_cur: null");
				}
				// If the top page already has the same class, only its data is replaced. The new
				// page object is discarded, and no lifecycle or stack change happens.
				if (cur != null && cur.getClass() == page.getClass()) {
					android.util.Log.i("PageManager","PageManager_setPageData");
					cur.setPageData(page.getPageData());
					return;
				}

				BasePage targetPage = backStackManager.findPageAndSkipBetweenPages(page
						.getClass());//在栈上找到应该被回退对page，同时把中间的跳过，准备回退

				if(targetPage != null){
					android.util.Log.i("PageManager","PageManager_targetPage: "+ targetPage.getClass());
				}else{
					android.util.Log.i("PageManager","PageManager_targetPage: null");
				}
				if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
					String targetPageStr = String.valueOf(targetPage);
					Log.i(LogTag.FRAMEWORK_PAGE, " -->> , targetPage = " + targetPageStr);
				}

				// An earlier instance receives the data (adapted through getPageData(targetPage)),
				// and back() unwinds onto it. The new page is never shown.
				if (targetPage != null) {
                    android.util.Log.i("PageManager","PageManager_null != targetPage");
					targetPage.setPageData(page.getPageData(targetPage));
					back();//一路回退
					return;
				}

				break;
			default:
				break;
		}
		// This point is reached for FLAG_SINGLE_TOP, for other flags, and for a single-task page
		// with no earlier instance.
		BasePage prev = backStackManager.getCurrent();
        if(prev != null){
            android.util.Log.i("PageManager","prev: "+ prev.getClass());
        }else{
            android.util.Log.i("PageManager","PageManager_prev: null");
        }
		// prev is linked even when premise() then refuses.
		page.setPrev(prev);

		// A false premise() aborts before the previous page is notified or the stack changes.
		if (!page.premise()) {
		    android.util.Log.i("PageManager","PageManager_!page.premise()");
			return;
		}
		if (null != prev) {
			android.util.Log.i("PageManager","PageManager_null != prev");
			//设定prev page为正处于前进状态
			prev.setGoing(true);
			// true marks a forward departure; backWithNoInterceptor passes false for the page
			// being popped.
			prev.beforeLeave(true);//prev离开
		}

		// The stack is updated before init() and show() run on the new page.
		backStackManager.setCurrent(page);

		page.init();
		page.show();

		BackStackManager.getInstance().logPageHistory(" pageManager 的 go 方法已经走完了");

	}

	/**
	 * 启动一个Page, 并等待,当所启动page因为回退或调用setResult(),结束时调用
	 *
	 */
	public static void goForResult(@NonNull BasePage page, int requestCode) {
		// Precondition: the current page must be kept in history, or there is nothing to return
		// the result to. The request code is stored on both the caller and the new page's data so
		// the two can be matched.
		if (!backStackManager.getCurrent().isToHistory()) {
			throw new RuntimeException("当前Page不会入栈,不支持goForResult()");
		}
		backStackManager.getCurrent().setRequestCode(requestCode);
		page.getPageData().setRequestCode(requestCode);
		go(page);
	}


	/**
	 * 回退
	 */
	public static void back() {
		android.util.Log.i("PageManager","back");
		RuntimeLog.InstanceHolder.RUNTIME_LOG.println("back -->> ");
		if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
			Log.i(LogTag.TMCRSS, "现在执行的是 Page Manager 的 back 方法");
		}
		// This wrapper adds only logging; the canBack veto happens inside backWithNoInterceptor.
		backWithNoInterceptor();
	}

	/**
	 * 判断某个Page是否存在于历史堆栈中
	 *
	 * @param clazz 某个Page的Class
	 */
	public static boolean isPageExistNoSkip(Class<? extends BasePage> clazz) {
		if (clazz == null) {
			return false;
		}
		// Uses plain findPage, which leaves the stack untouched, unlike isPageExist.
		return backStackManager.findPage(clazz) != null;
	}

	/**
	 * 回退到某个page
	 *
	 */
	public static boolean back2Page(BasePage toPage) {
		android.util.Log.i("PageManager","back2Page");
		if (toPage == null) {
            android.util.Log.i("PageManager","back2Page null");
			return false;
		}
		BasePage page = backStackManager.findPageAndSkipBetweenPages(toPage.getClass());
		if (page != null) {
            android.util.Log.i("PageManager","back2Page back");
			page.setPageData(toPage.getPageData(page));
			back();
			return true;
		}
		android.util.Log.i("PageManager","back2Page go");
		go(toPage);
		return false;
	}

	/**
	 * 判断某个Page是否存在于历史堆栈中
	 *
	 */
	public static boolean isPageExist(BasePage page) {
		if (page == null) {
			return false;
		}
		// This lookup also marks the pages above the found page as skipped, so the query changes
		// the stack as a side effect.
		return backStackManager.findPageAndSkipBetweenPages(page.getClass()) != null;
	}


	/**
	 * The top page gets onBack() and can veto through canBack(). If other pages remain, both pages
	 * are flagged backing and the top is popped. If the top page is last, the whole stack is
	 * cleared and the main activity finished; with no main activity, nothing happens.
	 */
	private static void backWithNoInterceptor() {
		android.util.Log.i("PageManager","backWithNoInterceptor");
		BackStackManager.getInstance().logPageHistory("执行 backWithNoInterceptor 方法");
		BasePage backPage = backStackManager.getCurrent();//获取栈顶page，做back前对准备
		if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
			String curPageStr = String.valueOf(backPage);
			int resultCode = backPage.getResultCode();
			String resultPageDataStr = String.valueOf(backPage.getResultPageData());
			String prevStr = String.valueOf(backPage.getPrev());
			Log.is(LogTag.FRAMEWORK_PAGE, " -->> , curPage = " + curPageStr
					+ ", curPage.getResultCode() = " + resultCode
					+ ", curPage.getResultPageData() = " + resultPageDataStr
					+ ", curPage.getPrev() = " + prevStr);
		}
		backPage.onBack();
		if (!backPage.canBack()) {//判断page是否可以返回
			if (Log.isLoggable(LogTag.PAGE_STACK, Log.INFO)) {
				Log.i(LogTag.PAGE_STACK,
						"当前页面(%s)被拦截了 back 方法",
						backPage.getClass().getSimpleName());
			}
			android.util.Log.i("PageManager","!canback");
			return;
		}

		if (!backStackManager.isLast()) {//判断是否是最后
            android.util.Log.i("PageManager","!islast");
			backPage.setBacking(true);//使backPage的状态为正在回退
			backPage.beforeLeave(false);
			// pop() returns an id for the page being returned to, which backPage.back() uses to
			// perform the transition.
			int toPageId = backStackManager.pop();
			// After the pop, getCurrent() is the page being returned to, so both sides of the
			// transition are flagged backing.
			backStackManager.getCurrent().setBacking(true);//使当前页面的状态为正在回退
			backPage.back(toPageId, true);
		} else if (GlobalUtil.getMainActivity() != null) {
			android.util.Log.i("PageManager","finish");
			clearBackStack();
			GlobalUtil.getMainActivity().finish();
		}
	}

	/**
	 * 修改页面方向
	 *
	 */
	public static void changePageOrientation(int screenOrientation) {
		// Requires a main activity; screenOrientation is an ActivityInfo orientation value passed
		// straight through.
		GlobalUtil.getMainActivity().setRequestedOrientation(screenOrientation);
	}

	/**
	 * 清空历史界面堆栈
	 */
	public static void clearBackStack(@NonNull BasePage page) {
		backStackManager.clearHistory();
		page.clearBackStack();
		System.gc();
	}

	/**
	 * 清空页面栈
	 */
	public static void clearBackStack() {
		if (backStackManager != null) {
			backStackManager.clearHistory();
			backStackManager.setCurrentNull();
			FragmentPage.fragmentIdList.clear();
		}
	}

	public static void addBackStackListener(int action, Class<?> clazz, IBackStackListener biz) {
		// A fresh key is made on each call, so lookups rely on PageChangeObj equality and hashing.
		// Registering the same listener twice adds two entries.
		PageChangeObj key = new PageChangeObj(action, clazz);
		List<WeakReference<IBackStackListener>> listenerList = pageListeners.get(key);
		synchronized (pageListeners.getClass()) {
			if (listenerList != null) {
				listenerList.add(new WeakReference<IBackStackListener>(biz));
			} else {
				listenerList = new ArrayList<WeakReference<IBackStackListener>>();
				listenerList.add(new WeakReference<IBackStackListener>(biz));
				pageListeners.put(key, listenerList);
			}
		}
	}

	/**
	 * Registers for an action on every page; duplicates are kept, as in the class-keyed variant.
	 */
	public static void addBackStackListener(int action, IBackStackListener biz) {
		if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
			Log.i(LogTag.SCENE, "addBackStackListener action:" + action);
		}
		List<WeakReference<IBackStackListener>> listenerList = allPageListeners.get(action);
		synchronized (allPageListeners.getClass()) {
			if (listenerList != null) {
				listenerList.add(new WeakReference<IBackStackListener>(biz));
				if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
					Log.i(LogTag.SCENE, "addBackStackListener null != listenerList");
					Log.i(LogTag.SCENE, "allpageListeners size:" + allPageListeners.size());
					Log.i(LogTag.SCENE, "listenerList size:" + listenerList.size());
				}
			} else {
				listenerList = new ArrayList<WeakReference<IBackStackListener>>();
				listenerList.add(new WeakReference<IBackStackListener>(biz));
				allPageListeners.put(action, listenerList);
				if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
					Log.i(LogTag.SCENE, "addBackStackListener null == listenerList； ");
					Log.i(LogTag.SCENE, "allpageListeners size:" + allPageListeners.size());
					Log.i(LogTag.SCENE, "listenerList size:" + listenerList.size());
				}
			}
		}
	}

	/**
	 * Fires listeners for the action on the page's class and for the action on all pages; page
	 * must be non-null. When both lists exist, their live listeners go into a set, so a listener
	 * registered in both is called once. For example, L registered for (ACTION_RESUME, MapPage)
	 * and for ACTION_RESUME, when notified for MapPage, gets a single onChange(). When only one
	 * list exists, it is walked in place, and duplicates are called once per entry. Cleared weak
	 * references are removed during each walk.
	 */
	public static void notifyLisener(int action, BasePage page) {
		List<WeakReference<IBackStackListener>> pageListenerList = pageListeners.get(new PageChangeObj(
				action, page.getClass()));
		List<WeakReference<IBackStackListener>> allPageListenerList = allPageListeners.get(action);
		Class<? extends List> allListClazz = null;
		if (null != pageListenerList) {
			if (null != allPageListenerList) {
				Set<IBackStackListener> listenerSet = new HashSet<IBackStackListener>();
				Class<? extends List> clazz = pageListenerList.getClass();
				synchronized (clazz) {
					Iterator<WeakReference<IBackStackListener>> listenerIter = pageListenerList
							.iterator();
					while (listenerIter.hasNext()) {
						WeakReference<IBackStackListener> listenerRef = listenerIter.next();
						IBackStackListener biz = listenerRef.get();
						if (null == biz) {
							listenerIter.remove();
						} else {
							listenerSet.add(biz);
						}
					}
				}

				allListClazz = allPageListenerList.getClass();
				synchronized (allListClazz) {
					Iterator<WeakReference<IBackStackListener>> listenerIter = allPageListenerList
							.iterator();
					while (listenerIter.hasNext()) {
						WeakReference<IBackStackListener> listenerRef = listenerIter.next();
						IBackStackListener biz = listenerRef.get();
						if (null == biz) {
							listenerIter.remove();
						} else {
							listenerSet.add(biz);
						}
					}
				}

				for (IBackStackListener biz : listenerSet) {
					if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
						Log.i(LogTag.SCENE, "null != pageListenerList 中的 ALL page listener list 中的 onchange");
					}
					biz.onChange();
				}
			} else {
				Class<? extends List> clazz = pageListenerList.getClass();
				synchronized (clazz) {
					Iterator<WeakReference<IBackStackListener>> listenerIter = pageListenerList
							.iterator();
					while (listenerIter.hasNext()) {
						WeakReference<IBackStackListener> listenerRef = listenerIter.next();
						IBackStackListener biz = listenerRef.get();
						if (Log.isLoggable(LogTag.FRAMEWORK, Log.DEBUG)) {
							Log.d(LogTag.FRAMEWORK, " -->> listener=" + biz);
						}
						if (null == biz) {
							listenerIter.remove();
						} else {
							if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
								Log.i(LogTag.SCENE, "pageListenerList == null 中的 onchange");
							}
							biz.onChange();
						}
					}
				}
			}
			return;
		}

		if (null != allPageListenerList) {
			allListClazz = allPageListenerList.getClass();
			synchronized (allListClazz) {
				Iterator<WeakReference<IBackStackListener>> listenerIter = allPageListenerList
						.iterator();
				while (listenerIter.hasNext()) {
					WeakReference<IBackStackListener> listenerRef = listenerIter.next();
					IBackStackListener biz = listenerRef.get();
					if (null == biz) {
						listenerIter.remove();
					} else {
						biz.onChange();
						if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
							Log.i(LogTag.SCENE, "null != allPageListenerList 中的 ALL page listener list 中的 onchange");
						}
					}
				}
			}
		}
	}


	/**
	 * Finishes the activity and then kills this app's own process; a null activity does nothing.
	 */
	public static void finishActivity(Activity activity){
		if (activity != null) {
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}


	/**
	 * The top page, which can be null after clearBackStack().
	 */
	public static BasePage getTarget() {
		return backStackManager.getCurrent();
	}


	public static int getPageSize() {
		return backStackManager.getHistoryList().size();
	}

	/**
	 * Diagnostic dump of the history list; any exception is swallowed so logging cannot break the
	 * caller.
	 */
	public static void logList() {
		try {
			if (backStackManager != null) {
				if (backStackManager.getHistoryList() != null) {
					android.util.Log.i("PageManager", "HistoryList_size: " + backStackManager.getHistoryList().size());
					for (BasePage basePage : backStackManager.getHistoryList()) {
						if (basePage != null) {
							android.util.Log.i("PageManager", "basePage: " + basePage.getClass());
						}else {
							android.util.Log.i("PageManager", "basePage == null");
						}
					}


				}else {
					android.util.Log.i("PageManager", "backStackManager.getHistoryList() == null");
				}
			}else {
				android.util.Log.i("PageManager", "backStackManager == null");
			}
		}catch (Exception e){
			android.util.Log.i("PageManager", "logList catch");
		}
	}

}
