/*
 * Drives the navigation guidance bar over the map: it shows exactly one of three panels (GPS
 * search, warning, turn guidance) or the junction enlargement view, and fills the turn panel from
 * the current navigation snapshot. appear() binds the widgets and attaches the enlargement
 * viewer's view when the content view has changed, then calls refreshViewState(). The monitor
 * callbacks, the junction start/stop listener and onRegulationChanged() all funnel into
 * refreshViewState() too. naviState records the last chosen panel, so the GPS icon animation and
 * the warning text timer start only on entering their state; the other real-navigation branches
 * and onDestroy() stop them.
 */
package com.fenmerex.navi.viewer.map;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenmerex.navi.utils.BitmapUtils;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.GuideBaseViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.config.NaviSettings;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.UserSettingController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.OnStartStopListener;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.TurnIconResources;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Also acts as the click listener for the landscape-only voice button, and passes view injection
 * to a listener that MapGuideInfoViewerAspect creates.
 */
public class MapGuideInfoViewer extends GuideBaseViewer implements View.OnClickListener ,InjectViewListener{

	private RelativeLayout normalLayout; // 正常导航
	
	private ImageView turnIcon; // 转向图标

	private TextView distanceText; // 剩余距离

	private TextView descriptionText; // 距离单位	
	
	private TextView description2Text; // 转向提示
	
	private TextView roadText; // 转向道路
	
	private RelativeLayout gpsLayout; // GPS
	
	private RelativeLayout warningLayout; // 提醒

	private View expandView; // 路口放大图

	@ViewerInject
	MapExpandViewer expandViewer; // 放大图

	private TextSwitcher warningSwitcher; // 提醒文字

	private ImageView gpsIcon; // gps图标

	private TextView gpsStateText; // GPS状态提示文字

	private Button voiceButton; // 语音

	/**
	 * Registers a portrait and a landscape layout; isLandscape() decides elsewhere which widgets
	 * exist, for example the voice button is looked up only in landscape.
	 */
	@Override
	protected void setMyViewerParam() {		
			myViewerParam.value = R.layout.fdnavi_fdmap_widget_guide_info_bar_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_widget_guide_info_bar_land;
			myViewerParam.layoutCount = 2;	
	}

	private String viewerTag = "MapGuideInfoViewer";

	private Resources resources = null;

	/**
	 * These are the values held in naviState; its initial -1 (also set in onDestroy) matches none
	 * of them, so the first refresh always starts whichever timer its state needs.
	 */
	static final int STATE_IDLE = 0; // GPS未定位状态
	static final int STATE_WARNING = 1; // 提醒状态
	static final int STATE_NAVI = 2; // 正常导航状态

	/**
	 * Frame counter that IconAnimTask advances on the timer thread and updateGpsIcon() reads on
	 * the main thread; the modulo keeps it within 0..3.
	 */
	private int iconIndex = 0;
	private int[] gpsIconIds = { R.drawable.fdnavi_ic_map_gps01_portrait, R.drawable.fdnavi_ic_map_gps02_portrait, R.drawable.fdnavi_ic_map_gps03_portrait, R.drawable.fdnavi_ic_map_gps04_portrait };
	/**
	 * One Drawable per entry of gpsIconIds, filled by loadGpsDrawables() in appear(); it is nulled
	 * in onDestroy(), after which updateGpsIcon() returns early.
	 */
	private Drawable[] gpsDrawables = new Drawable[gpsIconIds.length];

	private Timer iconTimer = null;
	private TimerTask iconTask = null;

	private Timer warningTimer = null;
	private TimerTask warningTask = null;
	/**
	 * Reset to -1 whenever the first text is shown again, so the next tick switches to the second
	 * text.
	 */
	private int warningPhase = -1; // -1 显示提醒文字1, 1 显示提醒文字2

	/**
	 * Last turn icon resource posted to turnIcon; -1 makes the next updateGuideInfo() post the
	 * icon, which is why appear() resets it after rebinding the views.
	 */
	private int turnIconResId = -1;

	private int naviState = -1;

