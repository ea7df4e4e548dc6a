/*
 * Keeps one shared set of map marks for the vehicle's own position: a locator icon, an accuracy
 * circle, a rotating direction ring with four compass marks, a large car model or icon, and a
 * small-map car icon. Callers push position, heading, accuracy, icon path and mode flags through
 * the setters. refreshOverlays, setCarMode and setFollowCar then decide which marks to build,
 * refresh or hide. Each mark is created on its first show and later re-synced through onReady,
 * which reads the car point and heading held here. Listeners registered in the constructor handle
 * touch unlocking and small-car refresh, and locator clicks are passed on to registered listeners.
 */
package com.ellaza.android.manager.overlay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.fenmerex.navi.util.theme.ThemeManager;
import com.ellaza.android.config.ManagerPrefs;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.MapTouchEvent;
import com.ellaza.android.intermediate.map.MapTouchEventType;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.logic.AzimuthRefresher;
import com.ellaza.android.logic.CarOverlayRefresher;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.map.CircleOverlay;
import com.ellaza.map.IconOverlay;
import com.ellaza.map.ModelOverlay;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.mapdal.NdsPoint;

/**
 * 管理当前车辆相关的CarOverlay。
 */
public class CarPositionOverlayManager {
	/** 是否使用备用方向 */
	public boolean useAltHeading;

	private final MapController2 mapEventHub = MapController2.getInstance();
	private Listener.GenericListener<MapTouchEvent> mapTouchListener = new MapTouchListener();
	/**
	 * Registered with SmallMapManager in the constructor; each event it receives runs
	 * refreshSmallCarOverlay.
	 */
	private Listener.SuccinctListener carModeListener = new SmallCarRefreshListener();
	/**
	 * Receives locator click events passed on by markListener; filled through addListener.
	 */
	private WeakGenericListeners<MapListenerEvent> listeners = new WeakGenericListeners<MapListenerEvent>();

	private OverlayManager overlayManager = OverlayManager.getInstance();
	private SmallMapManager mapStateManager = SmallMapManager.getInstance();
	private LocationManager2 mapLockManager = LocationManager2.getInstance();

	/** 车辆当前位置 */
	private NdsPoint carNdsPoint = new NdsPoint();
	/**
	 * Used as the accuracy circle radius: AccuracyCircleOverlay builds its CircleOverlay with it
	 * and resets the radius from it in onReady.
	 */
	private float headingOffset;
	private float heading;
	/**
	 * Shown instead of heading by getDisplayHeading whenever useAltHeading is true.
	 */
	private float altHeading;
	/**
	 * When true, getCarIconPath returns the fixed 3D icon path whatever carIconPath holds.
	 */
	private boolean is3D;
	/**
	 * Chooses the branch in refreshOverlays. It also decides whether the small car is only hidden
	 * or fully removed when the small map closes.
	 */
	private boolean carMode = false;
	/** 车标图标路径 */
	private String carIconPath = "models/car_model.obj";
	/** 车标大小 */
	private float carScale = 0.1f;

	/** 锁定地图中心时不更新位置 */
	private boolean touchSuppressed = false;

	/**
	 * Only true for the length of a refreshOverlays call; while set,
	 * BaseCarOverlay.setPosition(Point) drops updates.
	 */
	private boolean isTouchSuppressed() {
		return touchSuppressed;
	}

	private void setTouchSuppressed(boolean touchSuppressed) {
		this.touchSuppressed = touchSuppressed;
	}

	/** 箭头不旋转 */
	private boolean azimuthSuppressed = false;
	/**
	 * 是否进行箭头的旋转
	 */
	private boolean isAzimuthSuppressed() {
		return azimuthSuppressed;
	}
	/**
	 * 是否进行箭头的旋转
	 */
	private void setAzimuthSuppressed(boolean azimuthSuppressed) {
		this.azimuthSuppressed = azimuthSuppressed;
	}

	/** 车标是否显示 */
	private boolean followCar = true;

