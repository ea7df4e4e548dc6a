/*
 * Wraps one native map renderer in a Java object. The constructor creates the native instance and
 * keeps its handle in mMapRenderer, and most public methods pass that handle to a matching static
 * native call between NativeEnv.lockSync and NativeEnv.unlockSync. Native events come back through
 * an InternalListener built in the constructor, which sends each event to every registered
 * Listener and turns raw overlay and annotation handles into the Java wrappers held in two
 * concurrent maps. Those maps are filled by the add and insert methods and emptied by remove,
 * detach, move and clearAll; clearAll, also run from finalize, destroys the native instance and
 * sets the handle to zero. Nested classes hold the integer constants the native calls take, plus
 * small value holders such as FpsCounter, which nativeGetFpsCounter returns.
 */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.NdsRect;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图渲染对象, 实现渲染的核心功能.
 * @see Listener
 */
public class MapRenderer {
	/**
	 * Log tag used by loadStyleSheet, which writes the style sheet path before the native load and
	 * the boolean result after it.
	 */
	private static final String TAG = "[MapRenderer]";
	/**
	 * 刷新指北针朝向的回调
	 * */	
	private RefreshAzimuthInterface refreshAzimuthInterface = null;
	/**
	 * 刷新车体的回调
	 * */	
	private RefreshCarOverlayInterface refreshCarOverlayInterface = null;
	/**
	 * Handle returned by nativeCreate. It is zero before creation and again after clearAll, and
	 * clearAll and createRestrictAreaRender compare it with zero before they use it.
	 */
	private long mMapRenderer = 0;
	/**
	 * Overlays attached to this renderer, keyed by the native handle that getOverlay() returns.
	 * Overlay callbacks from native code are resolved through this map, and a handle with no entry
	 * here produces no Listener call.
	 */
	private ConcurrentHashMap<Long, Overlay> mInternalOverlays = null;
	/**
	 * Annotations attached to this renderer, keyed by getAnnotation() handles. It works like
	 * mInternalOverlays: the annotation callbacks and hitTestAnnotations look handles up here, and
	 * moveAnnotations moves entries from one renderer's map to another's.
	 */
	private ConcurrentHashMap<Long, Annotation> mInternalAnnotations = null;
	/**
	 * The callback object handed to nativeCreate. It is held for the renderer's whole lifetime,
	 * and every native event passes through it before it reaches mListeners.
	 */
	private InternalListener mInternalListener = null;
	/**
	 * Receivers of forwarded events, called in list order. The constructor's argument is always
	 * the first entry.
	 */
	private ArrayList<Listener> mListeners = new ArrayList<Listener>();

	/**
	 * 是否为主渲染对象, 拓展的地图渲染对象该参数为false.
	 */
	private boolean bPrimary = false;

	/**
	 * Selects the drawing path in draw. Masked drawing happens only when this flag is true and
	 * mMaskDrawer is non-null; either one alone leaves the plain nativeDraw path.
	 */
	private boolean mEnableMaskDraw = false;
	private MaskDrawer mMaskDrawer = null;

	/**
	 * 设置刷新指北针朝向的回调接口。
	 * 
	 * @see MapRenderer.RefreshAzimuthInterface
	 */
	public void setRefreshAzimuthInterface(
			RefreshAzimuthInterface refreshAzimuthInterfa) {
		this.refreshAzimuthInterface = refreshAzimuthInterfa;
	}

	public RefreshAzimuthInterface getRefreshAzimuthInterface() {
		return refreshAzimuthInterface;
	}

	/**
	 * 刷新指北针图标的回调。
	 * */
	public void refreshAzimuth() {
		// The callback is optional, and with none set the call does nothing. For a primary
		// renderer, draw calls this before every frame while it holds the NativeEnv lock.
		if (refreshAzimuthInterface != null) {
			refreshAzimuthInterface.refresh();
		}
	}

	/**
	 * 设置刷新车体的回调接口。
	 * 
	 * @see MapRenderer.RefreshCarOverlayInterface
	 */
	public void setRefreshCarOverlayInterface(
			RefreshCarOverlayInterface refreshCarOverlayInterface) {
		this.refreshCarOverlayInterface = refreshCarOverlayInterface;
	}

	public RefreshCarOverlayInterface getRefreshCarOverlayInterface() {
		return refreshCarOverlayInterface;
	}

	/**
	 * 刷新车图标的回调。
	 * */
	public void refreshCarOverlay() {
		// Same pattern as refreshAzimuth. In draw it runs right after the azimuth refresh, still
		// inside the locked section and still only for a primary renderer.
		if (refreshCarOverlayInterface != null) {
			refreshCarOverlayInterface.refresh();
		}
	}

	/**
	 * 回调绑定接口，供上层重画指北针。
	 */
	public interface RefreshAzimuthInterface {
		/**
		 * 刷新指北针。
		 */
		public void refresh();

	}

	/**
	 * 回调绑定接口，供上层重画车体。
	 */
	public interface RefreshCarOverlayInterface {
		/**
		 * 刷新车体。
		 */
		public void refresh();
	}

	/**
	 * 创建一个渲染器。
	 * 
	 * @see Listener
	 * @param listener
	 * @param bPrimary
	 *            是否为主渲染器
	 * @throws Exception
	 *             如果NativeEnv未初始化
	 */
	public MapRenderer(Listener listener, boolean bPrimary) throws Exception {
		// can't create render without inited native env
		if (!NativeEnv.isInited()) {
			// Creation needs an initialized NativeEnv. If it is not initialized, the constructor
			// throws before any field is assigned, so no maps, listener or native object exist for
			// the failed instance.
			throw new InitializationException(
					"NativeEnv is not initialized, so that MapRenderer cann't be initialized!");
		}
		this.bPrimary = bPrimary;
		// Both handle maps start with a capacity of 4 and grow as overlays and annotations are
		// added. They are concurrent maps because callbacks read them while the add and remove
		// methods change them.
		mInternalOverlays = new ConcurrentHashMap<Long, Overlay>(4);
		mInternalAnnotations = new ConcurrentHashMap<Long, Annotation>(4);
		// The listener passed to the constructor is added without a null check and becomes the
		// first entry. Later entries come from addListener.
		mListeners.add(listener);

		// Each callback below sends the event to mListeners in list order. Callbacks that carry an
		// overlay or annotation handle first look it up in the matching map and drop the event if
		// this renderer does not track that handle. Coordinates arrive as two ints and are wrapped
		// in a new Point or NdsPoint for each listener.
		mInternalListener = new InternalListener() {

			@Override
			public void onUserRasterDataUpdated(int state) {
				for (Listener listener : mListeners) {
					// The state int is passed through unchanged to each listener.
					listener.onUserRasterDataUpdated(state);
				}
			}

			@Override
			public void onTrafficEventIconClicked(int resId,
					final TrafficEventInfo eventInfo) {
				for (Listener listener : mListeners) {
					// The same eventInfo object is passed to every listener, so changes one
					// listener makes to it are visible to the listeners after it.
					listener.onTrafficEventIconClicked(resId, eventInfo);
				}
			}

			@Override
			public void onOnlineDataVersionChecked(boolean hasUpdate) {
				for (Listener listener : mListeners) {
					listener.onOnlineDataVersionChecked(hasUpdate);
				}
			}

			@Override
			public void onLayerTilesReadyForDraw(int[] layerTypes) {
				for (Listener listener : mListeners) {
					// Every listener receives the same int[] instance, not a copy, so an element
					// changed by one listener is what the next listener reads.
					listener.onLayerTilesReadyForDraw(layerTypes);
				}
			}

			@Override
			public void onLayerTilesLoaded(int[] layerTypes) {
				for (Listener listener : mListeners) {
					listener.onLayerTilesLoaded(layerTypes);
				}
			}

			@Override
			public void onGestureAnimationEvent(boolean bStart) {
				for (Listener listener : mListeners) {
					listener.onGestureAnimationEvent(bStart);
				}
			}

			@Override
			public void onCameraAnimationEnded() {
				for (Listener listener : mListeners) {
					listener.onCameraAnimationEnded();
				}
			}

			@Override
			public void onCameraChanged(int cameraSettings) {
				for (Listener listener : mListeners) {
					// cameraSettings is the bit mask described by CameraSetting. It is forwarded
					// without decoding, so a listener must test the bits it cares about itself.
					listener.onCameraChanged(cameraSettings);
				}
			}

			@Override
			public void onNeedsDisplay() {
				for (Listener listener : mListeners) {
					listener.onNeedsDisplay();
				}
			}

			@Override
			public void onOverlayClicked(long data, int touchPointIndex) {
				// A handle that was removed, detached, or moved to another renderer has no entry
				// here, so a click on it reaches no listener. touchPointIndex is passed through
				// unchanged.
				Overlay overlay = mInternalOverlays.get(data);
				if (overlay != null) {
					for (Listener listener : mListeners) {
						listener.onOverlayClicked(overlay, touchPointIndex);
					}
				}
			}

			@Override
			public void onOverlaySelected(long data, int pixelX, int pixelY) {
				Overlay overlay = mInternalOverlays.get(data);
				if (overlay != null) {
					for (Listener listener : mListeners) {
						// A new Point is created for each listener, so one listener changing its
						// copy does not affect what the next listener receives.
						listener.onOverlaySelected(overlay, new Point(pixelX,
								pixelY));
					}
				}
			}

			@Override
			public void onOverlayDeselected(long data) {
				Overlay overlay = mInternalOverlays.get(data);
				if (overlay != null) {
					for (Listener listener : mListeners) {
						listener.onOverlayDeselected(overlay);
					}
				}
			}

			@Override
			public void onOverlaySelectedNds(long data, int pixelX, int pixelY) {
				Overlay overlay = mInternalOverlays.get(data);
				if (overlay != null) {
					for (Listener listener : mListeners) {
						// The NDS variant works like onOverlaySelected, except the two ints are
						// wrapped in an NdsPoint instead of an android Point.
						listener.onOverlaySelectedNds(overlay, new NdsPoint(
								pixelX, pixelY));
					}
				}
			}

			@Override
			public void onPoiSelected(String poiId, int pixelX, int pixelY) {
				for (Listener listener : mListeners) {
					// POI events carry a string id and need no map lookup, so they reach listeners
					// even for POIs this renderer never registered.
					listener.onPoiSelected(poiId, new Point(pixelX, pixelY));
				}
			}

			@Override
			public void onPoiDeselected(String poiId, int pixelX, int pixelY) {
				for (Listener listener : mListeners) {
					listener.onPoiDeselected(poiId, new Point(pixelX, pixelY));
				}
			}

			@Override
			public void onPoiSelectedNds(String poiId, int x, int y) {
				for (Listener listener : mListeners) {
					listener.onPoiSelectedNds(poiId, new NdsPoint(x, y));
				}
			}

			@Override
			public void onPoiDeselectedNds(String poiId, int x, int y) {
				for (Listener listener : mListeners) {
					listener.onPoiDeselectedNds(poiId, new NdsPoint(x, y));
				}
			}

			@Override
			public void onPoiClicked(String poiId, int pixelX, int pixelY) {
				// The poiId from native code is not forwarded. Instead the clicked pixel is
				// hit-tested again with hitTestPoi, which takes the NativeEnv lock itself, and the
				// resulting MapPoiDetail is what listeners receive.
				MapPoiDetail mapPoiDetail = hitTestPoi(new Point(pixelX,
						pixelY));
				// 点击位置没有POI时不通知
				if (null == mapPoiDetail) {
					// A null hit-test result means no POI lies at that pixel. In that case no
					// listener is called.
					return;
				}
				for (Listener listener : mListeners) {
					listener.onPoiClicked(mapPoiDetail);
				}
			}

			@Override
			public void onFocusChanged(int oldType, int newType) {
				for (Listener listener : mListeners) {
					// oldType and newType are FocusedObjType values, passed through without
					// checks.
					listener.onFocusChanged(oldType, newType);
				}
			}

			@Override
			public void onAnnotationClicked(long anno, int aIndex) {
				// The annotation handle is resolved the same way as overlay handles. An untracked
				// handle silently drops the click, and aIndex is passed through unchanged.
				Annotation annotation = mInternalAnnotations.get(anno);
				if (null != annotation) {
					for (Listener listener : mListeners) {
						listener.onAnnotationClicked(annotation, aIndex);
					}
				}

			}

			@Override
			public void onAnnotationSelected(long anno) {
				Annotation annotation = mInternalAnnotations.get(anno);
				if (null != annotation) {
					for (Listener listener : mListeners) {
						listener.onAnnotationSelected(annotation);
					}
				}
			}

			@Override
			public void onAnnotationDeselected(long anno) {
				Annotation annotation = mInternalAnnotations.get(anno);
				if (null != annotation) {
					for (Listener listener : mListeners) {
						listener.onAnnotationDeselected(annotation);
					}
				}
			}

			@Override
			public void onTileLoadingFinished() {
				for (Listener listener : mListeners) {
					listener.onTileLoadingFinished();
				}
			}
		};

		// lock the thread to create native object
		NativeEnv.lockSync();
		// The InternalListener is complete before nativeCreate runs, and only then is the returned
		// handle stored. The creation is bracketed by the NativeEnv lock like the other native
		// calls.
		mMapRenderer = nativeCreate(mInternalListener, bPrimary);
		NativeEnv.unlockSync();
	}

	public void enableMaskDraw(boolean b) {
		// This only sets a flag. The masked or plain path is chosen again on each later draw.
		mEnableMaskDraw = b;
	}

