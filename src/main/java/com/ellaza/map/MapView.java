/*
 * Hosts an OpenGL map inside a ViewGroup. A child GLSurfaceView renders through this class, which
 * draws a main MapRenderer and an optional small inset renderer under NativeEnv's sync lock, with
 * optional zoom, compass and scale child views laid over it. A daemon timer thread posts REFRESH
 * messages to a handler, and the handler requests a frame only when a renderer callback or
 * continuous mode has set mNeedRefresh. Touches go from onTouch and a GestureDetector to whichever
 * renderer owns the touch point, and hit results come back as overridable on* callbacks. Renderers
 * are created on the first surface creation, so getters return null before it, and onDestroy stops
 * the timer and releases everything.
 */
package com.ellaza.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ellaza.mapdal.DataCache;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.SharedGLContext;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * <pre>
 * 类名: MapView
 * 说明: 地图视图
 *  
 * </pre>
 */
public class MapView extends ViewGroup implements MapRenderer.Listener, GLSurfaceView.Renderer, View.OnTouchListener {
    
    private static final String TAG = "[MapView]";
    /**
     * Child surface that runs the GL thread; it is created in init and nulled in cleanup, which is
     * why several methods check it for null before use.
     */
    private GLSurfaceView mGlSurfaceView = null;
    /**
     * Main renderer, built on the GL thread in onSurfaceCreated, either by createMapRenderer or by
     * the default setup; null before the first surface and after a failed setup or cleanup.
     */
    protected MapRenderer mMapRenderer = null;
    /**
     * Inset renderer, only created when mNeedSmallMapRenderer is true; its listener forwards
     * camera changes to onSmallViewCameraChanged and redraw requests straight to mNeedRefresh.
     */
    protected MapRenderer mSmallMapRenderer = null;
    /**
     * Inset area in pixels; touches inside it go to the small renderer when events are enabled,
     * and calSmallmapRect recomputes it whenever the surface is created or resized.
     */
    private Rect mSmallViewport = new Rect(0, 0, 0, 0);
    /**
     * When false the inset is still drawn, but touches inside its rectangle go to the main
     * renderer.
     */
    private volatile boolean mSmallMapRendererEnableRespondEvent = false;
    private boolean mNeedSmallMapRenderer = false;
    /**
     * Gates both drawing of the small renderer in onDrawFrame and touch routing to it; volatile
     * because the GL thread reads it.
     */
    protected volatile boolean mSmallMapRendererVisiable = false;
    /**
     * Handler message codes: REFRESH is posted by the timer thread, IDLE is posted after a failed
     * renderer setup and lands in the handler's default branch, which runs cleanup, and
     * NATIVE_CONDITION_LOCK starts the draw-frame handshake.
     */
    private static final int REFRESH = 0;
    private static final int IDLE = 1;
    private static final int NATIVE_CONDITION_LOCK = 2;
    /**
     * Dirty flag set by the timer thread, the GL thread and renderer callbacks and consumed by
     * refreshAtNeed, so all dirty marks between two timer ticks collapse into one render request.
     */
    private volatile boolean mNeedRefresh = false;
    /**
     * When false, onNeedsDisplay stores false, so renderer redraw requests are dropped; continuous
     * mode and the small renderer's listener still set the dirty flag directly.
     */
    private boolean mEnableRefresh = true;
    private Handler mHandler = null;
    /**
     * Set when a touch-down or selection lands on an annotation or overlay; it picks which
     * long-press callback fires and blocks morePoi for a tap, and is reset after each confirmed
     * tap or cancel.
     */
    private volatile boolean mIsPressOnAnnotation = false;
    private volatile boolean mIsPressOnPoi = false;
    private volatile boolean mLongPress = false;
    /**
     * Daemon thread started at the end of init; cleanup sets mNeedStop and joins it before the
     * handler is dropped.
     */
    private Thread mTimerThread = null;
    /**
     * Sleep in milliseconds between timer ticks outside continuous mode; 20 ms gives at most about
     * 50 render requests per second, and setFrameRateLimit rewrites it.
     */
    private int mMapViewRefreshInterval = 20;
    /**
     * Sleep between ticks in continuous mode, where each tick also marks the map dirty, so a frame
     * is requested on every tick.
     */
    private int mContinueRefreshInterval = 20;
    private boolean mIsContinueRefreshMapView = false;
    /**
     * Stop flag polled by the timer loop and by onTouch; once set, the loop exits after its
     * current sleep and touches are consumed without effect.
     */
    private volatile boolean mNeedStop = false;
    private static final long ONDRAWFRAME_TIMEOUT = 100;
    private long mStartTime = 0;
    /**
     * Reusable readback buffer for screenshots, replaced in screenShot only when a viewport needs
     * more ints than its capacity.
     */
    private IntBuffer mPixelsBuffer = null;
    /**
     * Soft reference lets the garbage collector reclaim the cached screenshot bitmap under memory
     * pressure; screenShot recreates it when it has been cleared.
     */
    private SoftReference<Bitmap> mSnapBitmapReference = null;
    
  /**
   * Asks the main renderer whether the screen point hits the route explorer layer, where any
   * non-negative index counts as a hit. The renderer must already exist, so this is only usable
   * after the first surface creation.
   */
  public boolean isTapSomething(Point point){
      return mMapRenderer.hitTestRouteExplorerLayer(new PointF(point.x, point.y))>=0;
  }

    /**
     * 构造地图视图对象。
     * 
     * @param context
     *            布局视图上下文。
     */
    public MapView(Context context) {
        // No attribute set here, so the small map, built-in controls and z-order and transparency
        // flags keep their false defaults.
        super(context);
        init(context);
    }

    /**
     * 构造地图视图对象。
     * 
     * @param context
     *            布局视图上下文。
     * @param attrs
     *            XML属性集。
     */
    public MapView(Context context, AttributeSet attrs) {
        // Attributes are parsed before init because init reads the z-order, transparency and
        // built-in-control flags while it builds the surface and child views.
        super(context, attrs);
        parseAttributes(attrs);
        initSmallView(attrs);
        init(context);
    }
    
    /**
     * 构造地图视图对象。
     * 
     * @param context
     *            布局视图上下文。
     * @param attrs
     *            XML属性集。
     * @param defStyle
     *            默认样式。
     */
    public MapView(Context context, AttributeSet attrs, int defStyle) {
        // Same order as the two-argument constructor; defStyle only reaches the superclass.
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        initSmallView(attrs);
        init(context);
    }
    
    /**
     * 构造地图视图对象。
     * 
     * @param context
     *            地图上下文。
     * @param needSmallMapRenderer
     *            是否需要小地图。
     * @param smallViewport
     *            小地图视区。
     * @param useBuiltInControl
     *            是否使用内置控件。
     */
    public MapView(Context context, boolean needSmallMapRenderer, Rect smallViewport, boolean useBuiltInControl) {
        // Built with a null attribute set, so z-order and transparency stay off; the flags set
        // below must be in place before init reads them.
        super(context, (AttributeSet) null);
        mNeedSmallMapRenderer = needSmallMapRenderer;
        mUseBuiltInControl = useBuiltInControl;
        if (mNeedSmallMapRenderer) {
            // Copies the coordinates into the owned rect, so later changes to the caller's
            // smallViewport do not move the inset; calSmallmapRect replaces these values once a
            // surface exists.
            mSmallViewport.set(smallViewport);
            mSmallMapRendererVisiable = true;
        }

        init(context);
    }
    
    /**
     * 构造地图视图对象。
     * 
     * @param context
     *            地图上下文。
     * @param needSmallMapRenderer
     *            是否需要小地图。
     * @param smallViewport
     *            小地图视区。
     */
    public MapView(Context context, boolean needSmallMapRenderer, Rect smallViewport) {
        // Delegates with built-in controls disabled.
        this(context, needSmallMapRenderer, smallViewport, false);
    }
    

    /**
     * Posts NATIVE_CONDITION_LOCK so the handler runs the draw-frame handshake on its own thread.
     */
    private final void notifyMainThread() {
        mHandler.sendEmptyMessage(NATIVE_CONDITION_LOCK);
    }
    
