/*
 * Chooses which single alert tip to show over the map among six kinds (vehicle, network, traffic
 * restriction, weather warning, commute home, app update), kept as selected/visible flags in a
 * shared RouteStateHolder state group indexed 0 to 5. Refresh methods and event handlers set
 * flags, then refreshTipVisibility shows the lowest-index selected tip and schedules a Timer task
 * that, after DELAY_MILLIS, posts that index to a Handler which marks the tip dismissed and
 * chooses again. appear binds views before refreshing, and release stops the timer, after which
 * tips no longer change.
 */
package com.fenmerex.navi.viewer.map;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.fenmerex.navi.page.other.WeatherWarnningPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.traffic.CommuteHelper;
import com.fenmerex.navi.util.traffic.RegulationMonitor;
import com.fenmerex.navi.util.traffic.RouteStateHolder;
import com.fenmerex.navi.util.weather.WarningInfo;
import com.fenmerex.navi.util.weather.WeatherManager2;
import com.fenmerex.navi.util.weather.WeatherWarning;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.alertview.GoHomeView;
import com.fenmerex.navi.viewer.widget.alertview.InRestrictAlertView;
import com.fenmerex.navi.viewer.widget.alertview.NetworkAlertView;
import com.fenmerex.navi.viewer.widget.alertview.UpdateAlertView;
import com.fenmerex.navi.viewer.widget.alertview.VehicleAlertView;
import com.fenmerex.navi.viewer.widget.alertview.WeatherWarnningView;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.SoftwareUpdateController;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MapTipViewer extends MapOverlayViewer implements
		RegulationMonitor.RegulationCallback {
	/**
	 * Static, so the last weather title shown is shared by every instance; onWeatherChanged
	 * compares against it to react only to a new warning.
	 */
	static String currentTitle = "";
	private Timer timer;
	private RegulationMonitor tipManager;
	private GoHomeView goHomeView;
	private Listener.SuccinctListener refreshListener;
	/**
	 * Static: only the first refreshGoHomeTip call in the process asks the helper to compute a
	 * commute summary.
	 */
	static boolean firstRun = true;
	/**
	 * 20000 ms, so a shown tip auto-hides after 20 seconds unless a higher-priority tip restarts
	 * the timer.
	 */
	static final int DELAY_MILLIS = 20000;
	/**
	 * Pending auto-hide task; at most one is kept, and null means no hide is scheduled.
	 */
	private RefreshTask hideTask;
	private WeatherWarning weatherInfo;
	/**
	 * Shared state: items[i].selected means tip i wants to be shown, items[i].visible means it was
	 * dismissed and the refresh methods must not reselect it, and defaultValue is the index
	 * currently shown, 255 for none.
	 */
	private RouteStateHolder.StateGroup tipState;
	private InRestrictAlertView inRestrictAlertView;
	/** 车辆提醒 */
	private VehicleAlertView vehicleAlertView;
	/** 升级提醒 */
	private UpdateAlertView updateAlertView;
	/** 无网络提醒 */
	private NetworkAlertView networkAlertView;
	/** 天气灾害预警 */
	private WeatherWarnningView weatherWarningView;
	private MessageHandler handler;
	private CommuteHelper dataSource;
	private CommuteHelper.SummaryCallback summaryCallback;

	/**
	 * Static join point for this constructor, built once and passed with this instance to the
	 * aspect at the end of the constructor.
	 */
	private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("MapTipViewer.java", MapTipViewer.class)
			.makeSJP("initialization", new Factory("MapTipViewer.java", MapTipViewer.class)
					.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapTipViewer", "", "", ""), 0);

	public MapTipViewer() {
		tipState = RouteStateHolder.getInstance().state;
		timer = new Timer();
		handler = new MessageHandler();
		tipManager = RegulationMonitor.getInstance();
		dataSource = CommuteHelper.getInstance();
		refreshListener = new Listener.SuccinctListener() {

			@Override
			public void onEvent() {
				dataSource.notifyCommute();
			}
		};
		// The aspect sets up the sub viewers and event handlers once construction has finished.
		MapTipViewerAspect.getInstance().registerMonitors(Factory.makeJP(initializationJoinPoint, this, this));
	}
	
	@Override
	public void onRegulationChanged() {// 监听限行信息变化
		// Regulation changes are ignored while isNeedUse() is true.
		if (isNeedUse()) {
			return;
		}
		boolean isInRegulation = tipManager.isInRegulation();
		// Index 2 is the restriction tip; it follows the monitor's state directly, with no
		// dismissed check.
		tipState.items[2].selected = isInRegulation;
		refreshTipVisibility();
	}

	@Override
	protected void setMyViewerParam() {
		// With a highlighted route the same tip layout is also registered for landscape, giving
		// two layouts.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_tip;
			myViewerParam.landContentViewId = R.layout.fdnavi_tip;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_tip;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Views are looked up again whenever the content view changes, and this must happen before
		// refreshAllTips touches them.
		if (isViewChange()) {
			bindViews();
			bindClickListeners();
		}
		// Listeners are added only during first setup, not on every appearance.
		if (isInitViewer()) {
			LocationManager2.getInstance().addPoiListener(refreshListener);
		}
		refreshAllTips();
		if (isInitViewer()) {
			tipManager.addListener(this);
		}
		// Restriction polling starts only in the going or backing states.
		if (isGoing() || isBacking()) {
			tipManager.startPolling();
		}
	}

	private void bindViews() {
		View v = getContentView();
		updateAlertView = (UpdateAlertView) v.findViewById(R.id.view_update);
		networkAlertView = (NetworkAlertView) v.findViewById(R.id.view_network);
		vehicleAlertView = (VehicleAlertView) v.findViewById(R.id.view_vehicle);
		inRestrictAlertView = (InRestrictAlertView) v.findViewById(R.id.view_restrictalert);
		weatherWarningView = (WeatherWarnningView) v.findViewById(R.id.view_weather);
		goHomeView = (GoHomeView) v.findViewById(R.id.view_gohome);
		vehicleAlertView.setVisibility(View.GONE);
	}

	private void bindClickListeners() {
		updateAlertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a tip dismisses it: visible=true keeps the refresh methods from
				// reselecting it, and the refresh then shows the next selected tip.
				tipState.items[5].selected = false;
				tipState.items[5].visible = true;
				refreshTipVisibility();
			}
		});

		networkAlertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tipState.items[1].selected = false;
				tipState.items[1].visible = true;
				refreshTipVisibility();
			}
		});
		goHomeView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tipState.items[4].selected = false;
				tipState.items[4].visible = true;
				refreshTipVisibility();
			}
		});
		vehicleAlertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tipState.items[0].selected = false;
				tipState.items[0].visible = true;
				refreshTipVisibility();
			}
		});
		weatherWarningView.setListener(new View.OnClickListener() {

			public void onClick(View v) {
				// This inner listener opens the warning detail page only for an active warning,
				// titled with its warning time; the outer click below just dismisses the tip.
				if (weatherInfo != null && weatherInfo.active) {
					WeatherWarnningPage page = new WeatherWarnningPage();
					page.getPageData().setTitle(weatherInfo.warningTime);
					PageManager.go(page);
				}
			}
		});
		weatherWarningView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tipState.items[3].selected = false;
				tipState.items[3].visible = true;
				refreshTipVisibility();
			}
		});
		inRestrictAlertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The restriction tip is only deselected, not marked dismissed, so the next
				// regulation change can show it again.
				tipState.items[2].selected = false;
				refreshTipVisibility();
			}
		});
	}

	/**
	 * 刷新网络提示
	 */
	private void refreshNetworkTip() {
		// Selects the tip only while offline and not dismissed; this method never clears the flag.
		if (!NetStatusManager.getInstance().isConnected()) {
			if (!tipState.items[1].visible) {
				tipState.items[1].selected = true;
			}
		}
	}

	private void refreshWeatherTip() {
		WarningInfo warnningInfo = WeatherManager2.getInstance().getWarningAt(LocationController.getInstance().getCurrentPoint());
		if (warnningInfo != null) {
			this.weatherInfo = WeatherManager2.getInstance().buildWarning(warnningInfo);
			// The tip is selected only for an active warning with a non-empty title, while
			// currentTitle is updated for any active warning.
			if (weatherInfo != null && weatherInfo.active) {
				weatherWarningView.setTitle(weatherInfo.warningTitle);
				currentTitle = weatherInfo.warningTitle;
				if (!TextUtils.isEmpty(weatherInfo.warningTitle)) {
					if (!tipState.items[3].visible) {
						tipState.items[3].selected = true;
					}
				}
			}
		}
	}

	private void refreshGoHomeTip() {
		if (firstRun) {
			firstRun = false;
			dataSource.notifyCommute();
		}
		// A new callback replaces the previous one on each refresh, and release removes whichever
		// was set last; the callback selects the tip even if it was dismissed.
		summaryCallback = new CommuteHelper.SummaryCallback() {

			@Override
			public void onSummaryReady(String message, int time, boolean congested) {
				if (isNeedUse()) {
					return;
				}
				goHomeView.setTips(message, time, congested);
				tipState.items[4].selected = true;
				refreshTipVisibility();
			}
		};
		dataSource.setCallback(summaryCallback);
		// A summary the helper already holds is shown at once, without waiting for the callback.
		CommuteHelper.CommuteSummary summary = dataSource.getSummary();
		if (summary != null) {
			goHomeView.setTips(summary.text, summary.type, summary.congested);
			if (!tipState.items[4].visible) {
				tipState.items[4].selected = true;
			}
		}
	}

	private void refreshUpdateTip() {
		boolean haveNew = SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE
				.getCheckUpdateModel().getData().isUpdate();
		if (haveNew) {
			if (!tipState.items[5].visible) {
				tipState.items[5].selected = true;
			}
		}
	}

	/**
	 * Each refresh only sets flags, so visibility is decided once at the end.
	 */
	private void refreshAllTips() {
		refreshNetworkTip();
		refreshWeatherTip();
		refreshGoHomeTip();
		refreshUpdateTip();
		refreshTipVisibility();
	}

	@Monitor(100330)
	public void dismissNetworkTip() {
		tipState.items[1].selected = false;
		tipState.items[1].visible = false;
		refreshTipVisibility();
	}

	@Monitor(100331)
	public void clearNetworkTip() {
		tipState.items[1].selected = false;
		tipState.items[1].visible = false;
		refreshTipVisibility();
	}

	@Monitor(100332)
	public void showNetworkTip() {
		// Clearing visible lets the network tip show again even if it was dismissed earlier.
		tipState.items[1].selected = true;
		tipState.items[1].visible = false;
		refreshTipVisibility();
	}

	@Monitor(100051)
	public void onWeatherChanged() {
		WarningInfo warningInfo = WeatherManager2.getInstance().getWarningAt(LocationController.getInstance().getCurrentPoint());
		if (warningInfo != null) {
			this.weatherInfo = WeatherManager2.getInstance().buildWarning(warningInfo);
			if (weatherInfo != null && weatherInfo.active) {
				// Reacts only to a title different from the last one shown, and then re-shows the
				// tip even if it was dismissed.
				if (!currentTitle.equals(weatherInfo.warningTitle)) {
					currentTitle = weatherInfo.warningTitle;
					weatherWarningView.setTitle(weatherInfo.warningTitle);
					tipState.items[3].selected = true;
					tipState.items[3].visible = false;
					refreshTipVisibility();
				}
			}
		}
	}

	@Monitor(100333)
	public void showUpdateTipIfNeeded() {
		// Skipped when the update is forced.
		if (!SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.isForceUpdate()) {
			tipState.items[5].selected = true;
			tipState.items[5].visible = false;
			refreshTipVisibility();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
	}

	/**
	 * 只显示优先级最高(下标最小)的提示, 并在 DELAY_MILLIS 后自动隐藏
	 */
	private void refreshTipVisibility() {
		// timer is null only after release, so tips no longer change from then on.
		if (timer == null) {
			return;
		}
		boolean selected = false;
		int index = 0;

		// Scans for the lowest selected index, the highest-priority tip. Same or lower priority
		// than the tip shown keeps any running timer; higher priority restarts it. Example:
		// go-home (4) shown with a timer, network (1) selected: 4 > 1, so the timer restarts and
		// defaultValue becomes 1.
		for (; index < tipState.items.length; index++) {
			if (tipState.items[index].selected) {
				selected = true;
				if (tipState.defaultValue <= index) {
					if (hideTask == null) {
						hideTask = new RefreshTask();
						timer.schedule(hideTask, DELAY_MILLIS);
					}
				} else if (tipState.defaultValue > index) {
					if (hideTask != null) {
						hideTask.cancel();
						hideTask = null;
					}
					hideTask = new RefreshTask();
					timer.schedule(hideTask, DELAY_MILLIS);
				}
				tipState.defaultValue = index;
				break;
			}
		}

		if (!selected) {
			// 255 means nothing is shown; any index below it then counts as higher priority and
			// gets a fresh timer.
			tipState.defaultValue = 255;
			if (hideTask != null) {
				hideTask.cancel();
				hideTask = null;
			}
			for (int i = 0; i < tipState.items.length; i++) {
				setTipVisibility(i, View.GONE);
			}
		} else {
			// Only the chosen tip is visible; all others are gone.
			for (int i = 0; i < tipState.items.length; i++) {
				if (i == tipState.defaultValue) {
					setTipVisibility(i, View.VISIBLE);
				} else {
					setTipVisibility(i, View.GONE);
				}
			}
		}
	}

	private void setTipVisibility(int key, int visibility) {
		if (key == 0) {
			vehicleAlertView.setVisibility(visibility);
		} else if (key == 4) {
			goHomeView.setVisibility(visibility);
		} else if (key == 5) {
			updateAlertView.setVisibility(visibility);
		} else if (key == 1) {
			networkAlertView.setVisibility(visibility);
		} else if (key == 2) {
			inRestrictAlertView.setVisibility(visibility);
		} else if (key == 3) {
			weatherWarningView.setVisibility(visibility);
		}
	}

	private class RefreshTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the timer thread, so it only clears the pending task and posts the shown
			// index to the handler, which changes views on the thread that built this viewer.
			if (hideTask != null) {
				hideTask.cancel();
				hideTask = null;
			}
			if (handler != null) {
				handler.sendEmptyMessage(tipState.defaultValue);
			}
		}
	}

	private class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// Ignores 255 and other out-of-range values. Example: what=1 marks the network tip
			// dismissed, and the refresh shows the next selected tip, such as go-home, with a new
			// timer because hideTask was already cleared.
			if (what >= 0 && what < tipState.items.length) {
				tipState.items[what].selected = false;
				tipState.items[what].visible = true;
				refreshTipVisibility();
			}
		}

	}

	/**
	 * The cancelled Timer is nulled and cannot be reused, so refreshTipVisibility does nothing
	 * after this.
	 */
	public void release() {
		tipManager.removeListener(this);
		dataSource.removeCallback(summaryCallback);
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
