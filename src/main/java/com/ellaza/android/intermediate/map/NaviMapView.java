/*
 * Extends the engine's MapView to give the app its navigation map. Once the GL surface exists, it
 * hands the main and small-map renderers to shared singleton managers. It then turns engine
 * callbacks into events sent through MapManager and MapController2: camera changes, touches,
 * clicks, long presses, annotation, overlay and POI selection, and tile loading. Each frame draws
 * the main map, the junction enlargement and the small map while holding the NativeEnv lock.
 * Afterwards it queues the pop drawers and team user overlays, and posts a task that hides a cover
 * view once the view is resumed. Junction visibility is built from ExpandView3 events plus an
 * enable flag and is reported to a single start/stop listener.
 */
package com.ellaza.android.intermediate.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.tripcircle2.TripOverlayManager;
import com.fenmerex.navi.util.teamview.TeamUserOverlay;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.ellaza.android.AppConstants;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.IllegalInfoController;
import com.ellaza.android.listener.MapLongPressEventInfo;
import com.ellaza.android.listener.MarkEventInfo;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.listener.POIEventType;
import com.ellaza.android.listener.PanelListener;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.manager.overlay.ArrowOverlayManager;
import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.map.Annotation;
import com.ellaza.map.MapPoiDetail;
import com.ellaza.map.MapView;
import com.ellaza.map.MaskDrawer;
import com.ellaza.map.Overlay;
import com.ellaza.map.Real3d;
import com.ellaza.map.RouteOverlayStyleLoader;
import com.ellaza.map.Texture;
import com.ellaza.map.TrafficEventInfo;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.ExpandView3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * UI callbacks and setters write the flags and viewports kept here. onDrawFrame reads them on
 * every frame, so a change takes effect on the next drawn frame.
 */
public class NaviMapView extends MapView {

    /**
     * Callback run by drawOthers after every frame, in the order added by addPop. clearPop is the
     * only way to remove drawers, and it removes all of them at once.
     */
    public interface PopDrawer {
        void draw();
    }

    /**
     * These singletons are fetched here and fetched again in init(), so both places hold the same
     * getInstance results.
     */
    protected MapController2 mapCameraManager = MapController2.getInstance();
    protected MapManager mapManager = MapManager.getInstance();
    protected SmallMapManager smallMapManager = SmallMapManager.getInstance();

    private boolean isLoad;
    /**
     * Set to true by ExpandView3 event 1 and false by event 3. onDrawFrame and getShowJunction
     * read it only together with mEnableRenderJunction.
     */
    private boolean isShowJunction;

    /**
     * Asset paths for the small-map mask textures. initMap loads both, starts with the day one,
     * and setSmallMapBackGround swaps between them.
     */
    final static String SMALLMAP_BACK_DAY = "res/small_map_stencil.png";
    final static String SMALLMAP_BACK_NIGHT = "res/small_map_stencil_night.png";

    /**
     * Notified in insertion order by onRouteExplorerLayerClicked. ArrayList.add does not check for
     * duplicates, so a listener added twice is called twice.
     */
    private ArrayList< OnIntValueListener > explorerLayerListeners
                    = new ArrayList< OnIntValueListener >();

    /**
     * One-shot guard, so FIRST_TILE_LOAD is conveyed for the first finished tile load only.
     */
    private boolean firstTileLoaded = false;

    /**
     * The only junction listener; setJunctionListener replaces any earlier one. While it is null,
     * notifyJuntionListener does nothing.
     */
    private OnStartStopListener junctionListener;
    /**
     * Gates dispatch to explorer layer listeners; it does not stop
     * super.onRouteExplorerLayerClicked.
     */
    private boolean ismEnableTouchEnroute = true;
    /**
     * Gates mMapRenderer.draw in onDrawFrame.
     */
    private boolean mEnableRenderMap = true;
    /**
     * Gates both the junction render in onDrawFrame and the value of getShowJunction.
     */
    private boolean mEnableRenderJunction = true;

    /**
     * Combined with mNeedDisplayReal3d inside getShowJunction as an alternative to isShowJunction.
     */
    private boolean mIsOpenReal3d;
    private boolean mNeedDisplayReal3d;