    private final void initSmallView(AttributeSet attributeSet) {
        // All small-map attributes are read without a namespace; missing coordinates default to 0,
        // and calSmallmapRect overwrites them when the surface is created.
        mNeedSmallMapRenderer = attributeSet.getAttributeBooleanValue((String) null, "smallView", false);
        if (mNeedSmallMapRenderer) {
            mSmallViewport.left = attributeSet.getAttributeIntValue((String) null, "smallViewLeft", 0);
            mSmallViewport.top = attributeSet.getAttributeIntValue((String) null, "smallViewTop", 0);
            mSmallViewport.right = attributeSet.getAttributeIntValue((String) null, "smallViewRight", 0);
            mSmallViewport.bottom = attributeSet.getAttributeIntValue((String) null, "smallViewBottom", 0);
            mSmallMapRendererEnableRespondEvent = attributeSet.getAttributeBooleanValue((String) null, "smallViewEnableEvent", false);
            mSmallMapRendererVisiable = true;
        }
        
    }

    /**
     * Creates the zoom, compass and scale controls, binds each to this view, loads their images
     * from the given resource paths and adds them as children after the GL surface.
     */
    private void initBuiltInControl(Context context) {
        zoomView = new ZoomView(context);
        compassView = new CompassView(context);
        scaleView = new ScaleView(context);
        zoomView.setMapView(this);
        compassView.setMapView(this);
        scaleView.setMapView(this);
        String[] zoomout = {"navicore/res/zoomout.png", "navicore/res/zoomout_disable.png", "navicore/res/zoomout_pressed.png"};
        String[] zoomin = {"navicore/res/zoomin.png", "navicore/res/zoomin_disable.png", "navicore/res/zoomin_pressed.png"};
        // The same index array is paired with both image sets, giving 2, 1 and 0 against the
        // normal, disabled and pressed paths in that order.
        int[] id = {2, 1, 0};
        zoomView.setZoomOutBackground(zoomout, id);
        zoomView.setZoomInBackground(zoomin, id);
        compassView.setBackground("navicore/res/compass.png");
        this.addView(zoomView);
        this.addView(compassView);
        this.addView(this.scaleView);
    }
    

    /**
     * 解析XML中的属性描述。
     * 
     * @param attributeSet
     *            XML属性集。
     */
    private void parseAttributes(AttributeSet attributeSet) {
        // Each of these attributes defaults to false when absent.
        mUseBuiltInControl = attributeSet.getAttributeBooleanValue((String) null, "useBuiltInControl", false);
        mEnableZOrderOnTop = attributeSet.getAttributeBooleanValue((String) null, "enableZOrderOnTop", false);
        mEnableBackgroundTransparent = attributeSet.getAttributeBooleanValue((String) null, "enableBackgroundTransparent", false);
    }

    /**
     * 初始化视图。
     * 
     * @param context
     *            地图上下文。
     */
   @SuppressLint({ "NewApi", "ClickableViewAccessibility" })
   private final void init(Context context) {
        // The detector turns the raw events into long press, scroll, double tap and confirmed
        // single tap on GestureListener; onTouch feeds it every event before its own handling.
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mGlSurfaceView = new MyGLSurfaceView(context);
        // The context factory, client version and config chooser are all set before setRenderer
        // below, which GLSurfaceView requires.
        mGlSurfaceView.setEGLContextFactory(new SharedGLContext());
        mGlSurfaceView.setEGLContextClientVersion(NativeEnv.getGLVersion());
        mGlSurfaceView.setEGLConfigChooser(new MyConfigChooser());
        mGlSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and later the EGL context may be kept across onPause; when it is lost,
            // onSurfaceCreated runs again but, with mMapRenderer already set, only recreates the
            // native GL context and resets the clear colour.
            mGlSurfaceView.setPreserveEGLContextOnPause(true);
        }

        if (mEnableZOrderOnTop) {
            // Both z-order settings are applied before the surface is attached to a window, which
            // is when SurfaceView uses them.
            this.enableZOrderOnTop();
        }

        if (mEnableBackgroundTransparent) {
            // This replaces the MyConfigChooser set above with a fixed-size chooser, since the
            // last setEGLConfigChooser call before setRenderer is the one used.
            this.enableBackgroundTransparent();
        }

        mGlSurfaceView.setRenderer(this);
        mGlSurfaceView.setRenderMode(0);
        // Touches on this ViewGroup go to onTouch below; the GL child is given no listener of its
        // own here.
        this.setOnTouchListener(this);
        this.addView(mGlSurfaceView);
        if (mUseBuiltInControl) {
            this.initBuiltInControl(context);
        }

