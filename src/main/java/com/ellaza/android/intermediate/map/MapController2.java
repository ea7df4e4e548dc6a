package com.ellaza.android.intermediate.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.Listener.GenericListener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;

public class MapController2 {

	private Vector2DF viewShift;
	private Rect viewport;

	private WeakGenericListeners<MapTouchEvent> touchListeners = new WeakGenericListeners<MapTouchEvent>();
	private WeakGenericListeners<CameraAnimationEvent> moveListeners = new WeakGenericListeners<CameraAnimationEvent>();
	private WeakGenericListeners<CameraTouchDownEvent> zoomListeners = new WeakGenericListeners<CameraTouchDownEvent>();
	private WeakGenericListeners<CameraFlingEvent> headingListeners = new WeakGenericListeners<CameraFlingEvent>();
	private WeakGenericListeners<CameraTouchEvent> elevationListeners = new WeakGenericListeners<CameraTouchEvent>();
	private WeakGenericListeners<CameraMechanismEvent> viewportListeners = new WeakGenericListeners<CameraMechanismEvent>();

	// camera changes are allowed (false while a touch is down)
	private boolean enabled = true;

	// is receiving touch events
	private boolean touching = false;

	// waiting for dispatching events while detached
	private boolean deferred = false;

	private boolean animating = false;
	private ChangeSource animationSource = null;
	private boolean dispatchingAnimation = false;
	private GenericListener<AnimationEvent> animationListener = null;

	private boolean changing = false;

	private MapRenderer renderer;

	private boolean touchPending;
	private boolean dispatching;
	private Runnable idleTask = null;

	private Rect mapViewRect = new Rect();

	private CameraAnimationEvent moveEventInfo = new MoveState();
	private CameraTouchDownEvent zoomEventInfo = new ZoomState();
	private CameraFlingEvent headingEventInfo = new HeadingState();
	private CameraTouchEvent elevationEventInfo = new ElevationState();
	private CameraMechanismEvent viewportEventInfo = new ViewportState();

	private static final MapController2 instance = getInstance();

	/**
	 * The holder class creates the instance lazily, on the first getInstance call, and the JVM
	 * class initialisation makes that creation thread-safe.
	 */
	private static final class SingletonHolder {
		private static final MapController2 instance = new MapController2();
	}

	public static MapController2 getInstance() {
		return SingletonHolder.instance;
	}

	private MapController2() {
		MapAnimator.getInstance().setListener(new MapAnimator.AnimationListener() {

			@Override
			public void onYUpdated(float value) {
				MapManager.getInstance().setHeading(value);
			}

			@Override
			public void onXUpdated(float value) {
				// While a touch is down, animator zoom steps are dropped so they do not fight the
				// gesture.
				if (touching) {
					return;
				}
				MapManager.getInstance().setZoomLevel(value);
			}

			@Override
			public void onYFinished() {
				endAnimation(null);
			}

			@Override
			public void onXFinished() {
				setAnimating(true);
			}
		});
	}

	public void addTouchListener(GenericListener<MapTouchEvent> listener) {
		touchListeners.add(listener);
	}

	public void addMoveListener(GenericListener<CameraAnimationEvent> listener) {
		moveListeners.add(listener);
	}

	public void addZoomListener(GenericListener<CameraTouchDownEvent> listener) {
		zoomListeners.add(listener);
	}

	public void addHeadingListener(GenericListener<CameraFlingEvent> listener) {
		headingListeners.add(listener);
	}

	public void addElevationListener(GenericListener<CameraTouchEvent> listener) {
		elevationListeners.add(listener);
	}

	public void addViewportListener(GenericListener<CameraMechanismEvent> listener) {
		viewportListeners.add(listener);
	}

