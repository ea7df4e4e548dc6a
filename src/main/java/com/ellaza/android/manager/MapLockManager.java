/*
 * Keeps the map's lock mode in one shared instance and applies each mode change to the map camera.
 * setLockMode records the old mode and whether world-center following is starting.
 * dispatchModeChange then asks LockMapMode which of center, heading, elevation and zoom must
 * change, pushes those through MapController2, and mode listeners are notified. A touch DOWN turns
 * autoLock off and unlocks; lockIfAutoLock relocks only while autoLock is on.
 */
package com.ellaza.android.manager;

import com.fenmerex.navi.util.callback2.Callback2;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.intermediate.map.ChangeSource;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.MapTouchEvent;
import com.ellaza.android.intermediate.map.MapTouchEventType;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSimpleListeners;
import com.ellaza.mapdal.NdsPoint;

public class MapLockManager {

	@SuppressWarnings("unused")
	public static class MapLockHolder {
		private static final MapLockManager instance = new MapLockManager();
	}

	public static MapLockManager getInstance() {
		return MapLockHolder.instance;
	}

	private MapController2 mapController = MapController2.getInstance();
	private LocationManager2 locationManager = LocationManager2.getInstance();
	private float heading;
	/**
	 * 地图手势监听器和驾驶员模式互斥。 当手势操作时，退出驾驶员模式
	 */
	private Listener.GenericListener<MapTouchEvent> mapTouchListener;
	//是否自动回到驾驶员模式
	private boolean autoLock = true;
	
	private Callback2 lockCallback;
	
	{
		// Runs during construction, so the touch listener is registered before getInstance first
		// returns the singleton.
		mapTouchListener = new MapTouchListener();
		mapController.addTouchListener(mapTouchListener);
	}

	public LockMapMode getLockMode() {
		return lockMode;
	}

	/**
	 * 切换过程中的上一个地图模式
	 */
	private LockMapMode previousMode = null;
	private boolean busy = false;
	private boolean followingStarted = false;

	private LockMapMode lockMode = LockMapMode.UNLOCK;
	private WeakSimpleListeners<LockMapMode> modeListeners = new WeakSimpleListeners<LockMapMode>();

	private MapLockManager() {

	}

	/**
	 * Returns without effect when the mode is unchanged, or when a non-UNLOCK mode is requested
	 * while the map is disabled. Otherwise lockCallback runs before any state changes.
	 */
	public synchronized void setLockMode(LockMapMode mode) {
		if (lockMode == mode) {
			return;
		}
		
		if(!(mode == LockMapMode.UNLOCK||mapController.isEnabled())){
			return;//当地图不可用时不允许将mode切到非UNLOCK
		}
		
		if(lockCallback!=null){
			lockCallback.execute();
		}
		if (Log.isLoggable(LogTag.LOCK_MAP, Log.DEBUG)) {
			Log.ds(LogTag.LOCK_MAP,
					" -->> ,mode=" + mode);
		}

		// True only when the old and new modes differ in isLockWorldCenter. This flag, busy and
		// previousMode hold only for the duration of the dispatch and are reset afterwards.
		boolean followingStarted = lockMode.isLockWorldCenter() != mode.isLockWorldCenter();
		setFollowingStarted(followingStarted);

		setBusy(true);
		setPreviousMode(lockMode);
		lockMode = mode;
		// 通知地图更新状态
		dispatchModeChange();
		// 通知UI更新
		notifyModeChanged(lockMode);
		setPreviousMode(null);
		setBusy(false);
		setFollowingStarted(false);
	}

	private void dispatchModeChange() {
		LockMapMode mode = getLockMode();
		// Outside setLockMode previousMode is null, so the mode is compared with itself. The
		// source is FOLLOWING_START only when following has just flipped and the new mode locks
		// the world center.
		LockMapMode oldMode = getPreviousMode() != null ? getPreviousMode()
				: mode;
		MapChangeSource source = isFollowingStarted() && getLockMode().isLockWorldCenter() ? MapChangeSource.FOLLOWING_START
				: MapChangeSource.FOLLOWING;
		if (Log.isLoggable(LogTag.LOCK_MAP, Log.DEBUG)) {
			Log.d(LogTag.LOCK_MAP,
					" -->> " + ", mode = " + mode + ", oldMode = "
							+ oldMode + ", source = "
							+ source);
		}
		applyMapChanges(mode, oldMode, source);
	}

	private NdsPoint worldCenter = new NdsPoint();
	/**
	 * -1 means no zoom has been reported yet; setZoomLevel ignores -1, so the last real value is
	 * kept.
	 */
	private float zoomLevel = -1;