	/**
	 * The two flags hold only for this call and are reset to false at the end. Any
	 * setPosition(Point) or setOrientation call reaching a car mark during the refresh is dropped
	 * while its flag is set.
	 */
	protected void refreshOverlays(boolean touchSuppressed,
			boolean azimuthSuppressed) {
		setTouchSuppressed(touchSuppressed);
		setAzimuthSuppressed(azimuthSuppressed);

		if (isCarMode()) {
			showCarModeOverlays();
		} else if (carNdsPoint.x != 0 && carNdsPoint.y != 0) {
			showCarOverlays();
		} else {
			// Together the two hide calls cover every mark except the small car, including the big
			// car and the locator.
			hideOverlaysExceptLocator();
			hideOverlays();
		}

		// Reset so later position and orientation updates made outside a refresh are applied
		// again.
		setTouchSuppressed(false);
		setAzimuthSuppressed(false);
	}

	/** 略缩图车标 */
	private SmallCarOverlay smallCarOverlay;
	/** 大车标 */
	private BigCarOverlay bigCarOverlay;

	/** 方向为北 */
	private NorthAzimuthOverlay northOverlay;
	/** 方向为东 */
	private EastAzimuthOverlay eastOverlay;
	/** 方向为南 */
	private SouthAzimuthOverlay southOverlay;
	/** 方向为西 */
	private WestAzimuthOverlay westOverlay;
	/** 动态旋转的箭头 */
	private CarAzimuthOverlay azimuthOverlay;
	/** 精度圈 */
	private AccuracyCircleOverlay accuracyOverlay;
	/** 定位图标 */
	private LocatorOverlay locatorOverlay;

	public void setYaw(float yaw) {
		if (Log.isLoggable(LogTag.YAW, Log.INFO)) {
			Log.i(LogTag.YAW, " -->> , this = " + this + ",  = " + "greenDotHeading--->" + yaw);
		}
		// Stores the value only when it changed; the log line is written either way.
		if (this.yaw == yaw) {
			return;
		}
		this.yaw = yaw;
	}

	private float yaw;

	/**
	 * Common base for every car mark: onReady moves the mark to the shared car point, and the
	 * setPosition/setOrientation overrides honour the suppression flags set by refreshOverlays.
	 */
	private abstract class BaseCarOverlay extends MarkWrapper<String> {
		public BaseCarOverlay(String name) {
			super(name);
		}

		@Override
		public void onReady() {
			super.onReady();
			// Position is re-read from carNdsPoint on each refresh, so callers only update that
			// point and call a show method.
			setPositionNds(getCarNdsPoint());
		}

		@Override
		public void setPosition(Point point) {
			if (isTouchSuppressed()) {
				return;
			}
			super.setPosition(point);
		}

		@Override
		public NdsPoint getPositionNds() {
			return super.getPositionNds();
		}

		@Override
		public void setOrientation(float heading) {
			if (isAzimuthSuppressed()) {
				return;
			}
			super.setOrientation(heading);
		}
	}

	/**
	 * One of four compass marks; all four are built the same way, differing only in image and in
	 * the FDLogic setter that receives the icon.
	 */
	private class NorthAzimuthOverlay extends BaseCarOverlay {
		public NorthAzimuthOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			IconOverlay iconOverlay = new IconOverlay("res/loc/car_azimuth_north.png", true);
			// 设置图片缩放比例
			iconOverlay.setScaleFactor(density * 0.55f);
			iconOverlay.setPositionNds(getCarNdsPoint());
			// Layer 4 is shared by all direction marks; the icon is then handed to FDLogic.
			iconOverlay.setLayer(4);
			bindIconOverlay(iconOverlay);
			FDLogic.getInstance().setCarAzimuthNorth(iconOverlay);
		}

		@Override
		public void onReady() {
			super.onReady();
			// Unhidden only while followCar is true; otherwise the mark keeps its current hidden
			// state.
			if (followCar) {
				setHidden(false);
			}
		}

