/*
 * Shows a short banner naming the main road of the selected route, with an optional toll, when the
 * user switches routes through MapManager's int-value callback or by tapping a route item on the
 * overlay. Both paths skip an index that is already selected; otherwise they update RouteManager,
 * redraw routes through RouteOverlayManager2, hand the route to the navi session and call
 * updateRouteText. The banner hides through hideTask on the shared handler after a delay, or when
 * the close icon is tapped. Its visibility and last text are kept in static fields so
 * onRegulationChanged can restore them.
 */
package com.fenmerex.navi.viewer.map;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.OnIntValueListener;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.SegmentAttributes;

/*
  多路线切换提示语
 */
public class RouteSwitchViewer extends MapOverlayViewer implements View.OnClickListener {
    TextView throughText;//提示文本
    RelativeLayout closeIcon;//关闭按钮
    /**
     * Static, so the flag is shared by every instance of this viewer; it changes only in
     * setPanelVisibility and is reset to false in appear.
     */
    static boolean routeTextVisible;//提示语是否可见
    /**
     * The banner hides 10 000 ms, that is 10 seconds, after its last update.
     */
    final static int HIDE_DELAY_MS = 10000;
    static String lastRouteText = "";//上次显示的文本

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdmap_switchroad;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        if (isInitViewer()) {
            View v = getContentView();
            throughText = (TextView) v.findViewById(R.id.txt_through);
            closeIcon = (RelativeLayout) v.findViewById(R.id.icon_close);
            closeIcon.setOnClickListener(this);
            MapManager.getInstance().addIntValueListener(routeSelectListener);
            RouteOverlayManager2.getInstance().addListener(routeEventListener);
            routeTextVisible = false;
        }
    }


    /**
     * Cancels any pending hideTask first so it cannot run after destruction, then clears the route
     * overlay and removes the MapManager listener before the base teardown.
     */
    @Override
    public void onDestroy() {
        GlobalUtil.getHandler().removeCallbacks(hideTask);
        RouteOverlayManager2.getInstance().clearRouteOverlay();
        MapManager.getInstance().removeIntValueListener(routeSelectListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_close) {
            setPanelVisibility(View.GONE);
        }
    }

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setPanelVisibility(View.GONE);
        }
    };

    private OnIntValueListener routeSelectListener = new OnIntValueListener() {
        @Override
        public void onIntValue(int index) {
            // Returns early when isNeedUse reports true, or when the index is already selected, so
            // reselecting the same route neither redraws nor reshows the banner.
            if (isNeedUse())
                return;
            if (index == RouteManager.getInstance().getSelectedIndex())
                return;
            RouteInfo[] routeInfos = RouteManager.getInstance().getRouteInfos();
            // The new index is stored before showRoutes, so the redraw reads it back from
            // RouteManager; routeInfos[index] requires the index to lie within the returned array.
            RouteManager.getInstance().setSelectedIndex(index);
            RouteOverlayManager2.getInstance().showRoutes(routeInfos, RouteManager.getInstance().getSelectedIndex());

            // 路线选中后，同时设置引导线
            NaviManager.getInstance().getNaviSession().takeRoute(routeInfos[index].getRouteBase());
            updateRouteText(routeInfos[index].getRouteBase());
        }
    };

    private Listener.GenericListener<MapListenerEvent> routeEventListener = new Listener.GenericListener() {
        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            handleEvent((MapListenerEvent) eventInfo);
        }

        public void handleEvent(MapListenerEvent m) {
            if (isNeedUse())
                return;
            if (m.getData() instanceof RouteOverlayManager2.RouteItem) {
                // applyIcon on the tapped RouteItem yields the route index; events carrying any
                // other data type are ignored.
                int index = ((RouteOverlayManager2.RouteItem) m.getData()).applyIcon();
                if (index == RouteManager.getInstance().getSelectedIndex())
                    return;

                RouteInfo[] routeInfos = RouteManager.getInstance().getRouteInfos();
                RouteManager.getInstance().setSelectedIndex(index);
                RouteOverlayManager2.getInstance().showRoutes(routeInfos, RouteManager.getInstance().getSelectedIndex());

                // 路线选中后，同时设置引导线
                NaviManager.getInstance().getNaviSession().takeRoute(routeInfos[index].getRouteBase());
                updateRouteText(routeInfos[index].getRouteBase());

            }
        }
    };

    //更新提示文本
    private void updateRouteText(RouteBase routeBase) {
        // A null route leaves the banner untouched; otherwise the banner is shown first and its
        // text is chosen afterwards.
        if (routeBase == null)
            return;
        setPanelVisibility(View.VISIBLE);
        //遍历线段找到优先级最高且有名称的
        int size = routeBase.getSegmentNumber();
        // Keeps the named segment with the lowest priority value below 0xff: ties keep the
        // earliest, and a priority of 0 ends the scan. For example, named segments with priorities
        // 5, 2, 2 pick the second, while segments at 0xff or with empty names are never chosen.
        int priority = 0xff;
        int index = -1;
        for (int i = 0; i < size; i++) {
            SegmentAttributes att = routeBase.getSegmentAttributes(i);
            if (att.priority < priority && !TextUtils.isEmpty(att.name)) {
                priority = att.priority;
                index = i;
                if (priority == 0)
                    break;
            }
        }
        if (index != -1) {
            SegmentAttributes att = routeBase.getSegmentAttributes(index);
            int toll = routeBase.getTollCharge();
            String throughRoute = "途经" + att.name;
            // The toll is appended only when autoRefresh is set and the charge is positive; for
            // example, road X with toll 15 gives 途经X，收费15元.
            if(NaviStateManager.getInstance().autoRefresh && toll > 0) {
                throughRoute +="，" + "收费" + toll + "元";
            }
            throughText.setText(throughRoute);
            //保存本次文本
            lastRouteText = throughRoute;
        } else {
            throughText.setText("");
            lastRouteText = "";
        }
        //延时收起
        GlobalUtil.getHandler().removeCallbacks(hideTask);
        // Removing the callback before posting restarts the countdown, so only the latest update's
        // timer hides the banner.
        GlobalUtil.getHandler().postDelayed(hideTask, HIDE_DELAY_MS);

    }

    //显隐处理，保存每次显示状态
    private void setPanelVisibility(int visible) {
        // Visibility is applied to the content view's parent, not to the content view; with no
        // parent, only the stored flag changes.
        ViewGroup vg = (ViewGroup) getContentView().getParent();
        if (vg != null) {
            vg.setVisibility(visible);
        }
        if (visible == View.VISIBLE) {
            routeTextVisible = true;
        } else if (visible == View.GONE || visible == View.INVISIBLE) {
            routeTextVisible = false;
        }
    }

    /**
     * 地图状态刷新，静默设置可见性
     */
    public void onRegulationChanged() {
        // On a map state refresh, a visible banner gets its stored text back and a fresh timer,
        // while a hidden one is forced to GONE, so the panel matches the flag afterwards.
        GlobalUtil.getHandler().removeCallbacks(hideTask);
        //1、如果该次显示，则需要推迟延时消失时间、并刷新文本
        if (routeTextVisible) {
            GlobalUtil.getHandler().postDelayed(hideTask, HIDE_DELAY_MS);
            throughText.setText(lastRouteText);
            setPanelVisibility(View.VISIBLE);
        } else {
            setPanelVisibility(View.GONE);
        }
    }
}
