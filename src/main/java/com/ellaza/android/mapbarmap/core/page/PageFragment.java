/*
 * Hosts a FragmentPage in a fragment and drives the page from the fragment's lifecycle:
 * realCreateView has the page build and return its view, onStop idles the page, and
 * realDestroyView reports the destroyed view. setPage must run before these callbacks, since each
 * dereferences page. needRefresh decides whether onStart calls page.useAgain; it is set when the
 * host activity reports STOP, and at view creation from whether the activity is in the background.
 * A configuration change always calls useAgain.
 */
package com.ellaza.android.mapbarmap.core.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.mapbarmap.util.listener.Listener;

/**
 * @see <p>
 *      Fragment封装类.些类与其持有的page共同指定页面生命周期.
 */
public class PageFragment extends BaseFragment {
	private FragmentPage page;
	private boolean needRefresh = true;

	/**
	 * Registered with the host activity in onAttach; a STOP event marks the page for refresh on
	 * the next onStart, and all other events are ignored.
	 */
	private Listener.GenericListener<FragmentActivityEventInfo> fragmentActivityListener = new Listener.GenericListener<FragmentActivityEventInfo>() {
		@Override
		public void onEvent(FragmentActivityEventInfo info) {
			// Inside this anonymous class, this is the listener object, so the log shows the
			// listener and not the fragment.
			Log.i("PageManager", "PageFragment_fragmentActivityListener: "
					+ this);
			switch (info.getEvent()) {
			case STOP:
				Log.i("PageManager",
						"PageFragment_fragmentActivityListener: stop  "
								+ this);
				needRefresh = true;
			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		Log.i("PageManager", "PageFragment_onAttach: " + getTag());
		super.onAttach(activity);
		this.activity.addListener(fragmentActivityListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("PageManager", "PageFragment_onCreateView: " + this);
		// A view created while the activity is in the background is refreshed on its first
		// onStart; otherwise it is not.
		needRefresh = activity.isBackground();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("PageManager", "PageFragment_onConfigurationChanged: " + this);
		if (activity.isBackground()) {
			// useAgain is called just below, so clearing the flag stops the next onStart from
			// calling it a second time.
			needRefresh = false;
		}
		page.useAgain();
		super.onConfigurationChanged(newConfig);
	}

    @Override
    public void onStart() {
        Log.i("PageManager", "PageFragment_onStart: " + this);
        // E.g. the activity stops, STOP sets needRefresh to true, and on return this onStart calls
        // useAgain before super.onStart.
        if (needRefresh) {
            page.useAgain();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i("PageManager", "PageFragment_onStop: "+this);
        super.onStop();
        // The page is idled after super.onStop, the reverse of onStart, where the page is
        // refreshed before super.
        page.idle();
    }

	@Override
	protected View realCreateView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		Log.i("PageManager", "PageFragment_realCreateView: " + this);
		// The page first creates its view state, then applies its theme, and use() returns the
		// view that the fragment shows.
		page.onCreateView();
		page.setTheme();
		return page.use();
	}

	@Override
	protected void realDestroyView() {
		Log.i("PageManager", "PageFragment_realDestroyView: " + this);
		page.onDestroyView();
	}

	/**
	 * 设置要控制的page.
	 * 
	 * @param page
	 */
	public void setPage(FragmentPage page) {
		Log.i("PageManager", "PageFragment_setPage: " + this);
		// Transparency and pass-through flags are copied once from the page here; later changes on
		// the page are not picked up.
		this.setTransparent(page.isTransparent());
		this.setThrough(page.isThrough());
		this.registLifeCycleListener(page);
		this.page = page;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("PageManager", "PageFragment_onCreate: " + this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("PageManager", "PageFragment_onActivityCreated: " + this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("PageManager", "PageFragment_onResume: " + this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("PageManager", "PageFragment_onPause: " + this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("PageManager", "PageFragment_onDestroyView: " + this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("PageManager", "PageFragment_onDestroy: " + this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("PageManager", "PageFragment_onDetach: " + this);
	}
}