	private boolean pendingUpdate = false;

    /**
     * Created lazily by whichever inject method runs first, then shared by both.
     */
    private InjectViewListener injectListener;

    @Override
    public void injectView() {
        if (injectListener == null) {
            injectListener = MapGuideInfoViewerAspect.getInstance().createViewListener(this);
        }
        injectListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (injectListener == null) {
            injectListener = MapGuideInfoViewerAspect.getInstance().createViewListener(this);
        }
        injectListener.injectViewToSubViewer();
    }

	/**
	 * Static join point for this constructor, handed to the aspect's registerMonitors() once
	 * construction has run.
	 */
	private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("MapGuideInfoViewer.java", MapGuideInfoViewer.class)
			.makeSJP("initialization", new Factory("MapGuideInfoViewer.java", MapGuideInfoViewer.class)
					.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapGuideInfoViewer", "", "", ""), 0);

	public MapGuideInfoViewer() {
		super();
		// The aspect sets up the sub viewers and event handlers once construction has finished.
		MapGuideInfoViewerAspect.getInstance().registerMonitors(Factory.makeJP(initializationJoinPoint, this, this));
	}

	@Override
	public void appear() {
		// 初始化
		if (isViewChange()) {
			View contentView = getContentView();

			normalLayout = (RelativeLayout) contentView.findViewById(R.id.rel_guide_info_normal);

			turnIcon = (ImageView) contentView.findViewById(R.id.image_normal_turn_icon);

			distanceText = (TextView) contentView.findViewById(R.id.txt_guide_normal_turn_distance);
						
			descriptionText = (TextView) contentView.findViewById(R.id.txt_guide_normal_turn_description);	
			
			description2Text= (TextView) contentView.findViewById(R.id.txt_guide_normal_turn_description_2);	
			
			roadText = (TextView) contentView.findViewById(R.id.txt_guide_normal_turn_road);

			gpsLayout = (RelativeLayout) contentView.findViewById(R.id.rel_guide_info_gps);
			warningLayout = (RelativeLayout) contentView.findViewById(R.id.rel_guide_info_warning);

			gpsIcon = (ImageView) contentView.findViewById(R.id.image_normal_gps);
			gpsStateText = (TextView) contentView.findViewById(R.id.txt_guide_gps_state);
			warningSwitcher = (TextSwitcher) contentView.findViewById(R.id.txt_guide_warning);
			// The voice button is bound only in landscape; updateVoiceButton() returns early while
			// it is null.
			if (isLandscape()) {
				voiceButton = (Button) contentView.findViewById(R.id.btn_map_voice);
				voiceButton.setOnClickListener(this);
			}


			// setFactory adds the switcher's two children each time it is called, so it is skipped
			// once the switcher already has children.
			if (warningSwitcher.getChildCount() < 1) {
				warningSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

					public View makeView() {
						TextView textView = new TextView(MainActivity.getInstance());
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_24));
						textView.setTextColor(Color.WHITE);

						return textView;
					}
				});
			}

			// Each panel consumes every touch, so taps on the bar never reach the views beneath
			// it.
			gpsLayout.setOnTouchListener(
			/* 拦截触摸事件 */
			new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			normalLayout.setOnTouchListener(
			/* 拦截触摸事件 */
			new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			warningLayout.setOnTouchListener(
			/* 拦截触摸事件 */
			new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			loadGpsDrawables();

			turnIconResId = -1;
		}

		// Runs after the widgets above are bound, because it needs warningSwitcher and the content
		// view.
		if (isViewChange()) {
			attachExpandView();
			// 初始化提醒文字
			warningPhase = -1;
			warningSwitcher.setCurrentText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_warning));
		}

		// Chooses the visible panel immediately instead of waiting for the next monitor event.
		onRegulationChanged();

		// Junction enlargement start and stop now also refresh the bar; onDestroy() clears this
		// listener.
		MapManager.getInstance().setJunctionListener(mapListener);
	}// -- appear()

	private void loadGpsDrawables() {
		for (int i = 0; i < gpsDrawables.length; i++) {
			gpsDrawables[i] = getAppResources().getDrawable(gpsIconIds[i]);
		}
	}

	/**
	 * GPS图标轮播
	 */
	private void startIconAnimation() {
		// Cancelling first ensures repeated calls never leave two timers running. The first frame
		// shows at once and then every 500 ms, so the four frames cycle every 2 s.
		stopIconAnimation();
		iconTimer = new Timer();
		iconTask = new IconAnimTask();
		iconTimer.schedule(iconTask, 0, 500);
	}

	private void stopIconAnimation() {
		if (iconTimer != null) {
			iconTimer.cancel();
			iconTimer = null;
		}

		if (iconTask != null) {
			iconTask.cancel();
			iconTask = null;
		}
	}

	/**
	 * 提醒文字定时切换
	 */
	private void startWarningBlink() {
		// The first text is shown at once and switched every 10 s, first at 10 s. The running
		// timer is not cancelled here, so refreshViewState() calls this only when naviState is not
		// already STATE_WARNING.
		warningSwitcher.setCurrentText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_warning));
		warningPhase = -1;
		warningTimer = new Timer();
		warningTask = new WarningBlinkTask();
		warningTimer.schedule(warningTask, 10 * 1000, 10 * 1000);
	}

	private void stopWarningBlink() {
		if (warningTimer != null) {
			warningTimer.cancel();
			warningTimer = null;
		}

		if (warningTask != null) {
			warningTask.cancel();
			warningTask = null;
		}
	}

	private class IconAnimTask extends TimerTask {
		@Override
		public void run() {
			// 主线程更新UI
			GlobalUtil.getHandler().post(new Runnable() {
				@Override
				public void run() {
					updateGpsIcon();
				}
			});

			if (gpsIconIds == null) {
				return;
			}

			iconIndex++;
			// For example, 3 + 1 = 4 and 4 % 4 = 0, which wraps back to the first frame.
			iconIndex = iconIndex % gpsIconIds.length;
		}
	}

	private class WarningBlinkTask extends TimerTask {
		@Override
		public void run() {
			// 主线程更新UI
			GlobalUtil.getHandler().post(new Runnable() {
				@Override
				public void run() {
					// Alternates on each tick: phase -1 shows the second string and sets 1, and
					// phase 1 shows the first string and resets to -1.
					if (warningPhase == -1) {
						warningPhase = 1;
						warningSwitcher.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_warning2));
					} else {
						warningPhase = -1;
						warningSwitcher.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_guide_warning));
					}
				}
			});

		}
	}

	/**
	 * Fetches the application resources once and caches them in the field.
	 */
	private Resources getAppResources() {
		if (resources == null) {
			resources = GlobalUtil.getResources();
		}
		return resources;
	}

	/**
	 * Public entry that reruns the panel selection; appear() calls it as well.
	 */
	public void onRegulationChanged() {
		refreshViewState();
	}

	/**
	 * 将放大图添加进导航界面
	 */
	private void attachExpandView() {
		// useByCreate runs only while isInitViewer() is true; otherwise the existing viewer's
		// content view is simply re-parented.
		if (isInitViewer()) {
			expandViewer.useByCreate(this, null);
		}
		RelativeLayout expandViewLayout = (RelativeLayout) getContentView().findViewById(R.id.rel_guide_expand_context_view);

		expandView = expandViewer.getContentView();

		// 从父节点中移除该子节点
		if (expandView.getParent() != null) {
			ViewGroup vg = (ViewGroup) expandView.getParent();
			vg.removeView(expandView);
		}
		// 根据屏幕方向设置放大图样式
		if (isLandscape()) {
			expandViewLayout.addView(expandView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			expandViewLayout.addView(expandView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 显示或隐藏整个界面
	 */
	private void setContentVisible6(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden bar takes no layout space.
		if (visible) {
			getContentView().setVisibility(View.VISIBLE);
		} else {
			getContentView().setVisibility(View.GONE);
		}
	}// -- setContentVisible6()

	// 路口放大图状态变化时刷新界面
	private OnStartStopListener mapListener = new OnStartStopListener() {

		@Override
		public void onStart() {
			refreshViewState();
		}

		@Override
		public void onStop() {
			// While isNeedUse() is true the stop is ignored, and the panels stay as they are until
			// the next refresh.
			if (isNeedUse()) {
				return;
			}
			refreshViewState();
		}
	};

	/*----------------------------------------------- 导航 -----------------------------------------------*/

	/**
	 * 导航状态下刷新界面.
	 * 
	 */
	@Monitor({ 100098, 100090 })
	public void onGuideRefresh() {
		// Does nothing before the content view exists or while the bar is hidden; a hidden bar is
		// shown again only through the other refresh paths.
		if (getContentView() == null)
			return;
		if (getContentView().getVisibility() == View.VISIBLE) {
			refreshViewState();
		}
	}// -- onGuideRefresh()

	@Monitor(100091)
	public void onRoutePlanChanged() {
		refreshViewState();
	}// -- onRoutePlanChanged()

	/**
	 * 界面设置信息
	 * 
	 * @param naviInfo
	 */
	private void updateGuideInfo(final LocationSnapshot naviInfo) {
		// A null snapshot leaves every widget unchanged.
		if (naviInfo == null) {
			return;
		}
		// ==========设置转向图标 ==========
		int iconId = naviInfo.getTurnType();
		int turnId = iconId;
		NaviType naviType = resolveNaviType(naviInfo, naviInfo.getNextRoad());
		// 下一个点为终点且转向类型为0时，使用转向类型1的图标
		if (naviType == NaviType.NEXT_EQUALS_END) {
			if (iconId == 0) {
				turnId = 1;
			}
		}
		iconId = TurnIconResources.getTurnIcon(turnId);
		// A non-positive id keeps the previous icon. The icon is posted only when the id changes,
		// and the runnable reads the field, so a queued post always applies the latest id.
		if (iconId > 0) {
			if (turnIconResId != iconId) {
				turnIconResId = iconId;
				GlobalUtil.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (isNeedUse()) {
							return;
						}
						Drawable drawable = getContext().getResources().getDrawable(turnIconResId);
						if (turnIcon != null && drawable != null) {
							turnIcon.setImageDrawable(drawable);
						}
					}
				});
			}

		}
		// ======== 设置距离信息 ==========

		String turnDistance = GISUtils.formatDistance(naviInfo.getTurnDistance(), GISUtils.DistanceUnit.CN);
		// The formatted distance is split in two: extractNumber's part goes into distanceText, and
		// stripNumber's remainder goes into descriptionText.
		distanceText.setText(extractNumber(turnDistance));

		// 距离后单位以及转向道路

		String roadName = appendDirection(naviType,naviInfo.getNextRoad());
		// The road text is set only when it differs, which avoids redundant setText calls on every
		// refresh.
		if (!roadText.getText().equals(roadName)) {
			roadText.setText(roadName);
		}
		
		
		String distanceUnit = stripNumber(turnDistance);
		descriptionText.setText(distanceUnit);
		
		
		description2Text.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C11));
		// Builds "后 " followed by the key of the resolved NaviType.
		String after = "后 " + naviType.getKey();
		description2Text.setText(after);

	}// -- updateGuideInfo()

	private void updateGpsIcon() {
		if (gpsIconIds == null || gpsDrawables == null || gpsIcon == null) {
			return;
		}
		Drawable drawable = gpsDrawables[iconIndex % gpsIconIds.length];
		gpsIcon.setImageDrawable(drawable);
	}

	private void refreshViewState() {
		// Priority order: junction enlargement first, then real navigation (GPS lost, no usable
		// turn info, or normal guidance), then simulation, and otherwise the whole bar is hidden.
		expandViewer.postUpdate();
		// While a junction is shown, all three panels are INVISIBLE and only the enlargement view
		// is visible; neither timer is touched here.
		if (MapManager.getInstance().isShowingJunction()) {
			gpsLayout.setVisibility(View.INVISIBLE);
			normalLayout.setVisibility(View.INVISIBLE);
			warningLayout.setVisibility(View.INVISIBLE);
			expandView.setVisibility(View.VISIBLE);
			if (!expandViewer.isNeedUse()) {
				expandViewer.onRegulationChanged();
			}

			setContentVisible6(true);
		} else {
			expandView.setVisibility(View.GONE);
			if (NaviStatus.REAL_NAVI.isActive()) {
				// 检查GPS状态
				if (!NaviController.Holder.INSTANCE.isGpsConnected()) {
					stopWarningBlink();
					// 未处于GPS状态时才启动图标动画
					if (naviState != STATE_IDLE) {
						startIconAnimation();
					}
					gpsLayout.setVisibility(View.VISIBLE);
					normalLayout.setVisibility(View.INVISIBLE);
					warningLayout.setVisibility(View.INVISIBLE);

					naviState = STATE_IDLE;
					setContentVisible6(true);
				} else {
					stopIconAnimation();
					LocationSnapshot info = NaviController.Holder.INSTANCE.getNaviInfo();
					// A null snapshot, turn type 0 or a negative segment index counts as no usable
					// guidance, and the warning panel is shown; for example, a connected GPS with
					// turn type 0 shows the warning panel.
					if (info == null || info.getTurnType() == 0 || info.getSegmentIndex() < 0) {
						// 只有不是warning状态时才开始闪烁
						if (naviState != STATE_WARNING) {
							startWarningBlink();
						}

						gpsLayout.setVisibility(View.INVISIBLE);
						normalLayout.setVisibility(View.INVISIBLE);
						warningLayout.setVisibility(View.VISIBLE);
						naviState = STATE_WARNING;
					} else {
						stopWarningBlink();
						updateGuideInfo(info);
						gpsLayout.setVisibility(View.INVISIBLE);
						normalLayout.setVisibility(View.VISIBLE);
						warningLayout.setVisibility(View.INVISIBLE);
						naviState = STATE_NAVI;
					}
					setContentVisible6(true);
				}
			}else if(NaviStatus.SIMULATING.isActive()){
				// Simulation shows the turn panel without a GPS check or timers, and naviState
				// stays unchanged.
				updateGuideInfo(NaviController.Holder.INSTANCE.getNaviInfo());
				gpsLayout.setVisibility(View.INVISIBLE);
				normalLayout.setVisibility(View.VISIBLE);
				warningLayout.setVisibility(View.INVISIBLE);
				setContentVisible6(true);
			} else {
				setContentVisible6(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the junction listener and stops both timers so nothing keeps posting to this
		// viewer; naviState -1 lets a later refresh start timers afresh.
		MapManager.getInstance().setJunctionListener((OnStartStopListener) null);
		stopIconAnimation();
		stopWarningBlink();
		naviState = -1;
		this.gpsDrawables = null;
	}
	
	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored.
		if(BitmapUtils.isFastClick())return;
		int id= v.getId();
		if(id==R.id.btn_map_voice){
			toggleVoice();
		}
	}
	
	private void updateVoiceButton(){
		if (voiceButton == null) {
			return;
		}
		// The button is made visible only in landscape, and its background follows the
		// realRoadPlay setting.
		if (isLandscape()) {
			voiceButton.setVisibility(View.VISIBLE);
		}
		if (NaviSettings.realRoadPlay.get()) {
			voiceButton.setBackgroundResource(R.drawable.fdnavi_btn_route_voice);
		} else {
			voiceButton.setBackgroundResource(R.drawable.fdnavi_btn_route_no_voice);
		}
	}

	@Monitor({100090, 100098})
	public void onVoiceStateChanged() {
		if (isLandscape()) {
			updateVoiceButton();
		}
	}
	
	/**
	 * Flips the voice setting both in NaviSettings and through UserSettingController, then redraws
	 * the button from the new value.
	 */
	private void toggleVoice() {
		boolean isPlay = NaviSettings.realRoadPlay.get();
		NaviSettings.realRoadPlay.set(!isPlay);
		UserSettingController.getInstance().setNaviVoicePlayState(!isPlay);
		updateVoiceButton();
	}

	
}
