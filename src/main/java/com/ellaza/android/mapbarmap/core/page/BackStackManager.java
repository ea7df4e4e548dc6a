package com.ellaza.android.mapbarmap.core.page;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：最后一个是当前页面。被标记跳过（{@link BasePage#setSkip(boolean)}）的页面在回退时一起出栈。
 */
public class BackStackManager {

	private static final BackStackManager INSTANCE = new BackStackManager();

	private final ArrayList<BasePage> historyList = new ArrayList<BasePage>();

	private BasePage current;

	private BackStackManager() {
	}

	public static BackStackManager getInstance() {
		return INSTANCE;
	}

	public BasePage getCurrent() {
		return current;
	}

	public boolean isCurrentPage(BasePage page) {
		return page != null && page == current;
	}

	/**
	 * @return 当前页面之下、回退时会回到的页面
	 */
	public BasePage getPrev() {
		for (int i = historyList.size() - 2; i >= 0; i--) {
			BasePage page = historyList.get(i);
			if (!page.isStepOver()) {
				return page;
			}
		}
		return null;
	}

	public List<BasePage> getHistoryList() {
		return historyList;
	}

	/**
	 * 新页面进栈成为当前页面。不入历史的当前页面（PageSetting.toHistory为false）被新页面盖住后即跳过。
	 */
	void setCurrent(BasePage page) {
		if (current != null && !current.isToHistory()) {
			current.setSkip(true);
		}
		historyList.add(page);
		current = page;
	}

	void setCurrentNull() {
		current = null;
	}

	public void clearHistory() {
		historyList.clear();
		if (current != null) {
			historyList.add(current);
		}
	}

	/**
	 * @return 栈中只剩当前页面（其下全部跳过）时为true
	 */
	boolean isLast() {
		return getPrev() == null;
	}

	/**
	 * 当前页面和其下被跳过的页面出栈，回到下一个不跳过的页面。
	 * 
	 * @return 出栈的最底下一个页面的Fragment id
	 */
	int pop() {
		BasePage leaving = historyList.remove(historyList.size() - 1);
		int toPageId = idOf(leaving);
		while (historyList.size() > 1) {
			BasePage page = historyList.get(historyList.size() - 1);
			page.preCome();
			if (!page.isStepOver()) {
				break;
			}
			historyList.remove(historyList.size() - 1);
			int id = idOf(page);
			if (id >= 0) {
				toPageId = id;
			}
		}
		current = historyList.isEmpty() ? null : historyList.get(historyList.size() - 1);
		if (current != null) {
			current.setSkip(false);
		}
		return toPageId;
	}

	private static int idOf(BasePage page) {
		return page instanceof FragmentPage ? ((FragmentPage) page).getPageId() : -1;
	}

	/**
	 * @return 栈中（当前页面之下）最近的clazz类页面，不做标记
	 */
	BasePage findPage(Class<? extends BasePage> clazz) {
		for (int i = historyList.size() - 2; i >= 0; i--) {
			BasePage page = historyList.get(i);
			if (page.getClass() == clazz && !page.isStepOver()) {
				return page;
			}
		}
		return null;
	}

	/**
	 * 找到栈中（当前页面之下）最近的clazz类页面，把它之上的页面（含当前页面）标记为跳过，以便回退到它。
	 * 
	 * @return 找到的页面，没有时为null（不做标记）
	 */
	BasePage findPageAndSkipBetweenPages(Class<? extends BasePage> clazz) {
		BasePage target = findPage(clazz);
		if (target != null) {
			for (int i = historyList.size() - 1; i >= 0; i--) {
				BasePage page = historyList.get(i);
				if (page == target) {
					break;
				}
				page.setSkip(true);
			}
		}
		return target;
	}

	/**
	 * 找到栈中clazz类页面，标记它跳过，返回它的Viewer供新页面复用。
	 */
	BaseViewer findViewerAndSkipTargetPage(Class<? extends BasePage> clazz) {
		for (int i = historyList.size() - 1; i >= 0; i--) {
			BasePage page = historyList.get(i);
			if (page.getClass() == clazz && !page.isStepOver()) {
				page.setSkip(true);
				return page.getViewer();
			}
		}
		return null;
	}

	public void logPageHistory(String msg) {
		if (Log.isLoggable(LogTag.PAGE_STACK, Log.INFO)) {
			StringBuilder sb = new StringBuilder(msg).append(" -->> ");
			for (BasePage page : historyList) {
				sb.append(page.getClass().getSimpleName());
				if (page.isStepOver()) {
					sb.append("(skip)");
				}
				sb.append(", ");
			}
			sb.append("current = ").append(current);
			Log.i(LogTag.PAGE_STACK, sb.toString());
		}
	}
}
