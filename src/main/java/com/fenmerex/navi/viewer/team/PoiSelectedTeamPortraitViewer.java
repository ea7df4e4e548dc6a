/*
 * Shows one POI on the map for team point selection in portrait layout, with its name, address,
 * distance and type, plus buttons to confirm, go back, close, search again and toggle traffic.
 * appear() takes the POI from the page bundle. When there is none, it asks LocationController for
 * the last location and sets poiLoading, which then drives AnnotationPanelController's select
 * modes in onResume and the delayed call on annotation events. PoiSelectedTeamViewerAspect
 * finishes construction by filling the sub-viewer fields and registering receivers for the
 * @Monitor methods, and it also supplies the view-injection listener. Traffic state is stored in
 * PanelPrefs and mirrored in tmcEnabled and in the button background.
 */
package com.fenmerex.navi.viewer.team;

import com.ellaza.android.controller.MapController2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.other.TeamChoosePointPage;
import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.utils.TeamManager;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.util.Tool;
import com.ellaza.android.util.ToastHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PoiSelectedTeamPortraitViewer extends MapBaseViewer implements View.OnClickListener, InjectViewListener {
    /**
     * Sub-viewer fields; PoiSelectedTeamViewerAspect.onViewerCreated assigns a new instance to
     * each one that is still null after construction.
     */
    @ViewerInject
    ZoomViewer zoomViewer;
    @ViewerInject
    MapScaleViewer scaleViewer;
    @ViewerInject
    LocationButtonViewer locationViewer;
    private RelativeLayout backLayout;
    private ImageView closeButton;
    private TextView poiNameText;
    private TextView searchText;
    private TextView poiAddressText;
    private TextView poiDistanceText;
    private ImageView poiIcon;
    private TextView poiTypeText;
    private TextView poiOkText;
    private LinearLayout poiOkButton;
    private RelativeLayout titleLayout;
    private TextView titleText;
    /**
     * POI currently shown. It is null from the moment appear() finds no bundle POI until the
     * location callback or refreshPoiFromController sets it, and the confirm button refuses to act
     * while it is null.
     */
    private Poi poi;
    private Button tmcButton;
    /**
     * Local copy of the traffic state; refreshTmcButton overwrites it from PanelPrefs, so the
     * preference is the value that counts.
     */
    private boolean tmcEnabled = false;
    private InjectViewListener injectListener;
    /**
     * True while the page was opened without a POI and is waiting for one; read by onResume and
     * onAnnotationEvent.
     */
    private boolean poiLoading = false;
    private RelativeLayout mapContentLayout;
    private LinearLayout bottomBar;
    /**
     * Posted by postDelayedRestore; asks the annotation panel controller for its cursor-point POI
     * object.
     */
    private Runnable delayedRestore = new Runnable() {
        public void run() {
            AnnotationPanelController.InstanceHolder.instance.getCursorPointPoiObject();
        }
    };
    //初始化Injector
    private static JoinPoint.StaticPart staticPart = null;

    /**
     * Builds the join-point static part describing this viewer's constructor initialization; the
     * static block runs it at class load, so the constructor always finds staticPart set.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("MapPoiSelectedTeamPorViewer.java", PoiSelectedTeamPortraitViewer.class);
        staticPart = factory.makeSJP("initialization", factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.other.MapPoiSelectedTeamPorViewer", "", "", ""), 63);
    }

    static {
        initStaticPart();
    }

    public PoiSelectedTeamPortraitViewer() {
        // Builds a join point for the new instance and, in finally, hands it to the aspect, so the
        // sub-viewer setup and receiver registration in onViewerCreated follow every construction.
        JoinPoint factory = Factory.makeJP(staticPart, this, this);
        try {
        } finally {
            PoiSelectedTeamViewerAspect.getInstance().onViewerCreated(factory);
        }

    }

    @Override
    protected void setMyViewerParam() {
        // Only the portrait layout is set, with a layout count of 1; SafeCallViewer by contrast
        // sets a landscape layout id together with a count of 2.
        myViewerParam.value = R.layout.fdnavi_fdmap_poi_selected_team_portrait;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        // Read again on every appear, so a bundle POI replaces whatever a previous showing or a
        // monitor event left in poi; a missing key yields null and takes the location path below.
        poi = (Poi) this.getPage().getPageData().getBundle().get("Poi");
        if (isInitViewer()) {
            finderViewer(locationViewer, R.id.btn_map_location);
        }
        if (isInitView()) {
            View mBase = getContentView();
            // Views are bound and listeners attached only when not landscape; in landscape all
            // these fields stay null, which is why clearPoiInfo, showPoi, refreshPoiFromController
            // and refreshTmcButton check for null first.
            if (!isLandscape()) {
                bottomBar = (LinearLayout) mBase.findViewById(R.id.rel_bottom_bar);
                mapContentLayout = (RelativeLayout) mBase.findViewById(R.id.guide_map_content_view);
                backLayout = (RelativeLayout) mBase.findViewById(R.id.btn_back);
                closeButton = (ImageView) mBase.findViewById(R.id.btn_close);
                poiNameText = (TextView) mBase.findViewById(R.id.tv_poi_name);
                searchText = (TextView) mBase.findViewById(R.id.edt_search);
                poiAddressText = (TextView) mBase.findViewById(R.id.tv_poi_address);
                poiDistanceText = (TextView) mBase.findViewById(R.id.tv_poi_distance);
                poiIcon = (ImageView) mBase.findViewById(R.id.iv_icon);
                poiTypeText = (TextView) mBase.findViewById(R.id.tv_poi_type);
                poiOkText = (TextView) mBase.findViewById(R.id.tv_poi_ok);
                poiOkButton = (LinearLayout) mBase.findViewById(R.id.btn_poi_ok);
                tmcButton = (Button) mBase.findViewById(R.id.btn_tmc);
                titleLayout = (RelativeLayout) mBase.findViewById(R.id.rl_title);
                titleText = (TextView) mBase.findViewById(R.id.tv_title);
                tmcButton.setOnClickListener(this);
                backLayout.setOnClickListener(this);
                poiOkButton.setOnClickListener(this);
                closeButton.setOnClickListener(this);
                searchText.setOnClickListener(this);
            }
            attachViewers();
            refreshTmcButton();
            if (poi == null) {
                clearPoiInfo();
                // Asynchronous: the callback returns early when isNeedUse() is true, otherwise
                // stores the received POI and shows it; poiLoading is not reset by it and stays
                // true.
                LocationController.InstanceHolder.instance.getLastLocation(new LocationController.PoiCallback() {

                    @Override
                    public void onPoiReceived(Poi poi) {
                        if (PoiSelectedTeamPortraitViewer.this.isNeedUse()) {
                            return;
                        }
                        PoiSelectedTeamPortraitViewer.this.poi = poi;
                        showPoi(PoiSelectedTeamPortraitViewer.this.poi);
                    }
                });
                poiLoading = true;
                // Without a POI the title row is hidden and the plain title text shown; the else
                // branch does the reverse.
                if (titleLayout != null) {
                    titleLayout.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                }
            } else {
                poiLoading = false;
                Poi tempPoi;
                // The controller receives the value returned by Poi.clonePOI rather than poi
                // itself, after setOperation(true).
                tempPoi = Poi.clonePOI(poi);
                AnnotationPanelController.InstanceHolder.instance.setOperation(true);
                AnnotationPanelController.InstanceHolder.instance.setPoiObject(tempPoi);
                if (titleLayout != null) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                }
                showPoi(poi);
            }
        }
        // Independent of the view path above; runs on every appear when isGoing() is true.
        if (isGoing()) {
            MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
        }

    }

    /**
     * Blanks the texts while waiting for a location; does nothing when the views were not bound.
     */
    private void clearPoiInfo() {
        if (poiNameText == null) {
            return;
        }
        poiNameText.setText("");
        poiAddressText.setText("");
        poiDistanceText.setText("");
        poiTypeText.setVisibility(View.GONE);
        searchText.setText("");

    }

    private void showPoi(Poi poi) {
        if (poiNameText == null) {
            return;
        }
        poiNameText.setText(poi.getName());
        poiAddressText.setText(poi.getAddress());
        // The distance is computed from the current location to the POI by default; the POI's own
        // distance string replaces it only when non-null, non-empty, not "-1" or "0", and
        // parseable as an integer. Example: "350" is formatted from 350, while "0" or "abc" keeps
        // the computed value.
        int distance = GISUtils.calculateDistance(
                LocationController.InstanceHolder.instance.getCurrentPoint(), poi.getPoint());
        String distanceString = GISUtils.formatDistance(distance, GISUtils.DistanceUnit.CN, false);
        String setDistance = poi.getDistance();
        if (setDistance != null && !setDistance.equals("") && !setDistance.equals("-1")
                && !setDistance.equals("0") && Tool.str2Int(setDistance) != null) {
            distanceString = GISUtils.formatDistance(Tool.str2Int(setDistance), GISUtils.DistanceUnit.CN, false);
        }
        poiDistanceText.setText(distanceString);
        if (StringUtil.isEmpty(poi.getTypeName())) {
            poiTypeText.setVisibility(View.GONE);

        } else {
            poiTypeText.setText(poi.getTypeName());
            poiTypeText.setVisibility(View.VISIBLE);
        }
        // The search box mirrors the POI name, and that text is what a search click passes to
        // TeamChoosePointPage; the map is then centred on the POI.
        searchText.setText(poi.getName());
        MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
    }

    public boolean isPoiLoading() {
        return poiLoading;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The operation flag and map-move point selection are on only while waiting for a POI;
        // long-press selection is off while this page is resumed and is turned back on in onStop.
        super.onResume();
        AnnotationPanelController.InstanceHolder.instance.setOperation(poiLoading);
        AnnotationPanelController.InstanceHolder.instance.setLongPressOperation(false);
        AnnotationPanelController.InstanceHolder.instance.setMapMoveSelectPointMode(poiLoading);
    }

    @Override
    public void onStop() {
        // Undoes onResume regardless of poiLoading: long press back on, move-select off.
        super.onStop();
        AnnotationPanelController.InstanceHolder.instance.setLongPressOperation(true);
        AnnotationPanelController.InstanceHolder.instance.setMapMoveSelectPointMode(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            this.setKeepCenter(false);
            PageManager.back();
        } else if (v.getId() == R.id.btn_poi_ok) {
            // Confirm is refused with a toast while no POI has arrived, for example before the
            // location callback has fired.
            if (poi == null) {
                ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);
                return;
            }
            confirmPoi(poi);
        } else if (v.getId() == R.id.btn_tmc) {
            toggleTmc();
        } else if (v.getId() == R.id.btn_close) {
            // Close returns to TeamMainPage, whereas back only pops this page after turning
            // keep-centre off.
            PageManager.back2Page(new TeamMainPage());
        } else if (v.getId() == R.id.edt_search) {
            TeamChoosePointPage teamChoosePointPage = new TeamChoosePointPage();
            // The current search text, which is the shown POI name or empty, becomes the new
            // page's key.
            teamChoosePointPage.getPageData().setKey(searchText.getText().toString());
            PageManager.back2Page(teamChoosePointPage);
        }
    }

    private void confirmPoi(Poi poi) {
        TeamManager.getInstance().createTeam(poi);
    }

    private void toggleTmc() {
        // Flips and stores the state, then redraws; refreshTmcButton re-reads PanelPrefs, so
        // setTmcEnabled has to run first or the button would show the old state.
        tmcEnabled = !tmcEnabled;
        setTmcEnabled(tmcEnabled);
        refreshTmcButton();
    }


    /**
     * Syncs tmcEnabled from PanelPrefs, reapplies it to the map and picks the on or off
     * background; with no bound button nothing happens, not even the sync.
     */
    private void refreshTmcButton() {
        if (tmcButton == null) {
            return;
        }
        tmcEnabled = PanelPrefs.isTmcState();
        setTmcEnabled(tmcEnabled);
        if (tmcEnabled) {
            tmcButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_tmc_portrait);
        } else {
            tmcButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_tmc_off_portrait);
        }
    }

    /**
     * Writes the preference at once but enables traffic on the handler; the posted task reads
     * PanelPrefs when it runs instead of using the argument, so queued posts all apply the latest
     * stored state.
     */
    protected void setTmcEnabled(boolean tmc) {
        PanelPrefs.setTmcState(tmc);
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MapController2.InstanceHolder.INSTANCE.enableTraffic(PanelPrefs.isTmcState());
            }
        });
    }

    /**
     * Zoom and scale viewers are created only on first init, then their views are moved into
     * rel_center on every call, zoom pinned bottom-right and scale bottom-left with margins from
     * dimension resources. They are detached from earlier parents only when both have one.
     */
    private void attachViewers() {
        if (isInitViewer()) {
            zoomViewer.useByCreate(this, null);
            scaleViewer.useByCreate(this, null);
        }

        RelativeLayout layout = (RelativeLayout) getContentView().findViewById(R.id.rel_center);
        View zoom = zoomViewer.getContentView();
        View scale = scaleViewer.getContentView();
        if (zoom.getParent() != null && scale.getParent() != null) {
            ((ViewGroup) zoom.getParent()).removeView(zoom);
            ((ViewGroup) scale.getParent()).removeView(scale);

        }
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        zoomParams.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_30));
        RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        scaleParams.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0,
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10));
        layout.addView(zoom, zoomParams);
        layout.addView(scale, scaleParams);

    }

    /**
     * Reached through the receiver the aspect registers for these ids. Takes the controller's
     * current POI when there is one and updates only name, address and a computed distance; unlike
     * showPoi it ignores the POI's own distance string and leaves type, search text and map centre
     * alone. poi is replaced even when no views are bound.
     */
    @Monitor({100040, 100041})
    public void refreshPoiFromController() {
        Poi temPoi = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
        if (temPoi == null) {
            return;
        }
        poi = Poi.clonePOI(temPoi);
        if (poiNameText == null) {
            return;
        }
        poiNameText.setText(poi.getName());
        poiAddressText.setText(poi.getAddress());
        int distance = GISUtils.calculateDistance(
                LocationController.InstanceHolder.instance.getCurrentPoint(), poi.getPoint());
        String distanceString = GISUtils.formatDistance(distance, GISUtils.DistanceUnit.CN, false);
        poiDistanceText.setText(distanceString);
    }

    /**
     * Both inject methods share one listener created lazily by the aspect, so whichever runs first
     * creates it.
     */
    @Override
    public void injectView() {
        if (injectListener == null) {
            injectListener = PoiSelectedTeamViewerAspect.getInstance().createViewFinderMixin(this);
        }
        injectListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (injectListener == null) {
            injectListener = PoiSelectedTeamViewerAspect.getInstance().createViewFinderMixin(this);
        }
        injectListener.injectViewToSubViewer();
    }

    /**
     * Reached through the aspect's receiver for this id; acts only while waiting for a POI.
     */
    @Monitor(100022)
    public void onAnnotationEvent() {
        if (poiLoading) {
            postDelayedRestore();
        }
    }

    /**
     * Debounce: removing the pending task first means a burst of events runs delayedRestore once,
     * 500 ms after the last one. Example: events at 0 and 300 ms give a single run at 800 ms.
     */
    private void postDelayedRestore() {
        GlobalUtil.getHandler().removeCallbacks(delayedRestore);
        GlobalUtil.getHandler().postDelayed(delayedRestore, 500);
    }
}