	/**
	 * Stores the reported state, then checks the current mode against itself. Center and elevation
	 * are set directly on the renderer, while zoom and heading are moved through mapController
	 * with 800 and 200 as the last argument. The zoom check gets the raw argument, which may be
	 * -1.
	 */
	public void onMapStateUpdate(NdsPoint worldCenterNds, float heading, float zoomLevel) {
		setWorldCenter(worldCenterNds);
		setHeading(heading);
		setZoomLevel(zoomLevel);
		if (lockMode.needChangeWorldCenter(getLockMode(), getWorldCenter())) {
			MapManager.getInstance().getMapRenderer().setWorldCenterNds(getWorldCenter());
		}
		if (lockMode.needChangeElevation(getLockMode())) {
			MapManager.getInstance().getMapRenderer().setElevation(LockMapMode.getElevation());
		}
		if (lockMode.needChangeZoomLevel(getLockMode(), zoomLevel)) {
			mapController.moveCameraTo(MapManager.getInstance().getZoomLevel(), LockMapMode.getZoomLevel(), true, MapChangeSource.FOLLOWING, 800);
		}
		if (lockMode.needChangeHeading(getLockMode(), getHeading())) {
			mapController.moveCameraBy(MapManager.getInstance().getHeading(), LockMapMode.getHeading(), true, MapChangeSource.FOLLOWING, 200);
		}
	}

	/**
	 * Each decision compares the target mode with oldMode and the state last stored by
	 * onMapStateUpdate. Changes are issued in the order center, heading, elevation, zoom.
	 */
	private void applyMapChanges(final LockMapMode mode, final LockMapMode oldMode,
			final ChangeSource source) {
		boolean changingWorldCenter = mode.needChangeWorldCenter(oldMode,
				getWorldCenter());
		boolean changingZoom = mode.needChangeZoomLevel(oldMode,
				getZoomLevel());
		boolean changingHeading = mode.needChangeHeading(oldMode,
				getHeading());
		boolean changingElevation = mode.needChangeElevation(oldMode);

		if (changingWorldCenter) {
			mapController.setWorldCenterNds(LockMapMode.getWorldCenter());
		}
		if (changingHeading) {
			mapController.setHeading(LockMapMode.getHeading());
		}
		if (changingElevation) {
			mapController.setElevation(LockMapMode.getElevation());
		}
		if (changingZoom) {
			mapController.setZoomLevel(LockMapMode.getZoomLevel());
		}

	}

	private LockMapMode getPreviousMode() {
		return previousMode;
	}

	private void setPreviousMode(LockMapMode previousMode) {
		this.previousMode = previousMode;
	}

	@SuppressWarnings("unused")
	private boolean isBusy() {
		return busy;
	}

	private void setBusy(boolean busy) {
		this.busy = busy;
	}

	private boolean isFollowingStarted() {
		return followingStarted;
	}

	private void setFollowingStarted(boolean followingStarted) {
		this.followingStarted = followingStarted;
	}

	public void addModeListener(Listener.SimpleListener<LockMapMode> listener) {
		modeListeners.add(listener);
	}

	private void notifyModeChanged(LockMapMode mode) {
		if (Log.isLoggable(LogTag.LOCK_MAP, Log.DEBUG)) {
			Log.d(LogTag.LOCK_MAP,
					" -->> conveyLockEvent:");
		}
		modeListeners.conveyEvent(mode);
	}
	
	private class MapTouchListener implements Listener.GenericListener<MapTouchEvent> {

		@Override
		public void onEvent(MapTouchEvent eventInfo) {
			onMapTouch(eventInfo);
		}
		
		/**
		 * Only DOWN reacts. autoLock is cleared first, so later lockIfAutoLock calls do nothing
		 * until setAutoLock(true) is called.
		 */
		public void onMapTouch(MapTouchEvent event) {
			if (event.getEvent() == MapTouchEventType.DOWN) {
				setAutoLock(false);
				// 对于手势直接退出驾驶模式
				setLockMode(LockMapMode.UNLOCK);
			}
		}
		
	}
	
	private boolean isAutoLock() {
		return autoLock;
	}

	public boolean setAutoLock(boolean autoLock) {
		if (Log.isLoggable(LogTag.LOCK_MAP, Log.INFO)) {
			Log.is(LogTag.LOCK_MAP,
					" -->> , autoLock = " + autoLock);
		}
		// Returns the value just assigned.
		return this.autoLock = autoLock;
	}
	private NdsPoint getWorldCenter() {
		return worldCenter;
	}
	
	private void setWorldCenter(NdsPoint worldCenter) {
		this.worldCenter = worldCenter;
	}

	private float getHeading() {
		return heading;
	}

	private void setHeading(float heading) {
		this.heading = heading;
	}

	private float getZoomLevel() {
		return zoomLevel;
	}

	private void setZoomLevel(float zoomLevel) {
		if (-1 != zoomLevel) {
			this.zoomLevel = zoomLevel;
		}
	}

	/**
	 * 有可能满足条件也不会自动锁
	 */
	public void lockIfAutoLock() {
		// When the saved zoom preference is zero or below, zoom 13.01 is set with source INIT
		// before locking; setLockMode may still refuse if the map is disabled.
		if (isAutoLock()) {
			if (AppPreferences.mapZoomViewerInfo.get() <= 0) {
				mapController.setZoomLevel(13.01F, MapChangeSource.INIT);
			}
			setLockMode(LockMapMode.LOCK);
		}
	}

	public void setLockCallback(Callback2 callback) {
		lockCallback = callback;
	}
}