    /**
     * Both start as empty Rects and are set together by setDrawJunctionRect. The junction is not
     * rendered until the junction rect has positive width and height.
     */
    private Rect mJunctionViewport = new Rect();
    private Rect mReal3dViewport = new Rect();

    /**
     * Stays null until initMap runs. setSmallViewport and setSmallMapBackGround check for null, so
     * calls made before surface creation only reach super or are ignored.
     */
    private MaskDrawer mSmallMapViewMaskDrawer;

    /**
     * Dispatched by index in onTrafficEventIconClicked. Null entries are skipped rather than
     * called.
     */
    private List< OnTrafficEventListener > onTrafficeventListeners
                    = new ArrayList< OnTrafficEventListener >();

    /**
     * Both textures are created in initMap from SMALLMAP_BACK_NIGHT and SMALLMAP_BACK_DAY.
     */
    private Texture textureN;
    private Texture textureD;

    /**
     * True between onResume and onPause. The task posted from onDrawFrame hides backView only
     * while this is true, so the cover stays up after a pause until a frame is drawn after the
     * next resume.
     */
    private boolean bResume = false;

    public void setJunctionListener(OnStartStopListener listener) {
        this.junctionListener = listener;
    }

    /**
     * Registered with ExpandView3 in initExpandView. Only events 1 and 3 change isShowJunction.
     * Every event, known or not, still re-reports the current state to the junction listener.
     */
    private ExpandView3.EventHandler handler = new ExpandView3.EventHandler() {
        @Override
        public void onExpandViewEvent(int event) {
            // 1: 路口放大图显示, 3: 路口放大图隐藏
            if (event == 1) {
                isShowJunction = true;
                onNeedsDisplay();
            }
            else if (event == 3) {
                isShowJunction = false;
                onNeedsDisplay();
            }
            // Reports getShowJunction rather than isShowJunction, so the listener can receive
            // repeated onStart or onStop calls for events that change nothing.
            notifyJuntionListener();
        };
    };