        // The handler binds to the looper of the constructing thread, normally the main thread, so
        // refreshAtNeed, cleanup and posted viewport updates run there; it holds this view only
        // weakly.
        mHandler = new MapViewHandler(this);
        mTimerThread = new Thread() {
            public void run() {
                // Each pass sleeps one interval and then posts REFRESH; an interrupt only cuts the
                // sleep short, and the stop flag is checked again before posting so no message
                // follows cleanup's flag.
                while (!MapView.this.mNeedStop) {
                    try {
                        if (MapView.this.mIsContinueRefreshMapView) {
                            // In continuous mode the dirty flag is set unconditionally, e.g. with
                            // a 33 ms interval about 30 frames per second are requested whether or
                            // not the map changed.
                            Thread.sleep((long) MapView.this.mContinueRefreshInterval);
                            MapView.this.mNeedRefresh = true;
                        } else {
                            Thread.sleep((long) MapView.this.mMapViewRefreshInterval);
                        }
                    } catch (InterruptedException e) {
                    }

                    if (!MapView.this.mNeedStop) {
                        // Message 0 is REFRESH, which the handler turns into refreshAtNeed.
                        MapView.this.mHandler.sendEmptyMessage(0);
                    }
                }

            }
        };
        mTimerThread.setName("MapTimerDaemon");
        // As a daemon thread this loop does not keep the process alive when onDestroy is never
        // called.
        mTimerThread.setDaemon(true);
        mTimerThread.start();
    }

    /**
     * 清除所有资源。
     */
    private final void cleanup() {
        // Order matters: the stop flag and the join end the timer first, so no REFRESH can be
        // queued after the handler's queue is emptied below; the join blocks the caller for up to
        // one sleep interval.
        mNeedStop = true;
        // 等待定时线程结束
        try {
			mTimerThread.join();
		} catch (InterruptedException e) {
		}
        if (mHandler != null) {
            mNeedRefresh = false;
            // A null token removes every pending REFRESH, IDLE and handshake message and every
            // posted runnable, including a queued viewport update from onSurfaceChanged.
            mHandler.removeCallbacksAndMessages((Object) null);
            mHandler = null;
        }

        if (this.mSmallMapRenderer != null) {
            // The small renderer is cleared before the main one, and the main renderer's avoid and
            // travel-info layers are deleted before its clearAll.
            mSmallMapRenderer.clearAll();
            mSmallMapRenderer = null;
        }

        if (mMapRenderer != null) {
            mMapRenderer.deleteAvoidLayer();
            mMapRenderer.deleteTravelInfoLayer();
            mMapRenderer.clearAll();
            mMapRenderer = null;
        }
        
        // Removes the GL surface and any built-in controls from this view.
        this.removeAllViews();
        mGlSurfaceView = null;
    }

    private final void refreshAtNeed() {
        // Runs only for REFRESH messages; the flag is cleared right after requesting, so any marks
        // made before the next tick lead to a single request.
        if (mNeedRefresh && mGlSurfaceView != null) {
            mGlSurfaceView.requestRender();
            mNeedRefresh = false;
        }

    }
    
    protected void requestRender() {
        // Requests a frame at once, bypassing the dirty flag and the timer; the surface must still
        // exist, so this belongs between init and onDestroy.
        mGlSurfaceView.requestRender();
    }
    
    /**
     * 获取地图渲染器。
     * 
     * @return 大地图渲染器。
     */
    public final MapRenderer getMapRenderer() {
        return mMapRenderer;
    }

    /**
     * 获取小地图渲染器。
     * 
     * @return 小地图渲染器。
     */
    public final MapRenderer getSmallMapRenderer() {
        return mSmallMapRenderer;
    }

    /**
     * 设置允许小地图馈赠鼠标事件。
     * 
     * @param enable
     *            是否允许小地图馈赠鼠标事件。
     */
    public final void enableSmallViewRespondEvent(boolean enable) {
        // Takes effect from the next touch event; drawing of the inset is unaffected.
        mSmallMapRendererEnableRespondEvent = enable;
    }

    /**
     * 获取地图视图区矩形。
     * 
     * @return 地图视图区矩形。
     */
    public final Rect getViewRect() {
        // Uses the visible rectangle in global screen coordinates, so a partly hidden or offset
        // view yields a clipped or shifted rect rather than 0, 0, width, height.
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * 设置小地图是否可见。
     * 
     * @param visible
     *            小地图是否可见。
     */
    public void setSmallViewVisiable(boolean visible) {
        // Does nothing when the small renderer does not exist yet or the value is unchanged;
        // otherwise the renderer moves to foreground or background and a redraw is flagged so the
        // inset shows or vanishes on the next tick.
        if (this.mSmallMapRenderer != null && this.mSmallMapRendererVisiable != visible) {
            mSmallMapRendererVisiable = visible;
            mNeedRefresh = true;
            if (visible) {
                mSmallMapRenderer.switchToForeground();
            } else {
                mSmallMapRenderer.switchToBackground();
            }
        }

    }

    /**
     * 设置小地图视图区矩形。
     * 
     * @param rect
     *            小地图视图区矩形。
     */
    public void setSmallViewport(Rect rect) {
        if (rect != null) {
            // A null rect is ignored, and the renderer is updated only if it exists;
            // onSurfaceCreated and onSurfaceChanged recompute the rect with calSmallmapRect,
            // replacing a value set here.
            mSmallViewport.set(rect);
            if (mSmallMapRenderer != null) {
                mSmallMapRenderer.setViewport(this.mSmallViewport, false);
            }
        }

    }

    /**
     * 获取小地图视图区矩形。
     * 
     * @return 小地图视图区矩形。
     */
    public Rect getSmallViewport() {
        // Returns the live field, so a caller that changes it moves the routing area without
        // telling the renderer.
        return mSmallViewport;
    }
    
    public void onNeedsDisplay() {
        // Storing mEnableRefresh rather than true means that, with refresh disabled, this callback
        // also clears a dirty mark set elsewhere before the next tick.
        mNeedRefresh = mEnableRefresh;
    }

    /**
     * The empty renderer callbacks from here on are hooks for subclasses; this class itself acts
     * only on a few of them.
     */
    public void onOverlaySelectedNds(Overlay overlay, NdsPoint ndsPoint) {
    }

    public void onOverlayDeselected(Overlay overlay) {
    }

    public void onAnnotationDeselected(Annotation annotation) {
    }

    public void onAnnotationClicked(Annotation annotation, int viewId) {
        // Ignores the annotation passed in and hit-tests again at the last confirmed tap position,
        // so every annotation stacked under the tap reaches onAnnotationsClicked; a null or empty
        // result sends nothing.
        Annotation[] annotations = mMapRenderer.hitTestAnnotations(mLastSingleClickPos);
        if (annotations != null && annotations.length > 0) {
            this.onAnnotationsClicked(annotations);
        }

    }

    public void onTrafficEventIconClicked(int viewId, TrafficEventInfo event) {
    }

    public void onAnnotationSelected(Annotation annotation) {
        // Marks the current press as on an annotation, which selects the long-press variants and
        // keeps morePoi false for the tap.
        mIsPressOnAnnotation = true;
    }

    public void onOverlayClicked(Overlay overlay, int viewId) {
    }

    public void onUserRasterDataUpdated(int viewId) {
    }

    public void onRouteExplorerLayerClicked(int viewId) {
    }

    public void onTileLoadingFinished() {
    }

    public void onLayerTilesLoaded(int[] tilesId) {
    }

    public void onCameraAnimationEnded() {
    }

    public void onFocusChanged(int focus, int focusId) {
    }

    public void onLayerTilesReadyForDraw(int[] viewId) {
    }

    public void onOverlaySelected(Overlay overlay, Point point) {
        // Overlay selection counts as an annotation press in the same way.
        mIsPressOnAnnotation = true;
    }

    public void onPoiDeselected(String type, Point point) {
    }

    public void onPoiDeselectedNds(String type, NdsPoint point) {

    }

    public void onPoiSelected(String type, Point point) {

    }

    public void onPoiSelectedNds(String type, NdsPoint point) {
    }

    public void onScrollStarted() {
    }

    public void onScrollFinished(boolean withInertia) {

    }

    public void onDoubleClick(Point point) {
    }

    public void onLongPressDown(Point point) {
    }

    public void onLongPressDown(Point point, boolean pressOnAnnotation) {
    }

    public void onLongPressUp(Point point) {
    }

    public void onLongPressUp(Point point, boolean pressOnAnnotation) {
    }

    public void onAnnotationsClicked(Annotation[] annotations) {
    }

    public void onSingleClick(Point point, boolean morePoi) {
    }

    public void onSingleClickMap(Point point) {
    }

    public void onSingleClickNds(NdsPoint point, boolean morePoi) {
    }

    public void onPoiClicked(MapPoiDetail poiDetail) {
        // Marks a POI press; onSingleTapConfirmed sets this flag from its own hit test and resets
        // it once the tap is reported.
        mIsPressOnPoi = true;
    }

    public void onOnlineDataVersionChecked(boolean ret) {
        // The old data cache is destroyed whatever the result flag says.
        DataCache.destroyOldCache();
    }

    public void setZOrderOnTop(boolean onTop) {
        if (mGlSurfaceView != null) {
            mGlSurfaceView.setZOrderOnTop(onTop);
        }
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (mGlSurfaceView != null) {
            mGlSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
        }
    }
    
    public void onCameraChanged(int changeFlag) {
        // Each bit is tested on its own: value 4 updates the compass heading and shows a hidden
        // compass if built-in controls are enabled, 2 updates the scale and 128 the zoom control,
        // so e.g. 6 updates compass and scale only. Controls never created are skipped.
        if ((changeFlag & 4) == 4 && compassView != null) {
            if (compassView.getVisibility() != View.VISIBLE && mEnableShowBuiltInControl) {
                compassView.setVisibility(View.VISIBLE);
            }
            compassView.updateHeading(mMapRenderer.getHeading());
        }

        if ((changeFlag & 2) == 2 && scaleView != null) {
            scaleView.updateScale(mMapRenderer.getZoomLevel());
        }

        if ((changeFlag & 128) == 128 && zoomView != null) {
            zoomView.updateZoomLevel(mMapRenderer.getZoomLevel());
        }

    }
    
    public void onSmallViewCameraChanged(int changeFlag) {
    }

    public void onGestureAnimationEvent(boolean animEnd) {
        // Stores animEnd in mIsInFling; when it is false and a scroll was moving, the scroll is
        // reported finished with false and the move flag cleared, so ACTION_UP cannot report the
        // same scroll again.
        mIsInFling = animEnd;
        if (!animEnd && mIsGestureMove) {
            boolean capture = false;
            this.onScrollFinished(capture);
            mIsGestureMove = false;
        }

    }

    protected void drawBegin() {
        // Listeners are iterated while holding the list's lock, which add and remove also take, so
        // registration from another thread waits for the callbacks; a listener adding or removing
        // itself inside a callback would break the iteration.
        synchronized (mDrawListeners) {
            Iterator iterator = mDrawListeners.iterator();

            while (iterator.hasNext()) {
                OnDrawListener drawListener = (OnDrawListener) iterator.next();
                drawListener.onDrawBegin();
            }
        }

    }

    protected void drawEnd() {
        synchronized (mDrawListeners) {
            Iterator iterator = mDrawListeners.iterator();

            while (iterator.hasNext()) {
                OnDrawListener drawListener = (OnDrawListener) iterator.next();
                drawListener.onDrawEnd();
            }
        }

    }
    
    public void onDrawFrame(GL10 gl) {
        // Keeps the GL handle so screenShotInRenderThread can read pixels later on this same
        // thread.
        mGl10 = gl;
        gl.glClear(16384);
        drawBegin();
        // Both renderers draw under NativeEnv's sync lock, the main map first and the inset after
        // it; the lock is released before readback and the end callbacks.
        NativeEnv.lockSync();
        if (mMapRenderer != null) {
            mMapRenderer.draw();
        }

        if (mSmallMapRendererVisiable && mSmallMapRenderer != null) {
            mSmallMapRenderer.draw();
        }

        NativeEnv.unlockSync();
        // Readback comes after both maps are drawn and before drawEnd, so a capture includes both
        // maps but nothing listeners draw in onDrawEnd.
        snapshotOnDrawFrame(gl);

        drawEnd();

    }

    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
        // Runs on the GL thread: NativeEnv gets the new size at once, while the main viewport
        // change is posted to the handler's thread and is dropped if cleanup empties the queue
        // first.
        NativeEnv.resizeScreen(width, height);
        if (mMapRenderer != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    mMapRenderer.setViewport(new Rect(0, 0, width, height));
                }
            });
        }

        if (mSmallMapRenderer != null) {
            // The inset is recomputed from the new bounds and pushed to the renderer, overriding
            // any rect given through setSmallViewport.
            this.calSmallmapRect();
            this.setSmallViewport(mSmallViewport);
        }

    }
    
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs for each new surface; renderers are built only the first time, so a recreated
        // surface keeps them and only native GL state and the clear colour are reset.
        NativeEnv.recreateGlContext();
        gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        if (mMapRenderer == null) {
            try {
                // Subclasses can supply a renderer through createMapRenderer, which receives the
                // view bounds; the default null selects the built-in setup with zoom range 0 to
                // 17, a track overlay and avoid, travel-info and experience-route layers.
                mMapRenderer = this.createMapRenderer(new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom()), this);
                if (mMapRenderer == null) {
                    mMapRenderer = new MapRenderer(this, true);
                    Vector2DF zoomRange = new Vector2DF(0.0F, 17.0F);
                    mMapRenderer.setZoomLevelRange(zoomRange);
                    mMapRenderer.createTrackOverlay();
                    mMapRenderer.createAvoidLayer();
                    mMapRenderer.createTravelInfoLayer();
                    mMapRenderer.createExperienceRouteLayer();
                }

                if (mNeedSmallMapRenderer) {
                    // The small renderer's listener ignores everything except camera changes,
                    // forwarded to onSmallViewCameraChanged, and redraw requests, which set the
                    // dirty flag without checking mEnableRefresh.
                    mSmallMapRenderer = new MapRenderer(new MapRenderer.Listener() {
                        public void onCameraChanged(int changeFlag) {
                            onSmallViewCameraChanged(changeFlag);
                        }

                        public void onTrafficEventIconClicked(int viewId, TrafficEventInfo event) {
                        }

                        public void onGestureAnimationEvent(boolean animEnd) {
                        }

                        public void onRouteExplorerLayerClicked(int viewId) {
                        }

                        public void onCameraAnimationEnded() {
                        }

                        public void onFocusChanged(int focus, int focusId) {
                        }

                        public void onLayerTilesLoaded(int[] tilesId) {
                        }

                        public void onLayerTilesReadyForDraw(int[] viewId) {
                        }

                        public void onAnnotationClicked(Annotation annotation, int viewId) {
                        }

                        public void onAnnotationSelected(Annotation annotation) {
                        }

                        public void onOverlaySelected(Overlay overlay, Point point) {
                        }

                        public void onOverlayClicked(Overlay overaly, int viewId) {
                        }

                        public void onPoiClicked(MapPoiDetail poiDetail) {
                        }

                        public void onAnnotationDeselected(Annotation annotation) {
                        }

                        public void onOverlayDeselected(Overlay overlay) {
                        }

                        public void onOverlaySelectedNds(Overlay overlay, NdsPoint point) {
                        }

                        public void onTileLoadingFinished() {
                        }

                        public void onPoiSelected(String poiId, Point point) {
                        }

                        public void onPoiDeselected(String poiId, Point point) {
                        }

                        public void onPoiSelectedNds(String poiId, NdsPoint point) {
                        }

                        public void onPoiDeselectedNds(String poiId, NdsPoint point) {
                        }

                        public void onOnlineDataVersionChecked(boolean resultcode) {
                        }

                        public void onNeedsDisplay() {
                            mNeedRefresh = true;
                        }

                        public void onUserRasterDataUpdated(int viewId) {
                        }
                    }, false);
                    // The inset position is computed from current bounds before the first
                    // setViewport, so a small viewport from attributes or the constructor is
                    // replaced here.
                    this.calSmallmapRect();
                    mSmallMapRenderer.setViewport(mSmallViewport);
                }

                if (scaleView != null && zoomView != null) {
                    // Built-in controls start from the renderer's initial zoom level.
                    float level = mMapRenderer.getZoomLevel();
                    scaleView.updateScale(level);
                    zoomView.updateZoomLevel(level);
                }
            } catch (InitializationException e) {
                Logger.e("[MapView]", "Error on initializing MapRenderer");
                Logger.e("[MapView]", e.getMessage());
                e.printStackTrace();
                // On failure both renderers are dropped and IDLE is sent; the handler's default
                // branch then runs cleanup, stopping the timer and removing the views. Only
                // InitializationException is also logged through Logger.
                mMapRenderer = null;
                mSmallMapRenderer = null;
                mHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                mMapRenderer = null;
                mSmallMapRenderer = null;
                mHandler.sendEmptyMessage(1);
            }
        }

    }
    
    private void calSmallmapRect() {
        // The inset is a square whose side is 18 percent of the longer dimension, anchored near
        // the bottom-right; equal width and height take the portrait branch. Landscape 1000x600:
        // side 180, right edge 15 px in, bottom edge 96 px up. Portrait 600x1000: side 180, right
        // edge 18 px in, bottom edge 131 px up.
        int width = this.getRight() - this.getLeft();
        int height = this.getBottom() - this.getTop();
        float w;
        int offset;
        if (width > height) {
            w = (float) width;
            offset = (int) (w * 18.0F / 100.0F);
            mSmallViewport.right = this.getRight() - (int) (w * 1.5F / 100.0F);
            this.mSmallViewport.left = this.mSmallViewport.right - offset;
            float h = (float) height;
            mSmallViewport.bottom = this.getBottom() - (int) (h * 16.0F / 100.0F);
            this.mSmallViewport.top = this.mSmallViewport.bottom - offset;
        } else {
            w = (float) height;
            offset = (int) (w * 18.0F / 100.0F);
            mSmallViewport.right = this.getRight() - (int) ((float) width * 3.0F / 100.0F);
            this.mSmallViewport.left = this.mSmallViewport.right - offset;
            float h = (float) height;
            mSmallViewport.bottom = this.getBottom() - (int) (h * 13.1F / 100.0F);
            this.mSmallViewport.top = this.mSmallViewport.bottom - offset;
        }

    }
    
    public void onPause() {
        // The GL thread is paused before the renderers go to the background and compact their
        // caches; the small renderer only when visible, since setSmallViewVisiable already
        // backgrounds a hidden one.
        if (mGlSurfaceView != null) {
            mGlSurfaceView.onPause();
        }

        if (mMapRenderer != null) {
            mMapRenderer.switchToBackground();
            mMapRenderer.compactCache();
        }

        if (mSmallMapRenderer != null && mSmallMapRendererVisiable) {
            mSmallMapRenderer.switchToBackground();
            mSmallMapRenderer.compactCache();
        }

        // Read by onTouch, which refuses touches while paused, and by tryScreenShot, which resumes
        // the surface briefly for a capture.
        mIsOnPause = true;
    }

    public void onResume() {
        // Resume reverses the pause order: renderers return to the foreground first, then the GL
        // thread restarts.
        if (mSmallMapRenderer != null && mSmallMapRendererVisiable) {
            mSmallMapRenderer.switchToForeground();
        }

        if (mMapRenderer != null) {
            mMapRenderer.switchToForeground();
        }

        if (mGlSurfaceView != null) {
            mGlSurfaceView.onResume();
        }

        mIsOnPause = false;
    }

    /**
     * 销毁地图视图时调用。
     */
    public void onDestroy() {
        // The owner must call this; it blocks for up to one timer interval while the timer thread
        // is joined.
        this.cleanup();
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child receives this view's own measure specs, so each is measured as if it filled
        // the view; onLayout measures the GL surface again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = this.getChildCount();

        for (int position = 0; position < count; ++position) {
            this.getChildAt(position).measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // All children are first laid over the full bounds, then the GL surface and the built-in
        // controls are repositioned. Heights scale with densityDpi over 160: at 480 dpi baseWidth
        // is 132, and a vertical zoom control in landscape runs from right-314 to right-182 with
        // its top 549 px above the bottom.
        int count = this.getChildCount();
        int i = 0;

        while (true) {
            if (i >= count) {
                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                float density = displayMetrics.densityDpi;
                // densityDpi is cast back to int before multiplying, so baseWidth uses integer
                // arithmetic and rounds down; e.g. 440 dpi gives 44*440/160 = 121.
                int baseWidth = 44 * (int) density / 160;
                boolean landscapeState = true;
                // The first layout branches below apply only when the configuration orientation is
                // landscape.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    landscapeState = true;
                } else {
                    landscapeState = false;
                }

                if (mGlSurfaceView != null) {
                    // The surface fills the view from its local origin on every layout pass.
                    mGlSurfaceView.measure(0, 0);
                    mGlSurfaceView.layout(0, 0, this.getWidth(), this.getHeight());
                }

                // Placement depends on both screen orientation and the zoom control's own
                // LinearLayout orientation; the 40, 50 and 300 offsets are raw pixels, while the
                // heights scale with density.
                if (zoomView != null && mUseBuiltInControl) {
                    if (landscapeState) {
                        if (zoomView.getOrientation() == LinearLayout.VERTICAL) {
                            zoomView.layout(right - 2 * baseWidth - 50, bottom - (int) (183.0F * density / 160.0F), right - baseWidth - 50, bottom);
                        } else {
                            zoomView.layout(right - 2 * baseWidth - 300, bottom - (int) (124.0F * density / 160.0F), right - baseWidth - 50, bottom);
                        }
                    } else if (zoomView.getOrientation() == LinearLayout.VERTICAL) {
                        zoomView.layout(this.getWidth() - 300, this.getHeight() - (int) (183.0F * density / 160.0F), this.getWidth() - 40, this.getHeight());
                    } else {
                        zoomView.layout(right - 300, bottom - (int) (124.0F * density / 160.0F), right - 40, bottom);
                    }
                }

                if (compassView != null && mUseBuiltInControl) {
                    int height = compassView.getMeasuredHeight();
                    int width = compassView.getMeasuredWidth();
                    // The compass keeps its measured size at a fixed 40, 120 offset from the
                    // top-left.
                    compassView.layout(40, 120, 40 + width, 120 + height);
                }

                if (scaleView != null && mUseBuiltInControl) {
                    if (landscapeState) {
                        // The scale bar lies between 75 and 48 density-scaled units above the
                        // bottom, e.g. 150 and 96 px at 320 dpi.
                        scaleView.layout(right - 360, bottom - (int) (75.0F * density / 160.0F), right - baseWidth - 50, bottom - (int) (48.0F * density / 160.0F));
                    } else {
                        scaleView.layout(this.getWidth() - 360, this.getHeight() - (int) (75.0F * density / 160.0F), this.getWidth() - 40, this.getHeight() - (int) (48.0F * density / 160.0F));
                    }
                }

                return;
            }

            View view = this.getChildAt(i);
            // Default full-size layout for each child; children without an override below keep it.
            view.layout(left, top, right, bottom);
            ++i;
        }
    }

    protected void finalize() throws Throwable {
        try {
            this.cleanup();
        } finally {
            super.finalize();
        }

    }
    
    @SuppressLint({ "ClickableViewAccessibility" })
    public boolean onTouch(View v, MotionEvent event) {
        // With no renderer yet, or once cleanup has begun, events are consumed and dropped; while
        // paused they are refused with false.
        if (mMapRenderer != null && !mNeedStop) {
            if (mIsOnPause) {
                return false;
            }
            // The detector sees every event, including two-finger ones rejected below, so long
            // press, scroll and tap callbacks are driven from here before the renderers get raw
            // points.
            mGestureDetector.onTouchEvent(event);
            
            int pointCount = event.getPointerCount();
            // 禁用双指操作时忽略双指事件
            if (!mIsDoubleOperationEnabled && pointCount == 2) {
                return false;
            }
            
            // The low byte is the action code and the next byte the pointer index for pointer down
            // and up, e.g. 0x0105 is ACTION_POINTER_DOWN for pointer 1.
            int action = event.getAction();
            // 以下有一些通过行为事件来看代码意图很不直接。
            switch (action & 0xff) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the long-press flag; the renderer under the first finger
                // gets a fresh touch state, and its onTouchDown result records whether the press
                // is on an annotation.
                mLongPress = false;
                // 首个触点
                mTouchIds[0] = event.getPointerId(0);
                // 0.5F是为了四舍五入
                mTouchXs[0] = (int) (0.5F + event.getX(0));
                mTouchYs[0] = (int) (0.5F + event.getY(0));

                // Routing rule used for each action: the small renderer takes the event only when
                // it exists, is visible, accepts events and contains the first point; otherwise
                // the main renderer does. The choice is made per event, so a drag crossing the
                // inset edge changes renderer mid-gesture.
                if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                        && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                    this.mSmallMapRenderer.resetTouch();
                    mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
                } else if (mMapRenderer != null) {
                    mMapRenderer.resetTouch();
                    mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
                }
                

                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only pointer indices 0 and 1 are forwarded, each as a one-point touch-down in
                // slot 0, so the renderer sees the new finger alone; higher indices fall through
                // to return false.
                int newPointerPressed = (action & 0xff00) >>> 8;
                if (newPointerPressed <= 1) {

                    // 第一个触点
                    mTouchIds[0] = event.getPointerId(newPointerPressed);

                    mTouchXs[0] = (int) (0.5F + event.getX(newPointerPressed));
                    mTouchYs[0] = (int) (0.5F + event.getY(newPointerPressed));

                    if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                            && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                        mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
                    } else if (mMapRenderer != null) {
                        mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // All current pointers are copied; the arrays have ten slots.
                for (int i = 0; i < pointCount; i++) {
                    mTouchIds[i] = event.getPointerId(i);
                    // 0.5F是为了四舍五入
                    mTouchXs[i] = (int) (0.5F + event.getX(i));
                    mTouchYs[i] = (int) (0.5F + event.getY(i));
                }

                // A move during a camera animation cancels it and restarts the main renderer's
                // touch at the current points, consuming this move; this check uses the main
                // renderer even for touches inside the inset.
                if (mMapRenderer.isInAnimation()) {
                    mMapRenderer.cancelAnimations();
                    mMapRenderer.resetTouch();
                    mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
                    return true;
                }

                // 波澜不惊的情况
                if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                        && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                    mSmallMapRenderer.onTouchMove(pointCount, mTouchIds, mTouchXs, mTouchYs);
                } else if (mMapRenderer != null) {
                    mMapRenderer.onTouchMove(pointCount, mTouchIds, mTouchXs, mTouchYs);
                }

                return true;
            case MotionEvent.ACTION_UP:
                // The long-press end is reported in world coordinates of the first pointer: the
                // one-argument variant only when the press was not on an annotation, the
                // two-argument variant in every case.
                if (mLongPress) {
                    Point longPressPoint = mMapRenderer.screen2World(new PointF(event.getX(0), event.getY(0)));
                    if (!mIsPressOnAnnotation) {
                        this.onLongPressUp(longPressPoint);
                    }
                    
                    this.onLongPressUp(longPressPoint, mIsPressOnAnnotation);
                }
                // 首个触点
                mTouchIds[0] = event.getPointerId(0);
                // 0.5F是为了四舍五入
                mTouchXs[0] = (int) (0.5F + event.getX(0));
                mTouchYs[0] = (int) (0.5F + event.getY(0));

                if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                        && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                    mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
                } else if (mMapRenderer != null) {
                    mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
                    // A scroll seen by the detector ends here with true unless the last gesture
                    // animation event left mIsInFling true.
                    if (!mIsInFling && mIsGestureMove) {
                        boolean capture = true;
                        this.onScrollFinished(capture);
                        mIsGestureMove = false;
                    }
                }

                // The next onScroll fires onScrollStarted again.
                mIsFirstScroll = true;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // 得到离开屏幕的触点index
                int upPointOff = (action & 0xff00) >>> 8;
                // As with pointer down, only indices 0 and 1 are forwarded, as a one-point
                // touch-up; other indices return false.
                if (upPointOff <= 1) {
                    mTouchIds[0] = event.getPointerId(upPointOff);
                    mTouchXs[0] = (int) (0.5F + event.getX(upPointOff));
                    mTouchYs[0] = (int) (0.5F + event.getY(upPointOff));

                    if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                            && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                        mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
                    } else if (mMapRenderer != null) {
                        mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 所有触点
                for (int i = 0; i < pointCount; i++) {
                    mTouchIds[i] = event.getPointerId(i);
                    mTouchXs[i] = (int) (0.5F + event.getX(i));
                    mTouchYs[i] = (int) (0.5F + event.getY(i));
                }

                // Cancel ends every tracked pointer at once through onTouchUp with the full count
                // and clears the annotation press.
                if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                        && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                    mSmallMapRenderer.onTouchUp(pointCount, mTouchIds, mTouchXs, mTouchYs);
                } else if (mMapRenderer != null) {
                    mMapRenderer.onTouchUp(pointCount, mTouchIds, mTouchXs, mTouchYs);
                }

                mIsPressOnAnnotation = false;

                return true;
            }
            // Unhandled actions, and pointer events beyond index 1, return false.
            return false;
        }
        return true;
    }
    
    /**
     * 允许开启和关闭内置控件。
     * 
     * @param enable
     *            是否显示内置控件。
     */
    public void enableShowBuiltInControl(boolean enable) {
        // Only acts when built-in controls were requested at construction and the value changes;
        // hiding uses INVISIBLE, so the controls keep their layout space, and onCameraChanged
        // reads the same flag.
        if (mUseBuiltInControl && mEnableShowBuiltInControl != enable) {
            mEnableShowBuiltInControl = enable;
            if (!mEnableShowBuiltInControl) {
                if (zoomView != null) {
                    zoomView.setVisibility(View.INVISIBLE);
                }

                if (compassView != null) {
                    compassView.setVisibility(View.INVISIBLE);
                }

                if (scaleView != null) {
                    scaleView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (zoomView != null) {
                    zoomView.setVisibility(View.VISIBLE);
                }

                if (compassView != null) {
                    compassView.setVisibility(View.VISIBLE);
                }

                if (scaleView != null) {
                    scaleView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * 允许开启和关闭刷新
     * @param enable 是否允许刷新
     */
    public void enableRefresh(boolean enable) {
        // Read only by onNeedsDisplay; continuous mode and the small renderer's listener are
        // unaffected.
        mEnableRefresh = enable;
    }
    
    /**
     * 获取内置Zoom控件。
     * 
     * @return 内置Zoom控件。
     */
    public ZoomView getZoomView() {
        return zoomView;
    }

    /**
     * 设置Zoom控件。
     * 
     * @param zoomView
     *            内置Zoom控件。
     */
    public void setZoomView(ZoomView zoomView) {
        // Only replaces the field used by onCameraChanged and onLayout; the new view is not added
        // as a child.
        this.zoomView = zoomView;
    }

    /**
     * 获取内置指南针控件。
     * 
     * @return 内置指南针控件。
     */
    public CompassView getCompassView() {
        return compassView;
    }

    /**
     * 设置内置指南针控件。
     * 
     * @param compassView
     *            内置指南针控件。
     */
    public void setCompassView(CompassView compassView) {
        this.compassView = compassView;
    }

    /**
     * 获取内置比例尺控件。
     * 
     * @return 内置比例尺控件。
     */
    public ScaleView getScaleView() {
        return scaleView;
    }

    /**
     * 设置内置比例尺控件。
     * 
     * @param scaleView
     *            内置比例尺控件。
     */
    public void setScaleView(ScaleView scaleView) {
        this.scaleView = scaleView;
    }

    protected void snapshotOnDrawFrame(GL10 gl) {
        // Runs on the GL thread after each frame; for a pending capture the result is stored and
        // the bitmap's monitor notified in the finally block, so tryScreenShot wakes even when
        // readback throws.
        if (mNeedSnapShot && mSnapShot != null) {
            try {
                mSnapShotSucc = snapshot(gl, mSnapViewRect, mSnapShot, mPixelsBuffer);
            } catch (Exception e) {
            } catch (Throwable e) {
                throw e;
            } finally {
                synchronized (mSnapShot) {
                    mSnapShot.notify();
                }
            }
        }

    }
    
    private boolean snapshot(GL10 gl, Rect viewport, Bitmap bitmap, IntBuffer pixelsBuffer) {
        try {
            if (gl instanceof GL10) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The buffer is rewound because glReadPixels writes from its position; the read
                // starts at viewport.left and viewport.top in GL's bottom-up rows and uses the
                // bitmap's size, not the viewport's.
                pixelsBuffer.position(0);
                gl.glReadPixels(viewport.left, viewport.top, width, height, 6408, 5121, pixelsBuffer);
                convertPixelToBitmap(pixelsBuffer, bitmap);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Swaps the lowest and third bytes of each int in place and keeps the other two, e.g.
     * 0x11223344 becomes 0x11443322, then copies the array into the bitmap flipped vertically: it
     * starts at the last row with stride -width, e.g. offset 8 for width 4 and height 3. The
     * buffer must be array-backed and hold at least width*height ints.
     */
    protected static void convertPixelToBitmap(IntBuffer buffer, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int len = width * height;
        int remainder = len % 4;
        // The main loop converts four pixels per pass; len1 rounds len down to a multiple of four,
        // e.g. len 10 gives len1 8 and remainder 2.
        int len1 = len / 4 * 4;
        int[] data = buffer.array();

        int temp;
        int offset;
        for (offset = 0; offset < len1; offset += 4) {
            temp = data[offset];
            data[offset] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
            temp = data[offset + 1];
            data[offset + 1] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
            temp = data[offset + 2];
            data[offset + 2] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
            temp = data[offset + 3];
            data[offset + 3] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
        }

        // 转换末尾剩余的像素
        offset = len - 1;
        // Leftover pixels are converted from the last index backwards; with len 10 and remainder 2
        // that is indices 9 and 8, exactly those the main loop skipped.
        switch (remainder) {
        case 1:
            temp = data[offset];
            data[offset] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
            break;
        case 2:
            temp = data[offset];
            data[offset] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
            --offset;
            temp = data[offset];
            data[offset] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
            break;
        case 3:
            temp = data[offset];
            data[offset] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
            --offset;
            temp = data[offset];
            data[offset] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
            --offset;
            temp = data[offset];
            data[offset] = temp & -16711936 | temp << 16 & 16711680 | temp >> 16 & 255;
            break;
        default:
            break;
        }

//        从上到下变换
        bitmap.setPixels(buffer.array(), len - width, -width, 0, 0, width, height);
    }
    
    /**
     * Must run off the GL thread: it blocks on the bitmap's monitor until snapshotOnDrawFrame
     * notifies after the requested frame. A paused surface is resumed for the capture and paused
     * again afterwards, and the result is the flag written by the render thread.
     */
    private boolean tryScreenShot(Rect snapViewRect, Bitmap snapBitmap) {
        try {
            mSnapShot = snapBitmap;
            mSnapViewRect = snapViewRect;
            mSnapShotSucc = false;
            if (mIsOnPause) {
                mGlSurfaceView.onResume();
            }

            synchronized (mSnapShot) {
                // The flag is set and the frame requested while holding the monitor, and the
                // render thread notifies only inside that monitor, so the notify cannot arrive
                // before this wait begins.
                mNeedSnapShot = true;
                mGlSurfaceView.requestRender();
                mSnapShot.wait();
            }

            if (mIsOnPause) {
                mGlSurfaceView.onPause();
            }

            mNeedSnapShot = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSnapShotSucc;
    }

    private boolean tryScreenShotInRenderThread(Rect snapViewRect, Bitmap snapBitmap) {
        try {
            // Uses the GL handle saved by the last onDrawFrame, so it belongs on the GL thread;
            // before any frame the handle is null, fails the instanceof check and yields false.
            mSnapShotSucc = this.snapshot(mGl10, snapViewRect, snapBitmap, mPixelsBuffer);
        } catch (Exception e) {
        }
        return mSnapShotSucc;
    }

    private Bitmap screenShot(Rect viewport, boolean inRenderThread) {
        Bitmap bitmap = null;
        // Returns null when the surface, renderer or viewport is missing or the capture fails; on
        // an exception it returns the bitmap prepared so far instead.
        if (mGlSurfaceView != null && mMapRenderer != null && viewport != null) {
            try {
                int width = viewport.width();
                int height = viewport.height();
                Rect cameraViewport = mMapRenderer.getViewport();
                // Flips the rectangle vertically against the camera viewport height because
                // readback rows count from the bottom: with height 800, top 100 and bottom 300
                // become 500 and 700.
                Rect fixViewport = new Rect(viewport.left, cameraViewport.height() - viewport.bottom, viewport.right, cameraViewport.height() - viewport.top);
                // A cached bitmap is reused when it survives in the soft reference and matches the
                // requested size, so a returned bitmap can be overwritten by the next capture.
                if (mSnapBitmapReference == null || mSnapBitmapReference.get() == null) {
                    mSnapBitmapReference = new SoftReference(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
                }

                bitmap = mSnapBitmapReference.get();
                if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    mSnapBitmapReference = new SoftReference(bitmap);
                }

                // The pixel buffer only grows; the limit caps the read to width*height ints, e.g.
                // 5000 for 100x50.
                if (mPixelsBuffer == null || mPixelsBuffer.capacity() < width * height) {
                    mPixelsBuffer = IntBuffer.wrap(new int[width * height]);
                }

                mPixelsBuffer.clear();
                mPixelsBuffer.limit(width * height);
                boolean succ = false;
                if (!inRenderThread) {
                    succ = this.tryScreenShot(fixViewport, bitmap);
                } else {
                    succ = this.tryScreenShotInRenderThread(fixViewport, bitmap);
                }

                if (succ) {
                    return bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return bitmap;
            }

            return null;
        } else {
            return null;
        }
    }
    
    public Bitmap screenShot() {
        // Captures the whole main viewport and waits for the GL thread to draw a frame, so it must
        // not be called on the GL thread; screenShotInRenderThread covers that case.
        return mMapRenderer != null ? this.screenShot(mMapRenderer.getViewport(), false) : null;
    }
    
    public Bitmap screenShotInRenderThread() {
        // Reads the last drawn frame at once without waiting, so it only works on the GL thread,
        // e.g. from an OnDrawListener.
        return mMapRenderer != null ? this.screenShot(mMapRenderer.getViewport(), true) : null;
    }
    
    public void setVisibility(int visibility) {
        if (mGlSurfaceView != null) {
            // The GL child gets the same visibility before this view does, so hiding the map also
            // hides its surface.
            mGlSurfaceView.setVisibility(visibility);
        }

        super.setVisibility(visibility);
    }
    
    /**
     * 允许开启或关闭双指放大或缩小。
     * @param enable 是否允许双指放大或缩小
     */
    public void enableDoubleOperation(boolean enable) {
        // When disabled, onTouch refuses events with exactly two pointers after they have reached
        // the gesture detector.
        mIsDoubleOperationEnabled = enable;
    }

    /**
     * 获取双指放大或缩小状态是否已允许
     * @return 是否已允许双指放大或缩小状态
     */
    public boolean isDoubleOperationEnable() {
        return mIsDoubleOperationEnabled;
    }
    
    /**
     * 设置裁剪区域。
     * 
     * @param rect
     *            裁剪区域。
     */
    public void setClipRect(Rect rect) {
        // Requires the main renderer, i.e. only after the first surface creation.
        mMapRenderer.setClipRect(rect);
    }

    public void addOnDrawListener(MapView.OnDrawListener onDrawListener) {
        synchronized (mDrawListeners) {
            mDrawListeners.add(onDrawListener);
        }
    }

    public void removeOnDrawListener(MapView.OnDrawListener onDrawListener) {
        synchronized (mDrawListeners) {
            mDrawListeners.remove(onDrawListener);
        }
    }

    /**
     * 使GLSurfaceView的逻辑运算在最前端。
     */
    public void enableZOrderOnTop() {
        // Needs the surface, so not after onDestroy; like any z-order change it should come before
        // the view is attached to a window.
        mGlSurfaceView.setZOrderOnTop(true);
    }

    private void enableBackgroundTransparent() {
        mGlSurfaceView.setZOrderOnTop(true);
        mGlSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mGlSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
    }

    /**
     * 设置地图刷新的帧率上限，
     * 注意：此函数仅在非连续刷新时有效
     * @param frameLimit 每秒最高帧率
     */
    public void setFrameRateLimit(int frameLimit) {
        // frameLimit must be positive, since zero throws ArithmeticException; integer division
        // rounds down, e.g. 60 gives 16 ms, which getFrameRateLimit reports back as 62.
        mMapViewRefreshInterval = 1000 / frameLimit;
    }

    /**
     * 获取地图刷新的帧率数量
     * 注意：此函数仅在非连续刷新时有效
     * @return 当前设定上限帧率值
     */
    public int getFrameRateLimit() {
        return 1000 / mMapViewRefreshInterval;
    }

    /**
     * 设置地图是否连续刷新
     * @param continuouslyRender 是否连续刷新
     * @param frameLimit 若连续刷新，则可以设置帧率上限
     */
    public void enableContinuouslyRefresh(boolean continuouslyRender, int frameLimit) {
        // A non-positive frameLimit keeps the previous continuous interval, e.g. 25 gives 40 ms;
        // switching continuous mode off makes the timer use mMapViewRefreshInterval from its next
        // sleep.
        mIsContinueRefreshMapView = continuouslyRender;
        if (mIsContinueRefreshMapView && frameLimit > 0) {
            mContinueRefreshInterval = 1000 / frameLimit;
        }

    }

    protected MapRenderer createMapRenderer(Rect rect, MapRenderer.Listener listener) {
        // Subclass hook called on the GL thread from onSurfaceCreated; a non-null renderer skips
        // the default zoom range and layer setup, and an exception leads to cleanup.
        return null;
    }

    /**
     * Holds the last animEnd value from onGestureAnimationEvent; while true, ACTION_UP does not
     * report a scroll as finished.
     */
    private boolean mIsInFling = false;
    private boolean mIsGestureMove = false;
    private boolean mIsFirstScroll = true;
    /**
     * Draw listeners, guarded by the list's own monitor because they are registered from callers
     * and iterated on the GL thread.
     */
    private ArrayList<MapView.OnDrawListener> mDrawListeners = new ArrayList();
    private boolean mUseBuiltInControl = false;
    /**
     * Defaults to true, so built-in controls start visible.
     */
    private boolean mEnableShowBuiltInControl = true;
    protected ZoomView zoomView = null;
    protected CompassView compassView = null;
    protected ScaleView scaleView = null;
    /**
     * Monitor for the draw-frame handshake in MapViewHandler; the three volatile flags below steer
     * that handshake.
     */
    private Object mMainThreadLock = new Object();
    private volatile boolean mOnDrawFrame = false;
    private volatile boolean mDrawFrameTimeout = false;
    private volatile boolean mWatingForResponse = false;
    /**
     * Target bitmap of a pending capture; its monitor is the one tryScreenShot waits on and
     * snapshotOnDrawFrame notifies.
     */
    private Bitmap mSnapShot = null;
    private volatile boolean mNeedSnapShot = false;
    private volatile boolean mIsOnPause = false;
    private volatile boolean mSnapShotSucc = false;
    private volatile Rect mSnapViewRect = null;
    private GL10 mGl10 = null;
    /**
     * Scratch arrays shared by onTouch and onSingleTapConfirmed, so each event overwrites the
     * previous content; they hold up to ten pointers.
     */
    private int[] mTouchIds = new int[10];
    private int[] mTouchXs = new int[10];
    private int[] mTouchYs = new int[10];
    /**
     * Time in nanoseconds and position of the second tap, set in onDoubleTap and read when its up
     * event arrives.
     */
    private long mDoubleTapTime = 0L;
    private float mDoubleTapPosX = 0.0F;
    private float mDoubleTapPosY = 0.0F;
    private boolean mDoubleTaped = false;
    /**
     * Last confirmed tap position, read back by onAnnotationClicked.
     */
    private Point mLastSingleClickPos = new Point();
    private GestureDetector mGestureDetector = null;
    private boolean mIsDoubleOperationEnabled = true;
    private boolean mEnableZOrderOnTop = false;
    private boolean mEnableBackgroundTransparent = false;

    public static final String DEFAULT_STYLE_FILE_V4 = "map3d/map_style_sheet.json";
    public static final String DEFAULT_STYLE_FILE_V4_COLD = "map3d/map_style_sheet_cold.json";
    public static final String DEFAULT_SMALL_STYLE_FILE_V4 = "res/small_map4_style_sheet.json";
  
    public static interface OnDrawListener {
        void onDrawBegin();

        void onDrawEnd();
    }
    
    /**
     * Holds the view weakly, so the handler itself keeps no view alive, and messages arriving
     * after it is collected are dropped.
     */
    static class MapViewHandler extends Handler {
        private WeakReference<MapView> mMapView;

        public MapViewHandler(MapView mapview) {
            mMapView = new WeakReference(mapview);
        }

        public void handleMessage(Message msg) {
            MapView mapview = mMapView.get();
            if (mapview != null) {
                switch (msg.what) {
                case 0:
                    mapview.refreshAtNeed();
                    break;
                case 2:

                    // If a draw-frame wait is flagged, it is cleared, a refresh is flagged when
                    // the frame timed out with no response pending, every waiter is notified, and
                    // then this thread waits on the same lock until another thread notifies it.
                    synchronized (mapview.mMainThreadLock) {
                        if (mapview.mOnDrawFrame) {
                            mapview.mOnDrawFrame = false;
                            if (!mapview.mWatingForResponse && mapview.mDrawFrameTimeout) {
                                mapview.mNeedRefresh = true;
                            }

                            mapview.mDrawFrameTimeout = false;
                            mapview.mMainThreadLock.notifyAll();

                            try {
                                mapview.mMainThreadLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                default:
                    // Any other code, including IDLE after a failed renderer setup, runs cleanup.
                    mapview.cleanup();
                }
            }

        }
    }
    
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        /**
         * Only single-finger long presses count; the flag makes ACTION_UP report the matching end,
         * and both callback variants follow the same annotation rule as there.
         */
        public void onLongPress(MotionEvent e) {
            if (e.getPointerCount() == 1) {
                MapView.this.mLongPress = true;
                if (MapView.this.mMapRenderer != null) {
                    Point longPressPoint = MapView.this.mMapRenderer.screen2World(new PointF(e.getX(0), e.getY(0)));
                    if (!MapView.this.mIsPressOnAnnotation) {
                        MapView.this.onLongPressDown(longPressPoint);
                    }

                    MapView.this.onLongPressDown(longPressPoint, MapView.this.mIsPressOnAnnotation);
                }
            }

        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Marks a gesture move so its end gets reported, and fires onScrollStarted only for
            // the first scroll since the last ACTION_UP.
            MapView.this.mIsGestureMove = true;
            if (MapView.this.mIsFirstScroll) {
                MapView.this.onScrollStarted();
            }

            MapView.this.mIsFirstScroll = false;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                if (MapView.this.mMapRenderer != null) {
                    // The double tap counts only if the finger lifts within 200 ms of the second
                    // tap; the renderer gets the rounded screen position, while onDoubleClick gets
                    // the world point.
                    if (System.nanoTime() - MapView.this.mDoubleTapTime < 200000000L) {
                        MapView.this.mMapRenderer.onTouchDoubleClicked(new Point((int)(MapView.this.mDoubleTapPosX+0.5f), (int)(MapView.this.mDoubleTapPosY+ 0.5f)));
                        
                        Point point = MapView.this.mMapRenderer.screen2World(new PointF(MapView.this.mDoubleTapPosX, MapView.this.mDoubleTapPosY));
                        MapView.this.onDoubleClick(point);
                    }
                }
                
                MapView.this.mDoubleTaped = false;
            }
            return super.onDoubleTapEvent(e);
        }
        
        public boolean onDoubleTap(MotionEvent e) {
            // Records time and position for onDoubleTapEvent; returning true consumes the second
            // tap.
            MapView.this.mDoubleTapTime = System.nanoTime();
            MapView.this.mDoubleTapPosX = e.getX(0);
            MapView.this.mDoubleTapPosY = e.getY(0);
            MapView.this.mDoubleTaped = true;
            return true;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Runs once the detector rules out a double tap. The main renderer hears of the click
            // first, and then, if a small renderer exists, onSingleClickMap receives the tap as
            // converted by the small renderer wherever it landed.
            MapView.this.mTouchIds[0] = e.getPointerId(0);
            MapView.this.mTouchXs[0] = (int) (0.5F + e.getX(0));
            MapView.this.mTouchYs[0] = (int) (0.5F + e.getY(0));
            MapView.this.mLastSingleClickPos.set(MapView.this.mTouchXs[0], MapView.this.mTouchYs[0]);
            if (MapView.this.mMapRenderer != null) {
                MapView.this.mMapRenderer.onTouchClicked(new Point(MapView.this.mTouchXs[0], MapView.this.mTouchYs[0]));
            }

            PointF pointF = new PointF((float) MapView.this.mTouchXs[0], (float) MapView.this.mTouchYs[0]);
            if (MapView.this.mSmallMapRenderer != null) {
                MapView.this.onSingleClickMap(MapView.this.mSmallMapRenderer.screen2World(pointF));
            }
            boolean morePoi;
            // The inset path reports POI, single-click and route-explorer hits from the small
            // renderer; the main path checks restricted areas and then the route explorer layer,
            // each ending the tap early, before testing POIs.
            if (MapView.this.mSmallMapRenderer != null && MapView.this.mSmallMapRendererVisiable && MapView.this.mSmallMapRendererEnableRespondEvent
                    && MapView.this.mSmallViewport.contains(MapView.this.mTouchXs[0], MapView.this.mTouchYs[0])) {
                Point point = new Point(MapView.this.mTouchXs[0], MapView.this.mTouchYs[0]);
                MapPoiDetail mapPoiDetail = MapView.this.mSmallMapRenderer.hitTestPoi(point);
                // A POI counts only when hitTestPoi returns a detail with a non-zero poiLabelType.
                if (mapPoiDetail != null && mapPoiDetail.poiLabelType != 0) {
                    MapView.this.mIsPressOnPoi = true;
                } else {
                    MapView.this.mIsPressOnPoi = false;
                }

                if (MapView.this.mIsPressOnPoi) {
                    MapView.this.onPoiClicked(mapPoiDetail);
                }

                // morePoi is true only when nothing was hit: no annotation press, no POI press and
                // no POI detail at all, so a detail with label type 0 still makes it false.
                morePoi = !MapView.this.mIsPressOnAnnotation && !MapView.this.mIsPressOnPoi && mapPoiDetail == null;
                MapView.this.onSingleClick(MapView.this.mSmallMapRenderer.screen2World(pointF), morePoi);
                MapView.this.onSingleClickNds(MapView.this.mSmallMapRenderer.screen2WorldNds(pointF), morePoi);
                int i = MapView.this.mSmallMapRenderer.hitTestRouteExplorerLayer(pointF);
                if (i >= 0) {
                    MapView.this.onRouteExplorerLayerClicked(i);
                }
            } else if (MapView.this.mMapRenderer != null) {
                Point point = new Point(MapView.this.mTouchXs[0], MapView.this.mTouchYs[0]);
                // Restricted-area and route-explorer hits end the tap here with both press flags
                // reset, so no single-click callback fires.
                if (MapView.this.mMapRenderer.onAllRestrictAreaTap(point.x, point.y)) {
                    MapView.this.mIsPressOnPoi = false;
                    MapView.this.mIsPressOnAnnotation = false;
                    return true;
                }

                int i = MapView.this.mMapRenderer.hitTestRouteExplorerLayer(pointF);
                if (i >= 0) {
                    MapView.this.onRouteExplorerLayerClicked(i);
                    MapView.this.mIsPressOnPoi = false;
                    MapView.this.mIsPressOnAnnotation = false;
                    return true;
                }

                MapPoiDetail mapPoiDetail = MapView.this.mMapRenderer.hitTestPoi(point);
                if (mapPoiDetail != null && mapPoiDetail.poiLabelType != 0) {
                    MapView.this.mIsPressOnPoi = true;
                } else {
                    MapView.this.mIsPressOnPoi = false;
                }

                if (MapView.this.mIsPressOnPoi) {
                    MapView.this.onPoiClicked(mapPoiDetail);
                }

                morePoi = !MapView.this.mIsPressOnAnnotation && !MapView.this.mIsPressOnPoi && mapPoiDetail == null;
                MapView.this.onSingleClick(MapView.this.mMapRenderer.screen2World(pointF), morePoi);
                MapView.this.onSingleClickNds(MapView.this.mMapRenderer.screen2WorldNds(pointF), morePoi);
            }
            // Both press flags are cleared after each confirmed tap, so the next gesture starts
            // without them.
            MapView.this.mIsPressOnPoi = false;
            MapView.this.mIsPressOnAnnotation = false;
            return true;
        }
    }

    /**
     * Asks EGL for a single config matching the fixed attribute list and uses that match,
     * returning null when none matches; enableBackgroundTransparent replaces this chooser.
     */
    class MyConfigChooser implements GLSurfaceView.EGLConfigChooser {
        MyConfigChooser() {
        }

        public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay display) {
            int[] attrib = new int[]{12329, 0, 12352, 4, 12351, 12430, 12324, 8, 12323, 8, 12322, 8, 12325, 16, 12321, 8, 12325, 16, 12326, 0, 12338, 1, 12337, 4, 12344};
            EGLConfig[] configs = new EGLConfig[1];
            int[] num = new int[1];
            egl10.eglChooseConfig(display, attrib, configs, 1, num);
            return num[0] == 0 ? null : configs[0];
        }
    }

    
}
