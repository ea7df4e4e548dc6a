package com.ellaza.android.mapbarmap.core.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ILifeCycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类：把生命周期分发给注册的监听者，内容View由子类的{@link #realCreateView}创建，放在一个根布局中，
 * 可以被替换。不穿透（through为false）时根布局拦截触摸，使下层（如地图）收不到。
 */
public abstract class BaseFragment extends Fragment {

	public interface IStartListener {
		void onStart();
	}

	public interface IResumeListener {
		void onResume();
	}

	public interface IPauseListener {
		void onPause();
	}

	public interface IStopListener {
		void onStop();
	}

	public interface IDestroyListener {
		void onDestroy();
	}

	public interface IConfigurationListener {
		void onConfigurationChanged(Configuration newConfig);
	}

	public interface ICreateView {
		View onCreateView();
	}

	protected BaseFragmentActivity activity;

	private boolean transparent;

	private boolean through;

	private FrameLayout rootView;

	private final List<ILifeCycleListener> lifeCycleListeners = new ArrayList<ILifeCycleListener>();

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setThrough(boolean through) {
		this.through = through;
	}

	public boolean isThrough() {
		return through;
	}

	public void registLifeCycleListener(ILifeCycleListener listener) {
		if (!lifeCycleListeners.contains(listener)) {
			lifeCycleListeners.add(listener);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = new FrameLayout(inflater.getContext());
		if (!through) {
			rootView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		setContentView(realCreateView(inflater, container, false));
		return rootView;
	}

	/**
	 * 替换根布局中的内容View。
	 */
	public void setContentView(View contentView) {
		if (rootView == null) {
			return;
		}
		if (rootView.getChildCount() == 1 && rootView.getChildAt(0) == contentView) {
			return;
		}
		rootView.removeAllViews();
		if (contentView != null) {
			if (contentView.getParent() instanceof ViewGroup) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			rootView.addView(contentView);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		realDestroyView();
		if (rootView != null) {
			rootView.removeAllViews();
			rootView = null;
		}
	}

	protected abstract View realCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

	protected abstract void realDestroyView();

	@Override
	public void onStart() {
		EventManager.getInstance().cycleStartWithKey(EventManager.PAIR_CALL_KEY_FRAGMENT_RESUME);
		super.onStart();
		for (ILifeCycleListener listener : new ArrayList<ILifeCycleListener>(lifeCycleListeners)) {
			listener.onStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		for (ILifeCycleListener listener : new ArrayList<ILifeCycleListener>(lifeCycleListeners)) {
			listener.onResume();
		}
		EventManager.getInstance().cycleEndWithKey(EventManager.PAIR_CALL_KEY_FRAGMENT_RESUME);
	}

	@Override
	public void onPause() {
		for (ILifeCycleListener listener : new ArrayList<ILifeCycleListener>(lifeCycleListeners)) {
			listener.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		EventManager.getInstance().cycleStartWithKey(EventManager.PAIR_CALL_KEY_FRAGMENT_STOP);
		for (ILifeCycleListener listener : new ArrayList<ILifeCycleListener>(lifeCycleListeners)) {
			listener.onStop();
		}
		super.onStop();
		EventManager.getInstance().cycleEndWithKey(EventManager.PAIR_CALL_KEY_FRAGMENT_STOP);
	}

	@Override
	public void onDestroy() {
		for (ILifeCycleListener listener : new ArrayList<ILifeCycleListener>(lifeCycleListeners)) {
			listener.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		EventManager.getInstance().cycleStartWithKey(EventManager.PAIR_CALL_KEY_FRAGMENT_CONFIGURATION);
		super.onConfigurationChanged(newConfig);
		for (ILifeCycleListener listener : new ArrayList<ILifeCycleListener>(lifeCycleListeners)) {
			listener.onConfigurationChanged(newConfig);
		}
		EventManager.getInstance().cycleEndWithKey(EventManager.PAIR_CALL_KEY_FRAGMENT_CONFIGURATION);
	}
}
