/*
 * Base activity that hosts the page back stack and an optional interlay viewer laid over its
 * pages. It records whether it is in the foreground, from onStart to onStop, and sends START and
 * STOP events to registered listeners. It passes its lifecycle calls on to the viewer's
 * interceptor, and it brackets startup and configuration changes with EventManager cycles keyed 21
 * and 22. The back key is debounced and goes first to the current page, then to
 * PageManager.back(). The font scale is pinned to 1 whenever resources are fetched.
 */
package com.ellaza.android.mapbarmap.core.page;

import static com.ellaza.android.mapbarmap.log.RuntimeLog.InstanceHolder.RUNTIME_LOG;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Set only through the ParentViewer bind callback in setInterlayViewer and cleared by unbind.
	 * It stays null when no viewer is attached, which every lifecycle forwarder checks.
	 */
	protected BaseViewer interlayViewer;
	/**
	 * 记录当前 Activity 在前台还是后台。is {@code true} if at background, or
	 * {@code false} if at foreground.
	 */
	private boolean background = true;

	/**
	 * Receives START from onStart and STOP from onStop, in that order per visible span.
	 */
	private WeakGenericListeners<FragmentActivityEventInfo> listeners =
			new WeakGenericListeners<FragmentActivityEventInfo>();
	/**
	 * A single event object is reset with the new type before each delivery, so the same instance
	 * is handed out for every event.
	 */
	private FragmentActivityEventInfo eventInfo = new FragmentActivityEventInfo();

	/**
	 * The ParentViewer given here reports itself as not a page and as never going or backing. It
	 * resolves the page and its data from the back stack each time it is asked, not once at attach
	 * time.
	 */
	public void setInterlayViewer(final BaseViewer viewer) {
		viewer.useByCreateWithAdd(new ParentViewer() {

			@Override
			public BasePage getPage() {
				return BackStackManager.getInstance().getCurrent();
			}

			@Override
			public PageData getPageData() {
				return BackStackManager.getInstance().getCurrent().getPageData();
			}

			@Override
			public boolean isGoing() {
				return false;
			}

			@Override
			public boolean isBacking() {
				return false;
			}

			@Override
			public boolean isPage() {
				return false;
			}

			@Override
			public Context getContext() {
				return BaseFragmentActivity.this;
			}

			@Override
			public LayoutInflater getInflater() {
				return getLayoutInflater();
			}

			@Override
			public void useCalled(BaseViewer viewer) {
			}

			@Override
			public void bind(BaseViewer interlayViewer) {
				// The field is filled only when the viewer calls bind, not by setInterlayViewer
				// itself.
				BaseFragmentActivity.this.interlayViewer = interlayViewer;
			}

			@Override
			public void unbind(BaseViewer viewer) {
				// Identity check, so a stale viewer's unbind cannot clear a newer viewer that was
				// bound since.
				if (BaseFragmentActivity.this.interlayViewer == viewer) {
					BaseFragmentActivity.this.interlayViewer = null;
				}
			}

			@Override
			public String toString() {
				return BaseFragmentActivity.this.toString() + " > " + super.toString();
			}

		}, new BaseViewer.AutoAddContentViewListener(viewer, getInterlayerContainer()));
	}
	
	/**
	 * Called during every setInterlayViewer call, before the viewer is attached, so the container
	 * must already exist at that point.
	 */
	protected abstract ViewGroup getInterlayerContainer();

	/**
	 * Is this activity at background, or foreground.
	 * 
	 * @return {@code true} if at background, or {@code false} if at foreground.
	 */
	public boolean isBackground() {
		return background;
	}

	public void addListener(Listener.GenericListener<FragmentActivityEventInfo> listener) {
		listeners.add(listener);
	}
	
	// +---------------------------------------
	// | KEY, TOUCH
	// +-------------------------------------------------------------

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		RUNTIME_LOG.println("dispatchKeyShortcutEvent -->> event = " + event);
		return super.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		RUNTIME_LOG.println("dispatchKeyEvent -->> event = " + event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Only down and up are logged, so move events do not flood the runtime log.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			RUNTIME_LOG.println("dispatchTouchEvent -->> ev = " + ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	// +---------------------------------------
	// | INTERNAL LIFECYCLE
	// +-------------------------------------------------------------
	
	@Override
	public void onAttachFragment(Fragment fragment) {				
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.d(LogTag.SYSTEM_ANDROID, " -->> , this = " 
					+ this + ", fragment = " + fragment);
		}
		super.onAttachFragment(fragment);
	}

	// ------------- Activity LifeCycle -----------------

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RUNTIME_LOG.println("onCreate -->> savedInstanceState = "
				+ savedInstanceState);
		// Registered before super.onCreate, so it is already set while the framework's onCreate
		// runs.
		GlobalUtil.setMainActivity(this);
		LayoutUtils.checkDefaultInitOrientation();
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.d(LogTag.SYSTEM_ANDROID, " -->> , this = " 
					+ this + ", savedInstanceState = " + savedInstanceState);
		}
		// Opens cycle 21, which onResume closes. onStart opens 21 again, so on first launch it is
		// opened twice and closed once.
		EventManager.getInstance().cycleStartWithKey(21);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		RUNTIME_LOG.println("onNewIntent -->> intent = " + intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		RUNTIME_LOG.println("onConfigurationChanged -->> newConfig = "
				+ newConfig);
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.d(LogTag.SYSTEM_ANDROID, " -->> , this = " 
					+ this + ", newConfig = " + newConfig);
		}
		// Cycle 22 covers all the change handling below and is closed at the end of this method.
		EventManager.getInstance().cycleStartWithKey(22);
		// The orientation is recorded before super and before the viewer, so both see the new
		// value.
		LayoutUtils.activityOrientationChanged(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
		if (Log.isLoggable(LogTag.DIALOG, Log.INFO)) {
			Log.i(LogTag.DIALOG, String.format(
					"调用了 BaseFragmentActivity 的 onConfigurationChanged 方法，current is landscape? %s",
					LayoutUtils.isLandscape()));
		}
		if (interlayViewer != null) {
			// useAgain runs before the new configuration is passed on to the viewer.
			interlayViewer.useAgain();
			interlayViewer.onConfigurationChanged(newConfig);
		}
		EventManager.getInstance().cycleEndWithKey(22);
	}
	
	/**
	 * Times of back presses, in milliseconds, used to drop rapid repeats.
	 */
	private long mLastDownTime = 0;
	private long mNowDownTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			mNowDownTime = System.currentTimeMillis();
			// Example: presses at 1000 and 1300 differ by 300 and are under 500, so the second is
			// swallowed and mLastDownTime stays 1000. A third press at 1600 is 600 from 1000 and
			// is handled. The abs also swallows presses if the clock moved back by under 500.
			if(Math.abs(mNowDownTime - mLastDownTime) < 500) {
				android.util.Log.i("PageManager", "fastClick");
				return true;
			}
			mLastDownTime = mNowDownTime;
			onKeyBackDown();
			// Back is always consumed here, so the framework's default back handling never runs
			// from this key.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void onKeyBackDown() {
		BasePage current = BackStackManager.getInstance().getCurrent();
		// The current page must be a FragmentPage for this cast.
		if (current != null && this.isPageRunning((FragmentPage) current)) {
			// The page gets the first chance. PageManager pops the stack only when the page
			// returns false.
			boolean processed = current.onBackPressed();
			if (!processed) {
				PageManager.back();			
			}
		} else {
			if (Log.isLoggable(LogTag.PAGE_STACK, Log.WARN)) {
				Log.w(LogTag.PAGE_STACK, "物理按键 back 时,当前页面竟然为空?出错了吧");
			}
		}	
	}
	
	private boolean isPageRunning(FragmentPage current) {
		// A missing or non-resumed fragment counts as not running, so the back key is ignored, for
		// example mid-transition.
		if (current.getFragment() != null) {	
			if (current.getFragment().isResumed()) {
				android.util.Log.i("PageManager", "isPageRunning true");
				return true;
			}
		}
		android.util.Log.i("PageManager", "isPageRunning false");
		return false;
	}

	@Override
	protected void onStart() {
		RUNTIME_LOG.println("onStart -->> ");
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.d(LogTag.SYSTEM_ANDROID, " -->> , this = " + this);
		}
		// Cleared before the START event is sent, so listeners calling isBackground see the new
		// state.
		background = false;
		listeners.conveyEvent(eventInfo.reset(FragmentActivityEventType.START));
		// On a restart this opens cycle 21, which the following onResume closes.
		EventManager.getInstance().cycleStartWithKey(21);
		super.onStart();
		if (interlayViewer != null) {
			// The interceptor is told after super.onStart, as it is in onResume, onPause and
			// onStop.
			interlayViewer.getInterceptor().onStart();
		}
	}

	@Override
	protected void onRestart() {
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.d(LogTag.SYSTEM_ANDROID, " -->> , this = " + this);
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		RUNTIME_LOG.println("onResume -->> ");
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.d(LogTag.SYSTEM_ANDROID, " -->> , this = " + this);
		}
		super.onResume();
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> , this = " 
					+ this + ", interlayViewer = " + interlayViewer);
		}
		if (interlayViewer != null) {
			interlayViewer.getInterceptor().onResume();
		}
		// Closes cycle 21 after the framework and the viewer have resumed.
		EventManager.getInstance().cycleEndWithKey(21);
	}

	@Override
	protected void onPause() {
		RUNTIME_LOG.println("onPause -->> ");
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.d(LogTag.SYSTEM_ANDROID, " -->> , this = " + this);
		}
		super.onPause();
		if (interlayViewer != null) {
			interlayViewer.getInterceptor().onPause();
		}
	}

	@Override
	protected void onStop() {
		RUNTIME_LOG.println("onStop -->> ");
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.d(LogTag.SYSTEM_ANDROID, " -->> , this = " + this);
		}
		super.onStop();
		if (interlayViewer != null) {
			interlayViewer.getInterceptor().onStop();
		}
		// Set only after super.onStop and the interceptor have run, then STOP is sent.
		background = true;
		listeners.conveyEvent(eventInfo.reset(FragmentActivityEventType.STOP));
	}

	@Override
	protected void onDestroy() {
		RUNTIME_LOG.println("onDestroy -->> ");
		if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
			Log.d(LogTag.SYSTEM_ANDROID, " -->> , this = " + this);
		}
		super.onDestroy();
		if (interlayViewer != null) {
			// The viewer is destroyed after super.onDestroy, and the field itself is not cleared
			// here.
			interlayViewer.onDestroy();
		}
	}

	@Override
	public void onTrimMemory(int level) {
		// Both levels are only logged; no memory is released here.
		if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {// 应用程序的UI已经不可见了
			if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.INFO)) {
				Log.i(LogTag.SYSTEM_ANDROID,
						"onTrimMemory >>> TRIM_MEMORY_UI_HIDDEN");
			}
		} else if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {// 应用程序移动到后台
			if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.INFO)) {
				Log.i(LogTag.SYSTEM_ANDROID,
						"onTrimMemory >>> TRIM_MEMORY_BACKGROUND");
			}
		}
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		// 固定字体缩放，不跟随系统字体大小
		if (resources != null && resources.getConfiguration().fontScale != 1) {
			Configuration configuration = resources.getConfiguration();
			configuration.fontScale = 1;
			resources.updateConfiguration(configuration,
					resources.getDisplayMetrics());
		}

		return resources;
	}

}