	public float getZoomLevel() {
		float zoomLevel = renderer.getZoomLevel();
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.i(LogTag.ENGINE_MAP, " -->> , zoomLevel = " + zoomLevel);
		}
		// Clamps to getMaxZoomLevel. For example, a renderer zoom of 18.5 is reported as 17.
		if (zoomLevel >= getMaxZoomLevel()) {
			zoomLevel = getMaxZoomLevel();
		}
		return zoomLevel;
	}

	/**
	 * Sets the zoom level.
	 * 
	 * @param zoomLevel
	 *            the zoom level to be set.
	 */
	public void setZoomLevel(float zoomLevel) {
		setZoomLevel(zoomLevel, null);
	}

	/**
	 * Sets the zoom with the specified source.
	 * 
	 * @param zoomLevel
	 *            the zoom level to be set.
	 * @param source
	 *            the cause why you want to set an zoom.
	 */
	public void setZoomLevel(final float zoomLevel, final ChangeSource source) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			float oldZoomLevel = getZoomLevel();
			Log.is(LogTag.ENGINE_MAP, " -->> , zoomLevel = " + zoomLevel + ", getZoomLevel = " + oldZoomLevel + ", source = " + source);
		}
		// This compares against the clamped zoom. If the renderer is at 18, getZoomLevel returns
		// 17, so setZoomLevel(17) is skipped.
		if (zoomLevel != getZoomLevel()) {
			runWhenIdle(new Runnable() {
				@Override
				public void run() {
					// A null source falls back to the source of the animation in progress, if
					// there is one. The other setters follow the same rule.
					ChangeSource theSource = source;
					if (theSource == null) {
						theSource = animationSource;
					}
					zoomEventInfo.markSource(theSource);

					renderer.setZoomLevel(zoomLevel);
					dispatchIfNotAnimating(theSource);
				}
			}, source);
		}
	}

	public float getMinZoomLevel() {
		Vector2DF vector2df = renderer.getZoomLevelRange();
		return vector2df.x;
	}

	/**
	 * Returns the world center.
	 * 
	 * @return the world center.
	 */
	public Point getWorldCenter() {
		Point point = renderer.getWorldCenter();
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
			Log.ds(LogTag.ENGINE_MAP, " -->> , worldCenter = " + point);
		}
		return point;
	}

	/**
	 * Set the center of the map by the global coordinates.
	 * 
	 * @param worldCenter
	 *            the world center to be set
	 */
	public void setWorldCenter(final Point worldCenter) {
		setWorldCenter(worldCenter, null);
	}

	public void setBoundArea(final Rect rect) {
		renderer.setBoundArea(rect);
	}

	public void setWorldCenterNds(final NdsPoint worldCenterNds) {
		setWorldCenterNds(worldCenterNds, null);
	}

	/**
	 * Returns the world center nds.
	 * 
	 * @return the world center nds.
	 */
	public NdsPoint getWorldCenterNds() {
		NdsPoint point = renderer.getWorldCenterNds();
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
			Log.ds(LogTag.ENGINE_MAP, " -->> , worldCenterNds = " + point);
		}
		return point;
	}

	/**
	 * Sets the world center with the specified source.
	 * 
	 * @param worldCenter
	 *            the world center to be set.
	 * @param source
	 *            the cause why you want to set an world center.
	 */
	public void setWorldCenter(final Point worldCenter, final ChangeSource source) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.is(LogTag.ENGINE_MAP, " -->> , center = " + worldCenter + ", source = " + source + ", animationSource = " + animationSource);
		}

		runWhenIdle(new Runnable() {
			@Override
			public void run() {
				ChangeSource theSource = source;
				if (theSource == null) {
					theSource = animationSource;
				}
				if (Log.isLoggable(LogTag.ENGINE_MAP, Log.VERBOSE)) {
					Log.v(LogTag.ENGINE_MAP, " -->> , source = " + source + ", animationSource = " + animationSource + ", animation = " + animating);
				}
				moveEventInfo.markSource(theSource);
				renderer.setWorldCenter(worldCenter);
				dispatchIfNotAnimating(theSource);
			}
		}, source);
	}

	public void setWorldCenterNds(final NdsPoint center, final ChangeSource source) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.is(LogTag.ENGINE_MAP, " -->> , center = " + center + ", source = " + source + ", animationSource = " + animationSource);
		}
		if (Log.isLoggable(LogTag.TRUCK, Log.DEBUG)) {
			Log.is(LogTag.TRUCK, " -->> , center = " + center + ", source = " + source + ", animationSource = " + animationSource);
		}

		runWhenIdle(new Runnable() {
			@Override
			public void run() {
				ChangeSource theSource = source;
				if (theSource == null) {
					theSource = animationSource;
				}
				moveEventInfo.markSource(theSource);
				renderer.setWorldCenterNds(center);
				dispatchIfNotAnimating(theSource);
			}
		}, source);
	}

	private static boolean isWorldCenterChanged(NdsPoint newCenter) {
		NdsPoint currentCenter = instance.getWorldCenterNds();
		boolean differments;
		differments = !currentCenter.equals(newCenter);
		return differments;
	}

	/**
	 * Fits the map to the given area.
	 * <p>
	 * This function moves the map so that the given area is inside the widget,
	 * and adjusts the zoom level accordingly.
	 * 
	 * @param rect
	 *            the map area to fit to the current widget
	 */
	public void fitArea(Rect rect) {
		fitArea(rect, (ChangeSource) null);
	}

	/**
	 * Moves the map so that the given area is inside the widget with the
	 * specified source, and adjusts the zoom level accordingly.
	 * 
	 * @param mapArea
	 *            the map area to fit to the current widget.
	 * @param source
	 *            the cause why you want to move and adjust.
	 */
	public void fitArea(final Rect mapArea, final ChangeSource source) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.is(LogTag.ENGINE_MAP, " -->> , mapArea = " + mapArea + ", source = " + source);
		}
		runWhenIdle(new Runnable() {
			@Override
			public void run() {
				ChangeSource theSource = source;
				if (theSource == null) {
					theSource = animationSource;
				}
				moveEventInfo.markSource(theSource);
				zoomEventInfo.markSource(theSource);
				renderer.fitWorldArea(mapArea);
				dispatchIfNotAnimating(theSource);
			}
		}, source);

	}

	/**
	 * Moves the map so that <code>mapArea</code> is properly mapped to
	 * <code>screenRect</code>, and adjust the zoom level accordingly.
	 * 
	 * @param mapArea
	 *            the map area to fit to the current widget
	 * @param screenRect
	 *            the screen rectangle whose content should fit the given map
	 *            area.
	 */
	public void fitAreaToRect(Rect mapArea, Rect screenRect) {
		fitAreaToRect(mapArea, screenRect, null);
	}

	/**
	 * moves the map so that mapArea is properly mapped to screenRect, and adjust
	 * the zoom level accordingly, with the specified ChangeSource.
	 * <p>
	 * screenRect is given in screen coordinates and is moved in place to be
	 * relative to mapViewRect.
	 * </p>
	 * 
	 * @param mapArea
	 *            the map area that will fit to the given screen area
	 * @param screenRect
	 *            the screen rectangle that the given map area will fit to.
	 * @param source
	 *            the cause why you want to fit the map area to the screen area
	 */
	public void fitAreaToRect(final Rect mapArea, final Rect screenRect, final ChangeSource source) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.is(LogTag.ENGINE_MAP, " -->> , mapArea = " + mapArea + ", screenRect = " + screenRect + ", source = " + source);
		}
		// This mutates the caller's Rect immediately, even when the fit itself is queued or not
		// run. For example, with mapViewRect at left 0, top 100, a screenRect top of 150 becomes
		// 50.
		screenRect.offset(-mapViewRect.left, -mapViewRect.top);
		runWhenIdle(new Runnable() {
			@Override
			public void run() {
				ChangeSource theSource = source;
				if (theSource == null) {
					theSource = animationSource;
				}
				moveEventInfo.markSource(theSource);
				zoomEventInfo.markSource(theSource);
				renderer.fitWorldAreaToRect(mapArea, screenRect);
				dispatchIfNotAnimating(theSource);
			}
		}, source);
	}

	/**
	 * Returns the heading that points the map north.
	 * 
	 * @return the heading that points the map north.
	 */
	public float getHeading() {
		float heading = renderer.getHeading();
		// Maps the renderer heading into 0..360. For example, -90 becomes 270 and 450 becomes 90.
		// Java float % keeps the sign of the dividend, so an input below -360 stays negative, e.g.
		// -400 gives -40.
		heading = (heading + 360) % 360;
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
			Log.d(LogTag.ENGINE_MAP, " -->> , heading = " + heading);
		}
		return heading;
	}

	/**
	 * Sets the heading that points the map north.
	 * 
	 * @param heading
	 *            the heading.
	 */
	public void setHeading(float heading) {
		setHeading(heading, null);
	}

	/**
	 * Sets the heading that points the map north with the specified source.
	 * 
	 * @param heading
	 *            the heading to be set.
	 * @param source
	 *            the cause why you want to set a heading.
	 */
	public void setHeading(final float heading, final ChangeSource source) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.is(LogTag.ENGINE_MAP, " -->> , heading = " + heading + ", source = " + source);
		}
		runWhenIdle(new Runnable() {
			@Override
			public void run() {
				ChangeSource theSource = source;
				if (theSource == null) {
					theSource = animationSource;
				}
				headingEventInfo.markSource(theSource);
				renderer.setHeading(heading);
				dispatchIfNotAnimating(theSource);
			}
		}, source);

	}

	/**
	 * Returns the current elevation.
	 * 
	 * @return the current elevation.
	 */
	public float getElevation() {
		float elevation = renderer.getElevation();
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
			Log.d(LogTag.ENGINE_MAP, " -->> , elevation = " + elevation);
		}
		return elevation;
	}

	/**
	 * Sets the elevation.
	 * 
	 * @param elevation
	 *            the elevation to be set.
	 */
	public void setElevation(float elevation) {
		setElevation(elevation, null);
	}

	/**
	 * Sets the elevation with the specified source.
	 * 
	 * @param elevation
	 *            the elevation to be set.
	 * @param source
	 *            the cause why you want to set an elevation
	 */
	public void setElevation(final float elevation, final ChangeSource source) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.is(LogTag.ENGINE_MAP, " -->> , elevation = " + elevation + ", source = " + source);
		}

		runWhenIdle(new Runnable() {
			@Override
			public void run() {
				ChangeSource theSource = source;
				if (theSource == null) {
					theSource = animationSource;
				}
				elevationEventInfo.markSource(theSource);
				renderer.setElevation(elevation);
				dispatchIfNotAnimating(theSource);
			}
		}, source);
	}

	/**
	 * Updates the mapViewRect field to the visible area of the given map view
	 * on screen.
	 * 
	 * @param mapView
	 *            the map view to measure
	 */
	void updateMapViewRect(NaviMapView mapView) {

		mapView.getGlobalVisibleRect(mapViewRect);
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.i(LogTag.ENGINE_MAP, " -->> , mapViewRect = " + mapViewRect);
		}
	}

	/**
	 * Returns the live field. updateMapViewRect overwrites it in place.
	 */
	public Rect getMapViewRect() {
		return mapViewRect;
	}

	/**
	 * Runs the listener inside a camera animation.
	 * 
	 * @param listener
	 *            the listener that applies the camera changes
	 */
	public void animate(GenericListener<AnimationEvent> listener) {
		animate(listener, null);
	}

	/**
	 * Runs the listener inside a camera animation with the specified source.
	 * <p>
	 * The duration of the animation is 300 milliseconds.
	 * <p>
	 * The listener receives {@link MapAnimationEventType#START} when it is run
	 * and {@link MapAnimationEventType#END} when the animation ends.
	 * 
	 * @param listener
	 *            the listener to run
	 * @param source
	 *            the cause why you want to run the listener
	 */
	public void animate(GenericListener<AnimationEvent> listener, ChangeSource source) {
		animate(listener, source, 300);
	}

	/**
	 * 动画给定的时间，单位毫秒。
	 * 
	 * @param listener
	 * @param source
	 * @param time
	 *            单位毫秒
	 */
	private void animate(final GenericListener<AnimationEvent> listener, final ChangeSource source, final int time) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.is(LogTag.ENGINE_MAP, " -->> , listener = " + listener + ", source = " + source);
		}

		runWhenIdle(new Runnable() {
			@Override
			public void run() {
				renderer.beginAnimations();
				// Set before the listener runs so that the setters it calls skip dispatch. Their
				// events are sent once, from endAnimation.
				setAnimating(true);
				// Setters called from the listener with a null source take this source. It is
				// cleared again before commit.
				animationSource = source;
				AnimationEvent event = new AnimationEvent();
				event.setEvent(MapAnimationEventType.START);
				// While this is true, runWhenIdle runs setters directly instead of cancelling the
				// animation this method has just begun.
				dispatchingAnimation = true;
				listener.onEvent(event);
				dispatchingAnimation = false;
				// Kept so that endAnimation can send it END exactly once.
				animationListener = listener;
				animationSource = null;
				renderer.commitAnimations(time, 0);
			}
		}, source);
	}

	/**
	 * Move the camera inner controller, it will cause view refresh by itself.
	 * 
	 * @param current
	 *            the animate start zoom level.
	 * @param target
	 *            the animate finish zoom level.
	 * @param running
	 *            if true it is running mode, if false it is normal mode.
	 * @param source
	 *            the source from who cause this touch.
	 * @param time
	 *            the time the animation lose.
	 */
	public void moveCameraTo(float current, float target, boolean running, ChangeSource source, int time) {
		// While a touch is down the animator is not started.
		if (!isEnabled()) {
			return;
		}
		// Kept so that the zoom and heading updates made by the animator with a null source carry
		// this source.
		animationSource = source;
		MapAnimator.AnimationState state = new MapAnimator.AnimationState();
		state.running = running;
		state.duration = time;
		state.current = current;
		state.target = target;
		MapAnimator.getInstance().animateX(state);
		MapAnimator.getInstance().start();
	}

	/**
	 * Move the camera inner controller, it will cause view refresh by itself.
	 * 
	 * @param current
	 *            the animate start heading.
	 * @param target
	 *            the animate finish heading.
	 * @param running
	 *            if true it is running mode, if false it is normal mode.
	 * @param source
	 *            the source from who cause this touch.
	 * @param time
	 *            the time the animation lose.
	 */
	public void moveCameraBy(float current, float target, boolean running, ChangeSource source, int time) {
		if (!isEnabled()) {
			return;
		}
		animationSource = source;
		MapAnimator.AnimationState state = new MapAnimator.AnimationState();
		state.running = running;
		state.duration = time;
		state.current = current;
		state.target = target;
		MapAnimator.getInstance().animateY(state);
		MapAnimator.getInstance().start();
	}

	public Vector2DF getViewShift() {
		// The shift is read from the renderer once and then cached. The returned object is the
		// cache itself, so a caller that changes it changes the cached value.
		Vector2DF temp = viewShift;
		if (temp == null) {
			temp = new Vector2DF();
			temp.set(renderer.getViewShiftXY());
			viewShift = temp;
		}
		return temp;
	}

	public void setViewShift(float x, float y) {
		// Maps a 0..1 screen fraction to the renderer's -1..1 range. For example, 0.5 gives 0, 0
		// gives -1 and 1 gives 1.
		x = 2 * x - 1;
		y = 2 * y - 1;
		// This also fills the cache, so viewShift is non-null at the set below.
		Vector2DF vector2df = getViewShift();
		if (vector2df.x != x || vector2df.y != y) {
			if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
				Log.i(LogTag.ENGINE_MAP, " -->> , x = " + x + ", y = " + y);
			}
			renderer.setViewShiftXY(x, y);
			viewShift.set(x, y);
		}
	}

	public Rect getViewport() {
		// The viewport is cached like the view shift. onViewportStart refreshes it from the
		// renderer.
		Rect rect = viewport;
		if (rect == null) {
			rect = new Rect();
			rect.set(renderer.getViewport());
			viewport = rect;
		}
		return rect;
	}

	public void setViewport(Rect rect) {
		Rect vp = getViewport();
		// Compares by fields, so an equal rectangle causes no renderer call. No viewport event is
		// sent from here.
		if (vp.left == rect.left && vp.top == rect.top && vp.right == rect.right && vp.bottom == rect.bottom) {
			return;
		}
		renderer.setViewport(rect);
		viewport.set(rect);
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.i(LogTag.ENGINE_MAP, " -->> " + vp);
		}
	}

	/**
	 * run flag.
	 * 
	 * @return the flag.
	 */
	public boolean isAnimating() {
		return animating;
	}

	/**
	 * set the run flag.
	 * 
	 * @param animation
	 *            the flag want to set.
	 */
	private void setAnimating(boolean animation) {
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			boolean animation2 = this.animating;
			Log.vs(LogTag.MAP, " -->> , this.animation = " + animation2 + ", animation = " + animation);
		}
		animating = animation;
	}

	private void dispatchIfNotAnimating(ChangeSource source) {
		// During an animation, events and the idle task wait for endAnimation.
		if (!isAnimating()) {
			dispatchEvents(source);
			runIdleTask();
		}
	}

	/**
	 * Camera changes go through here so they never interleave with event dispatch. The branches
	 * are checked in this order. Inside an animate() listener the change runs at once so it joins
	 * the open renderer animation. After touch up it waits in the idle slot behind the deferred
	 * events. During dispatchEvents it waits until listeners finish. Otherwise any running
	 * animation is cancelled and ended first. While a touch is down none of these holds, so the
	 * change is not run.
	 */
	private void runWhenIdle(final Runnable runnable, final ChangeSource source) {
		if (dispatchingAnimation) {
			runnable.run();
		} else if (touchPending) {
			postIdleTask(new Runnable() {
				@Override
				public void run() {
					dispatchDeferred(source);
					runnable.run();
				}

			});
		} else if (dispatching) {
			postIdleTask(runnable);
		} else if (enabled) {
			if (renderer.isInAnimation()) {
				renderer.cancelAnimations();
			}
			dispatchDeferred(source);
			endAnimation(source);
			runnable.run();
		}
	}

	public void reset() {
		// Stops both the animator and the renderer animation, then flushes any pending events.
		MapAnimator.getInstance().stop();
		if (renderer.isInAnimation()) {
			renderer.cancelAnimations();
		}
		dispatchDeferred(null);
		endAnimation(null);
	}

	/**
	 * 发送空消息，当事件空闲后，会运行当前runnable；若事件繁忙，runnable会进入等待队列。
	 * 
	 * @param task
	 */
	private void postIdleTask(Runnable task) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
			Log.ds(LogTag.ENGINE_MAP, " -->> ");
		}
		if (idleTask != null) {
			if (Log.isLoggable(LogTag.ENGINE_MAP, Log.ERROR)) {
				Log.es(LogTag.ENGINE_MAP, " too many runAtIdle -->> ");
			}
			throw new RuntimeException("too many runAtIdle");
		}
		this.idleTask = task;
	}

	/**
	 * Must be set before any camera getter or setter, since they call the renderer without a null
	 * check.
	 */
	public void setRenderer(MapRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Returns whether camera changes are allowed.
	 * 
	 * @return true if camera changes are allowed
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets whether camera changes are allowed.
	 * 
	 * @param enabled
	 *            set to true to allow camera changes.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private void runIdleTask() {
		Runnable task = idleTask;
		// The slot is cleared before the task runs so that the task may post a new one without
		// throwing.
		idleTask = null;
		if (task != null) {
			task.run();
		}
	}

	/**
	 * 调度等待事件
	 * 
	 * @param source
	 */
	private void dispatchDeferred(ChangeSource source) {
		if (deferred) {
			dispatchEvents(source);
			deferred = false;
			runIdleTask();
		}
	}

	/**
	 * 调度等待事件
	 * 
	 * @param source
	 */
	private void dispatchEvents(ChangeSource source) {
		// While true, setters called by listeners are queued through postIdleTask rather than
		// nested inside this dispatch.
		dispatching = true;
		// Only streams not already at END are sent. Each sends END once with the source applied,
		// then resets for the next change. The same pattern repeats for all five streams below.
		if (moveEventInfo.getEvent() != MapScheduleEventType.END) {
			moveEventInfo.applySource(source);
			moveEventInfo.setEvent(MapScheduleEventType.END);
			if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
				Log.v(LogTag.MAP, " -->> , moveEventInfo = " + moveEventInfo);
			}
			moveListeners.conveyEvent(moveEventInfo);
		}
		if (moveEventInfo.getEvent() == MapScheduleEventType.END) {
			moveEventInfo.reset();
		}

		if (zoomEventInfo.getEvent() != MapScheduleEventType.END) {
			zoomEventInfo.applySource(source);
			zoomEventInfo.setEvent(MapScheduleEventType.END);
			if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
				Log.v(LogTag.MAP, " -->> , zoomEventInfo = " + zoomEventInfo);
			}
			zoomListeners.conveyEvent(zoomEventInfo);
		}
		if (zoomEventInfo.getEvent() == MapScheduleEventType.END) {
			zoomEventInfo.reset();
		}

		if (headingEventInfo.getEvent() != MapScheduleEventType.END) {
			headingEventInfo.applySource(source);
			headingEventInfo.setEvent(MapScheduleEventType.END);
			if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
				Log.v(LogTag.MAP, " -->> , headingEventInfo = " + headingEventInfo);
			}
			headingListeners.conveyEvent(headingEventInfo);
		}
		if (headingEventInfo.getEvent() == MapScheduleEventType.END) {
			headingEventInfo.reset();
		}

		if (elevationEventInfo.getEvent() != MapScheduleEventType.END) {
			elevationEventInfo.applySource(source);
			elevationEventInfo.setEvent(MapScheduleEventType.END);
			if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
				Log.v(LogTag.MAP, " -->> , elevationEventInfo = " + elevationEventInfo);
			}
			elevationListeners.conveyEvent(elevationEventInfo);
		}
		if (elevationEventInfo.getEvent() == MapScheduleEventType.END) {
			elevationEventInfo.reset();
		}

		if (viewportEventInfo.getEvent() != MapScheduleEventType.END) {
			viewportEventInfo.applySource(source);
			viewportEventInfo.setEvent(MapScheduleEventType.END);
			if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
				Log.v(LogTag.MAP, " -->> , viewPortEventInfo = " + viewportEventInfo);
			}
			viewportListeners.conveyEvent(viewportEventInfo);
		}
		if (viewportEventInfo.getEvent() == MapScheduleEventType.END) {
			viewportEventInfo.reset();
		}
		dispatching = false;
		// Every stream is at END here, so no change is in progress.
		setChanging(false);

	}

	void onVisibilityChanged(boolean newVisiblity) {
	}

	/** default is 17 */
	public float getMaxZoomLevel() {
		return 17;
	}

	void onTouchDown(Point point) {
		MapTouchEvent event = new MapTouchEvent();
		event.setEvent(MapTouchEventType.DOWN);
		event.point.x = point.x;
		event.point.y = point.y;
		touchListeners.conveyEvent(event);

		// Disabled before the animation is ended and the deferred events are flushed. Camera
		// setters called from those listeners are therefore not run.
		enabled = false;
		if (renderer.isInAnimation()) {
			renderer.cancelAnimations();
		}
		endAnimation(MapCameraChangeSource.TOUCH_DOWN);
		dispatchDeferred(MapCameraChangeSource.TOUCH_DOWN);

		// Set last, so the END events sent just above report isTouch() as false.
		touching = true;
	}

	void onTouchUp() {
		// Changes are allowed again, but touchPending routes them to the idle slot until
		// onTouchEnd.
		enabled = true;
		touchPending = true;
	}

	void onTouchEnd() {
		touchPending = false;
		touching = false;
		// While deferred, the events stay pending for dispatchDeferred instead of being sent here.
		if (!deferred) {
			dispatchEvents(null);
		}
		// Runs the change queued between touch up and touch end, if there was one.
		runIdleTask();
	}

	/**
	 * Call this method when a move start.
	 */
	void onMoveStart() {
		// The first change after END marks START and sets the changing flag. Later calls before
		// the next dispatch mark ING.
		if (moveEventInfo.getEvent() == MapScheduleEventType.END) {
			setChanging(true);
			moveEventInfo.setEvent(MapScheduleEventType.START);
		} else {
			moveEventInfo.setEvent(MapScheduleEventType.ING);
		}
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			Log.v(LogTag.MAP, " -->> , moveEventInfo = " + moveEventInfo);
		}
		moveListeners.conveyEvent(moveEventInfo);
		// Cleared after conveying, so the next notification only carries the changes made since
		// then.
		moveEventInfo.clearChanges();
	}

	/**
	 * Call this method when a zoom start.
	 */
	void onZoomStart() {
		if (zoomEventInfo.getEvent() == MapScheduleEventType.END) {
			setChanging(true);
			zoomEventInfo.setEvent(MapScheduleEventType.START);
		} else {
			zoomEventInfo.setEvent(MapScheduleEventType.ING);
		}
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			Log.v(LogTag.MAP, " -->> , zoomEventInfo = " + zoomEventInfo);
		}
		zoomListeners.conveyEvent(zoomEventInfo);
		zoomEventInfo.clearChanges();
	}

	/**
	 * Call this method when a heading start.
	 */
	void onHeadingStart() {
		if (headingEventInfo.getEvent() == MapScheduleEventType.END) {
			setChanging(true);
			headingEventInfo.setEvent(MapScheduleEventType.START);
		} else {
			headingEventInfo.setEvent(MapScheduleEventType.ING);
		}
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			Log.v(LogTag.MAP, " -->> , headingEventInfo = " + headingEventInfo);
		}
		headingListeners.conveyEvent(headingEventInfo);
		headingEventInfo.clearChanges();
	}

	/**
	 * Call this method when a elevation start.
	 */
	void onElevationStart() {
		if (elevationEventInfo.getEvent() == MapScheduleEventType.END) {
			setChanging(true);
			elevationEventInfo.setEvent(MapScheduleEventType.START);
		} else {
			elevationEventInfo.setEvent(MapScheduleEventType.ING);
		}
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			Log.v(LogTag.MAP, " -->> , elevationEventInfo = " + elevationEventInfo);
		}
		elevationListeners.conveyEvent(elevationEventInfo);
		elevationEventInfo.clearChanges();
	}

	void syncViewShift() {
		// refresh the cached view shift from the renderer
		if (viewShift != null) {
			// Refreshed only when already cached. Otherwise the next getViewShift reads the
			// renderer anyway.
			viewShift.set(renderer.getViewShiftXY());
		}
	}

	/**
	 * Call this method when a viewport start.
	 */
	void onViewportStart() {
		// Keeps the cached viewport in line with a change made inside the renderer.
		if (this.viewport != null) {
			this.viewport.set(renderer.getViewport());
		}
		if (viewportEventInfo.getEvent() == MapScheduleEventType.END) {
			setChanging(true);
			viewportEventInfo.setEvent(MapScheduleEventType.START);
		} else {
			viewportEventInfo.setEvent(MapScheduleEventType.ING);
		}
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			Log.v(LogTag.MAP, " -->> , viewPortEventInfo = " + viewportEventInfo);
		}
		viewportListeners.conveyEvent(viewportEventInfo);
		viewportEventInfo.clearChanges();
	}

	void onDetach() {
	}

	/**
	 * Defers the pending events, or dispatches the deferred ones.
	 * 
	 * @param refreshingNow
	 *            true to keep the events waiting, false to dispatch them now.
	 */
	void onDetach(boolean refreshingNow) {
		// True keeps pending events waiting and makes isFling() report true. False sends whatever
		// was waiting.
		if (refreshingNow) {
			deferred = true;
		} else {
			dispatchDeferred(null);
		}
	}

	/**
	 * Call this method when the end of a animation.
	 */
	void endAnimation(ChangeSource source) {
		if (animating) {
			// Events go out while animating is still true, so listeners see isAnimation() as true
			// for animation-driven changes.
			dispatchEvents(source);

			setAnimating(false);
			AnimationEvent event = new AnimationEvent();
			event.setEvent(MapAnimationEventType.END);
			// The END callback is cleared after one call, so a second endAnimation does not repeat
			// it.
			if (animationListener != null) {
				animationListener.onEvent(event);
				animationListener = null;
			}
			runIdleTask();
		}
	}

	/**
	 * Returns the value of the <code>changing</code> flag.
	 * 
	 * @return the latest value of the <code>changing</code> flag.
	 */
	private boolean isChanging() {
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			Log.v(LogTag.MAP, " -->> , changing = " + changing);
		}
		return changing;
	}

	private void setChanging(boolean changing2) {
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			boolean changing = isChanging();
			Log.vs(LogTag.MAP, " -->> , isChanging() = " + changing + ", changing = " + changing2);
		}
		changing = changing2;
	}

	private void assertEnabled() {
		if (!enabled) {
			if (Log.isLoggable(LogTag.ENGINE_MAP, Log.ERROR)) {
				Log.es(LogTag.ENGINE_MAP, " not allow change camera in touch -->> ");
			}
			throw new RuntimeException("not allow change camera in touch");
		}
	}

	/**
	 * These states read the controller's flags when asked, so a listener sees the values at
	 * conveyance time, not at the time of the change.
	 */
	private class MoveState extends CameraAnimationEvent {

		@Override
		public boolean isTouch() {
			return touching;
		}

		@Override
		public boolean isFling() {
			return deferred;
		}

		@Override
		public boolean isAnimation() {
			return animating;
		}

	}

	private class ZoomState extends CameraTouchDownEvent {

		@Override
		public boolean isTouch() {
			return touching;
		}

		@Override
		public boolean isFling() {
			return deferred;
		}

		@Override
		public boolean isAnimation() {
			return animating;
		}

	}

	private class HeadingState extends CameraFlingEvent {

		@Override
		public boolean isTouch() {
			return touching;
		}

		@Override
		public boolean isFling() {
			return deferred;
		}

		@Override
		public boolean isAnimation() {
			return animating;
		}

	}

	private class ElevationState extends CameraTouchEvent {

		@Override
		public boolean isTouch() {
			return touching;
		}

		@Override
		public boolean isFling() {
			return deferred;
		}

		@Override
		public boolean isAnimation() {
			return animating;
		}

	}

	private class ViewportState extends CameraMechanismEvent {

		@Override
		public boolean isTouch() {
			return touching;
		}

		@Override
		public boolean isFling() {
			return deferred;
		}

		@Override
		public boolean isAnimation() {
			return animating;
		}

	}

}