	public void setMaskDrawer(MaskDrawer maskDrawer) {
		// The drawer is not used here. Each masked frame reads its getHandle() and getMethod() at
		// draw time, so a drawer replaced between frames takes effect on the next one.
		mMaskDrawer = maskDrawer;
	}

	public void clearAll() {
		// This guard makes clearAll idempotent. After the first run the handle is zero, so later
		// calls, including the one finalize makes, skip all the work.
		if (mMapRenderer != 0) {
			for (Map.Entry<Long, Overlay> entry : mInternalOverlays.entrySet()) {
				// Every tracked wrapper gets setInvalid before its map is cleared. This happens
				// without the lock, before native teardown begins.
				entry.getValue().setInvalid();
			}
			mInternalOverlays.clear();
			for (Map.Entry<Long, Annotation> entry : mInternalAnnotations
					.entrySet()) {
				entry.getValue().setInvalid();
			}
			mInternalAnnotations.clear();

			NativeEnv.lockSync();
			// Inside one locked section, the track overlay is deleted first and the renderer is
			// destroyed second.
			deleteTrackOverlay();
			nativeDestroy(mMapRenderer);
			NativeEnv.unlockSync();

			// The handle is zeroed after native destruction. This zero is what the guard above and
			// the one in createRestrictAreaRender check.
			mMapRenderer = 0;
		}
	}

	public void setDataUrlPrefix(int urlType, String prefix) {
		// Unlike its neighbours, this setter checks the calling thread with enforceMainThread and
		// does not take the NativeEnv lock.
		NativeEnv.enforceMainThread();
		nativeSetDataUrlPrefix(mMapRenderer, urlType, prefix);
	}

	/**
	 * 启用/禁用指定的图层。
	 */
	public void enableMapLayer(int layerType, boolean enable) {
		NativeEnv.lockSync();
		nativeEnableMapLayer(mMapRenderer, layerType, enable);
		NativeEnv.unlockSync();
	}

	/**
	 * 指定的图层是否可用。
	 */
	public boolean isMapLayerEnabled(int layerType) {
		NativeEnv.lockSync();
		// The result is copied to a local while the lock is held, and returned after the lock is
		// released. Most getters below follow this pattern.
		boolean b = nativeIsMapLayerEnabled(mMapRenderer, layerType);
		NativeEnv.unlockSync();
		return b;
	}

	/**
	 * 启用/禁用卫星图图层。
	 */
	public void enableSatelliteLayer(boolean enable) {
		NativeEnv.lockSync();
		nativeEnableSatelliteLayer(mMapRenderer, enable);
		NativeEnv.unlockSync();
	}

	/**
	 * 卫星图图层是否可用
	 */
	public boolean isSatelliteLayerEnabled() {
		NativeEnv.lockSync();
		boolean b = nativeIsSatelliteLayerEnabled(mMapRenderer);
		NativeEnv.unlockSync();
		return b;
	}

	public void setSatelliteImageType(int type) {
		NativeEnv.lockSync();
		nativeSetSatelliteImageType(mMapRenderer, type);
		NativeEnv.unlockSync();
	}

	public void enableTrafficEventLayer(boolean enable) {
		NativeEnv.lockSync();
		nativeEnableTrafficEventLayer(mMapRenderer, enable);
		NativeEnv.unlockSync();
	}

	public boolean isTrafficEventLayerEnable() {
		NativeEnv.lockSync();
		boolean result = nativeIsTrafficEventLayerEnable(mMapRenderer);
		NativeEnv.unlockSync();
		return result;
	}

	/**
	 * 绘制一帧。
	 */
	public void draw() {
		// The lock covers the whole frame, including both refresh callbacks. The unlock is in
		// finally, so an exception from a callback or from native drawing still releases the lock.
		NativeEnv.lockSync();
		try {
			// 主渲染器绘制前先刷新指北针和车体
			if (bPrimary) {
				this.refreshAzimuth();
				this.refreshCarOverlay();
			}

			// Masked drawing needs both the flag and a drawer. For example, enableMaskDraw(true)
			// with no setMaskDrawer call still draws through nativeDraw.
			if (mEnableMaskDraw && null != mMaskDrawer) {
				nativeMaskDraw(mMapRenderer, mMaskDrawer.getHandle(),
						mMaskDrawer.getMethod());
			} else {
				nativeDraw(mMapRenderer);
			}
		} finally {
			NativeEnv.unlockSync();
		}
	}

	// //////////////////////////////////////////////////////////////////////////

	// //////////////////////////////////////////////////////////////////////////
	// // RenderTarget related

	/**
	 * 设置渲染的目标Texture。<br>
	 * 传入null时清除渲染目标。
	 */
	public void setRenderTarget(Texture renderTarget) {
		NativeEnv.lockSync();
		// A null target clears the binding by passing null together with handle 0. A non-null
		// target passes the Texture object and its getHandle() value.
		if (null != renderTarget) {
			nativeSetRenderTarget(mMapRenderer, renderTarget,
					renderTarget.getHandle());
		} else {
			nativeSetRenderTarget(mMapRenderer, null, 0);
		}
		NativeEnv.unlockSync();
	}