		/**
		 * 27400 puts the direction marks under the big and small car (27900) and the locator
		 * (28000).
		 */
		@Override
		public int getZLevel() {
			return 27400;
		}
	}

	private class WestAzimuthOverlay extends BaseCarOverlay {
		public WestAzimuthOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			IconOverlay iconOverlay = new IconOverlay("res/loc/car_azimuth_west.png", true);
			// 设置图片缩放比例
			iconOverlay.setScaleFactor(density * 0.55f);
			iconOverlay.setPositionNds(getCarNdsPoint());
			iconOverlay.setLayer(4);
			bindIconOverlay(iconOverlay);
			FDLogic.getInstance().setCarAzimuthWest(iconOverlay);
		}

		@Override
		public void onReady() {
			super.onReady();
			if (followCar) {
				setHidden(false);
			}
		}

		@Override
		public int getZLevel() {
			return 27400;
		}
	}

	private class SouthAzimuthOverlay extends BaseCarOverlay {
		public SouthAzimuthOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			IconOverlay iconOverlay = new IconOverlay("res/loc/car_azimuth_south.png", true);
			// 设置图片缩放比例
			iconOverlay.setScaleFactor(density * 0.55f);
			iconOverlay.setPositionNds(getCarNdsPoint());
			iconOverlay.setLayer(4);
			bindIconOverlay(iconOverlay);

			FDLogic.getInstance().setCarAzimuthSouth(iconOverlay);
		}

		@Override
		public void onReady() {
			super.onReady();
			if (followCar) {
				setHidden(false);
			}
		}

		@Override
		public int getZLevel() {
			return 27400;
		}
	}

	private class EastAzimuthOverlay extends BaseCarOverlay {
		public EastAzimuthOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			IconOverlay iconOverlay = new IconOverlay("res/loc/car_azimuth_east.png", true);
			// 设置图片缩放比例
			iconOverlay.setScaleFactor(density * 0.55f);
			iconOverlay.setPositionNds(getCarNdsPoint());
			iconOverlay.setLayer(4);
			bindIconOverlay(iconOverlay);
			FDLogic.getInstance().setCarAzimuthEast(iconOverlay);
		}

		@Override
		public void onReady() {
			super.onReady();
			if (followCar) {
				setHidden(false);
			}
		}

		@Override
		public int getZLevel() {
			return 27400;
		}
	}

	/**
	 * Rotating direction ring. Besides its icon, it installs FDLogic's azimuth and car refreshers
	 * into the map renderer and pushes the car point to both the renderer and FDLogic.
	 */
	private class CarAzimuthOverlay extends BaseCarOverlay {

		public CarAzimuthOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			IconOverlay iconOverlay = new IconOverlay("res/loc/car_azimuth.png", true);
			// 设置图片缩放比例
			iconOverlay.setScaleFactor(density * 0.45f);
			iconOverlay.setPositionNds(getCarNdsPoint());
			iconOverlay.setLayer(4);
			bindIconOverlay(iconOverlay);

			// Each refresher is installed only when none is set, so an interface already present
			// is kept when createMark runs again.
			if (MapManager.getInstance().getMapRenderer()
					.getRefreshAzimuthInterface() == null) {
				// SetRefeshAzimuthInterface
				AzimuthRefresher ar = FDLogic.getInstance().azimuthRef;
				MapManager.getInstance().getMapRenderer()
						.setRefreshAzimuthInterface(ar);
			}

			if (MapManager.getInstance().getMapRenderer()
					.getRefreshCarOverlayInterface() == null) { // 车标刷新
				CarOverlayRefresher cr = FDLogic.getInstance().carRefresh;
				MapManager.getInstance().getMapRenderer()
						.setRefreshCarOverlayInterface(cr);
			}
			MapManager.getInstance().getMapRenderer()
					.setCarNdsPosition(getCarNdsPoint());
			FDLogic.getInstance().setCarAzimuthPosition(getCarNdsPoint());
		}

		@Override
		public void onReady() {
			super.onReady();
			// Renderer and FDLogic get the current point on every refresh, not only when the mark
			// is first built.
			MapManager.getInstance().getMapRenderer()
					.setCarNdsPosition(getCarNdsPoint());
			FDLogic.getInstance().setCarAzimuthPosition(getCarNdsPoint());
			if (followCar) {
				setHidden(false);
			}
		}

		@Override
		public int getZLevel() {
			return 27400;
		}
	}

	/**
	 * Car icon for the small map; unlike the other marks it ignores followCar and is always
	 * unhidden on refresh.
	 */
	public class SmallCarOverlay extends BaseCarOverlay {
		public SmallCarOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			IconOverlay iconOverlay = new IconOverlay(
					"res/loc/pic_guide_smallmap_column_car.png", true);
			// 设置图片缩放比例
			iconOverlay.setScaleFactor(density * 0.50f);
			iconOverlay.setPositionNds(getCarNdsPoint());
			bindIconOverlay(iconOverlay);

			// Creation uses the raw heading; onReady then switches to the display heading, which
			// may be altHeading.
			setOrientation(getHeading());
		}

		@Override
		public void onReady() {
			super.onReady();
			setOrientation(getDisplayHeading());
			setHidden(false);
		}

		@Override
		public int getZLevel() {
			return 27900;
		}
	}

	private class BigCarOverlay extends BaseCarOverlay {
		public BigCarOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			// Paths ending in .obj become a 3D ModelOverlay; anything else, including the 3D-mode
			// png path from getCarIconPath, becomes a flat icon.
			if (getCarIconPath().endsWith(".obj")) {
				ModelOverlay modelOverlay;
				// Paths starting with models are resolved inside the bundled data through
				// buildPathInPacket, e.g. the default models/car_model.obj; other .obj paths are
				// used as given.
				if (getCarIconPath().startsWith("models")) {
					modelOverlay = new ModelOverlay(NaviCoreUtil
							.buildPathInPacket(getCarIconPath()));
				} else {
					modelOverlay = new ModelOverlay(getCarIconPath());
				}
				modelOverlay.setScaleFactor(getCarScale());
				modelOverlay.setKeepScaleSize(20);
				modelOverlay.setZLevel(27400);
				modelOverlay.setPositionNds(getCarNdsPoint());
				// Once bound, the model's orientation is cut to whole degrees by the int cast,
				// e.g. 87.6 becomes 87 and -3.9 becomes -3.
				bindModelOverlay(modelOverlay);
				// 3D角度整数
				setOrientation((float) ((int) getHeading()));
			} else {
				IconOverlay iconOverlay = new IconOverlay(getCarIconPath(),
						true);
				// 设置图片缩放比例
				iconOverlay.setScaleFactor(density * 0.90f);
				iconOverlay.setPositionNds(getCarNdsPoint());
				bindIconOverlay(iconOverlay);
				// 2D角度
				setOrientation(getHeading());
			}
		}

		@Override
		public void onReady() {
			super.onReady();

			// Each refresh reapplies the display heading and the current icon path, so a 3D-mode
			// switch shows up on the next onReady.
			setOrientation(getDisplayHeading());

			setIconPath(getCarIconPath());
			if (followCar) {
				setHidden(false);
			}
		}

		@Override
		public void setHidden(boolean hidden) {
			super.setHidden(hidden);
			if (Log.isLoggable(LogTag.MY_POSITION, Log.INFO)) {
				Log.is(LogTag.MY_POSITION, " -->> , hidden = " + hidden);
			}
		}

		@Override
		public int getZLevel() {
			return 27900;
		}
	}

	/**
	 * Accuracy ring centred on the car, with headingOffset as its radius; layer 0 keeps it below
	 * the layer 4 icons.
	 */
	private class AccuracyCircleOverlay extends BaseCarOverlay {
		public AccuracyCircleOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			CircleOverlay circleOverlay = new CircleOverlay(getCarNdsPoint(),
					getHeadingOffset());
			// 填充颜色
			circleOverlay.setColor(Color.parseColor("#403CA293"));
			// 边框颜色
			circleOverlay.setBorderColor(Color.parseColor("#88FFFFFF"));
			circleOverlay.setBorderStyle(2);
			// 边框粗细
			circleOverlay.setBorderWidth(density * 1.2f);
			circleOverlay.setLayer(0);
			bindCircleOverlay(circleOverlay);
		}

		@Override
		public void onReady() {
			super.onReady();
			// During simulation the circle stays hidden even when followCar is true; otherwise its
			// radius is refreshed before it is shown.
			if (NaviStatus.SIMULATING.isActive()) {
				setHidden(true);
			} else {
				getCircleOverlay().setRadius(getHeadingOffset());
				if (followCar) {
					setHidden(false);
				}
			}
		}

		@Override
		public int getZLevel() {
			return 27500;
		}
	}

	private class LocatorOverlay extends BaseCarOverlay {
		public LocatorOverlay(String name) {
			super(name);
		}

		@Override
		public void createMark() {
			IconOverlay iconOverlay;
			// Uses the skin's background bitmap, centred with a 0.5/0.5 pivot, when a skin is
			// loaded and supplies one; otherwise the bundled compass arrow.
			if (ThemeManager.getInstance().isSkinLoaded()
					&& ThemeManager.getInstance().getBackgroundBitmap() != null) {
				iconOverlay = new IconOverlay(
						ThemeManager.getInstance().getBackgroundBitmap(), true);
				iconOverlay.setPivot(0.5f, 0.5f);
			} else {
				iconOverlay = new IconOverlay(
						"res/loc/compass_arrow_64.png", true);
			}
			iconOverlay.setScaleFactor(density * 0.35f);
			iconOverlay.setClickable(true);
			iconOverlay.setPositionNds(getCarNdsPoint());
			bindIconOverlay(iconOverlay);
			setOrientation(getHeading());
		}

		@Override
		public void onReady() {
			super.onReady();
			setOrientation(getHeading());
			if (followCar) {
				setHidden(false);
			}
		}
		
		/**
		 * Rebinds a new bitmap icon between lockSync and unlockSync. setLocatorBitmap removes the
		 * overlay from the manager before this call and re-adds it after.
		 */
		public void setBitmapIcon(Bitmap bitmap) {
			NativeEnv.lockSync();

			IconOverlay iconOverlay = new IconOverlay(bitmap, true);
			// 设置图片缩放比例
			iconOverlay.setScaleFactor(density * 0.35f);
			iconOverlay.setClickable(true);

			iconOverlay.setPivot(0.5f, 0.5f);

			iconOverlay.setPositionNds(getCarNdsPoint());
			bindIconOverlay(iconOverlay);
			setOrientation(getHeading());
			NativeEnv.unlockSync();
		}

		/**
		 * Same as setBitmapIcon but loads the icon from a resource path and keeps the default
		 * pivot.
		 */
		public void setIconPath2(String resName) {
			NativeEnv.lockSync();

			IconOverlay iconOverlay = new IconOverlay(resName, true);
			// 设置图片缩放比例
			iconOverlay.setScaleFactor(density * 0.35f);
			iconOverlay.setClickable(true);

			iconOverlay.setPositionNds(getCarNdsPoint());
			bindIconOverlay(iconOverlay);
			setOrientation(getHeading());
			NativeEnv.unlockSync();
		}
		@Override
		public int getZLevel() {
			return 28000;
		}
	}
	
	private final class MapTouchListener implements
			Listener.GenericListener {

		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			onMapTouch((MapTouchEvent) eventInfo);
		}

		/**
		 * Unlocks the map only on a touch-down, only while simulation is active and only when
		 * MapControlAspect allows unlocking on touch.
		 */
		public void onMapTouch(MapTouchEvent event) {
			if (event.getEvent() == MapTouchEventType.DOWN
					&& MapControlAspect.InstanceHolder.INSTANCE.canUnlockOnTouch()
					&& NaviStatus.SIMULATING.isActive()) {
				MapLockManager.getInstance().setLockMode(LockMapMode.UNLOCK);
			}
		}
	}

	private final class SmallCarRefreshListener implements
			Listener.SuccinctListener {
		@Override
		public void onEvent() {
			refreshSmallCarOverlay();
		}
	}

	/**
	 * With the small map shown, the small car is created and added once, then refreshed on later
	 * events. With it hidden, car mode keeps the instance and only hides it; otherwise it is
	 * removed and dropped, so the next show builds a new one.
	 */
	protected void refreshSmallCarOverlay() {
		if (mapStateManager.isShow()) {
			if (smallCarOverlay == null) {
				smallCarOverlay = new SmallCarOverlay("小车标");
				overlayManager.addLayerItem(smallCarOverlay);
			} else {
				smallCarOverlay.onReady();
			}
		} else {
			if (isCarMode()) {
				if (smallCarOverlay != null) {
					smallCarOverlay.setHidden(true);
				}
			} else {
				if (smallCarOverlay != null) {
					overlayManager.removeLayerItem(smallCarOverlay);
					smallCarOverlay = null;
				}
			}
		}
	}

	/**
	 * Attached only to the locator mark. On CLICK it starts the mark's map animation, then passes
	 * the event to listeners added through addListener; other event types are ignored.
	 */
	private final Listener.GenericListener<MapListenerEvent> markListener = new Listener.GenericListener() {
		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			onMarkClicked((MapListenerEvent) eventInfo);
		}

		public void onMarkClicked(MapListenerEvent event) {
			if (event.getEvent() == MarkEventType.CLICK) {
				event.getMarkWrapper().bindMapAnimation();
				listeners.conveyEvent(event);
			}
		}
	};

	/**
	 * The single instance is built when getInstance first touches this holder; JVM class
	 * initialisation runs that only once.
	 */
	private static class InstanceHolder {
		private static final CarPositionOverlayManager INSTANCE = new CarPositionOverlayManager();
	}

	/** 返回实例。 */
	public static CarPositionOverlayManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Runs once, so the touch and small-map listeners are registered a single time.
	 */
	private CarPositionOverlayManager() {
		mapEventHub.addTouchListener(mapTouchListener);
		mapStateManager.addListener(carModeListener);
	}

	/**
	 * 显示大车标
	 */
	public void showBigCar() {
		// showCarOverlays never calls this; the big car is shown only here, through car mode or a
		// direct call.
		if (bigCarOverlay == null) {
			bigCarOverlay = new BigCarOverlay("大车标");
			overlayManager.addOverlay(bigCarOverlay);
		} else {
			bigCarOverlay.onReady();
		}
	}

	/**
	 * 显示车标
	 */
	public void showCarOverlays() {
		// Each mark is added on the first call and refreshed through onReady afterwards. Only the
		// locator gets markListener, so only it reports clicks.
		if (locatorOverlay == null) {
			locatorOverlay = new LocatorOverlay("定位标");
			locatorOverlay.setListener(markListener);
			overlayManager.addOverlay(locatorOverlay);
		} else {
			locatorOverlay.onReady();
		}
		if (accuracyOverlay == null) {
			accuracyOverlay = new AccuracyCircleOverlay("精度圈");
			overlayManager.addOverlay(accuracyOverlay);
		} else {
			accuracyOverlay.onReady();
		}
		MapManager.getInstance().getMapRenderer()
				.setCarNdsPosition(getCarNdsPoint());

		if (azimuthOverlay == null) {
			azimuthOverlay = new CarAzimuthOverlay("方向圈");
			overlayManager.addOverlay(azimuthOverlay);
		} else {
			azimuthOverlay.onReady();
		}
		if (eastOverlay == null) {
			eastOverlay = new EastAzimuthOverlay("东");
			overlayManager.addOverlay(eastOverlay);
		} else {
			eastOverlay.onReady();
		}

		if (southOverlay == null) {
			southOverlay = new SouthAzimuthOverlay("南");
			overlayManager.addOverlay(southOverlay);
		} else {
			southOverlay.onReady();
		}

		if (westOverlay == null) {
			westOverlay = new WestAzimuthOverlay("西");
			overlayManager.addOverlay(westOverlay);
		} else {
			westOverlay.onReady();
		}

		if (northOverlay == null) {
			northOverlay = new NorthAzimuthOverlay("北");
			overlayManager.addOverlay(northOverlay);
		} else {
			northOverlay.onReady();
		}
	}

	/**
	 * 隐藏车标
	 */
	public void hideOverlays() {
		// Leaves the big car and the small car untouched.
		if (locatorOverlay != null) {
			locatorOverlay.setHidden(true);
		}

		if (accuracyOverlay != null) {
			accuracyOverlay.setHidden(true);
		}

		if (azimuthOverlay != null) {
			azimuthOverlay.setHidden(true);
		}

		if (eastOverlay != null) {
			eastOverlay.setHidden(true);
		}

		if (southOverlay != null) {
			southOverlay.setHidden(true);
		}

		if (westOverlay != null) {
			westOverlay.setHidden(true);
		}

		if (northOverlay != null) {
			northOverlay.setHidden(true);
		}
	}

	/**
	 * Makes sure the direction marks exist and are refreshed, then shows the big car. hideOverlays
	 * then hides the locator, accuracy circle and direction marks, so of these only the big car
	 * stays visible.
	 */
	private void showCarModeOverlays() {
		if (azimuthOverlay == null) {
			azimuthOverlay = new CarAzimuthOverlay("方向圈");
			overlayManager.addOverlay(azimuthOverlay);
		} else {
			azimuthOverlay.onReady();
		}

		if (eastOverlay == null) {
			eastOverlay = new EastAzimuthOverlay("东");
			overlayManager.addOverlay(eastOverlay);
		} else {
			eastOverlay.onReady();
		}

		if (southOverlay == null) {
			southOverlay = new SouthAzimuthOverlay("南");
			overlayManager.addOverlay(southOverlay);
		} else {
			southOverlay.onReady();
		}

		if (westOverlay == null) {
			westOverlay = new WestAzimuthOverlay("西");
			overlayManager.addOverlay(westOverlay);
		} else {
			westOverlay.onReady();
		}

		if (northOverlay == null) {
			northOverlay = new NorthAzimuthOverlay("北");
			overlayManager.addOverlay(northOverlay);
		} else {
			northOverlay.onReady();
		}

		showBigCar();
		hideOverlays();
	}

	/**
	 * Hides the big car and direction marks but leaves the locator and accuracy circle as they
	 * are.
	 */
	public void hideOverlaysExceptLocator() {
		if (Log.isLoggable(LogTag.MY_POSITION, Log.INFO)) {
			Log.is(LogTag.MY_POSITION, " -->> ");
		}
		if (bigCarOverlay != null) {
			bigCarOverlay.setHidden(true);
		}

		if (azimuthOverlay != null) {
			azimuthOverlay.setHidden(true);
		}

		if (eastOverlay != null) {
			eastOverlay.setHidden(true);
		}

		if (southOverlay != null) {
			southOverlay.setHidden(true);
		}

		if (westOverlay != null) {
			westOverlay.setHidden(true);
		}

		if (northOverlay != null) {
			northOverlay.setHidden(true);
		}
	}

	/**
	 * Returns true when the big car was dropped. A switch involving a .obj path needs a rebuild,
	 * e.g. car_model.obj to icon.png drops it, while a.png to b.png keeps it. Without a big car
	 * nothing happens.
	 */
	private boolean switchCarModel(String carIconPath) {
		boolean result = false;
		if (bigCarOverlay != null) {
			String oldCarIconPath = this.carIconPath;
			if (Log.isLoggable(LogTag.MY_POSITION, Log.INFO)) {
				Log.i(LogTag.MY_POSITION, " -->> , oldCarIcon = "
						+ oldCarIconPath + ", newCarIcon = " + carIconPath);
			}
			// 模型车标与图片车标之间切换时需重建大车标
			if (carIconPath.endsWith(".obj") || oldCarIconPath.endsWith(".obj")) {
				overlayManager.removeOverlay(bigCarOverlay);
				bigCarOverlay = null;
				result = true;
			}
		}
		if (Log.isLoggable(LogTag.MY_POSITION, Log.INFO)) {
			Log.i(LogTag.OVERLAY, " -->> , result = " + result);
		}
		return result;
	}

	/**
	 * 移除大车标并重新读取车标设置
	 */
	public void release() {
		// Afterwards the next showBigCar builds a new big car from the saved preference path.
		if (bigCarOverlay != null) {
			overlayManager.removeOverlay(bigCarOverlay);
			bigCarOverlay = null;
		}
		carIconPath = ManagerPrefs.carLogo.get();
	}

	/** 添加定位车标点击事件监听器。 */
	public void addListener(Listener.GenericListener<MapListenerEvent> listener) {
		listeners.add(listener);
	}

	private String getCarIconPath() {
		// In 3D mode the fixed 3D png wins over any configured path.
		return is3DMode() ? "map3d/models/ic_3d.png" : carIconPath;
	}
	/**
	 * 设置车标
	 */
	public void setCarIcon(String newCarIconPath) {
		// Applies the path first, then saves it so release can restore it later.
		setCarModelPath(newCarIconPath);
		ManagerPrefs.carLogo.set(newCarIconPath);
	}

	private float getCarScale() {
		return carScale;
	}
	/**
	 * 设置车标大小
	 * @param carScale 大小
	 */
	public void setCarScale(float carScale) {
		this.carScale = carScale;
	}
	/** 设置模型文件地址 */
	public void setCarModelPath(String carIconPath) {
		// Equal paths return early, with no rebuild or refresh. A new path is stored after
		// switchCarModel may drop the big car; in car mode refreshOverlays then rebuilds it with
		// that path.
		if (this.carIconPath.equals(carIconPath)) {
			return;
		}
		switchCarModel(carIconPath);
		this.carIconPath = carIconPath;
		if (isCarMode()) {
			refreshOverlays(false, false);
		}
	}

	/** 获取定位精度 */
	private float getHeadingOffset() {
		return headingOffset;
	}
	/**
	 * 设置定位精度
	 * @param headingOffset 精度
	 */
	public void setHeadingOffset(float headingOffset) {
		this.headingOffset = headingOffset;
	}
	/**
	 * 获取车的位置
	 * @return 位置点
	 */
	public NdsPoint getCarNdsPoint() {
		// Returns the live internal point, not a copy, so changes made through it move the car.
		return carNdsPoint;
	}
	/**
	 * 设置车的位置
	 * @param carNdsPoint 位置点
	 */
	protected void setCarNdsPoint(NdsPoint carNdsPoint) {
		// Copies the coordinates into the existing point, so a reference obtained earlier from
		// getCarNdsPoint sees the new values.
		this.carNdsPoint.set(carNdsPoint.x, carNdsPoint.y);
	}

	/** 获取车的方向 */
	private float getHeading() {
		return heading;
	}

	protected void setHeading(float heading) {
		this.heading = heading;
	}
	/** 设置备用方向 */
	public void setAltHeading(float altHeading) {
		this.altHeading = altHeading;
	}

	/** 获取用于显示的车的方向 */
	public float getDisplayHeading() {
		return isUseAltHeading() ? this.altHeading : this.heading;
	}
	
	public boolean isUseAltHeading() {
		return useAltHeading;
	}
	
	public void setUseAltHeading(boolean useAltHeading) {
		this.useAltHeading = useAltHeading;
	}

	public boolean is3DMode() {
		return is3D;
	}

	/** 设置是否为3D模式 */
	public void set3DMode(boolean is3d) {
		this.is3D = is3d;
	}

	private boolean isCarMode() {
		return carMode;
	}

	public void setCarMode(boolean mode) {
		if (Log.isLoggable(LogTag.MY_POSITION, Log.INFO)) {
			boolean isCarMode = isCarMode();
			Log.is(LogTag.MY_POSITION, " -->> , isCarMode() = "
					+ isCarMode + ", carMode = " + mode);
		}
		// An unchanged mode triggers no refresh. Otherwise the refresh drops position updates
		// while the lock mode locks the world centre and rotation updates while it locks the
		// heading.
		if (isCarMode() == mode) {
			return;
		}
		this.carMode = mode;
		refreshOverlays(MapLockManager.getInstance().getLockMode()
				.isLockWorldCenter(), MapLockManager.getInstance()
				.getLockMode().isLockHeading());
	}

	/**
	 * Builds all normal marks first if the locator is missing, then removes it, rebinds its icon
	 * and re-adds it with the click listener. For the 3D icon path a loaded skin bitmap is
	 * preferred when available.
	 */
	public void setLocatorIcon(String s) {
		if (locatorOverlay == null) {
			showCarOverlays();
		}
		overlayManager.removeOverlay(locatorOverlay);
		if (s.equals("map3d/models/ic_3d.png")) {
			if (ThemeManager.getInstance().isSkinLoaded() && 
					ThemeManager.getInstance().getBackgroundBitmap() != null) {
				locatorOverlay.setBitmapIcon(ThemeManager.getInstance().getBackgroundBitmap());
			} else {
				locatorOverlay.setIconPath2(s);
			}
		} else {
			locatorOverlay.setIconPath2(s);
		}
		locatorOverlay.setListener(markListener);
		overlayManager.addOverlay(locatorOverlay);
	}

	public void setLocatorBitmap(Bitmap bitmap) {
		if (locatorOverlay == null) {
			showCarOverlays();
		}
		overlayManager.removeOverlay(locatorOverlay);
		locatorOverlay.setBitmapIcon(bitmap);
		locatorOverlay.setListener(markListener);
		overlayManager.addOverlay(locatorOverlay);
	}
	
	public void updateLocatorBitmap(Bitmap bitmap) {
		// Unlike setLocatorBitmap, does nothing when the locator has not been built yet.
		if (locatorOverlay == null) {
			return;
		}
		setLocatorBitmap(bitmap);
	}

	/**
	 * True shows the normal marks but not the big car; false hides every mark except the small
	 * car.
	 */
	public void setFollowCar(boolean followCar) {
		this.followCar = followCar;
		if (this.followCar) {
			showCarOverlays();
		} else {
			hideOverlaysExceptLocator();
			hideOverlays();
		}
	}
}
