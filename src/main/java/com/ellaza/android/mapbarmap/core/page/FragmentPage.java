package com.ellaza.android.mapbarmap.core.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 以Fragment承载的页面：显示时在容器（{@link #getContainerViewId()}）中加入一个{@link PageFragment}并入Fragment回退栈，
 * 透明页面叠加在前一个页面之上并藏起它（透出页面下的地图），不透明页面替换它。
 */
public abstract class FragmentPage extends BasePage {

	/**
	 * 页面Fragment在回退栈中的id，按入栈顺序。
	 */
	public static List<Integer> fragmentIdList = new ArrayList<Integer>();

	private final BaseFragmentActivity activity;

	private PageFragment fragment;

	/**
	 * 本页面Fragment在回退栈中的id。
	 */
	private int pageId = -1;

	public FragmentPage(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	protected abstract int getContainerViewId();

	public PageFragment getFragment() {
		return fragment;
	}

	int getPageId() {
		return pageId;
	}

	@Override
	public void init() {
		fragment = new PageFragment();
		fragment.setPage(this);
	}

	@Override
	public void show() {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (isTransparent()) {
			// 被盖住的页面藏起来（View保留，回退时出栈事务把它显示回来），透明页面下只透出地图
			Fragment covered = fm.findFragmentById(getContainerViewId());
			if (covered != null) {
				ft.hide(covered);
			}
			ft.add(getContainerViewId(), fragment);
		} else {
			ft.replace(getContainerViewId(), fragment);
		}
		ft.addToBackStack(getClass().getName());
		pageId = ft.commitAllowingStateLoss();
		fragmentIdList.add(pageId);
		executePendingTransactions(fm);
		BasePage prev = getPrev();
		if (prev != null) {
			prev.idle();
		}
		idle();
	}

	@Override
	public void back(int toPageId, boolean inclusive) {
		FragmentManager fm = activity.getSupportFragmentManager();
		BasePage current = BackStackManager.getInstance().getCurrent();
		// 被透明页面盖住的页面，其View一直存在，回来时再use一次；被替换的页面回来时重建View。
		boolean viewKept = current instanceof FragmentPage && ((FragmentPage) current).fragment != null
				&& ((FragmentPage) current).fragment.getView() != null;
		fm.popBackStack(toPageId, inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
		executePendingTransactions(fm);
		Iterator<Integer> iterator = fragmentIdList.iterator();
		while (iterator.hasNext()) {
			int id = iterator.next();
			if (id > toPageId || (inclusive && id == toPageId)) {
				iterator.remove();
			}
		}
		if (current != null) {
			if (viewKept) {
				current.useAgain();
			}
			current.deliverResult(this);
			current.idle();
		}
		idle();
	}

	@Override
	public void clearBackStack() {
		FragmentManager fm = activity.getSupportFragmentManager();
		if (!fragmentIdList.isEmpty()) {
			fm.popBackStack(fragmentIdList.get(0), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			executePendingTransactions(fm);
			fragmentIdList.clear();
		}
	}

	private static void executePendingTransactions(FragmentManager fm) {
		try {
			fm.executePendingTransactions();
		} catch (IllegalStateException e) {
			// 正在执行其他事务（如在Fragment生命周期中跳转页面），本事务随后执行
			if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.WARN)) {
				Log.w(LogTag.FRAMEWORK_PAGE, "executePendingTransactions: " + e.getMessage());
			}
		}
	}

	@Override
	protected void onContentViewChanged(View contentView) {
		if (fragment != null) {
			fragment.setContentView(contentView);
		}
	}

	@Override
	public ViewGroup getPageContainer() {
		return (ViewGroup) activity.findViewById(getContainerViewId());
	}

	@Override
	public android.content.Context getContext() {
		return activity;
	}

	@Override
	public LayoutInflater getInflater() {
		return activity.getLayoutInflater();
	}
}