    /**
     * Created by Android's no-argument Handler constructor, which binds it to the Looper of the
     * thread that constructs this view. drawOthers therefore runs there, after onDrawFrame
     * returns, and not inside the frame call.
     */
    private Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MAP_DRAW_OTHERS:
                drawOthers();
                break;
            }
        };
    };

    /**
     * Message what-code that onDrawFrame sends to mapHandler every frame.
     */
    private static final int MAP_DRAW_OTHERS = 0;

    /**
     * Passes true and an empty Rect to the engine constructor. It then builds backView as a
     * full-size cover using the map background color. backView must be assigned before init(),
     * because init() adds it as a child.
     */
    public NaviMapView(Context context) {
        super(context, true, new Rect());
        backView = new View(context);
        backView.setBackgroundColor(GlobalUtil.getContext().getResources()
                        .getColor(R.color.fdnavi_map_backgroud));
        backView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        init();
    }

    /**
     * Same setup as the Context-only constructor, except the cover view uses the half-white color
     * instead of the map background color.
     */
    public NaviMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new View(context);
        backView.setBackgroundColor(GlobalUtil.getContext().getResources()
                        .getColor(R.color.fdnavi_half_white));
        backView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        init();
    }

    /**
     * Re-fetches the same singletons the field initializers already hold, then adds backView. A
     * subclass that overrides this must still add backView or the cover never appears.
     */
    protected void init() {
        mapCameraManager = MapController2.getInstance();
        mapManager = MapManager.getInstance();
        smallMapManager = SmallMapManager.getInstance();
        addView(backView);
    }

    /**
     * Runs after super so the renderers exist before initMap hands them to the managers.
     * FIRST_MAP_INIT is conveyed only after that wiring, so listeners can already use the
     * renderers when they react.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.ds(LogTag.ENGINE_MAP, " -->> " + ", gl = " + gl + //
                            ", config = " + config);
        }
        isLoad = true;
        initMap();
        // 地图视图初始化完成通知
        MapLoadedEvent mapLoadedEvent = new MapLoadedEvent();
        mapLoadedEvent.setEvent(MapLoadedEventType.FIRST_MAP_INIT);
        mapManager.conveyLoadEvent(mapLoadedEvent);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
    }

    /**
     * Computes mark density from the view rect size, hides the small view, and gives the main and
     * small renderers to the camera, map and small-map managers. It then builds the small-map mask
     * from the day texture and the small renderer's current viewport, fixes the small map at zoom
     * 5, and loads style sheets. Finally it posts setEnabled(true) to the GlobalUtil handler
     * instead of calling it on the current thread.
     */
    public void initMap() {
        MarkWrapper.updateDensity(getMapWidth(), getMapHeight());
        setSmallViewVisiable(false);
        mapCameraManager.setRenderer(getMapRenderer());
        mapManager.setMapRenderer(getMapRenderer());
        smallMapManager.setRenderer(getSmallMapRenderer());
        smallMapManager.setSmallMapView(this);

        textureD = new Texture(SMALLMAP_BACK_DAY);
        textureN = new Texture(SMALLMAP_BACK_NIGHT);
        mSmallMapViewMaskDrawer = new MaskDrawer(textureD, 2);
        // Copies the small renderer's viewport as it is now. Later changes reach the mask only
        // through setSmallViewport.
        mSmallMapViewMaskDrawer.setRect(mSmallMapRenderer.getViewport());
        mSmallMapRenderer.setMaskDrawer(mSmallMapViewMaskDrawer);
        mSmallMapRenderer.enableMaskDraw(true);
        mSmallMapRenderer.setZoomLevel(5);

        mapManager.setMapView(this);

        mapManager.setRouteOverlayStyleLoader(new RouteOverlayStyleLoader("map3d/route_style_sheet.json.png"));

        // 冷色亦色模式
        if (NaviPrefs.colorMode.get() == AppConstants.FLAG_OFF) {
            // A colorMode of FLAG_OFF selects the cold sheet and any other value selects the
            // default sheet. The main map and the small map always get the same sheet.
            mapManager.loadStyleSheet("map3d/map_style_sheet_cold.json");

            smallMapManager.setStyleSheet("map3d/map_style_sheet_cold.json");

        } else {
            mapManager.loadStyleSheet("map3d/map_style_sheet.json");

            smallMapManager.setStyleSheet("map3d/map_style_sheet.json");

        }
        // Deferred to GlobalUtil's handler, so the view is enabled only after this surface
        // callback has finished.
        GlobalUtil.getHandler().post(new Runnable() {

            @Override
            public void run() {
                setEnabled(true);
            }
        });

    }

    /**
     * Sets up ExpandView3 with its style sheet and URL base 0 from getUrl(1), then picks URL base
     * 1 by vehicle type. Call it before expecting junction events, because the event handler is
     * registered only at the end.
     */
    public void initExpandView() {
        ExpandView3.init();
        ExpandView3.loadStyleSheet("map3d/expand_view.json");

        ExpandView3.setUrlBase(0, //
                        UrlHelper2.getInstance().getUrl(1)); //道路数据
        
        //判断路径规划时车种
        int vehicleType = NaviStateManager.getInstance().getVehicleType();
        
        // For example, type 2 sets base 1 from getUrl(3), and types 1 or 0 set it from getUrl(24).
        // Any other type leaves base 1 untouched by this call.
        if(vehicleType == 2){
            //货车路口放大图路径
            ExpandView3.setUrlBase(1, //
                            UrlHelper2.getInstance().getUrl(3));
        }else if(vehicleType == 1 || vehicleType == 0){
            //默认的路口放大图路径
            ExpandView3.setUrlBase(1, //
                            UrlHelper2.getInstance().getUrl(24));
        }
        // Registered after the URLs are set, so events arrive only once ExpandView3 is configured.
        ExpandView3.addEventHandler(handler);
    }
    public void initReal3d(){
        
    }

    /**
     * Calls ExpandView3.cleanup to tear down the state set up through initExpandView.
     */
    public void destroyJunction() {
        ExpandView3.cleanup();
    }

    public void destroyReal3d() {
        Real3d.getInstance().cleanup();
    }

    /**
     * Sends onStart when getShowJunction is true and onStop otherwise. Because getShowJunction
     * includes mEnableRenderJunction, disabling the junction reports onStop even while ExpandView3
     * is still showing it.
     */
    private void notifyJuntionListener() {
        if (junctionListener != null) {
            if (getShowJunction()) {
                junctionListener.onStart();
            }
            else {
                junctionListener.onStop();
            }
        }
    }

    /**
     * Always conveys a refresh first, then tests each bit of changeType in turn: elevation 8,
     * heading 4, move 1, zoom 0x80, shift 0x20, viewport 0x10. For example, 0x81 calls onMoveStart
     * and then onZoomStart. Afterwards, if IllegalInfoController is active, its delayed request
     * runs.
     */
    @Override
    public void onCameraChanged(int changeType) {
        super.onCameraChanged(changeType);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.d(LogTag.ENGINE_MAP, " -->> " + ", changeType = " + changeType);
        }
        // 地图摄像机发生改变之后通知正在显示的气泡刷新
        mapManager.conveyRefreshEvent();
        // 地图夹角改变
        if ((changeType & 8) == 8) {
            mapCameraManager.onElevationStart();
        }
        // 地图旋转
        if ((changeType & 4) == 4) {
            mapCameraManager.onHeadingStart();
        }
        // 地图移动
        if ((changeType & 1) == 1) {
            mapCameraManager.onMoveStart();
        }
        // 地图缩放
        if ((changeType & 0x80) == 0x80) {
            mapCameraManager.onZoomStart();
        }
        // 地图中心偏移
        if ((changeType & 0x20) == 0x20) {
            mapCameraManager.syncViewShift();
        }
        // 地图视图大小改变
        if ((changeType & 0x10) == 0x10) {
            mapCameraManager.onViewportStart();
        }
        if (IllegalInfoController.SingletonHolder.instance.isActive()) {
            IllegalInfoController.SingletonHolder.instance.runDelayedRequest();
        }
    }

    /**
     * Calls MapController2.onDetach with no argument when a scroll begins.
     */
    @Override
    public void onScrollStarted() {
        super.onScrollStarted();
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.d(LogTag.ENGINE_MAP, " -->> ");
        }
        mapCameraManager.onDetach();
    }

    @Override
    public void onScrollFinished(boolean isScroll) {
        super.onScrollFinished(isScroll);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.d(LogTag.ENGINE_MAP, " -->> " + ", isScroll = " + isScroll);
        }
        // Passes the scroll flag from the engine straight through as the visibility argument.
        mapCameraManager.onVisibilityChanged(isScroll);
    }

    @Override
    public void onCameraAnimationEnded() {
        super.onCameraAnimationEnded();
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.ds(LogTag.ENGINE_MAP, " -->> ");
        }
        // Ends the camera animation with a null argument.
        mapCameraManager.endAnimation(null);
    }

    @Override
    public void onGestureAnimationEvent(boolean start) {
        super.onGestureAnimationEvent(start);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.ds(LogTag.ENGINE_MAP, " -->> " + ", start = " + start);
        }
        // Uses the boolean overload of onDetach, passing whether the gesture animation is starting
        // or stopping.
        mapCameraManager.onDetach(start);
    }

    /**
     * ACTION_DOWN gives onTouchDown the first pointer's position truncated to int, and ACTION_UP
     * calls onTouchUp before super handles the event and onTouchEnd after it. The raw getAction
     * value is compared, so pointer-down and pointer-up actions for extra fingers match neither
     * branch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final boolean result;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mapCameraManager.onTouchDown(new Point((int) event.getX(0), (int) event.getY(0)));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mapCameraManager.onTouchUp();
        }
        result = super.onTouch(v, event);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.d(LogTag.ENGINE_MAP, " -->> " + ", view = " + v + ", event = " + event //
                            + ", event.getActionIndex() = " + event.getActionIndex() //
                            + ", result = " + result);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mapCameraManager.onTouchEnd();
        }
        return result;
    }

    /**
     * The event is built in every case but is conveyed only while IllegalInfoController is
     * inactive. While it is active, long presses reach super and the log only.
     */
    @Override
    public void onLongPressDown(Point point) {
        super.onLongPressDown(point);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", point = " + point);
        }
        MapLongPressEventInfo eventInfo = new MapLongPressEventInfo();
        eventInfo.setPoint(point);
        eventInfo.setLongPressType(MapLongPressEventInfo.LongPressType.LONG_PRESS_DOWN);
        if (IllegalInfoController.SingletonHolder.instance.isActive()) {
            return;
        }
        mapManager.conveyLongPressEvent(eventInfo);
    }

    /**
     * Same as onLongPressDown, but with LONG_PRESS_UP; it is dropped while IllegalInfoController
     * is active.
     */
    @Override
    public void onLongPressUp(Point point) {
        super.onLongPressUp(point);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", point = " + point);
        }
        MapLongPressEventInfo eventInfo = new MapLongPressEventInfo();
        eventInfo.setPoint(point);
        eventInfo.setLongPressType(MapLongPressEventInfo.LongPressType.LONG_PRESS_UP);
        if (IllegalInfoController.SingletonHolder.instance.isActive()) {
            return;
        }
        mapManager.conveyLongPressEvent(eventInfo);
    }

    @Override
    public void onDoubleClick(Point point) {
        super.onDoubleClick(point);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", point = " + point);
        }
        // Double clicks are conveyed whether or not IllegalInfoController is active.
        mapManager.conveyDoubleClickEvent(point);
    }

    @Override
    public void onSingleClick(Point point, boolean isClickOnSpace) {
        super.onSingleClick(point, isClickOnSpace);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", point = " + point + //
                            ", isClickOnSpace = " + isClickOnSpace);
        }
        // Conveys both the point and whether the tap landed on empty map space.
        mapManager.conveyMapClickEvent(point, isClickOnSpace);
    }

    @Override
    public void onSingleClickMap(Point point) {
        super.onSingleClickMap(point);
        // Uses the single-argument conveyMapClickEvent overload, separate from the onSingleClick
        // route.
        mapManager.conveyMapClickEvent(point);
    }

    /**
     * Copies the POI name, map point, entry point and label type into a CLICK panel event. detail
     * is dereferenced directly, so the engine must not pass null.
     */
    @Override
    public void onPoiClicked(MapPoiDetail detail) {
        super.onPoiClicked(detail);
        PanelListener panelEvent = new PanelListener();
        panelEvent.setEvent(POIEventType.CLICK);
        panelEvent.setPoiName(detail.poiName);
        panelEvent.setMapPoint(detail.mapPoint);
        panelEvent.setEntryPoint(detail.entryPoint);
        panelEvent.setPoiLabelType(detail.poiLabelType);
        mapManager.conveyPoiSelectedEvent(panelEvent);
    }

    @Override
    public void onPoiSelected(String name, Point point) {
        super.onPoiSelected(name, point);
    }

    @Override
    public void onPoiDeselected(String name, Point point) {
        super.onPoiDeselected(name, point);
    }

    /**
     * The DESELECT event is always conveyed. The illegal-info panel is also hidden when that
     * controller is active.
     */
    @Override
    public void onAnnotationDeselected(Annotation annotation) {
        super.onAnnotationDeselected(annotation);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", annotation = " + annotation);
        }
        MarkEventInfo markEvent = new MarkEventInfo();
        markEvent.setEvent(MarkEventType.DESELECT);
        markEvent.setAnnotation(annotation);
        mapManager.conveyMarkSelectedEvent(markEvent);
        if (IllegalInfoController.SingletonHolder.instance.isActive()) {
            IllegalInfoController.SingletonHolder.instance.hideIllegalPanel();
        }
    }

    @Override
    public void onAnnotationSelected(Annotation annotation) {
        super.onAnnotationSelected(annotation);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", annotation = " + annotation);
        }
        // SELECT carries only the annotation; grabbed point and area are not set here.
        MarkEventInfo markEvent = new MarkEventInfo();
        markEvent.setEvent(MarkEventType.SELECT);
        markEvent.setAnnotation(annotation);
        mapManager.conveyMarkSelectedEvent(markEvent);
    }

    @Override
    public void onAnnotationClicked(Annotation annot, int area) {
        super.onAnnotationClicked(annot, area);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", annot = " + annot + //
                            ", area = " + area);
        }
        // CLICK carries the annotation and the tapped area code as given by the engine.
        MarkEventInfo markEvent = new MarkEventInfo();
        markEvent.setEvent(MarkEventType.CLICK);
        markEvent.setAnnotation(annot);
        markEvent.setArea(area);
        mapManager.conveyMarkSelectedEvent(markEvent);
    }

    @Override
    public void onOverlayDeselected(Overlay overlay) {
        super.onOverlayDeselected(overlay);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", overlay = " + overlay);
        }
        // Overlay deselection is conveyed even while IllegalInfoController is active.
        MarkEventInfo markEvent = new MarkEventInfo();
        markEvent.setEvent(MarkEventType.DESELECT);
        markEvent.setOverlay(overlay);
        mapManager.conveyMarkSelectedEvent(markEvent);
    }

    @Override
    public void onOverlaySelected(Overlay overlay, Point point) {
        super.onOverlaySelected(overlay, point);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", overlay = " + overlay + //
                            ", grabbedPoint = " + point);
        }
        // SELECT for overlays also records the grabbed point that the engine reports.
        MarkEventInfo markEvent = new MarkEventInfo();
        markEvent.setEvent(MarkEventType.SELECT);
        markEvent.setOverlay(overlay);
        markEvent.setGrabbedPoint(point);
        mapManager.conveyMarkSelectedEvent(markEvent);
    }

    /**
     * Unlike overlay selection and deselection, overlay clicks are dropped while
     * IllegalInfoController is active.
     */
    @Override
    public void onOverlayClicked(Overlay overlay, int area) {
        super.onOverlayClicked(overlay, area);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", overlay = " + overlay + //
                            ", area = " + area);
        }
        MarkEventInfo markEvent = new MarkEventInfo();
        markEvent.setEvent(MarkEventType.CLICK);
        markEvent.setOverlay(overlay);
        markEvent.setArea(area);
        if (IllegalInfoController.SingletonHolder.instance.isActive()) {
            return;
        }
        mapManager.conveyMarkSelectedEvent(markEvent);
    }

    @Override
    public void onFocusChanged(int previousFocusedType, int newFocusedType) {
        super.onFocusChanged(previousFocusedType, newFocusedType);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", prevFocusedType = " + previousFocusedType +//
                            ", currentFocusedType = " + newFocusedType);
        }
    }

    @Override
    public void onTileLoadingFinished() {
        super.onTileLoadingFinished();
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.d(LogTag.ENGINE_MAP, " -->> ");
        }
        // Only the first tile load after construction conveys FIRST_TILE_LOAD; later loads only
        // log.
        if (firstTileLoaded == false) {
            firstTileLoaded = true;

            // 瓦片数据加载完成通知
            MapLoadedEvent mapLoadedEvent = new MapLoadedEvent();
            mapLoadedEvent.setEvent(MapLoadedEventType.FIRST_TILE_LOAD);
            mapManager.conveyLoadEvent(mapLoadedEvent);
        }
    }

    @Override
    public void onLayerTilesLoaded(int[] status) {
        super.onLayerTilesLoaded(status);
    }

    @Override
    public void onUserRasterDataUpdated(int binaryVersion) {
        super.onUserRasterDataUpdated(binaryVersion);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", fromSource = " + binaryVersion);
        }
    }

    @Override
    public void onOnlineDataVersionChecked(boolean changed) {
        super.onOnlineDataVersionChecked(changed);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> " + ", upgraded = " + changed);
        }
    }

    @Override
    public Bitmap screenShot() {
        Bitmap result = super.screenShot();
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.ds(LogTag.ENGINE_MAP, " -->> ");
        }
        return result;
    }

    @Override
    public void setSmallViewVisiable(boolean enable) {
        super.setSmallViewVisiable(enable);
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
            Log.ds(LogTag.ENGINE_MAP, " -->> " + ", enable = " + enable);
        }
    }

    /**
     * Keeps the mask rect matched to the small viewport once initMap has built the mask.
     */
    @Override
    public void setSmallViewport(Rect viewport) {
        super.setSmallViewport(viewport);
        if (mSmallMapViewMaskDrawer != null) {
            mSmallMapViewMaskDrawer.setRect(viewport);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The map view rect is pushed to MapController2 only when the layout bounds actually
        // changed.
        if (changed) {
            mapCameraManager.updateMapViewRect(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> ");
        }
        // Lets the next drawn frame's posted task hide backView.
        bResume = true;
        android.util.Log.e("ztt", "maponResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> ");
        }
        bResume = false;
        // Shows the cover again so it hides the map while paused. It is hidden on the first frame
        // drawn after resume.
        backView.setVisibility(View.VISIBLE);
        android.util.Log.e("ztt", "maponPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
            Log.is(LogTag.ENGINE_MAP, " -->> ");
        }
    }

    /**
     * Derived from getViewRect; for example, Rect(0, 0, 1080, 1920) gives width 1080 and height
     * 1920.
     */
    public int getMapWidth() {
        return getViewRect().right - getViewRect().left;
    }

    public int getMapHeight() {
        return getViewRect().bottom - getViewRect().top;
    }

    /**
     * A plain colored child view covering the map. The constructors color it, onPause shows it,
     * and the task posted from onDrawFrame hides it.
     */
    protected View backView;

    /**
     * Resets the arrow layer and calls drawBegin. Under the NativeEnv lock it updates trip
     * overlays for the zoom, then draws the main map, the junction and the small map on top, in
     * that order. After drawEnd it queues drawOthers, and on every frame it posts a task that
     * hides backView when visible and resumed.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        ArrowOverlayManager.getInstance().resetLayer();
        // 在最开始获取操作权限
        drawBegin();

        NativeEnv.lockSync();
        TripOverlayManager.getInstance().updateForZoom(this.getMapRenderer());
        // Trip overlays are updated for the current zoom before the main map draws, so that frame
        // uses the new zoom.
        if (mMapRenderer != null && mEnableRenderMap) {
            mMapRenderer.draw();
        }
         // 画路口放大
         if ( mEnableRenderJunction && isShowJunction && //
         checkJunctionViewPortValid() ) {
         	// Renders only when enabled, reported shown by ExpandView3, and the viewport has
         	// positive size. The default empty Rect therefore skips it.
         	ExpandView3.render(mJunctionViewport);
         }
         // 画路口实景图
         if ( mEnableRenderJunction && mIsOpenReal3d && mNeedDisplayReal3d &&
         checkReal3dViewPortValid() ) {
             // 放大图和实景图显示区域一样
         }
        
        // 画鹰眼图
         if (mSmallMapRenderer != null && mSmallMapRendererVisiable) {
             // mSmallMapRendererVisiable comes from the superclass and is driven by
             // setSmallViewVisiable, which initMap sets to false.
             mSmallMapRenderer.draw();
         }
         // Released after all native draws, so drawEnd and the queued work run outside the lock.
         NativeEnv.unlockSync();
             
      
        drawEnd();
        // Queued on every frame, so pop drawers and team overlays are redrawn once per frame on
        // mapHandler's thread.
        mapHandler.sendEmptyMessage(MAP_DRAW_OTHERS);
        try{
            // The post goes to GlobalUtil's handler because view visibility changes must happen
            // there rather than on the frame thread.
            GlobalUtil.getHandler().post(new Runnable(){

                @Override
                public void run() {
                    // Hides the cover only when it is still visible and the view is resumed, so
                    // most frames do nothing here.
                    if(backView.getVisibility() == View.VISIBLE && bResume){
                        backView.setVisibility(View.GONE);
                        android.util.Log.e("ztt", "removeView(backView);");
                    }
                }
            });
        }catch(Exception e){
            android.util.Log.e("ztt", "Exception " + e.getMessage());
        }
        
    }
    
    /**
     * Needs positive width and height. For example, (0, 0, 0, 0) gives false, (10, 20, 300, 200)
     * gives true, and right below left also gives false.
     */
    private boolean checkJunctionViewPortValid() {
        return mJunctionViewport.right - mJunctionViewport.left > 0 && //
                        mJunctionViewport.bottom - mJunctionViewport.top > 0;
    }
    
    private boolean checkReal3dViewPortValid(){
        return mReal3dViewport.right - mReal3dViewport.left > 0 &&//
                        mReal3dViewport.bottom - mReal3dViewport.top >0;
    }

    /**
     * Pop drawers and team user overlays drawn by drawOthers; the overlay map is keyed by string.
     */
    private List< PopDrawer > mPops = new ArrayList< PopDrawer >();
    private HashMap< String, TeamUserOverlay > hashMapTeamUserView = new HashMap<>();

    /**
     * Draws every pop in insertion order, then every team overlay in HashMap iteration order,
     * which is unordered. It runs from mapHandler after each frame and directly from
     * setHashMapTeamUserView.
     */
    public void drawOthers() {
        for (PopDrawer pop : mPops) {
            pop.draw();
        }
        Iterator< Entry< String, TeamUserOverlay >> iter = hashMapTeamUserView.entrySet()
                        .iterator();
        while (iter.hasNext()) {
            Entry< String, TeamUserOverlay > entry = iter.next();
            entry.getValue().draw();
        }

    }

    public void addPop(PopDrawer pop) {
        mPops.add(pop);
    }

    public void clearPop() {
        mPops.clear();
    }

    /**
     * Returns the live map, so callers' changes show up in the next drawOthers pass.
     */
    public HashMap< String, TeamUserOverlay > getHashMapTeamUserView() {
        return hashMapTeamUserView;
    }

    /**
     * Replaces the map reference and draws once immediately on the calling thread, without waiting
     * for the next frame.
     */
    public void setHashMapTeamUserView(HashMap< String, TeamUserOverlay > hashMapTeamUserView) {
        this.hashMapTeamUserView = hashMapTeamUserView;
        drawOthers();
    }

    /**
     * Sets the junction and real-3d viewports to the same rect, matching the shared display area.
     */
    public void setDrawJunctionRect(int left, int top, int right, int bottom) {
        mJunctionViewport.set(left, top, right, bottom);
        mReal3dViewport.set(left, top, right, bottom);
    }

    /**
     * Notifies the listener because getShowJunction depends on this flag.
     */
    public void setEnableJunction(boolean enable) {
        mEnableRenderJunction = enable;
        notifyJuntionListener();
    }

    /**
     * For example, with the junction enabled and isShowJunction true this returns true. With the
     * junction disabled it returns false whatever the other flags are.
     */
    public boolean getShowJunction() {
        return mEnableRenderJunction && ((mIsOpenReal3d && mNeedDisplayReal3d) || isShowJunction);
    }

    @Override
    public void onRouteExplorerLayerClicked(int layer) {
        // super always runs, even when listener dispatch is disabled below.
        super.onRouteExplorerLayerClicked(layer);

        if (!ismEnableTouchEnroute) {
            return;
        }

        for (OnIntValueListener listen : explorerLayerListeners) {
            listen.onIntValue(layer);
        }

    }

    public void addExplorerLayerListener(OnIntValueListener listener) {
        explorerLayerListeners.add(listener);
    }

    /**
     * Removes only the first matching entry, so a listener added twice stays registered once.
     */
    public void removeExplorerLayerListener(OnIntValueListener listener) {
        explorerLayerListeners.remove(listener);
    }

    public void setIsmEnableTouchEnroute(boolean ismEnableTouchEnroute) {
        this.ismEnableTouchEnroute = ismEnableTouchEnroute;
    }

    /**
     * Ignored before initMap creates the mask. Otherwise it picks the night or day texture.
     */
    public void setSmallMapBackGround(boolean isNight) {
        if (mSmallMapViewMaskDrawer == null) {
            return;
        }

        if (isNight) {
            mSmallMapViewMaskDrawer.setTexture(textureN);
        } else {

            mSmallMapViewMaskDrawer.setTexture(textureD);
        }
    }

    /**
     * Iterates by index and skips null entries. Every registered listener gets the same event
     * index and info.
     */
    @Override
    public void onTrafficEventIconClicked(int eventIndex, TrafficEventInfo trafficEventInfo) {
        super.onTrafficEventIconClicked(eventIndex, trafficEventInfo);
        for (int index = 0; index < onTrafficeventListeners.size(); index++) {
            if (onTrafficeventListeners.get(index) != null) {
                onTrafficeventListeners.get(index).onTrafficEvent(eventIndex, trafficEventInfo);
            }
        }
    }

    public void addTrafficEventListener(OnTrafficEventListener l) {
        onTrafficeventListeners.add(l);
    }

    public void delTrafficEventListener(OnTrafficEventListener l) {
        onTrafficeventListeners.remove(l);
    }
}
