/*
 * Portrait route-browse viewer that steps through a computed route one segment at a time,
 * highlighting that segment's arrow and fitting the map so the segment sits between the title bar
 * and the bottom panel. appear() binds views and loads the route from NaviController when the view
 * changes, clamps the starting index taken from the page data, and defers the first showSegment
 * and control layout until the title group has been laid out so the panel heights are known.
 * Clicks on prev, next and my-location move currentIndex and keep the two arrow buttons' enabled
 * state in step with it. The traffic button toggles traffic display, stored through PanelPrefs.
 */
package com.fenmerex.navi.viewer.aspect;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fenmerex.navi.page.route.RouteBrowsePage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.bean.RouteInfo.RouteSectionInfo;
import com.ellaza.android.manager.overlay.RouteOverlayManager;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.util.GeometryUtil;

import java.util.ArrayList;

import org.aspectj.lang.Aspects;
import org.aspectj.runtime.reflect.Factory;

public class RouteBrowsePorViewer extends MapBaseViewer implements
        View.OnClickListener, InjectViewListener {

    /**
     * Package-visible so RouteBrowsePorViewerAspect can put a new ZoomViewer here when it is null;
     * the same holds for the two fields below.
     */
    @ViewerInject
    ZoomViewer zoomViewer;
    @ViewerInject
    MapScaleViewer scaleViewer;
    @ViewerInject
    LocationButtonViewer locationViewer;

    private RelativeLayout backButton;
    private RelativeLayout titleGroup;
    private RelativeLayout bottomGroup;

    private ImageView prevButton;
    private ImageView nextButton;

    private Button myLocationButton;
    private Button tmcButton;

    private TextView roadText;
    private boolean tmcEnabled;
    /**
     * Copy of the route's second-level section list; showSegment takes the road label for an index
     * from it.
     */
    ArrayList<RouteSectionInfo> sectionInfos;
    /**
     * One point per segment from the route; its size sets the last valid index, so it must be
     * loaded before getLastIndex() is called.
     */
    private ArrayList<Point> segmentPoints;
    private RouteInfo routeInfo;
    /**
     * Index of the segment shown, kept between getFirstIndex() and getLastIndex() by appear() and
     * onClick().
     */
    private int currentIndex;
    /**
     * Created on first use by either inject method and then reused, so both calls share one
     * listener.
     */
    private InjectViewListener injectListener;

	@Override
    protected void setMyViewerParam() {
		// With route highlighting on, the same layout is registered for landscape too and
		// layoutCount is 2; otherwise only the single layout is set.
		if (NaviStateManager.getInstance().isHighlightRoute()){
			myViewerParam.value = R.layout.fdnavi_fdroute_browse_pro;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdroute_browse_pro;
			myViewerParam.layoutCount = 2;
		}else{
			myViewerParam.value = R.layout.fdnavi_fdroute_browse_pro;
			myViewerParam.layoutCount = 1;
		}

    }

    // Delegates to the listener mixed in by RouteBrowsePorViewerAspect.
    @Override
    public void injectView() {
        if (injectListener == null) {
            injectListener = Aspects
                    .aspectOf(RouteBrowsePorViewerAspect.class)
                    .asInjectViewListener(this);
        }
        injectListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (injectListener == null) {
            injectListener = Aspects
                    .aspectOf(RouteBrowsePorViewerAspect.class)
                    .asInjectViewListener(this);
        }
        injectListener.injectViewToSubViewer();
    }

    public RouteBrowsePorViewer() {
        tmcEnabled = false;
        // Report the finished construction to the viewer aspect, which fills the sub-viewers.
        Factory factory = new Factory("RouteBrowsePorViewer.java", RouteBrowsePorViewer.class);
        // The join point's this and target are both this viewer; onRouteBrowseViewerCreated reads
        // only getThis(), so the sub-viewer fields are set before appear() can use them.
        RouteBrowsePorViewerAspect.aspectOf().onRouteBrowseViewerCreated(Factory.makeJP(factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.route.RouteBrowsePorViewer", "", "", ""), 114), this, this));
    }

    @Override
    public void appear() {
        if (isInitViewer()) {
			finderViewer(locationViewer, R.id.btn_map_location);
		}
        // Every view reference and all route data below are reloaded each time isViewChange()
        // reports true.
        if (isViewChange()) {
            currentIndex = ((RouteBrowsePage) getPage()).getPageData().getIndex();
            View contentView = getContentView();
            tmcButton = (Button) contentView.findViewById(R.id.btn_tmc);
            tmcButton.setOnClickListener(this);
            backButton = (RelativeLayout) contentView.findViewById(R.id.btn_back);
            titleGroup = (RelativeLayout) contentView.findViewById(R.id.group_title);
            bottomGroup = (RelativeLayout) contentView
                    .findViewById(R.id.group_bottom);
            prevButton = (ImageView) contentView.findViewById(R.id.btn_prev);
            nextButton = (ImageView) contentView.findViewById(R.id.btn_next);
            roadText = (TextView) contentView.findViewById(R.id.tv_road);
            myLocationButton = (Button) locationViewer.getContentView()
                    .findViewById(R.id.btn_map_my_location);
            prevButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            myLocationButton.setOnClickListener(this);
            routeInfo = NaviController.Holder.INSTANCE.getRouteInfo();
            // The ArrayList copy constructor gives this viewer its own list, so changes to the
            // list held by the route info do not change the sections browsed here.
            sectionInfos = new ArrayList<RouteSectionInfo>(NaviController.Holder.INSTANCE
                    .getRouteInfo().getRouteSecondSectionInfos());
            RouteOverlayManager2.getInstance().showArrowRoute(routeInfo);
            segmentPoints = routeInfo.getSegmentOFirstPoint();
            // Old route overlays are cleared so only the arrows from showArrowRoute stay on the
            // map.
            RouteOverlayManager.getInstance().clearOverlays();
            
            // Clamps the page-supplied index: with 5 segment points, 7 becomes 4 and -1 becomes 0.
            if (currentIndex < getFirstIndex()) {
                currentIndex = getFirstIndex();
            } else if (currentIndex > getLastIndex()) {
                currentIndex = getLastIndex();
            }
            // The title and bottom heights are 0 before layout, so the first segment and the
            // control positions wait for a global layout pass.
            titleGroup.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed at once, so this work runs once per registration and not on
                            // every later layout.
                            titleGroup.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            // When isNeedUse() is true the deferred work is skipped, leaving
                            // segment, controls and traffic state as they were.
                            if (isNeedUse()) {
                                return;
                            }
                            showSegment(currentIndex);
                            int topHeight = titleGroup.getHeight();
                            int bottomHeight = bottomGroup.getHeight();
                            
                            layoutZoomControls(bottomHeight, topHeight);
                            updateTmcState();

                        }
                    });
            // Only disables here; with a single segment point first and last index are both 0, so
            // both buttons are disabled.
            if (currentIndex <= getFirstIndex()) {
                prevButton.setEnabled(false);
            }
            if (currentIndex >= getLastIndex()) {
                nextButton.setEnabled(false);
            }
        }
        if (isGoing()) {
			MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D, false);
        }
        // En-route touch stays off while this viewer is shown and is turned back on in
        // onDestroy().
        MapManager.getInstance().setEnrouteTouchEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Overlays and arrows are cleared only when isBacking() is true; otherwise they stay on
        // the map.
        if (isBacking()) {
            RouteOverlayManager.getInstance().clearOverlays();
            RouteOverlayManager2.getInstance().clearArrows();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            PageManager.back();
        } else if (id == R.id.btn_prev) {
            // Stepping back from index 1 lands on 0, which disables prev; next is re-enabled
            // whenever the new index is below the last.
            if (currentIndex > getFirstIndex()) {
                currentIndex--;
                showSegment(currentIndex);
                if (currentIndex == getFirstIndex()) {
                    prevButton.setEnabled(false);
                }
                if (currentIndex < getLastIndex()) {
                    nextButton.setEnabled(true);
                }
            }
        } else if (id == R.id.btn_next) {
            // Stepping forward from last-1 reaches the last index, which disables next; prev is
            // enabled for any index above 0.
            if (currentIndex < getLastIndex()) {
                currentIndex++;
                showSegment(currentIndex);
                if (currentIndex > getFirstIndex()) {
                    prevButton.setEnabled(true);
                }
                if (currentIndex >= getLastIndex()) {
                    nextButton.setEnabled(false);
                }
            }
        } else if (id == R.id.btn_tmc) {
            onDismiss();
        } else if (id == R.id.btn_map_my_location) {
            // Returns to the first segment; next is enabled only when there is more than one
            // segment point, and the map is then locked to UNLOCK_2D.
            currentIndex = getFirstIndex();
            prevButton.setEnabled(false);
            if (currentIndex < getLastIndex()) {
                nextButton.setEnabled(true);
            }
            showSegment(currentIndex);
            MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.UNLOCK_2D);
        }
    }

    private void onDismiss() {
        // Flips and stores the flag; updateTmcState then reads the stored value back to choose the
        // button background.
        tmcEnabled = !tmcEnabled;
        applyTmcState(tmcEnabled);
        updateTmcState();
    }

    private void updateTmcState() {
        // tmcButton is null until appear() has bound the views, so nothing is touched before then.
        if(tmcButton == null) return;
        // The stored preference wins: tmcEnabled is overwritten with it and applied to the map
        // again.
        tmcEnabled =  PanelPrefs.isTmcState();
        applyTmcState(tmcEnabled);
        if (tmcEnabled) {
			tmcButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_tmc_portrait);
        } else {
        	
			tmcButton.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_tmc_off_portrait);
        }
    }

    protected void applyTmcState(boolean enabled) {
    	// The map's traffic layer follows the value read back from PanelPrefs, not the argument
    	// directly.
    	PanelPrefs.setTmcState(enabled);
		MapController2.InstanceHolder.INSTANCE.enableTraffic(PanelPrefs.isTmcState());
    }

    /**
     * Moves the zoom and scale views into rl_main_view at the bottom corners and places the
     * location and traffic buttons, adding 100 px to each measured panel height; a 120 px bottom
     * panel gives a 220 px bottom margin.
     */
    private void layoutZoomControls(int bottomHeight, int topHeight) {
        bottomHeight = bottomHeight + 100;
        topHeight = topHeight + 100;
        zoomViewer.useByCreate(this, null);
        scaleViewer.useByCreate(this, null);
        RelativeLayout mainView = (RelativeLayout) getContentView()
                .findViewById(R.id.rl_main_view);
        View mapZoomButton = zoomViewer.getContentView();
        View mapScale = scaleViewer.getContentView();
        // addView throws if a view still has a parent, so the views are detached from their old
        // parents first.
        if (mapZoomButton.getParent() != null && mapScale.getParent() != null) {
            ((ViewGroup) mapZoomButton.getParent()).removeView(mapZoomButton);
            ((ViewGroup) mapScale.getParent()).removeView(mapScale);
        }

        LayoutParams zoomInButtonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        zoomInButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomInButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        zoomInButtonParams.setMargins(
                0,
                0,
                LayoutUtils
                        .getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                bottomHeight);
        LayoutParams scaleButtonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scaleButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        scaleButtonParams.setMargins(
                LayoutUtils
                        .getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p),
                0, 0, bottomHeight);
        // Index 0 puts them first in child order, so the main view's other children are drawn
        // above them.
        mainView.addView(mapZoomButton, 0, zoomInButtonParams);
        mainView.addView(mapScale, 0, scaleButtonParams);

        // Reuses the location view's existing params, which must already be
        // RelativeLayout.LayoutParams for this cast to succeed.
        LayoutParams myLocationButtonParams = (LayoutParams) locationViewer
                .getContentView().getLayoutParams();
        myLocationButtonParams.setMargins(
                LayoutUtils
                        .getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                0, 0, bottomHeight);
        locationViewer.getContentView().setLayoutParams(myLocationButtonParams);

        // The top margin of topHeight keeps the traffic button below the title bar plus 100 px.
        LayoutParams tmcButtonParams = (LayoutParams) tmcButton
                .getLayoutParams();
        tmcButtonParams
                .setMargins(
                0,
                topHeight,
                LayoutUtils
                        .getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                0);
        tmcButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tmcButton
        .setLayoutParams(tmcButtonParams);

    }

    @Override
    public boolean onBackPressed() {
        PageManager.back();
        return true;
    }
    /**
     * Frames one segment: for index 0 the corners are the route start and the first segment point,
     * otherwise the previous and current segment points. The two corners' bounding box is fitted
     * into the part of the content view not covered by the title and bottom groups.
     */
    private void showSegment(int index) {
        // Does nothing when sections are missing or there are not more than index of them, e.g.
        // index 3 with 3 sections.
        if (sectionInfos == null || sectionInfos.size() <= index) {
            return;
        }
        RouteSectionInfo section = sectionInfos.get(index);
        roadText.setText(section.getInfo());
        Point corner0;
        Point corner1;
        if (index == getFirstIndex()) {
            corner0 = routeInfo.getStartPoi().getPoint();
            corner1 = segmentPoints.get(getFirstIndex());
            
        } else if (index == getLastIndex()) {
            corner0 = segmentPoints.get(getLastIndex() - 1);
            corner1 = segmentPoints.get(getLastIndex());
            
        } else {
            corner0 = segmentPoints.get(index - 1);
            corner1 = segmentPoints.get(index);
            
        }
        GISUtils.calculateAngel(corner0, corner1);
        // A zero-size rect at corner0 that union grows to include corner1, giving the segment's
        // bounding box.
        Rect segmentRect = new Rect(corner0.x, corner0.y, corner0.x, corner0.y);
        segmentRect.union(corner1.x, corner1.y);
        Rect visibleRect;
        if(isLandscape()){
        	visibleRect = GeometryUtil.getVisibleRectWithInset(getContentView(), null,
                    titleGroup, null, bottomGroup, isLandscape());
        }else{
        	visibleRect = GeometryUtil.getVisibleRectWithInset(getContentView(), null,
                    titleGroup, null, bottomGroup, isLandscape());
        }
        // The arrow for the same index is highlighted before the map is moved to it.
        RouteOverlayManager2.getInstance().highlightArrow(index);
        MapController2.InstanceHolder.INSTANCE.fitWorldAreaToRect(segmentRect, visibleRect);
        
    }
    private int getFirstIndex() {
        return 0;
    }

    private int getLastIndex() {
    	// An empty segmentPoints list gives -1, and a null list throws, so this needs the route
    	// loaded by appear().
    	return segmentPoints.size() - 1;
    }
    @Override
    public void onDestroy() {
        // Turns back on the en-route touch that appear() turned off.
        MapManager.getInstance().setEnrouteTouchEnabled(true);
        super.onDestroy();
    }

}