	/**
	 * 创建限制禁行区域的渲染对象
	 */
	public void createRestrictAreaRender() {
		// This call is skipped when the native renderer does not exist, for example after clearAll
		// has zeroed the handle.
		if (mMapRenderer != 0) {
			NativeEnv.lockSync();
			nativeCreateRestrictAreaRender(mMapRenderer);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 通知地图切换到后台。
	 */
	protected void switchToBackground() {
		NativeEnv.lockSync();
		nativeSwitchToBackground(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 通知地图切换到前台。
	 */
	protected void switchToForeground() {
		NativeEnv.lockSync();
		nativeSwitchToForeground(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 启用/禁用MapRenderer的外部输入事件响应。
	 * 
	 * @param allowMove
	 *            是否允许移动地图事件
	 * @param allowRotate
	 *            是否允许缩放、旋转地图事件
	 */
	public void enableCameraEvents(boolean allowMove, boolean allowRotate) {
		NativeEnv.lockSync();
		nativeEnableCameraEvents(mMapRenderer, allowMove, allowRotate);
		NativeEnv.unlockSync();
	}

	// //////////////////////////////////////////////////////////////////////////

	// //////////////////////////////////////////////////////////////////////////
	// // StyleSheet related

	/**
	 * 加载样式表。
	 * 
	 * @param config
	 *            样式表文件路径
	 */
	public boolean loadStyleSheet(String config) {
		// The path is logged before the native load and the boolean result after it. The lock is
		// held only for the native call.
		Log.e(TAG, "[loadStyleSheet] -> filePath = " + config);
		NativeEnv.lockSync();
		boolean result = nativeLoadStyleSheet(mMapRenderer, config);
		NativeEnv.unlockSync();
		Log.e(TAG, "[loadStyleSheet] " + result);
		return result;
	}

	/**
	 * 设定当前启用的样式。
	 * 
	 * @param config
	 *            样式项名称
	 * @return 设置成功返回true，否则false
	 */
	public boolean setStyleClass(String config) {
		NativeEnv.lockSync();
		boolean result = nativeSetStyleClass(mMapRenderer, config);
		NativeEnv.unlockSync();
		return result;
	}

	/**
	 * 获取当前启用的样式。
	 * 
	 * @return 样式项名称
	 */
	public String getStyleClass() {
		NativeEnv.lockSync();
		String result = nativeGetStyleClass(mMapRenderer);
		NativeEnv.unlockSync();
		return result;
	}

	// //////////////////////////////////////////////////////////////////////////

	/**
	 * 设置渲染器视图窗口矩形。
	 * 
	 * @param rect
	 *            视图窗口矩形
	 */
	public void setViewport(Rect rect) {
		// The one-argument form always passes sendEvent as true.
		this.setViewport(rect, true);
	}

	public void setViewport(Rect rect, boolean sendEvent) {
		NativeEnv.lockSync();
		// The Rect is sent as its four edges, left, top, right and bottom, not as an origin plus
		// width and height.
		nativeSetViewport(mMapRenderer, rect.left, rect.top, rect.right,
				rect.bottom, sendEvent);
		NativeEnv.unlockSync();
	}

	/**
	 * 取得当前渲染器的视图窗口大小。
	 * 
	 * @return 当前视图窗口的位置和大小
	 */
	public Rect getViewport() {
		NativeEnv.lockSync();
		Rect rect = nativeGetViewport(mMapRenderer);
		NativeEnv.unlockSync();
		return rect;
	}

	/**
	 * 通过指定移动偏移的像素数简单移动地图
	 * 
	 * @param pixels
	 *            水平、垂直方向移动的像素数
	 */
	public void pan(Point pixels) {
		NativeEnv.lockSync();
		// Point coordinates are ints, while nativePan takes floats, so x and y are widened to
		// float on the way.
		nativePan(mMapRenderer, pixels.x, pixels.y);
		NativeEnv.unlockSync();
	}


	// //////////////////////////////////////////////////////////////////////////
	// // Camera

	/**
	 * 通过指定移动至像素的坐标移动地图
	 * 
	 * @param toXY
	 *            移动后的屏幕坐标
	 */
	public void panTo(Point toXY) {
		NativeEnv.lockSync();
		nativePanTo(mMapRenderer, toXY.x, toXY.y);
		NativeEnv.unlockSync();
	}

	/**
	 * 设置屏幕DPI系数调整值。
	 */
	public void setDpiFactor(float dpiFactor) {
		NativeEnv.lockSync();
		nativeSetDpiFactor(mMapRenderer, dpiFactor);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取屏幕DPI系数调整值。
	 * 
	 * @return 当前DPI系数
	 */
	public float getDpiFactor() {
		NativeEnv.lockSync();
		float dpi = nativeGetDpiFactor(mMapRenderer);
		NativeEnv.unlockSync();
		return dpi;
	}

	/**
	 * 设置观察点在世界坐标中的位置。
	 */
	public void setWorldCenter(Point mapPixels) {
		NativeEnv.lockSync();
		// nativeSetCenter serves both coordinate systems. The false flag here means map pixel
		// coordinates; setWorldCenterNds passes true for NDS.
		nativeSetCenter(mMapRenderer, mapPixels.x, mapPixels.y, false);
		NativeEnv.unlockSync();
	}

	/**
	 * 取得当前视图中心点在世界坐标中的位置。
	 */
	public Point getWorldCenter() {
		NativeEnv.lockSync();
		// nativeGetCenter is declared to return Object, so the flag decides the cast: a Point for
		// false here, and an NdsPoint for true in getWorldCenterNds.
		Point point = (Point) nativeGetCenter(mMapRenderer, false);
		NativeEnv.unlockSync();
		return point;
	}

	/**
	 * 以NDS坐标设置观察点在世界坐标中的位置。
	 */
	public void setWorldCenterNds(NdsPoint ndsPosition) {
		NativeEnv.lockSync();
		nativeSetCenter(mMapRenderer, ndsPosition.x, ndsPosition.y, true);
		NativeEnv.unlockSync();
	}

	/**
	 * 取得当前视图中心点的NDS坐标。
	 */
	public NdsPoint getWorldCenterNds() {
		// This uses the same native getter as getWorldCenter, with the NDS flag set and the result
		// cast to NdsPoint.
		return (NdsPoint) nativeGetCenter(mMapRenderer, true);
	}

	/**
	 * 设置地图移动限制区域。
	 */
	public void setBoundArea(Rect bounds) {
		NativeEnv.lockSync();
		// Like setViewport, the bound area is sent as its four edges.
		nativeSetBoundArea(mMapRenderer, bounds.left, bounds.top, bounds.right,
				bounds.bottom);
		NativeEnv.unlockSync();
	}

	/**
	 * 取得当前地图移动限制区域。
	 */
	public Rect getBoundArea() {
		NativeEnv.lockSync();
		Rect rect = nativeGetBoundArea(mMapRenderer);
		NativeEnv.unlockSync();
		return rect;
	}

	/**
	 * 设置地图比例尺，用地图屏幕像素数来表示。
	 */
	public void setScale(float scaleInPixels) {
		NativeEnv.lockSync();
		nativeSetScale(mMapRenderer, scaleInPixels);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取当前地图比例尺，用地图屏幕像素数来表示。
	 */
	public float getScale() {
		NativeEnv.lockSync();
		float scale = nativeGetScale(mMapRenderer);
		NativeEnv.unlockSync();
		return scale;
	}

	/**
	 * 取得指定级别对应的缩放级别。
	 * 
	 * @param maplevel
	 *            级别，取LevelCase中的值
	 * @return 缩放级别
	 */
	public static float getZoomLevelOf(int maplevel) {
		NativeEnv.lockSync();
		// These static conversions need no renderer handle, but they still run under the shared
		// NativeEnv lock.
		float zl = nativeGetZoomLevelOf(maplevel);
		NativeEnv.unlockSync();
		return zl;
	}

	public static float zoomLevel2Scale(float zoomLevel) {
		NativeEnv.lockSync();
		float scale = nativeZoomLevel2Scale(zoomLevel);
		NativeEnv.unlockSync();
		return scale;
	}

	public static float scale2ZoomLevel(float scale) {
		NativeEnv.lockSync();
		float zoomLevel = nativeScale2ZoomLevel(scale);
		NativeEnv.unlockSync();
		return zoomLevel;
	}

	/**
	 * 设置地图缩放级别边界
	 */
	public void setZoomLevelRange(Vector2DF zoomLevelRange) {
		NativeEnv.lockSync();
		// The range is split into its parts: getX() goes as the first bound and getY() as the
		// second.
		nativeSetZoomLevelRange(mMapRenderer, zoomLevelRange.getX(),
				zoomLevelRange.getY());
		NativeEnv.unlockSync();
	}

	/**
	 * 取得当前地图缩放级别边界
	 */
	public Vector2DF getZoomLevelRange() {
		NativeEnv.lockSync();
		Vector2DF zoomLevelRange = nativeGetZoomLevelRange(mMapRenderer);
		NativeEnv.unlockSync();
		return zoomLevelRange;
	}

	public void setZoomLevelAtPoint(float zoomLevel, Point point) {
		NativeEnv.lockSync();
		// The point's int coordinates are passed with the target zoom level in a single native
		// call.
		nativeSetZoomLevelAtPoint(mMapRenderer, zoomLevel, point.x, point.y);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取摄像机高度值。
	 */
	public float getElevation() {
		NativeEnv.lockSync();
		float zoomLevel = nativeGetElevation(mMapRenderer);
		NativeEnv.unlockSync();
		return zoomLevel;
	}

	/**
	 * 设置摄像机高度值。
	 * 
	 * @param elevation
	 *            摄像机高度
	 */
	public void setElevation(float elevation) {
		NativeEnv.lockSync();
		nativeSetElevation(mMapRenderer, elevation);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取地图朝向
	 */
	public float getHeading() {
		NativeEnv.lockSync();
		float heading = nativeGetHeading(mMapRenderer);
		NativeEnv.unlockSync();
		return heading;
	}

	/**
	 * 设置地图朝向
	 * 
	 * @param heading
	 *            地图朝向，单位为角度
	 */
	public void setHeading(float heading) {
		NativeEnv.lockSync();
		nativeSetHeading(mMapRenderer, heading);
		NativeEnv.unlockSync();
	}

	/**
	 * 取得指定缩放等级下的最小摄像机高度。
	 */
	public float zoomLevel2MinElevation(float zoomLevel) {
		NativeEnv.lockSync();
		// Unlike the static zoom conversions, this one needs the renderer handle.
		float elevation = nativeZoomLevel2MinElevation(mMapRenderer, zoomLevel);
		NativeEnv.unlockSync();
		return elevation;
	}

	/**
	 * 将地图视图调整至包含目标世界矩形区域。
	 */
	public void fitWorldArea(Rect worldRect) {
		NativeEnv.lockSync();
		// The target rectangle is sent as four edges. Unlike fitWorldAreaToRect, no padding
		// rectangle is passed.
		nativeFitWorldArea(mMapRenderer, worldRect.left, worldRect.top, worldRect.right, worldRect.bottom);
		NativeEnv.unlockSync();
	}

	/**
	 * 调整地图视图中心点及比例尺，以使NDS世界坐标系中指定矩形填充视图。
	 * 
	 * @param ndsWorldPosition
	 *            包含的世界坐标矩形
	 * @param paddingScreenRect
	 *            屏幕矩形
	 */
	public void fitWorldAreaToRectNds(Rect ndsWorldPosition,
			Rect paddingScreenRect) {
		NativeEnv.lockSync();
		// This shares nativeFitWorldAreaToRect with fitWorldAreaToRect. The trailing true makes
		// the first rectangle NDS coordinates, and the padding rectangle's four edges are passed
		// the same way in both methods.
		nativeFitWorldAreaToRect(mMapRenderer, ndsWorldPosition.left,
				ndsWorldPosition.top, ndsWorldPosition.right,
				ndsWorldPosition.bottom, paddingScreenRect.left,
				paddingScreenRect.top, paddingScreenRect.right,
				paddingScreenRect.bottom, true);
		NativeEnv.unlockSync();

	}

	/**
	 * 调整地图视图中心点及比例尺，以使世界坐标系中指定矩形填充视图。
	 * 
	 * @param worldRect
	 *            包含的世界坐标矩形
	 * @param paddingScreenRect
	 *            屏幕矩形
	 */
	public void fitWorldAreaToRect(Rect worldRect, Rect paddingScreenRect) {
		NativeEnv.lockSync();
		nativeFitWorldAreaToRect(mMapRenderer, worldRect.left, worldRect.top,
				worldRect.right, worldRect.bottom, paddingScreenRect.left,
				paddingScreenRect.top, paddingScreenRect.right,
				paddingScreenRect.bottom, false);
		NativeEnv.unlockSync();
	}

	/**
	 * 设置视图偏移
	 */
	public void setViewShift(float offset) {
		NativeEnv.lockSync();
		nativeSetViewShift(mMapRenderer, offset);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取视图偏移
	 */
	public float getViewShift() {
		NativeEnv.lockSync();
		float offset = nativeGetViewShift(mMapRenderer);
		NativeEnv.unlockSync();
		return offset;
	}

	/**
	 * 设置水平、垂直方向的视图偏移
	 */
	public void setViewShiftXY(float x, float y) {
		NativeEnv.lockSync();
		nativeSetViewShiftXY(mMapRenderer, x, y);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取水平、垂直方向的视图偏移
	 */
	public Vector2DF getViewShiftXY() {
		NativeEnv.lockSync();
		Vector2DF vector2df = nativeGetViewShiftXY(mMapRenderer);
		NativeEnv.unlockSync();
		return vector2df;
	}

	/**
	 * 取得当前地图世界可见矩形范围
	 */
	public Rect getWorldRect() {
		NativeEnv.lockSync();
		// nativeGetWorldRect returns Object, and the flag picks the type: a Rect for false here,
		// an NdsRect for true in getWorldRectNds.
		Rect rect = (Rect) nativeGetWorldRect(mMapRenderer, false);
		NativeEnv.unlockSync();
		return rect;
	}

	/**
	 * 取得当前地图NDS坐标世界可见矩形范围
	 */
	public NdsRect getWorldRectNds() {
		NativeEnv.lockSync();
		NdsRect ndsRect = (NdsRect) nativeGetWorldRect(mMapRenderer, true);
		NativeEnv.unlockSync();
		return ndsRect;
	}

	/**
	 * 取得整个地图状态
	 */
	public MapState getMapState() {
		NativeEnv.lockSync();
		MapState ms = nativeGetMapState(mMapRenderer);
		NativeEnv.unlockSync();
		return ms;
	}

	/**
	 * 设置整个地图状态
	 */
	public void setMapState(MapState mapState) {
		NativeEnv.lockSync();
		// The MapState is flattened field by field in the order nativeSetMapState declares: center
		// x and y, heading, zoom level, elevation, the four viewport edges, and finally viewShift.
		nativeSetMapState(mMapRenderer, mapState.worldCenter.x,
				mapState.worldCenter.y, mapState.heading, mapState.zoomLevel,
				mapState.elevation, mapState.viewport.left,
				mapState.viewport.top, mapState.viewport.right,
				mapState.viewport.bottom, mapState.viewShift);
		NativeEnv.unlockSync();
	}

	public void copyMapState(MapRenderer srcMapRender) {
		NativeEnv.lockSync();
		// The source renderer's handle is read straight from its private field and passed with
		// this renderer's handle in one locked native call.
		nativeCopyMapState(mMapRenderer, srcMapRender.mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 开始修改地图相机参数。
	 */
	public void beginAnimations() {
		NativeEnv.lockSync();
		nativeBeginAnimations(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 提交当前所有的地图设置参数动画。
	 * 
	 * @param duration
	 *            动画时长
	 * @param animationType
	 *            动画线性类型
	 */
	public void commitAnimations(int duration, int animationType) {

		// 动画时长最短为100
		if (duration < 100) {
			// Durations under 100 are raised to 100 before the native call. For example, 40 and
			// negative values become 100, while 100 and 250 pass unchanged.
			duration = 100;
		}
		NativeEnv.lockSync();
		nativeCommitAnimations(mMapRenderer, duration, animationType);
		NativeEnv.unlockSync();
	}

	/**
	 * 取消提交当前所有的地图设置参数动画。
	 */
	public void cancelAnimations() {
		NativeEnv.lockSync();
		nativeCancelAnimations(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 当前动画是否运行中。
	 */
	public boolean isInAnimation() {
		NativeEnv.lockSync();
		boolean bRet = nativeIsInAnimation(mMapRenderer);
		NativeEnv.unlockSync();
		return bRet;
	}

	// //////////////////////////////////////////////////////////////////////////
	// // Touch related

	/**
	 * 响应屏幕手指按下事件。
	 */
	public boolean onTouchDown(int touchCount, int[] xArray, int[] yArray,
			int[] idArray) {
		// Of the four touch handlers, only touch-down returns a native result. The three arrays
		// and touchCount are passed as given, without length checks.
		NativeEnv.lockSync();
		boolean result = nativeOnTouchDown(mMapRenderer, touchCount, xArray,
				yArray, idArray);
		NativeEnv.unlockSync();
		return result;
	}

	/**
	 * 响应屏幕手指移动事件。
	 */
	public void onTouchMove(int touchCount, int[] xArray, int[] yArray,
			int[] idArray) {
		NativeEnv.lockSync();
		nativeOnTouchMove(mMapRenderer, touchCount, xArray, yArray, idArray);
		NativeEnv.unlockSync();
	}

	/**
	 * 响应屏幕手指按下释放事件。
	 */
	public void onTouchUp(int touchCount, int[] xArray, int[] yArray,
			int[] idArray) {
		NativeEnv.lockSync();
		nativeOnTouchUp(mMapRenderer, touchCount, xArray, yArray, idArray);
		NativeEnv.unlockSync();
	}

	/**
	 * 响应屏幕手指中断事件。
	 */
	public void onTouchCancelled(int touchCount, int[] xArray, int[] yArray,
			int[] idArray) {
		NativeEnv.lockSync();
		nativeOnTouchCancelled(mMapRenderer, touchCount, xArray, yArray,
				idArray);
		NativeEnv.unlockSync();
	}

	/**
	 * 响应屏幕触摸点击事件。
	 */
	public void onTap(Point world) {
		NativeEnv.lockSync();
		// The Point's int coordinates are widened to the floats that nativeOnTap takes.
		nativeOnTap(mMapRenderer, world.x, world.y);
		NativeEnv.unlockSync();
	}

	/**
	 * 由外部重置手势处理核心
	 */
	public void resetTouch() {
		NativeEnv.lockSync();
		nativeResetTouch(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 通过外部方式触发屏幕点击行为。
	 * 
	 * @param point
	 *            点击的坐标
	 */
	public void onTouchClicked(Point point) {
		NativeEnv.lockSync();
		nativeOnTouchClicked(mMapRenderer, point.x, point.y);
		NativeEnv.unlockSync();
	}

	public void onTouchDoubleClicked(Point point) {
		NativeEnv.lockSync();
		nativeOnTouchDoubleClicked(mMapRenderer, point.x, point.y);
		NativeEnv.unlockSync();
	}

	/**
	 * 启用/禁用可选的手势行为。定义行为枚举见OptionalGesture类。
	 * 
	 * @param gestureType
	 *            由OptionalGesture类枚举的可选手势类型
	 * @param enable
	 *            是否启用指定的手势，true启用，false禁用
	 */
	public void enableOptionalGesture(int gestureType, boolean enable) {
		NativeEnv.lockSync();
		nativeEnableOptionalGesture(mMapRenderer, gestureType, enable);
		NativeEnv.unlockSync();
	}

	/**
	 * 询问某个类型的手势是否可用。
	 * 
	 * @param gestureType
	 *            由OptionalGesture类枚举的可选手势类型
	 * @return 是否已开启指定手势
	 */
	public boolean isOptionalGestureEnabled(int gestureType) {
		NativeEnv.lockSync();
		boolean b = nativeIsOptionalGestureEnabled(mMapRenderer, gestureType);
		NativeEnv.unlockSync();
		return b;
	}

	public Point screen2World(PointF screen) {
		NativeEnv.lockSync();
		// Screen input is a float PointF and world output is an int Point. The false flag selects
		// map pixels, and screen2WorldNds passes true and casts the same Object to NdsPoint.
		Point point = (Point) nativeScreen2World(mMapRenderer, screen.x,
				screen.y, false);
		NativeEnv.unlockSync();
		return point;
	}

	public PointF world2screen(Point world) {
		NativeEnv.lockSync();
		// nativeWorld2screen is declared to return PointF, so no cast is needed here, unlike the
		// screen-to-world direction.
		PointF point = nativeWorld2screen(mMapRenderer, world.x, world.y, false);
		NativeEnv.unlockSync();
		return point;
	}

	public PointF world2screenNds(NdsPoint world) {
		NativeEnv.lockSync();
		PointF point = nativeWorld2screen(mMapRenderer, world.x, world.y, true);
		NativeEnv.unlockSync();
		return point;
	}

	public NdsPoint screen2WorldNds(PointF screen) {
		NativeEnv.lockSync();
		NdsPoint point = (NdsPoint) nativeScreen2World(mMapRenderer, screen.x,
				screen.y, true);
		NativeEnv.unlockSync();
		return point;
	}

	/**
	 * 判断给定点在地图视图范围中是否可见。
	 * 
	 * @param pos
	 *            待判断的模型坐标点
	 */
	public boolean isPointVisible(Point pos) {
		NativeEnv.lockSync();
		// Visibility tests share native calls across coordinate systems. False here means map
		// pixel coordinates, and the Nds variants pass true with the same arguments.
		boolean output = nativeIsPointVisible(mMapRenderer, pos.x, pos.y, false);
		NativeEnv.unlockSync();
		return output;
	}

	/**
	 * 判断给定矩形在地图视图范围中是否可见。
	 * 
	 * @param rect
	 *            待判断的模型坐标矩形
	 */
	public boolean isRectVisible(Rect rect) {
		NativeEnv.lockSync();
		boolean output = nativeIsRectVisible(mMapRenderer, rect.left, rect.top,
				rect.right, rect.bottom, false);
		NativeEnv.unlockSync();
		return output;
	}

	/**
	 * 判断给定NDS坐标点在地图视图范围中是否可见。
	 * 
	 * @param pos
	 *            待判断的NDS坐标点
	 */
	public boolean isPointVisibleNds(NdsPoint pos) {
		NativeEnv.lockSync();
		boolean output = nativeIsPointVisible(mMapRenderer, pos.x, pos.y, true);
		NativeEnv.unlockSync();
		return output;
	}

	/**
	 * 判断给定NDS坐标矩形在地图视图范围中是否可见。
	 * 
	 * @param rect
	 *            待判断的NDS坐标矩形
	 */
	public boolean isRectVisibleNds(NdsRect rect) {
		NativeEnv.lockSync();
		boolean output = nativeIsRectVisible(mMapRenderer, rect.left, rect.top,
				rect.right, rect.bottom, true);
		NativeEnv.unlockSync();
		return output;
	}

	/**
	 * 计算给定的世界坐标单位长度在屏幕上投影的长度。
	 */
	public float unitWorld2Screen(float unitLength) {
		NativeEnv.lockSync();
		// The length conversions follow the same flag scheme: false means pixel world units and
		// true means NDS units, on the same native function.
		float output = nativeUnitWorld2Screen(mMapRenderer, unitLength, false);
		NativeEnv.unlockSync();
		return output;
	}

	/**
	 * 计算给定的屏幕长度在世界坐标中对应的单位长度值。
	 */
	public float unitScreen2World(float unitLength) {
		NativeEnv.lockSync();
		float output = nativeUnitScreen2World(mMapRenderer, unitLength, false);
		NativeEnv.unlockSync();
		return output;
	}

	/**
	 * 计算给定的NDS坐标单位长度在屏幕上投影的长度。
	 */
	public float unitWorld2ScreenNds(float unitLength) {
		NativeEnv.lockSync();
		float output = nativeUnitWorld2Screen(mMapRenderer, unitLength, true);
		NativeEnv.unlockSync();
		return output;
	}

	/**
	 * 计算给定的屏幕长度在NDS坐标中对应的单位长度值。
	 */
	public float unitScreen2WorldNds(float unitLength) {
		NativeEnv.lockSync();
		float output = nativeUnitScreen2World(mMapRenderer, unitLength, true);
		NativeEnv.unlockSync();
		return output;
	}

	/**
	 * 计算米数在当前比例尺下是多少像素。
	 */
	public int meter2Pixel(int meters) {
		NativeEnv.lockSync();
		// Meters go in as an int and pixels come back as an int, so any fractional part is decided
		// by the native side.
		int output = nativeMeter2Pixel(mMapRenderer, meters);
		NativeEnv.unlockSync();
		return output;
	}

	public float getTraditionalMapScale() {
		NativeEnv.lockSync();
		float result = nativeGetTraditionalMapScale(mMapRenderer);
		NativeEnv.unlockSync();
		return result;
	}

	public float getTraditionalMapScaleOf(float zoomLevel) {
		NativeEnv.lockSync();
		float result = nativeGetTraditionalMapScaleOf(mMapRenderer, zoomLevel);
		NativeEnv.unlockSync();
		return result;
	}

	// //////////////////////////////////////////////////////////////////////////
	// // Annotation relative

	/**
	 * 添加注记至地图上方。
	 * 
	 * @param annotation
	 *            注记
	 */
	public void addAnnotation(Annotation annotation) {
		// The add is ignored if the handle is zero or already tracked here, so adding the same
		// annotation twice registers it once. The map entry is stored before the native add, so
		// the handle already resolves when native code receives it.
		if (annotation.getAnnotation() != 0
				&& mInternalAnnotations.get(annotation.getAnnotation()) == null) {
			mInternalAnnotations.put(annotation.getAnnotation(), annotation);
			// Adding clears the created flag through setCreated(false); detachAnnotation sets it
			// back to true.
			annotation.setCreated(false);
			NativeEnv.lockSync();
			nativeAddAnnotation(mMapRenderer, annotation,
					annotation.getAnnotation());
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 从地图上方移除注记。
	 * 
	 * @param annotation
	 *            待移除的注记
	 */
	public void removeAnnotation(Annotation annotation) {
		// The wrapper is invalidated for any nonzero handle, even one this renderer was not
		// tracking. The native remove runs only when the handle was in this renderer's map.
		long handle = annotation.getAnnotation();
		if (handle != 0) {
			Annotation annotation2 = mInternalAnnotations.remove(handle);
			annotation.setInvalid();
			if (annotation2 != null) {
				NativeEnv.lockSync();
				nativeRemoveAnnotation(mMapRenderer, annotation, handle);
				NativeEnv.unlockSync();
			}
		}
	}

	public void removeAllAnnotations() {
		NativeEnv.lockSync();
		// Each tracked annotation is invalidated and removed natively in turn, all under one lock,
		// and the map is emptied afterwards.
		for (Map.Entry<Long, Annotation> entry : mInternalAnnotations.entrySet()) {
			Annotation annotation = entry.getValue();
			annotation.setInvalid();
			nativeRemoveAnnotation(mMapRenderer, annotation, entry.getKey());
		}
		mInternalAnnotations.clear();
		NativeEnv.unlockSync();
	}

	public void detachAnnotation(Annotation annotation) {
		long handle = annotation.getAnnotation();
		if (handle != 0) {
			// Detaching removes the map entry and the native link but does not invalidate the
			// wrapper. The native detach runs only for a tracked handle, while setCreated(true)
			// runs for any nonzero handle.
			Annotation anno = mInternalAnnotations.remove(handle);
			if (anno != null) {
				NativeEnv.lockSync();
				nativeDetachAnnotation(mMapRenderer, handle);
				NativeEnv.unlockSync();
			}
			annotation.setCreated(true);
		}
	}

	/**
	 * 将目标MapRenderer中所有的注记移到此MapRenderer中。
	 */
	public void moveAnnotations(MapRenderer srcMapRender) {
		NativeEnv.lockSync();
		// The native side moves, and the source's tracked annotations move into this renderer's
		// map so callbacks are matched here.
		nativeMoveAnnotations(mMapRenderer, srcMapRender.mMapRenderer);
		// The source map is copied before it is cleared, so its entries survive into this
		// renderer's map. From then on, callbacks for those handles resolve here and the source
		// ignores them. A key already present here is overwritten by the source's wrapper.
		ConcurrentHashMap<Long, Annotation> movedAnnotations = new ConcurrentHashMap<Long, Annotation>(
				srcMapRender.mInternalAnnotations);
		srcMapRender.mInternalAnnotations.clear();
		mInternalAnnotations.putAll(movedAnnotations);
		NativeEnv.unlockSync();
	}

	// 将目标MapRenderer中所有的Overlay移到此MapRenderer中
	public void moveOverlays(MapRenderer srcMapRender) {
		NativeEnv.lockSync();
		// The native side moves, and the source's tracked overlays move into this renderer's map.
		nativeMoveOverlays(mMapRenderer, srcMapRender.mMapRenderer);
		// Same steps as moveAnnotations, applied to the overlay maps, inside the same kind of
		// locked section.
		ConcurrentHashMap<Long, Overlay> movedOverlays = new ConcurrentHashMap<Long, Overlay>(
				srcMapRender.mInternalOverlays);
		srcMapRender.mInternalOverlays.clear();
		mInternalOverlays.putAll(movedOverlays);
		NativeEnv.unlockSync();

	}

	public void selectAnnotation(Annotation annotation) {
		NativeEnv.lockSync();
		nativeSelectAnnotation(mMapRenderer, annotation.getAnnotation());
		NativeEnv.unlockSync();
	}

	public Annotation[] hitTestAnnotations(Point screen) {
		NativeEnv.lockSync();
		long[] annotations = nativeHitTestAnnotations(mMapRenderer, screen.x,
				screen.y);
		NativeEnv.unlockSync();

		// The result has one slot per native hit, in native order, and a handle not tracked here
		// gives a null slot. For example, native hits [h1, h2] with only h1 tracked give [a1,
		// null]. The lookup runs after the lock is released.
		Annotation[] result = new Annotation[annotations.length];
		for (int i = 0; i < annotations.length; i++) {
			Annotation annotation = mInternalAnnotations.get(annotations[i]);
			result[i] = annotation;
		}
		return result;
	}

	// //////////////////////////////////////////////////////////////////////////
	// // Overlay relative

	/**
	 * 添加定制Overlay至地图上方。
	 * 
	 * @param overlay
	 *            定制Overlay。
	 */
	public void addOverlay(Overlay overlay) {
		// Same rules as addAnnotation: zero or already-tracked handles are ignored, and the map
		// entry exists before the native add runs.
		if (overlay.getOverlay() != 0
				&& mInternalOverlays.get(overlay.getOverlay()) == null) {
			mInternalOverlays.put(overlay.getOverlay(), overlay);
			overlay.setCreated(false);
			NativeEnv.lockSync();
			nativeAddOverlay(mMapRenderer, overlay, overlay.getOverlay());
			NativeEnv.unlockSync();
		}
	}

	/**
	 * Works like addOverlay, but the native side places the overlay at the given index. A
	 * duplicate call is ignored entirely, so it cannot move an overlay that is already tracked.
	 */
	public void insertOverlayAtIndex(Overlay overlay, int index) {
		if (overlay.getOverlay() != 0
				&& mInternalOverlays.get(overlay.getOverlay()) == null) {
			mInternalOverlays.put(overlay.getOverlay(), overlay);
			overlay.setCreated(false);
			NativeEnv.lockSync();
			nativeInsertOverlayAtIndex(mMapRenderer, overlay,
					overlay.getOverlay(), index);
			NativeEnv.unlockSync();
		}
	}

	/**
	 * 从地图上方移除定制Overlay。
	 * 
	 * @see MapRenderer#addOverlay(Overlay)
	 * @param overlay
	 *            界面对象中的定制Overlay对象
	 */
	public void removeOverlay(Overlay overlay) {
		long handle = overlay.getOverlay();
		if (handle != 0) {
			// As with annotations, the wrapper is invalidated for any nonzero handle, and the
			// native remove runs only if this renderer was tracking it.
			Overlay overlay2 = mInternalOverlays.remove(handle);
			overlay.setInvalid();
			if (overlay2 != null) {
				NativeEnv.lockSync();
				nativeRemoveOverlay(mMapRenderer, overlay, handle);
				NativeEnv.unlockSync();
			}
		}
	}

	/**
	 * 从地图上方移除所有定制Overlay。
	 * 
	 */
	public void removeAllOverlays() {
		NativeEnv.lockSync();
		// All tracked overlays are invalidated and removed natively under one lock before the map
		// is cleared.
		for (Map.Entry<Long, Overlay> entry : mInternalOverlays.entrySet()) {
			Overlay overlay = entry.getValue();
			overlay.setInvalid();
			nativeRemoveOverlay(mMapRenderer, overlay, entry.getKey());
		}
		mInternalOverlays.clear();
		NativeEnv.unlockSync();
	}

	/**
	 * 将定制Overlay从地图上方移除，但不销毁，下次需要显示时可使用addOverlay()重新加入地图。
	 * 
	 * @see MapRenderer#addOverlay(Overlay)
	 * @see MapRenderer#removeOverlay(Overlay)
	 * @param overlay
	 *            界面对象中的定制Overlay对象
	 */
	public void detachOverlay(Overlay overlay) {
		long handle = overlay.getOverlay();
		if (handle != 0) {
			// Here setCreated(true) runs only when this renderer was tracking the overlay, which
			// differs from detachAnnotation. The wrapper is not invalidated.
			Overlay overlay2 = mInternalOverlays.remove(handle);
			if (overlay2 != null) {
				NativeEnv.lockSync();
				nativeDetachOverlay(mMapRenderer, handle);
				NativeEnv.unlockSync();
				overlay.setCreated(true);
			}
		}
	}

	/**
	 * 将定制Overlay置于Overlay栈顶。
	 * 
	 * @see MapRenderer#addOverlay(Overlay)
	 * @param overlay
	 *            待置顶的Overlay对象
	 */
	public void bringOverlayToTop(Overlay overlay) {
		NativeEnv.lockSync();
		// The ordering calls send the handle to native code without checking whether this renderer
		// tracks it.
		nativeBringOverlayToTop(mMapRenderer, overlay.getOverlay());
		NativeEnv.unlockSync();
	}

	/**
	 * 将定制Overlay置于Overlay栈底。
	 * 
	 * @see MapRenderer#addOverlay(Overlay)
	 * @param overlay
	 *            待置底的Overlay对象
	 */
	public void sendOverlayToBack(Overlay overlay) {
		NativeEnv.lockSync();
		nativeSendOverlayToBack(mMapRenderer, overlay.getOverlay());
		NativeEnv.unlockSync();
	}

	/**
	 * 交换两个Overlay的显示层级。
	 * 
	 * @param overlayA
	 *            待交换的Overlay（A）
	 * @param overlayB
	 *            待交换的Overlay（B）
	 */
	public void exchangeOverlayIndices(Overlay overlayA, Overlay overlayB) {
		NativeEnv.lockSync();
		nativeExchangeOverlayIndices(mMapRenderer, overlayA.getOverlay(),
				overlayB.getOverlay());
		NativeEnv.unlockSync();
	}

	// //////////////////////////////////////////////////////////////////////////

	// //////////////////////////////////////////////////////////////////////////
	// // Misc

	/**
	 * 重新加载地图。
	 */
	public void reload() {
		NativeEnv.lockSync();
		nativeReload(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 清除缓存。
	 */
	public void clearCache() {
		NativeEnv.lockSync();
		nativeClearCache(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 压缩缓存。
	 */
	public void compactCache() {
		NativeEnv.lockSync();
		nativeCompactCache(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 启用/禁用基础地图图层。
	 */
	public void enableBasicMap(boolean enable) {
		NativeEnv.lockSync();
		nativeEnableBasicMap(mMapRenderer, enable);
		NativeEnv.unlockSync();
	}

	public boolean isBasicMapEnabled() {
		NativeEnv.lockSync();
		boolean b = nativeIsBasicMapEnabled(mMapRenderer);
		NativeEnv.unlockSync();
		return b;
	}

	/**
	 * 设置交通事件信息的URL地址。
	 */
	public void setTrafficUrl(String url) {
		NativeEnv.lockSync();
		nativeSetTrafficEventUrl(mMapRenderer, url);
		NativeEnv.unlockSync();
	}

	/**
	 * 启用/禁用实时路况。
	 */
	public void enableTmc(boolean enable) {
		NativeEnv.lockSync();
		nativeEnableTmc(mMapRenderer, enable);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取实时路况启用状态。
	 */
	public boolean isTmcEnabled() {
		NativeEnv.lockSync();
		boolean result = nativeIsTmcEnabled(mMapRenderer);
		NativeEnv.unlockSync();
		return result;
	}

	public void setLanguage(int lang) {
		NativeEnv.lockSync();
		nativeSetLanguage(mMapRenderer, lang);
		NativeEnv.unlockSync();
	}

	public int getLanguage() {
		NativeEnv.lockSync();
		int language = nativeGetLanguage(mMapRenderer);
		NativeEnv.unlockSync();
		return language;
	}

	public void addListener(Listener listener) {
		// There is no duplicate check. A listener added twice receives each event twice, and
		// removeListener removes only its first occurrence.
		mListeners.add(listener);
	}

	public void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	public void setConfigInt(int configType, int value) {
		NativeEnv.lockSync();
		nativeSetConfigInt(mMapRenderer, configType, value);
		NativeEnv.unlockSync();
	}

	/**
	 * This overload takes two values and goes to nativeSetConfigInt2; the one-value form goes to
	 * nativeSetConfigInt. RenderConfig lists keys for configType.
	 */
	public void setConfigInt(int configType, int value1, int value2) {
		NativeEnv.lockSync();
		nativeSetConfigInt2(mMapRenderer, configType, value1, value2);
		NativeEnv.unlockSync();
	}

	public void setConfigBoolean(int configType, boolean value) {
		NativeEnv.lockSync();
		nativeSetConfigBoolean(mMapRenderer, configType, value);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取实时路况更新的间隔时间。
	 */
	public int getTmcRefreshInterval() {
		NativeEnv.lockSync();
		int result = nativeGetTmcRefreshInterval(mMapRenderer);
		NativeEnv.unlockSync();
		return result;
	}

	/**
	 * 设置实时路况更新的间隔时间。
	 * 
	 * @param interval
	 *            间隔时间
	 */
	public void setTmcRefreshInterval(int interval) {
		NativeEnv.lockSync();
		nativeSetTmcRefreshInterval(mMapRenderer, interval);
		NativeEnv.unlockSync();
	}

	public void setDataPreference(int preference) {
		NativeEnv.lockSync();
		nativeSetDataPreference(mMapRenderer, preference);
		NativeEnv.unlockSync();
	}

	public int getDataPreference() {
		NativeEnv.lockSync();
		int result = nativeGetDataPreference(mMapRenderer);
		NativeEnv.unlockSync();
		return result;
	}

	/**
	 * 启用/禁用建筑物绘制。
	 */
	public void enableBuilding(boolean enable) {
		NativeEnv.lockSync();
		nativeEnableBuilding(mMapRenderer, enable);
		NativeEnv.unlockSync();
	}

	/**
	 * 判断当前建筑物绘制的可用状态。
	 */
	public boolean isBuildingEnabled() {
		NativeEnv.lockSync();
		boolean result = nativeIsBuildingEnabled(mMapRenderer);
		NativeEnv.unlockSync();
		return result;
	}

	/**
	 * 获取当前渲染质量设定。
	 * 
	 * @return 渲染质量的级别，取{@link RenderQuality}中定义的整数值。
	 * @see RenderQuality
	 */
	public int getRenderQuality() {
		// The returned int is passed through from native code. RenderQuality defines 1, 2 and 3.
		NativeEnv.lockSync();
		int quality = nativeGetRenderQuality(mMapRenderer);
		NativeEnv.unlockSync();
		return quality;
	}

	/**
	 * 设置渲染质量。
	 * 
	 * @param quality
	 *            渲染质量的级别，取{@link RenderQuality}中定义的整数值。
	 * @see RenderQuality
	 */
	public void setRenderQuality(int quality) {
		NativeEnv.lockSync();
		nativeSetRenderQuality(mMapRenderer, quality);
		NativeEnv.unlockSync();
	}

	/**
	 * 设置建筑物显示最远缩放级别。
	 */
	public void setHighestBuildingZoom(float zoomLevel) {
		NativeEnv.lockSync();
		nativeSetHighestBuildingZoom(mMapRenderer, zoomLevel);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取建筑物显示最远缩放级别。
	 */
	public float getHighestBuildingZoom() {
		NativeEnv.lockSync();
		float zoomLevel = nativeGetHighestBuildingZoom(mMapRenderer);
		NativeEnv.unlockSync();
		return zoomLevel;
	}

	/**
	 * 获取当前地图对象上FPS计数信息。
	 * 
	 * @return FPS计数信息
	 */
	public FpsCounter getFpsCounter() {
		NativeEnv.lockSync();
		FpsCounter fc = nativeGetFpsCounter(mMapRenderer);
		NativeEnv.unlockSync();
		return fc;
	}

	/**
	 * 设置天空盒的伸缩因子。
	 */
	public void setSkyFactor(float factor) {
		NativeEnv.lockSync();
		nativeSetSkyFactor(mMapRenderer, factor);
		NativeEnv.unlockSync();
	}

	/**
	 * 获取天空盒伸缩因子。
	 */
	public float getSkyFactor() {
		NativeEnv.lockSync();
		float f = nativeGetSkyFactor(mMapRenderer);
		NativeEnv.unlockSync();
		return f;
	}

	public int getSkyBottomPosition() {
		NativeEnv.lockSync();
		nativeGetSkyBottomPosition(mMapRenderer);
		NativeEnv.unlockSync();

		// FIXME 返回值
		return 0;
	}

	public void enableBackground(boolean enable) {
		NativeEnv.lockSync();
		nativeEnableBackground(mMapRenderer, enable);
		NativeEnv.unlockSync();
	}

	public boolean isBackgroundEnabled() {
		NativeEnv.lockSync();
		boolean b = nativeIsBackgroundEnabled(mMapRenderer);
		NativeEnv.unlockSync();
		return b;
	}

	/**
	 * 读取帧缓冲区中的像素。
	 */
	public static void glReadPixels(int x, int y, int width, int height,
			int format, int type) {
		nativeGlReadPixels(x, y, width, height, format, type);
	}

	public static void restoreStates() {
		NativeEnv.lockSync();
		nativeRestoreStates();
		NativeEnv.unlockSync();
	}
	
	/**
	 * 监测地图数据的可用性。
	 */
	public void monitorDataReadiness() {
		NativeEnv.lockSync();
		nativeMonitorDataReadiness(mMapRenderer);
		NativeEnv.unlockSync();
	}

	public static void resetBindings() {
		NativeEnv.lockSync();
		nativeResetBindings();
		NativeEnv.unlockSync();
	}

	/**
	 * The whole transaction runs inside one lockSync and unlockSync pair, and the unlock in
	 * finally releases the lock even if doTransaction throws. The transaction receives this
	 * renderer and the caller's customData.
	 */
	public void commitDrawTransaction(DrawTransaction transaction,
			Object customData) {
		NativeEnv.lockSync();
		try {
			transaction.doTransaction(this, customData);
		} finally {
			NativeEnv.unlockSync();
		}
	}

	/**
	 * Same as the two-argument form, with customData passed as null.
	 */
	public void commitDrawTransaction(DrawTransaction transaction) {
		NativeEnv.lockSync();
		try {
			transaction.doTransaction(this, null);
		} finally {
			NativeEnv.unlockSync();
		}
	}

	public static int registerCustomIcon(Bitmap bitmap) {
		NativeEnv.lockSync();
		// Icon registration is static and independent of any renderer handle. The returned id is
		// what unregisterCustomIcon takes.
		int iconId = nativeRegisterCustomIconWithBuffer(bitmap);
		NativeEnv.unlockSync();
		return iconId;
	}

	public static int registerCustomIcon(String fileName) {
		NativeEnv.lockSync();
		int iconId = nativeRegisterCustomIconWithFile(fileName);
		NativeEnv.unlockSync();
		return iconId;
	}

	public static void unregisterCustomIcon(int iconId) {
		NativeEnv.lockSync();
		nativeUnregisterCustomIcon(iconId);
		NativeEnv.unlockSync();
	}

	/**
	 * 设置地图显示区域裁减矩形。
	 * 
	 * @param clipRect
	 *            要限制的地图窗口内显示区域矩形。
	 */
	public void setClipRect(Rect clipRect) {
		NativeEnv.lockSync();
		// The clip rectangle is sent as its four edges, like the viewport and bound area.
		nativeSetClipRect(mMapRenderer, clipRect.left, clipRect.top,
				clipRect.right, clipRect.bottom);
		NativeEnv.unlockSync();
	}

	/**
	 * 打开所有交通管制图层
	 */
	public void OpenAllRegulationLayer() {
		NativeEnv.lockSync();
		nativeOpenAllRegulationLayer(mMapRenderer);
		NativeEnv.unlockSync();
	}

	public void CloseAllRegulationLayer() {
		nativeCloseAllRegulationLayer(mMapRenderer);
	}

	public void OnSelectPoi(String key) {
		NativeEnv.lockSync();
		nativeOnSelectPoi(mMapRenderer, key);
		NativeEnv.unlockSync();
	}

	public void CheckSelect(boolean bFalg) {
		NativeEnv.lockSync();
		nativeCheckSelect(mMapRenderer, bFalg);
		NativeEnv.unlockSync();
	}

	public void HideNearbyPoiLayer() {
		NativeEnv.lockSync();
		nativehideNearbyPoiLayer(mMapRenderer);
		NativeEnv.unlockSync();
	}

	public boolean getGFav() {
		NativeEnv.lockSync();
		boolean bFav = nativeGetGFav(mMapRenderer);
		NativeEnv.unlockSync();
		return bFav;
	}

	public void AddNearbyPoiLayer() {
		NativeEnv.lockSync();
		nativeAddNearbyPoiLayer(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 导航轨迹相关(创建和删除)
	 */
	public void createTrackOverlay() {
		nativeCreateTrackOverlay(mMapRenderer);
	}

	public void deleteTrackOverlay() {
		nativeDeleteTrackOverlay();
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	/**
	 * 删除显示的路线限行图标
	 */
	public void DeleteRouteRestrictionIconLayer() {
		NativeEnv.lockSync();
		nativeDeleteRouteRestrictionIconLayer(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 显示路线限行图标
	 */
	public void CreateRouteRestrictionIconLayer() {
		NativeEnv.lockSync();
		nativeCreateRouteRestrictionIconLayer(mMapRenderer);
		// Both native layers are created in one locked section: the restriction icon layer first,
		// then the route regulation layer.
		nativeCreateRouteRegulationLayer(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 设置当前车位置，使用NDS坐标
	 * 
	 * @param ndsPoint
	 */
	public void setCarNdsPosition(NdsPoint ndsPoint) {
		NativeEnv.lockSync();
		// The car position is given only in NDS coordinates, as the point's x and y.
		nativeSetCarNdsPosition(mMapRenderer, ndsPoint.x, ndsPoint.y);
		NativeEnv.unlockSync();
	}

	/**
	 * 设置车的朝向
	 * 
	 * @param angle
	 */
	public void setCarHeading(float angle) {
		NativeEnv.lockSync();
		nativeSetCarHeading(mMapRenderer, angle);
		NativeEnv.unlockSync();
	}

	/**
	 * 设置车的图标
	 * 
	 * @param pImgPath
	 */
	public boolean setCarImage(String pImgPath) {
		NativeEnv.lockSync();
		// The native boolean result is returned unchanged to the caller.
		boolean bres = nativeSetCarImage(mMapRenderer, pImgPath);
		NativeEnv.unlockSync();
		return bres;
	}

	/**
	 * 设置车的背面模型
	 * 
	 * @param path
	 */
	public boolean setCarModelBack(String path) {
		NativeEnv.lockSync();
		boolean bres = nativeSetCarModelBack(mMapRenderer, path);
		NativeEnv.unlockSync();
		return bres;
	}

	/**
	 * 开启/关闭小车
	 */
	public void enableCarOverlay(boolean value) {
		NativeEnv.lockSync();
		nativeEnableCarOverlay(mMapRenderer, value);
		NativeEnv.unlockSync();
	}

	/***
	 * 启用/禁用速度盘层
	 * 
	 * @param value
	 */
	public void enableCarSpeedLayer(boolean value) {
		NativeEnv.lockSync();
		nativeEnableCarSpeedLayer(mMapRenderer, value);
		NativeEnv.unlockSync();
	}
	
	public void setCarType(int value){
	   NativeEnv.lockSync();
	   nativeSetCarType(mMapRenderer, value);
	   NativeEnv.unlockSync();
	}

	/**
	 * 判断是否可以显示速度盘
	 * 
	 * @return true 表示可以显示， false表示不能显示
	 */
	public boolean canCarSpeedDispaly() {
		NativeEnv.lockSync();
		boolean can = nativeCanCarSpeedDispaly(mMapRenderer);
		NativeEnv.unlockSync();
		return can;
	}

	// //////////////////////////////////////////////////////////////////////////
	public static interface DrawTransaction {
		/**
		 * commitDrawTransaction calls this while the NativeEnv lock is held, passing the renderer
		 * and the caller's customData, which is null from the one-argument form.
		 */
		public void doTransaction(MapRenderer mapRenderer, Object customData);
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Variable constant.
	public static class MapHeadingType {
		/**
		 * Plain ids from 0 to 3, compared as whole values, not combined as bits.
		 */
		public final static int none = 0;
		public final static int north = 1;
		// 车头朝上旋转
		public final static int carHeading2D = 2;
		public final static int carHeading3D = 3;
	}

	public static class SatelliteImageSource {
		/**
		 * Bing 的图像
		 */
		public final static int bing = 0x00;
		/**
		 * 谷歌的图像
		 */
		public final static int google = bing + 1;
		/**
		 * 谷歌的地形图像
		 */
		public final static int googleTerrain = google + 1;
		/**
		 * Each source is the previous one plus one, so the constants run from 0 to 5, and max,
		 * which is 6, is one past the last.
		 */
		public final static int greatWallMotor = googleTerrain + 1;
		public final static int xinjiang = greatWallMotor + 1;
		public final static int navinfo = xinjiang + 1;
		public final static int max = 6;
	}

	/**
	 * 地图渲染缩放级别设定。
	 */
	public static class LevelCase {
		/**
		 * Level ids from 0 to 4, which getZoomLevelOf converts to zoom levels through native code.
		 */
		public final static int maxIndoor = 0;

		public final static int maxMap = 1;

		public final static int maxCountryMap = 2;

		public final static int maxWorldMap = 3;

		/**
		 * 最高级别
		 */
		public final static int highest = 4;
	}

	/**
	 * Quality levels start at 1, not 0.
	 */
	public static class RenderQuality {
		/**
		 * 低质量设定。
		 */
		public final static int low = 0x01;
		/**
		 * 中质量设定。
		 */
		public final static int medium = 0x02;
		/**
		 * 高质量设定。
		 */
		public final static int high = 0x03;
	}

	/**
	 * Consecutive layer ids from 0 to 5, used as whole values rather than bit flags.
	 */
	public static class MapLayerType {
		/**
		 * 地图图层。
		 */
		public final static int BASIC = 0;
		/**
		 * 实时路况显示图层。
		 */
		public final static int TMC = 1;
		/**
		 * 卫星图显示图层。
		 */
		public final static int SATELLITE = 2;
		/**
		 * bing卫星图显示图层。
		 */
		public final static int SATELLITE_BING = 3;
		/**
		 * 客户影像图显示图层。
		 */
		public final static int USER_RASTER = 4;
		public final static int MCM = 5;
	}

	/**
	 * Two plain mode ids, 0 and 1.
	 */
	public static class RenderMode {
		public final static int map = 0;
		public final static int navi = 1;
	}

	/**
	 * Each setting is one bit, from 1 up to 128, so the int passed to onCameraChanged can report
	 * several at once. For example, worldCenter | heading is 1 + 4 = 5, and a listener tests a bit
	 * with (cameraSettings & heading) != 0.
	 */
	public class CameraSetting {
		/**
		 * 中心位置。
		 */
		public static final int worldCenter = 1 << 0;
		/**
		 * 比例尺。
		 */
		public static final int scale = 1 << 1;
		/**
		 * 朝向。
		 */
		public static final int heading = 1 << 2;
		/**
		 * 摄像机高度。
		 */
		public static final int elevation = 1 << 3;
		/**
		 * 窗口大小。
		 */
		public static final int viewport = 1 << 4;

		/**
		 * 视图偏移。
		 */
		public static final int viewShift = 1 << 5;
		/**
		 * DPI系数。
		 */
		public static final int DpiFactor = 1 << 6;

		/**
		 * zoomLevel
		 */
		public static final int zoomLevel = 1 << 7;

	}

	/**
	 * Four consecutive state values from 0 to 3, compared as whole values. bothDifferent is 3 and
	 * is not the OR of the other flags.
	 */
	public static class URasterState {
		/**
		 * 没有客户影像图资。
		 */
		public static final int none = 0x00;
		public static final int onlyOtherZoom = 0x01;
		public static final int bothSame = 0x02;
		public static final int bothDifferent = 0x03;
	}

	/**
	 * 创建体验路线图层
	 */
	public void createExperienceRouteLayer() {
		// Creation passes the renderer handle, while deleteExperienceRouteLayer calls a native
		// function that takes none.
		NativeEnv.lockSync();
		nativeCreateExperienceRouteLayer(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * 删除体验路线图层
	 */
	public void deleteExperienceRouteLayer() {
		NativeEnv.lockSync();
		nativeDeleteExperienceRouteLayer();
		NativeEnv.unlockSync();
	}

	public void initSatelliteLayer() {
		NativeEnv.lockSync();
		nativeInitSatelliteLayer(mMapRenderer);
		NativeEnv.unlockSync();
	}

	public void destroySatelliteLayer() {
		NativeEnv.lockSync();
		nativeDestroySatelliteLayer(mMapRenderer);
		NativeEnv.unlockSync();
	}

	/**
	 * Each constant's value is the number in its name, from 10 to 20 in steps of 2.
	 */
	public class TextSizeLevel {
		public static final int text10 = 10;
		public static final int text12 = 12;
		public static final int text14 = 14;
		public static final int text16 = 16;
		public static final int text18 = 18;
		public static final int text20 = 20;
	}

	public class TouchUpType {
		public final static int others = 0;
		/**
		 * The values are built by chaining +1 from others, giving 0, 1 and 2.
		 */
		public final static int singleClicked = others + 1;
		public final static int doubleClicked = singleClicked + 1;
	}

	public class UrlType {
		/**
		 * 基本图层的服务器数据请求地址前缀。
		 */
		public final static int basicMap = 0;
		/**
		 * The URL kinds are numbered 0 to 7 without gaps and used as whole values.
		 */
		public final static int tmcRoadShape = 1;
		/**
		 * 3D模型数据的请求地址前缀。
		 */
		public final static int model3d = 2;
		/**
		 * 全景图数据的请求地址前缀。
		 */
		public final static int panorama = 3;
		public final static int tmcTraffic = 4;
		public final static int tmcProvinceList = 5;
		/**
		 * 卫星图服务地址前缀
		 */
		public final static int satellite = 6;

		/**
		 * 客户影像图存储地址前缀
		 */
		public final static int userRaster = 7;
	}

	public class Animation {
		public static final int linear = 0;
		public static final int flyOver = 1;
	}

	/**
	 * Each category uses its own bit, so categories combine with OR. For example, railwayStation |
	 * airport is 3, none is 0, and all is -1, which has every bit set in two's complement and so
	 * contains every flag. The bits are not declared in order, and bit 14 is not assigned.
	 */
	public class PoiType {

		public final static int none = 0;
		public final static int all = -1;

		public final static int railwayStation = 1; // 火车站
		public final static int airport = 1 << 1; // 飞机场
		public final static int dock = 1 << 2; // 码头
		public final static int subwayStation = 1 << 3; // 地铁站
		public final static int community = 1 << 4; // 小区
		public final static int school = 1 << 5; // 学校
		public final static int bank = 1 << 15; // 银行
		public final static int park = 1 << 7; // 公园
		public final static int hospital = 1 << 6; // 医院
		public final static int gasStation = 1 << 11; // 加油站
		public final static int parkingLot = 1 << 12; // 停车场
		public final static int toilet = 1 << 10; // 厕所
		public final static int hotel = 1 << 8; // 酒店
		public final static int seeingSite = 1 << 9; // 观光景点
		public final static int others = 1 << 20; // 其它
		public final static int McDonald = 1 << 17; // 麦当劳
		public final static int subwayExit = 1 << 19; // 地铁出口
		public final static int chinaPost = 1 << 16; // 邮局
		public final static int trafficLight = 1 << 13; // 红绿灯
		public final static int KFC = 1 << 18; // 肯德基
	}

	/**
	 * The values are chained from none: 0, 1, 2, 3. onFocusChanged reports an old and a new value
	 * of this kind.
	 */
	public static class FocusedObjType {
		// 无焦点对象时
		public final static int none = 0;
		// 焦点对象是标注
		public final static int annoatation = none + 1;
		// 焦点对象是覆盖物
		public final static int overLay = annoatation + 1;
		// 焦点对象是POI
		public final static int poi = overLay + 1;
	}

	/**
	 * These are plain ids. Since doubleTouchesRotate (3) equals singleTouchZoom |
	 * doubleTouchesElevate, they cannot be told apart if ORed, so pass one id per call to
	 * enableOptionalGesture.
	 */
	public static class OptionalGesture {
		/**
		 * 使用单指进行缩放。
		 */
		public final static int singleTouchZoom = 0x01;
		/**
		 * 使用双指调整地图仰角。
		 */
		public final static int doubleTouchesElevate = 0x02;
		/**
		 * 使用双指旋转地图。
		 */
		public final static int doubleTouchesRotate = 0x03;
	}

	/**
	 * The keys are distinct ids, not bits, and are not declared in numeric order:
	 * annotationDropInterval is 5 and annotationDropFrameNum is 6, so refer to them by name.
	 */
	public static class RenderConfig {
		/**
		 * 最大自定义图标大小。
		 */
		public final static int maxCustomIconSize = 1;
		/**
		 * 注记绘制是否采用动态排序的方法。
		 */
		public final static int orderAnnotDynamically = 2;
		/**
		 * 刷新绘制时保持当前POI。
		 */
		public final static int keepCurPoiInRefreshingDraw = 3;
		/**
		 * 文字纹理大小。
		 */
		public final static int textTextureSize = 4;
		/**
		 * 注记丢帧绘制功能的丢帧数。
		 */
		public final static int annotationDropFrameNum = 6;
		/**
		 * 注记丢帧绘制时刷新注记间隔。
		 */
		public final static int annotationDropInterval = 5;
		/** 启用注记丢帧绘制功能。 */
		public final static int enableAnnotationDrop = 7;
		/**
		 * 强制刷新poi时间间隔。
		 * 
		 * @see MapRenderer#setConfigInt(int, int)
		 */
		public final static int forceRefreshPoiTime = 9;
	}

	/**
	 * Overlay, annotation and POI-click events arrive here already resolved to Java objects, and
	 * coordinates arrive as Point or NdsPoint, converted by the constructor's InternalListener.
	 */
	public static interface Listener {
		public void onUserRasterDataUpdated(int state);

		public void onTrafficEventIconClicked(int resId,
				TrafficEventInfo eventInfo);

		public void onOnlineDataVersionChecked(boolean hasUpdate);
		
		/**
		 * 图层瓦片可以进行绘制后回调此接口。
		 * 
		 * @param layerTypes
		 *            瓦片可绘制的图层
		 */
		public void onLayerTilesReadyForDraw(int[] layerTypes);
		
		/**
		 * 图层瓦片完成加载后回调此接口。
		 * 
		 * @param layerTypes
		 *            瓦片加载完成的图层
		 */
		public void onLayerTilesLoaded(int[] layerTypes);

		public void onGestureAnimationEvent(boolean bStart);

		public void onCameraAnimationEnded();

		/**
		 * 相机参数数据改变后回调此接口。
		 * 
		 * @param cameraSettings
		 *            改变的相机参数种类，定义见CameraSetting类。
		 */
		public void onCameraChanged(int cameraSettings);

		/**
		 * 地图需要重绘时回调此接口。
		 */
		public void onNeedsDisplay();

		/**
		 * index is the touchPointIndex from the native callback, passed through unchanged.
		 */
		public void onOverlayClicked(Overlay overlay, int index);

		/**
		 * position is a new Point built from the native pixelX and pixelY for each listener.
		 */
		public void onOverlaySelected(Overlay overlay, Point position);

		public void onOverlayDeselected(Overlay overlay);

		public void onOverlaySelectedNds(Overlay overlay, NdsPoint posisiton);

		public void onPoiSelected(String poiId, Point point);

		public void onPoiDeselected(String poiId, Point point);

		public void onPoiSelectedNds(String poiId, NdsPoint point);

		public void onPoiDeselectedNds(String poiId, NdsPoint point);

		/**
		 * This is called only when hitTestPoi finds a POI at the clicked pixel. When nothing is
		 * found, no call is made.
		 */
		public void onPoiClicked(MapPoiDetail poiDetail);

		public void onFocusChanged(int oldType, int newType);

		public void onAnnotationClicked(Annotation annotation, int index);

		public void onAnnotationSelected(Annotation annotation);

		public void onAnnotationDeselected(Annotation annotation);

		public void onRouteExplorerLayerClicked(int index);

		public void onTileLoadingFinished();
	}

	/**
	 * This is the raw counterpart of Listener that nativeCreate receives. Objects appear as long
	 * handles and points as separate ints, and the anonymous implementation in the constructor
	 * converts them.
	 */
	private static interface InternalListener {
		public void onUserRasterDataUpdated(int state);

		public void onTrafficEventIconClicked(int id,
				TrafficEventInfo eventInfo);

		public void onLayerTilesLoaded(int[] layerTypes);

		public void onLayerTilesReadyForDraw(int[] layerTypes);

		public void onOnlineDataVersionChecked(boolean hasUpdate);

		public void onGestureAnimationEvent(boolean bStart);

		public void onCameraAnimationEnded();

		public void onCameraChanged(int cameraSettings);

		public void onNeedsDisplay();

		public void onOverlayClicked(long data, int index);

		public void onOverlaySelected(long data, int x, int y);

		public void onOverlayDeselected(long data);

		public void onOverlaySelectedNds(long data, int x, int y);

		public void onPoiSelected(String poiId, int x, int y);

		public void onPoiDeselected(String poiId, int x, int y);

		public void onPoiSelectedNds(String poiId, int ndsX, int ndsY);

		public void onPoiDeselectedNds(String poiId, int ndsX, int ndsY);

		/** POI被点击 **/
		@Deprecated
		public void onPoiClicked(String poiId, int x, int y);

		public void onFocusChanged(int oldType, int newType);

		public void onAnnotationClicked(long anotation, int index);

		public void onAnnotationSelected(long anotation);

		public void onAnnotationDeselected(long anotation);

		public void onTileLoadingFinished();
	}

	public static class URasterArea {
		/**
		 * All fields are public and mutable. equals and hashCode read bounds, areaName and
		 * floorCount at call time, so changing them after the object has been put in a hash set
		 * breaks lookups.
		 */
		public Rect bounds;
		public Vector2D zoomLevelRange;
		public Vector2D floorRange;
		public int floorCount;
		public String areaName;
		public String[] floorNames;

		private URasterArea(int left, int top, int right, int bottom,
				int zoomMin, int zoomMax, int floorRangeMin, int floorRangeMax,
				int floorCount, String areaName, String floorNames) {
			// Edges become a Rect, and each min and max pair becomes a Vector2D, with the minimum
			// first.
			bounds = new Rect(left, top, right, bottom);
			zoomLevelRange = new Vector2D(zoomMin, zoomMax);
			floorRange = new Vector2D(floorRangeMin, floorRangeMax);
			this.floorCount = floorCount;
			this.areaName = areaName;
			// The floor names arrive as one string split on ';', so "B1;F1;F2" gives three names.
			// Trailing empty pieces are dropped by String.split, and a null string throws here.
			this.floorNames = floorNames.split(";");
		}

		@Override
		public String toString() {
			return "URasterArea [bounds=" + bounds + ", zoomLevelRange="
					+ zoomLevelRange + ", floorRange=" + floorRange
					+ ", floorCount=" + floorCount + ", areaName=" + areaName
					+ "]";
		}

		@Override
		public int hashCode() {
			// The standard prime-31 fold: starting from 1, each field applies result = 31 * result
			// + fieldHash, with 0 for a null field. It uses the same three fields as equals, so
			// equal areas hash alike.
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((areaName == null) ? 0 : areaName.hashCode());
			result = prime * result + ((bounds == null) ? 0 : bounds.hashCode());
			result = prime * result + floorCount;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class comparison means a subclass instance never equals a plain URasterArea,
			// even with matching fields.
			if (getClass() != obj.getClass())
				return false;
			URasterArea other = (URasterArea) obj;
			// Equality is decided by areaName, bounds and floorCount only. The zoom range, floor
			// range and floor names are ignored, and two null names count as equal.
			if (areaName == null) {
				if (other.areaName != null)
					return false;
			} else if (!areaName.equals(other.areaName))
				return false;
			if (bounds == null) {
				if (other.bounds != null)
					return false;
			} else if (!bounds.equals(other.bounds))
				return false;
			if (floorCount != other.floorCount)
				return false;
			return true;
		}

	}

	public static class URasterData {
		public int state;
		public URasterArea[] areas;

		/**
		 * The constructor is private, so instances are created only by code inside MapRenderer or
		 * through JNI.
		 */
		private URasterData(int state, URasterArea[] areas) {
			this.state = state;
			this.areas = areas;
		}
	}

	public static class FpsCounter {
		/**
		 * 平均帧率。
		 */
		public float averageFps;
		/**
		 * 上一帧帧率。
		 */
		public float lastFrameFps;
		/**
		 * 最近一次渲染用时。
		 */
		public int lastRenderTime;

		/**
		 * This is the type nativeGetFpsCounter returns. getFpsCounter hands it back to the caller
		 * as a snapshot.
		 */
		public FpsCounter(float averageFps, float lastFrameFps,
				int lastRenderTime) {
			this.averageFps = averageFps;
			this.lastFrameFps = lastFrameFps;
			this.lastRenderTime = lastRenderTime;
		}

		@Override
		public String toString() {
			return "FpsCounter [averageFps=" + averageFps + ", lastFrameFps="
					+ lastFrameFps + ", lastRenderTime=" + lastRenderTime + "]";
		}
	}

	public class SatellitePicProvider {
		/**
		 * Provider ids start at 1.
		 */
		public final static int Default = 0x01;
		public final static int Bing = 0x02;
	}

	/**
	 * 设置视场角（FoV）。
	 */
	public void setFovy(float fovDegree) {
		NativeEnv.lockSync();
		nativeSetFovy(mMapRenderer, fovDegree);
		NativeEnv.unlockSync();
	}

	/**
	 * 仅设置渲染器视图窗口矩形。
	 * 
	 * @param viewport
	 *            视图窗口矩形
	 */
	public void setViewportPurely(Rect viewport) {
		NativeEnv.lockSync();
		// Like setViewport, but through a separate native call that has no sendEvent argument.
		nativeSetViewportPurely(mMapRenderer, viewport.left, viewport.top,
				viewport.right, viewport.bottom);
		NativeEnv.unlockSync();
	}
	
	/**
	 * 设置路线限行索引
	 * @param regulation 路线限行索引
	 */
	public void setRouteRegulationIndex(int regulation){
		NativeEnv.lockSync();
		nativeSetRouteRegulationIndex(mMapRenderer, regulation);
		NativeEnv.unlockSync();
	}
	
	/**
	 * 清除路线限行
	 */
	public void clearRouteRegulation(){
		NativeEnv.lockSync();
		nativeClearRouteRegulation(mMapRenderer);
		NativeEnv.unlockSync();
	}
	
	/**
	 * 创建交通事件图层。
	 * @return 是否创建成功
	 */
	public boolean createTravelInfoLayer() {
		NativeEnv.lockSync();
		boolean b = nativeCreateTravelInfoLayer(mMapRenderer);
		NativeEnv.unlockSync();
		return b;
	}
	
	/**
	 * 删除交通事件图层。
	 */
	public void deleteTravelInfoLayer() {
		NativeEnv.lockSync();
		nativeDeleteTravelInfoLayer();
		NativeEnv.unlockSync();
	}

	// 清除路线浏览图层
	public void clearRouteExplorerLayer() {
		NativeEnv.lockSync();
		nativeClearRouteExplorerLayer(mMapRenderer);
		NativeEnv.unlockSync();
	}

	// 设置路线浏览图层中的路线
	public void setRouteExplorerLayer(RouteOverlay[] overlays) {
		NativeEnv.lockSync();
		// The wrappers' mHandle values are collected in array order and passed to native code. An
		// empty array passes an empty handle list.
		long[] handles = new long[overlays.length];
		for (int i = 0; i < overlays.length; i++) {
			handles[i] = overlays[i].mHandle;
		}
		nativeSetRouteExplorerLayer(mMapRenderer, handles);
		NativeEnv.unlockSync();
	}

	// 根据屏幕坐标获取路线浏览图层中点中的路线索引
	public int hitTestRouteExplorerLayer(PointF point) {
		NativeEnv.lockSync();
		// The PointF's float coordinates go straight to native code, and the route index it
		// returns is passed back unchanged.
		int routeIndex = nativeHitTestRouteExplorerLayer(mMapRenderer, point.x,
				point.y);
		NativeEnv.unlockSync();
		return routeIndex;
	}

	// 创建避让图层
	public boolean createAvoidLayer() {
		NativeEnv.lockSync();
		boolean b = nativeCreateAvoidLayer(mMapRenderer);
		NativeEnv.unlockSync();
		return b;
	}

	// 删除避让图层
	public void deleteAvoidLayer() {
		NativeEnv.lockSync();
		nativeDeleteAvoidLayer();
		NativeEnv.unlockSync();
	}

	// 更新避让图层
	public void updateAvoidLayer() {
		NativeEnv.lockSync();
		nativeUpdateAvoidLayer();
		NativeEnv.unlockSync();
	}

	// 处理限行区域的点击
	public boolean onAllRestrictAreaTap(int x, int y) {
		return nativeOnAllRestrictAreaTap(x, y);
	}

	public void openSingleCityIcon() {
		nativeOpenSingleCityIcon(mMapRenderer);
	}

	public void closeSingleCityIcon() {
		nativeCloseSingleCityIcon(mMapRenderer);
	}

	// ////////////////////////////////
	// Finalizable
	// ////////////////////////////////
	@Override
	protected void finalize() throws Throwable {
		// clearAll runs inside try so that super.finalize still runs if it throws. Because of its
		// zero-handle guard, a renderer already cleared by hand does nothing here.
		try {
			clearAll();
		} finally {
			super.finalize();
		}
	}

	public float getZoomLevel() {
		NativeEnv.lockSync();
		float zoom = nativeGetZoomLevel(mMapRenderer);
		NativeEnv.unlockSync();
		return zoom;
	}

	public void setZoomLevel(float zoom) {
		NativeEnv.lockSync();
		nativeSetZoomLevel(mMapRenderer, zoom);
		NativeEnv.unlockSync();
	}

	public void zoomIn(float speedUnit) {
		NativeEnv.lockSync();
		nativeZoomIn(mMapRenderer, speedUnit);
		NativeEnv.unlockSync();
	}

	public void zoomOut(float speedUnit) {
		NativeEnv.lockSync();
		nativeZoomOut(mMapRenderer, speedUnit);
		NativeEnv.unlockSync();
	}

	public void removeAdasInfo() {
		NativeEnv.lockSync();
		nativeRemoveAdasInfo();
		NativeEnv.unlockSync();
	}

	public float getAutomaticZoomLevelForMapRenderer(float zoomLevel) {
		NativeEnv.lockSync();
		float autoZoomLevel = nativeGetAutomaticZoomLevelForMapRenderer(
				mMapRenderer, zoomLevel);
		NativeEnv.unlockSync();
		return autoZoomLevel;
	}

	// //////////////////////////////////////////////////////////////////////////
	// Touch related
	public MapPoiDetail hitTestPoi(Point screen) {
		// The native result is returned unchanged. onPoiClicked treats null as "no POI at this
		// pixel."
		NativeEnv.lockSync();
		MapPoiDetail poi = nativeHitTestPoi(mMapRenderer, screen.x, screen.y);
		NativeEnv.unlockSync();
		return poi;
	}

	public long getMapRenderHandle() {
		// Returns the raw native handle, which is zero once clearAll has run.
		return mMapRenderer;
	}

	public void enableEnrouteSignLayer(boolean enable) {
		NativeEnv.lockSync();
		nativeEnableEnrouteSignLayer(mMapRenderer, enable);
		NativeEnv.unlockSync();
	}

	public boolean isEnrouteSignLayerEnable() {
		NativeEnv.lockSync();
		boolean b = nativeIsEnrouteSignLayerEnable(mMapRenderer);
		NativeEnv.unlockSync();
		return b;
	}

	public void enableHeatMapLayer(boolean visiable) {
		NativeEnv.lockSync();
		nativeEnableHeatMapLayer(mMapRenderer, visiable);
		NativeEnv.unlockSync();
	}

	public boolean isHeatMapLayerEnable() {
		NativeEnv.lockSync();
		boolean b = nativeIsHeatMapLayerEnable(mMapRenderer);
		NativeEnv.unlockSync();
		return b;
	}

	// ///////////////////////////////////////////////////////////////////////////////////

	private static native long nativeCreate(InternalListener listener,
			boolean primary);

	/**
	 * Called only from clearAll, after the track overlay has been deleted and while the lock is
	 * held.
	 */
	private static native void nativeDestroy(long handle);

	private static native void nativeDraw(long handle);

	/**
	 * mask and method come from the MaskDrawer's getHandle() and getMethod() on each masked frame.
	 */
	private static native void nativeMaskDraw(long handle, long mask, int method);

	private static native void nativeSetRenderTarget(long handle,
			Texture texture, long textureHandle);

	private static native void nativeCreateRestrictAreaRender(long handle);

	private static native void nativeSwitchToBackground(long handle);

	private static native void nativeSwitchToForeground(long handle);

	private static native void nativeEnableCameraEvents(long handle,
			boolean allowMove, boolean allowRotate);

	private static native void nativeMakeCurrentRenderThread();

	private static native boolean nativeLoadStyleSheet(long handle,
			String config);

	private static native boolean nativeSetStyleClass(long handle, String config);

	private static native String nativeGetStyleClass(long handle);

	private static native void nativeSetDataUrlPrefix(long handle, int urlType,
			String prefix);

	private static native void nativeEnableMapLayer(long handle, int layerType,
			boolean enable);

	private static native boolean nativeIsMapLayerEnabled(long handle,
			int layerType);

	private static native void nativeEnableSatelliteLayer(long handle,
			boolean enable);

	private static native boolean nativeIsSatelliteLayerEnabled(long handle);

	private static native void nativeSetSatelliteImageType(long handle,
			int imageType);

	private static native void nativeEnableTrafficEventLayer(long handle,
			boolean enable);

	private static native boolean nativeIsTrafficEventLayerEnable(long handle);

	private static native Rect nativeGetViewport(long handle);

	private static native void nativeSetViewport(long handle, int x1, int y1,
			int x2, int y2, boolean sentEvent);

	private static native void nativePan(long handle, float byX, float byY);

	private static native void nativePanTo(long handle, float toX, float toY);

	private static native void nativeSetBoundArea(long handle, int x1, int y1,
			int x2, int y2);

	private static native Rect nativeGetBoundArea(long handle);

	private static native void nativeSetDpiFactor(long handle, float factor);

	private static native float nativeGetDpiFactor(long handle);

	// 世界中心设置的接口，供不同使用NDS坐标和像素坐标的接口使用
	private static native void nativeSetCenter(long handle, int x, int y,
			boolean useNds);

	// 取得世界中心位置的接口，供不同使用NDS坐标和像素坐标的接口使用
	private static native Object nativeGetCenter(long handle, boolean useNds);

	// 比例尺设置接口
	private static native void nativeSetScale(long handle, float scaleInPixels);

	private static native float nativeGetScale(long handle);

	private static native float nativeGetZoomLevel(long handle);

	private static native void nativeSetZoomLevel(long handle, float zoomLevel);

	private static native void nativeZoomIn(long handle, float speedUnit);

	private static native void nativeZoomOut(long handle, float speedUnit);

	private static native float nativeGetZoomLevelOf(int mapLevel);

	private static native float nativeZoomLevel2Scale(float zoomLevel);

	private static native float nativeScale2ZoomLevel(float scale);

	private static native void nativeSetZoomLevelRange(long handle, float x,
			float y);

	private static native Vector2DF nativeGetZoomLevelRange(long handle);

	private static native void nativeSetZoomLevelAtPoint(long handle,
			float zoomLevel, int x, int y);

	private static native float nativeGetElevation(long handle);

	private static native void nativeSetElevation(long handle, float elevation);

	private static native float nativeGetHeading(long handle);

	private static native void nativeSetHeading(long handle, float heading);

	private static native float nativeZoomLevel2MinElevation(long handle,
			float zoomLevel);

	private static native void nativeFitWorldArea(long handle, int left,
			int top, int right, int bottom);

	private static native void nativeFitWorldAreaToRect(long handle, int left,
			int top, int right, int bottom, int left2, int top2, int right2,
			int bottom2, boolean nds);

	private static native void nativeSetViewShift(long handle, float offset);

	private static native float nativeGetViewShift(long handle);

	private static native void nativeSetViewShiftXY(long handle, float x,
			float y);

	private static native Vector2DF nativeGetViewShiftXY(long handle);

	/**
	 * Returns a Rect when nds is false and an NdsRect when it is true, which is why both callers
	 * cast.
	 */
	private static native Object nativeGetWorldRect(long handle, boolean nds);

	private static native MapState nativeGetMapState(long handle);

	private static native void nativeBeginAnimations(long handle);

	private static native void nativeCommitAnimations(long handle,
			int animDuration, int animLinearSettings);

	private static native void nativeCancelAnimations(long handle);

	private static native boolean nativeIsInAnimation(long handle);

	private static native boolean nativeOnTouchDown(long handle,
			int touchCount, int[] xArray, int[] yArray, int[] idArray);

	private static native void nativeOnTouchMove(long handle, int touchCount,
			int[] xArray, int[] yArray, int[] idArray);

	private static native void nativeOnTouchUp(long handle, int touchCount,
			int[] xArray, int[] yArray, int[] idArray);

	private static native void nativeOnTouchCancelled(long handle,
			int touchCount, int[] xArray, int[] yArray, int[] idArray);

	private static native void nativeOnTap(long handle, float x, float y);

	private static native void nativeResetTouch(long handle);

	private static native void nativeOnTouchClicked(long handle, int x, int y);

	private static native void nativeOnTouchDoubleClicked(long handle, int x,
			int y);

	private static native void nativeEnableOptionalGesture(long handle,
			int gesture, boolean enable);

	private static native boolean nativeIsOptionalGestureEnabled(long handle,
			int gesture);

	/**
	 * Returns a Point when nds is false and an NdsPoint when it is true. World to screen, by
	 * contrast, always returns PointF.
	 */
	private static native Object nativeScreen2World(long handle, float screenX,
			float screenY, boolean nds);

	private static native PointF nativeWorld2screen(long handle, int mapX,
			int mapY, boolean nds);

	private static native boolean nativeIsPointVisible(long handle, int mapX,
			int mapY, boolean nds);

	private static native boolean nativeIsRectVisible(long handle, int mapX,
			int mapY, int mapX2, int mapY2, boolean nds);

	private static native float nativeUnitWorld2Screen(long handle,
			float unitLength, boolean nds);

	private static native float nativeUnitScreen2World(long handle,
			float unitLength, boolean nds);

	private static native int nativeMeter2Pixel(long handle, int meters);

	private static native float nativeGetTraditionalMapScale(long handle);

	private static native float nativeGetTraditionalMapScaleOf(long handle,
			float openGlLevel);

	private static native void nativeSetRenderQuality(long handle,
			int renderQuality);

	// visible for Annotation
	private static native void nativeAddAnnotation(long handle,
			Annotation annotation, long anno);

	private static native void nativeSelectAnnotation(long handler, long anno);

	/**
	 * Returns raw annotation handles, which hitTestAnnotations maps back to wrappers through
	 * mInternalAnnotations.
	 */
	private static native long[] nativeHitTestAnnotations(long handler, int x,
			int y);

	private static native void nativeRemoveAnnotation(long handle,
			Annotation annotation, long anno);

	private static native void nativeDetachAnnotation(long handle, long anno);

	private static native void nativeMoveAnnotations(long handle,
			long srcMapRender);

	private static native void nativeMoveOverlays(long handle,
			long srcMapRender);

	// visible for Overlay
	private static native void nativeAddOverlay(long handle, Overlay overlay,
			long data);

	private static native void nativeInsertOverlayAtIndex(long handle,
			Overlay overlay, long data, int index);

	private static native void nativeRemoveOverlay(long handle, Overlay overlay,
			long data);

	private static native void nativeDetachOverlay(long handle, long data);

	private static native void nativeBringOverlayToTop(long handle, long overlay);

	private static native void nativeSendOverlayToBack(long handle, long overlay);

	private static native void nativeExchangeOverlayIndices(long handle,
			long overlayA, long overlayB);

	private static native void nativeClearCache(long handle);

	private static native void nativeCompactCache(long handle);

	private static native void nativeReload(long handle);

	private static native void nativeEnableBasicMap(long handle, boolean bEnable);

	private static native boolean nativeIsBasicMapEnabled(long handle);

	private static native void nativeSetTrafficEventUrl(long handle, String url);

	private static native void nativeEnableTmc(long handle, boolean isEnabled);

	private static native boolean nativeIsTmcEnabled(long handle);

	private static native void nativeSetLanguage(long handle, int language);

	private static native int nativeGetLanguage(long handle);

	private static native void nativeSetConfigInt(long handle, int configType,
			int value);

	private static native void nativeSetConfigInt2(long handle, int configType,
			int value1, int value2);

	private static native void nativeSetConfigBoolean(long handle,
			int configType, boolean value);

	private static native int nativeGetTmcRefreshInterval(long handle);

	private static native void nativeSetTmcRefreshInterval(long handle,
			int interval);

	private static native void nativeSetDataPreference(long handle,
			int usePreference);

	private static native int nativeGetDataPreference(long handle);

	private static native void nativeEnableBuilding(long handle,
			boolean isEnabled);

	private static native boolean nativeIsBuildingEnabled(long handle);

	private static native int nativeGetRenderQuality(long handle);

	private static native void nativeSetHighestBuildingZoom(long handle,
			float zoomLevel);

	private static native float nativeGetHighestBuildingZoom(long handle);

	private static native FpsCounter nativeGetFpsCounter(long handle);

	private static native float nativeGetSkyFactor(long handle);

	private static native void nativeSetSkyFactor(long handle, float factor);

	private static native int nativeGetSkyBottomPosition(long handle);

	private static native void nativeEnableBackground(long handle,
			boolean enable);

	private static native boolean nativeIsBackgroundEnabled(long handle);

	private static native void nativeSetClipRect(long handle, int left,
			int top, int right, int bottom);

	private static native void nativeOpenAllRegulationLayer(long handle);// 打开所有交通管制图层
	
	private static native void nativeCloseAllRegulationLayer(long handle);

	private static native void nativeOnSelectPoi(long handle, String key);

	private static native void nativeCheckSelect(long handl, boolean bflag);

	private static native void nativeSetWindowHeight(int height);

	private static native boolean nativeGetGFav(long handle);

	private static native void nativeupdateMapIcon(long handle);

	private static native void nativehideNearbyPoiLayer(long handle);

	private static native void nativeAddNearbyPoiLayer(long handle);

	private static native void nativeCreateTrackOverlay(long handle);

	/**
	 * Takes no renderer handle. Both clearAll and deleteTrackOverlay call it.
	 */
	private static native void nativeDeleteTrackOverlay();

	// //////////////////////////////////////////////////////////////////////////

	private static native void nativeDeleteRouteRestrictionIconLayer(long handle);

	private static native void nativeCreateRouteRestrictionIconLayer(long handle);

	private static native void nativeCreateRouteRegulationLayer(long handle);

	private static native void nativeDeleteRouteRegulationLayer(long handle);

	private static native void nativeCreateRouteRestrictionGetter(long handle);

	private static native boolean nativeCreateExperienceRouteLayer(long handle);

	private static native void nativeDeleteExperienceRouteLayer();

	private static native void nativeInitSatelliteLayer(long handle);

	private static native void nativeDestroySatelliteLayer(long handle);

	private static native void nativeSetCarNdsPosition(long handle, int lon_x,
			int lat_y);

	private static native void nativeSetCarHeading(long handle, float angle);

	private static native boolean nativeSetCarImage(long handle, String pImgPath);

	private static native boolean nativeSetCarModelBack(long handle,
			String path);

	private static native void nativeEnableCarOverlay(long handle,
			boolean enabled);

	private static native void nativeEnableCarSpeedLayer(long handle,
			boolean enabled);

	private static native boolean nativeCanCarSpeedDispaly(long handle);

	private static native void nativeMonitorDataReadiness(long handle);

	private static native int nativeRegisterCustomIconWithBuffer(Bitmap bitmap);

	private static native int nativeRegisterCustomIconWithFile(String iconPath);

	private static native void nativeUnregisterCustomIcon(int iconHandle);

	/**
	 * setMapState fills these from MapState in order, and the last parameter receives
	 * MapState.viewShift.
	 */
	private static native void nativeSetMapState(long handle, int focusX,
			int focusY, float heading, float zoomLevel, float elevation,
			int viewportLeft, int viewportTop, int viewportRight,
			int viewportBottom, float scaleCentroidShift);

	private static native void nativeCopyMapState(long handle,
			long srcMapRender);

	private static native void nativeRestoreStates();

	private static native void nativeSetRouteExplorerLayer(long handle,
			long[] overly);

	private static native void nativeClearRouteExplorerLayer(long handle);

	private static native int nativeHitTestRouteExplorerLayer(long handle,
			float x, float y);

	private static native boolean nativeCreateAvoidLayer(long handle);

	private static native boolean nativeCreateTravelInfoLayer(long handle);

	private static native void nativeDeleteTravelInfoLayer();
	
	private static native void nativeDeleteAvoidLayer();

	private static native void nativeUpdateAvoidLayer();

	/**
	 * Takes only the tap coordinates and no renderer handle.
	 */
	private static native boolean nativeOnAllRestrictAreaTap(int x, int y);

	private static native void nativeOpenSingleCityIcon(long handle);

	// 关闭定点城市图标
	private static native void nativeCloseSingleCityIcon(long handle);

	private static native void nativeSetFovy(long handle, float fov);

	private static native void nativeSetViewportPurely(long handle, int left,
			int top, int right, int bottom);

	private static native MapPoiDetail nativeHitTestPoi(long handle, int x,
			int y);

	private static native void nativeEnableEnrouteSignLayer(long handle,
			boolean enable);

	private static native boolean nativeIsEnrouteSignLayerEnable(long handle);

	private static native void nativeEnableHeatMapLayer(long handle,
			boolean visiable);

	private static native boolean nativeIsHeatMapLayerEnable(long handle);
	
	private static native void nativeSetCarType(long handle,int carType);
	
	private static native void nativeSetRouteRegulationIndex(long handle,int car);
	
	private static native void nativeClearRouteRegulation(long handle);

	private static native void nativeRemoveAdasInfo();

	private static native float nativeGetAutomaticZoomLevelForMapRenderer(
			long handle, float zoomLevel);
	
	// ///////////////////////////////////////////////////////////////////////////////////

	private static native void nativeGlReadPixels(int x, int y, int width,
			int height, int format, int type);

	/**
	 * Static and handle-free; resetBindings calls it under the lock.
	 */
	private static native void nativeResetBindings();

}
