/*
 * Shows a full-brightness turn-by-turn guidance screen whose layout can be mirrored with a button,
 * and which falls back to an animated GPS-search state while no fix is available. The screen shows
 * the next turn icon and distance, the next road, the remaining distance, the arrival time and the
 * speed. appear() binds views, saves the window brightness and calls onDismiss(), which picks
 * guidance or GPS-search mode from NaviController's GPS state. In search mode a Timer ticks every
 * 500 ms and posts frame changes to the main handler. In guidance mode refreshGuide() pulls the
 * latest LocationSnapshot and fills the views. onStop() restores the saved brightness and stops
 * the timer.
 */
package com.fenmerex.navi.viewer.aspect;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.NaviUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.GuideBaseViewer;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.TimeUtils;
import com.ellaza.android.util.TurnIconResources;

import java.util.Timer;
import java.util.TimerTask;

public class PrejectionViewer extends MapBaseViewer implements View.OnClickListener {
    private Button prejectionButton;
    private Button exitButton;
    private LinearLayout prejectionLayout;
    private ImageView turnIcon;
    private TextView turnDistanceText;
    private TextView turnRoadText;
    private TextView speedText;
    private TextView distanceText;
    private TextView arriveText;
    private TextView distanceUnitText;
    /**
     * Holds either 1 or -1, and each button press in landscape negates it. Passing -1 to setScaleX
     * mirrors the layout and passing 1 restores it. Portrait keeps its own value in portraitScale,
     * so mirroring in one orientation leaves the other's state unchanged.
     */
    private int landscapeScale = 1;
    private int portraitScale = 1;
    private float originalBrightness;
    private ImageView gpsIcon;
    private TextView gpsText;
    private LinearLayout gpsLayout;
    /**
     * Index of the GPS animation frame, advanced on the timer thread and wrapped by the icon
     * count, so with four icons it runs 0,1,2,3,0.
     */
    private int gpsFrame = 0;
    private int[] gpsIconIds = new int[]{R.drawable.fdnavi_ic_map_gps05_portrait,R.drawable.fdnavi_ic_map_gps06_portrait,R.drawable.fdnavi_ic_map_gps07_portrait,R.drawable.fdnavi_ic_map_gps08_portrait};
    /**
     * Same length as gpsIconIds; loadGpsDrawables fills it each time the views are bound.
     */
    private Drawable[] gpsDrawables = new Drawable[gpsIconIds.length];
    /**
     * Set to true by onDismiss when GPS is connected. While it is true, the timer task does
     * nothing and appear() does not restart the animation.
     */
    private boolean gpsLocating = false;
    private Timer frameTimer = null;
    private TimerTask frameTask = null;
    private LocationSnapshot guideInfo;
    private RouteInfo routeInfo;
    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdprejection_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdprejection_land;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdprejection_por;
            myViewerParam.layoutCount = 1;
        }
    }
    @Override
    public void appear() {
        // The brightness is saved only on first init, so later appear() calls cannot overwrite it
        // with 1.0; onStop restores it, and every appear() sets full brightness again.
        if (isInitViewer()) {
            originalBrightness = getScreenBrightness(MainActivity.getInstance());
        }
        setScreenBrightness(1.0f, MainActivity.getInstance());
        if (isViewChange()) {
            View contentView = getContentView();
            prejectionButton = contentView.findViewById(R.id.btn_prejection);
            exitButton = contentView.findViewById(R.id.btn_prejection_exit);
            prejectionLayout = contentView.findViewById(R.id.ll_prejection_view);
            turnIcon  = contentView.findViewById(R.id.img_prejection_turn);
            turnDistanceText  = contentView.findViewById(R.id.tv_prejection_turn_distance);
            speedText  = contentView.findViewById(R.id.tv_prejection_speed);
            arriveText  = contentView.findViewById(R.id.tv_prejection_arrive);
            distanceText  = contentView.findViewById(R.id.tv_prejection_distance);
            turnRoadText  = contentView.findViewById(R.id.tv_prejection_turn_road);
            distanceUnitText  = contentView.findViewById(R.id.tv_prejection_distance_unit);
            gpsLayout     = contentView.findViewById(R.id.ll_gps);
            gpsIcon = contentView.findViewById(R.id.iv_gps);
            gpsText = contentView.findViewById(R.id.tv_gps);
            prejectionButton.setOnClickListener(this);
            exitButton.setOnClickListener(this);
            // A requested landscape orientation is switched to reverse landscape, and a requested
            // reverse landscape is set again. Any other orientation is left alone.
            if (MainActivity.getInstance().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (MainActivity.getInstance().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            // The drawables are decoded before onDismiss(), which may start the timer that reads
            // them.
            loadGpsDrawables();

            // Chooses the initial mode, guidance or GPS search, from the current GPS state.
            onDismiss();
        } else if (!gpsLocating) {
            // onStop stopped the GPS search animation; showing the same view again restarts it.
            startFrameTimer();
        }
    }

    private void loadGpsDrawables() {
        for (int i=0; i<gpsDrawables.length; ++i) {
            gpsDrawables[i] = MainActivity.getInstance().getResources().getDrawable(gpsIconIds[i]);
        }
    }

    private void startFrameTimer() {
        // Cancelling any previous timer first keeps at most one animation running. The first tick
        // fires at once and later ticks follow every 500 ms.
        stopFrameTimer();
        frameTimer = new Timer();
        frameTask = new RefreshTask();
        frameTimer.schedule(frameTask, 0, 500);
    }

    private void stopFrameTimer() {
        if (frameTimer!=null) {
            frameTimer.cancel();
            frameTimer=null;
        }
        if (frameTask!=null) {
            frameTask.cancel();
            frameTask=null;
        }
    }

    /**
     * Runs on the Timer's background thread, so the view change is posted to the main handler
     * while the frame counter is advanced here.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            if (!gpsLocating){
                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateGpsFrame();
                    }
                });
                if (gpsIconIds==null){
                    return;
                }
                gpsFrame++;
                gpsFrame%=gpsIconIds.length;
            }
        }
    }

    private void updateGpsFrame() {
        if (gpsIconIds==null || gpsDrawables==null || turnIcon==null) {
            return;
        }
        // The modulo keeps the index inside the array even if gpsFrame were out of range.
        Drawable icon = gpsDrawables[gpsFrame%gpsIconIds.length];
        gpsIcon.setImageDrawable(icon);
        gpsText.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_gps_locationing));
    }

    @Monitor(100091)
    public void onDismiss(){
        if (NaviController.Holder.INSTANCE.isGpsConnected()){
            gpsLocating = true;
            stopFrameTimer();
            gpsLayout.setVisibility(View.GONE);
            turnIcon.setVisibility(View.VISIBLE);
            turnDistanceText.setVisibility(View.VISIBLE);
            turnRoadText.setVisibility(View.VISIBLE);
            gpsText.setVisibility(View.GONE);
            refreshGuide();
        }
        else {
            gpsLocating = false;
            startFrameTimer();
            gpsLayout.setVisibility(View.VISIBLE);
            turnIcon.setVisibility(View.GONE);
            turnDistanceText.setVisibility(View.INVISIBLE);
            turnRoadText.setVisibility(View.GONE);
            gpsText.setVisibility(View.VISIBLE);
            gpsText.setText(MainActivity.getInstance().getResources().getString(R.string.fdnavi_gps_locationing));
            NaviUtils.setAdaptiveText(speedText, "0");
            // The formatted route length is split: its numeric part goes to distanceText and the
            // remaining text, the unit, goes to distanceUnitText.
            String distance = GISUtils.formatDistance(NaviController.Holder.INSTANCE.getRouteInfo().getLength(), GISUtils.DistanceUnit.EN);
            NaviUtils.setAdaptiveText(distanceText,""+NaviUtils.extractNumber(distance));
            distanceUnitText.setText(NaviUtils.removeNumber(distance));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_prejection) {
            // Landscape mirrors the layout horizontally and portrait mirrors it vertically;
            // pressing again undoes the mirror.
            if (isLandscape()) {
                landscapeScale = landscapeScale*-1;
                prejectionLayout.setScaleX(landscapeScale);
            } else {
                portraitScale = portraitScale*-1;
                prejectionLayout.setScaleY(portraitScale);
            }
        } else if (viewId == R.id.btn_prejection_exit) {
            PageManager.back();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here, and it leaves the page through PageManager.
        PageManager.back();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the brightness saved in appear(), unless MainActivity.finish() has already
        // dropped the instance (its window goes with it); stopping the timer ends frame updates
        // for a stopped view.
        if (MainActivity.getInstance() != null) {
            setScreenBrightness(originalBrightness, MainActivity.getInstance());
        }
        stopFrameTimer();
    }
    /**
     * 设置屏幕亮度
     */
    public static void setScreenBrightness(float screenBrightness, Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = screenBrightness;
        window.setAttributes(lp);
    }

    /**
     * 获取屏幕亮度
     */
    public static float getScreenBrightness(Activity activity) {
        // When no override has been set, this is the platform's negative "no override" value.
        // Restoring it in onStop therefore hands brightness back to the system setting.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        return lp.screenBrightness;
    }
    @Monitor({100098, 100090})
    public void refreshGuide() {
        // No update happens when there is no navigation info or the current road name is empty, so
        // the previous values stay on screen.
        guideInfo = NaviController.Holder.INSTANCE.getNaviInfo();
        if (guideInfo == null || StringUtil.isNull(guideInfo.getCurrentRoadName())) {
            return;
        }
        updateGuideUi(guideInfo);
    }

    private void updateGuideUi(LocationSnapshot info) {
        int nextTurnType = info.getTurnType();
        GuideBaseViewer.NaviType nextNaviType = NaviUtils.getNaviType(info, info.getNextRoadName());
        //是“进入”到达导航终点
        if (nextNaviType == GuideBaseViewer.NaviType.NEXT_EQUALS_END && nextTurnType == 0) {
            // When the next road is the destination and the turn type is 0, type 1 is used so that
            // a turn icon is still found.
            nextTurnType = 1;
        }
        int nextTurnRes = TurnIconResources.getTurnIcon(nextTurnType);
        // Only a positive resource id replaces the icon; otherwise the previous icon stays.
        if (nextTurnRes > 0) {
            Drawable d = getContext().getResources().getDrawable(nextTurnRes);
            turnIcon.setImageDrawable(d);
        }

        // The distance to the turn is formatted with the CN unit style, while the remaining
        // distance below uses EN.
        String toNextStr = GISUtils.formatDistance(info.getDistanceToTurn(), GISUtils.DistanceUnit.CN);
        turnDistanceText.setText(toNextStr);

        String roadInfo = NaviUtils.appendDirectionSuffix(nextNaviType, info.getNextRoadName());
        turnRoadText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_prejection_into) +roadInfo);
        //去终点的距离
        String distanceStr = GISUtils.formatDistance(info.getRemainingDistance(), GISUtils.DistanceUnit.EN);
        NaviUtils.setAdaptiveText(distanceText, NaviUtils.extractNumber(distanceStr));
        distanceUnitText.setText(NaviUtils.removeNumber(distanceStr));

        //剩余时间
        int remainTime = info.getRemainingTime();
        TimeUtils.formatHoursAndMinutes(remainTime);
        // The arrival text combines the weekday and the clock time reached after remainTime.
        String time = TimeUtils.formatHourMinuteAfter(remainTime);
        String weekStr = TimeUtils.getWeekdayNameAfter(remainTime);
        StringBuilder sb = new StringBuilder();
        sb.append("预计").append(weekStr).append(time).append("到达");
        arriveText.setText(sb.toString());

        //速度，小于0时显示0
        int limitedExp = Math.round(info.getSpeed());
        String limitedValue = String.valueOf(limitedExp < 0 ? 0 : limitedExp);
        NaviUtils.setAdaptiveText(speedText, limitedValue);
    }


    @Monitor(100095)
    public void refreshRoute() {
        GlobalUtil.getHandler().post(new Runnable() {
            public void run() {
                if (!NaviStatus.REAL_NAVI.isActive()) {
                    RouteUtils.getInstance().stopRoutingAndResetView();
                }
            }
        });
    }
}
