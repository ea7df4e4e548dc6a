package com.ellaza.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ellaza.mapdal.NdsPoint;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stands in, under Robolectric, for the engine's map renderer behind MapRenderer: it draws
 * nothing but keeps the camera (world centre, zoom level and its range, heading, elevation,
 * viewport, view shift, bound area) and converts between the screen and the world with a plain
 * projection: the world centre sits at the viewport's centre, and at zoom level z a pixel spans
 * 360 / (256 * 2^z) degrees. World points are degrees times 100000; NDS points are 2^32 / 360 per
 * degree. Each renderer has its own camera; a one-finger drag pans it with the finger. Camera
 * changes are told to the renderer's listener as the engine does. The stand-in has no map data:
 * the map shows only the POI labels placed with showPoi, and a tap hits a label within 20 pixels
 * of it. Not instrumented, so the @ClassName on nativeCreate's listener still matches the
 * renderer's private listener type.
 */
@Implements(MapRenderer.class)
@DoNotInstrument
public class ShadowMapRenderer {
	private static final double NDS_PER_UNIT = 4294967296.0 / 360.0 / 100000.0;

	static final class Camera {
		Object listener;
		double x = 11639750, y = 3990850;
		float zoom = 14, minZoom = 0, maxZoom = 17, heading, elevation = 90, viewShift;
		Vector2DF viewShiftXY = new Vector2DF(0, 0);
		Rect viewport = new Rect(0, 0, 360, 640);
		Rect boundArea = new Rect();
		Map<Integer, Point> fingers = new HashMap<>();
	}

	private static final Map<Long, Camera> cameras = new HashMap<>();
	private static final Map<String, Point> pois = new LinkedHashMap<>();
	private static long lastHandle;

	private static synchronized Camera camera(long handle) {
		return cameras.computeIfAbsent(handle, h -> new Camera());
	}

	private static void changed(Camera c, int flags) {
		if (c.listener == null) return;
		try {
			Method m = c.listener.getClass().getMethod("onCameraChanged", int.class);
			m.setAccessible(true);
			m.invoke(c.listener, flags);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static double degreesPerPixel(Camera c) {
		return 360.0 / (256 * Math.pow(2, c.zoom)) * 100000.0;
	}

	private static Object point(double x, double y, boolean nds) {
		return nds ? new NdsPoint((int) Math.round(x * NDS_PER_UNIT), (int) Math.round(y * NDS_PER_UNIT))
				: new Point((int) Math.round(x), (int) Math.round(y));
	}

	@Implementation
	protected static synchronized long nativeCreate(
			@ClassName("com.ellaza.map.MapRenderer$InternalListener") Object listener, boolean bPrimary) {
		long handle = ++lastHandle;
		camera(handle).listener = listener;
		return handle;
	}

	@Implementation
	protected static Rect nativeGetViewport(long handle) {
		return new Rect(camera(handle).viewport);
	}

	@Implementation
	protected static void nativeSetViewport(long handle, int x1, int y1, int x2, int y2, boolean sentEvent) {
		camera(handle).viewport = new Rect(x1, y1, x2, y2);
	}

	@Implementation
	protected static void nativeSetViewportPurely(long handle, int left, int top, int right, int bottom) {
		camera(handle).viewport = new Rect(left, top, right, bottom);
	}

	@Implementation
	protected static void nativeSetCenter(long handle, int x, int y, boolean useNds) {
		Camera c = camera(handle);
		c.x = useNds ? x / NDS_PER_UNIT : x;
		c.y = useNds ? y / NDS_PER_UNIT : y;
		changed(c, MapRenderer.CameraSetting.worldCenter);
	}

	@Implementation
	protected static Object nativeGetCenter(long handle, boolean useNds) {
		Camera c = camera(handle);
		return point(c.x, c.y, useNds);
	}

	@Implementation
	protected static void nativePan(long handle, float byX, float byY) {
		Camera c = camera(handle);
		c.x += byX * degreesPerPixel(c);
		c.y -= byY * degreesPerPixel(c);
		changed(c, MapRenderer.CameraSetting.worldCenter);
	}

	/** MapView hands the touch points' ids, x and y in that order. A press lands on no annotation. */
	@Implementation
	protected static boolean nativeOnTouchDown(long handle, int touchCount, int[] ids, int[] xs, int[] ys) {
		for (int i = 0; i < touchCount; i++) camera(handle).fingers.put(ids[i], new Point(xs[i], ys[i]));
		return false;
	}

	/** One finger drags the map along with it. */
	@Implementation
	protected static void nativeOnTouchMove(long handle, int touchCount, int[] ids, int[] xs, int[] ys) {
		Camera c = camera(handle);
		Point last = c.fingers.get(ids[0]);
		if (touchCount == 1 && last != null) nativePan(handle, last.x - xs[0], last.y - ys[0]);
		for (int i = 0; i < touchCount; i++) c.fingers.put(ids[i], new Point(xs[i], ys[i]));
	}

	@Implementation
	protected static void nativeOnTouchUp(long handle, int touchCount, int[] ids, int[] xs, int[] ys) {
		for (int i = 0; i < touchCount; i++) camera(handle).fingers.remove(ids[i]);
	}

	@Implementation
	protected static float nativeGetZoomLevel(long handle) {
		return camera(handle).zoom;
	}

	@Implementation
	protected static void nativeSetZoomLevel(long handle, float zoomLevel) {
		Camera c = camera(handle);
		c.zoom = Math.max(c.minZoom, Math.min(c.maxZoom, zoomLevel));
		changed(c, MapRenderer.CameraSetting.scale | MapRenderer.CameraSetting.zoomLevel);
	}

	@Implementation
	protected static void nativeSetZoomLevelAtPoint(long handle, float zoomLevel, int x, int y) {
		nativeSetZoomLevel(handle, zoomLevel);
	}

	@Implementation
	protected static void nativeZoomIn(long handle, float speedUnit) {
		nativeSetZoomLevel(handle, camera(handle).zoom + 1);
	}

	@Implementation
	protected static void nativeZoomOut(long handle, float speedUnit) {
		nativeSetZoomLevel(handle, camera(handle).zoom - 1);
	}

	@Implementation
	protected static void nativeSetZoomLevelRange(long handle, float x, float y) {
		Camera c = camera(handle);
		c.minZoom = x;
		c.maxZoom = y;
	}

	@Implementation
	protected static Vector2DF nativeGetZoomLevelRange(long handle) {
		Camera c = camera(handle);
		return new Vector2DF(c.minZoom, c.maxZoom);
	}

	@Implementation
	protected static float nativeGetElevation(long handle) {
		return camera(handle).elevation;
	}

	@Implementation
	protected static void nativeSetElevation(long handle, float elevation) {
		Camera c = camera(handle);
		c.elevation = elevation;
		changed(c, MapRenderer.CameraSetting.elevation);
	}

	@Implementation
	protected static float nativeGetHeading(long handle) {
		return camera(handle).heading;
	}

	@Implementation
	protected static void nativeSetHeading(long handle, float heading) {
		Camera c = camera(handle);
		c.heading = heading;
		changed(c, MapRenderer.CameraSetting.heading);
	}

	@Implementation
	protected static void nativeSetViewShift(long handle, float offset) {
		camera(handle).viewShift = offset;
	}

	@Implementation
	protected static float nativeGetViewShift(long handle) {
		return camera(handle).viewShift;
	}

	@Implementation
	protected static void nativeSetViewShiftXY(long handle, float x, float y) {
		camera(handle).viewShiftXY = new Vector2DF(x, y);
	}

	@Implementation
	protected static Vector2DF nativeGetViewShiftXY(long handle) {
		return camera(handle).viewShiftXY;
	}

	@Implementation
	protected static void nativeSetBoundArea(long handle, int x1, int y1, int x2, int y2) {
		camera(handle).boundArea = new Rect(x1, y1, x2, y2);
	}

	@Implementation
	protected static Rect nativeGetBoundArea(long handle) {
		return new Rect(camera(handle).boundArea);
	}

	@Implementation
	protected static void nativeFitWorldArea(long handle, int left, int top, int right, int bottom) {
		Rect v = camera(handle).viewport;
		nativeFitWorldAreaToRect(handle, left, top, right, bottom, v.left, v.top, v.right, v.bottom, false);
	}

	/** Fits a world area into a screen rectangle: its centre at the rectangle's centre, at the largest whole zoom level that holds it. */
	@Implementation
	protected static void nativeFitWorldAreaToRect(long handle, int left, int top, int right, int bottom, int left2,
			int top2, int right2, int bottom2, boolean nds) {
		Camera c = camera(handle);
		double k = nds ? NDS_PER_UNIT : 1;
		double span = Math.max(Math.abs(right - left) / k / Math.max(1, Math.abs(right2 - left2)),
				Math.abs(bottom - top) / k / Math.max(1, Math.abs(bottom2 - top2)));
		if (span > 0) {
			float zoom = (float) Math.floor(Math.log(360.0 / 256 * 100000.0 / span) / Math.log(2));
			c.zoom = Math.max(c.minZoom, Math.min(c.maxZoom, zoom));
		}
		c.x = (left + right) / 2.0 / k - ((left2 + right2) / 2.0 - c.viewport.exactCenterX()) * degreesPerPixel(c);
		c.y = (top + bottom) / 2.0 / k + ((top2 + bottom2) / 2.0 - c.viewport.exactCenterY()) * degreesPerPixel(c);
		changed(c, MapRenderer.CameraSetting.worldCenter | MapRenderer.CameraSetting.scale | MapRenderer.CameraSetting.zoomLevel);
	}

	@Implementation
	protected static Object nativeGetWorldRect(long handle, boolean nds) {
		Camera c = camera(handle);
		double halfW = c.viewport.width() / 2.0 * degreesPerPixel(c);
		double halfH = c.viewport.height() / 2.0 * degreesPerPixel(c);
		double k = nds ? NDS_PER_UNIT : 1;
		Rect r = new Rect((int) Math.round((c.x - halfW) * k), (int) Math.round((c.y - halfH) * k),
				(int) Math.round((c.x + halfW) * k), (int) Math.round((c.y + halfH) * k));
		return nds ? new com.ellaza.mapdal.NdsRect(r.left, r.top, r.right, r.bottom) : r;
	}

	@Implementation
	protected static Object nativeScreen2World(long handle, float screenX, float screenY, boolean nds) {
		Camera c = camera(handle);
		double x = c.x + (screenX - c.viewport.exactCenterX()) * degreesPerPixel(c);
		double y = c.y - (screenY - c.viewport.exactCenterY()) * degreesPerPixel(c);
		return point(x, y, nds);
	}

	@Implementation
	protected static PointF nativeWorld2screen(long handle, int mapX, int mapY, boolean nds) {
		Camera c = camera(handle);
		double x = nds ? mapX / NDS_PER_UNIT : mapX;
		double y = nds ? mapY / NDS_PER_UNIT : mapY;
		return new PointF((float) (c.viewport.exactCenterX() + (x - c.x) / degreesPerPixel(c)),
				(float) (c.viewport.exactCenterY() - (y - c.y) / degreesPerPixel(c)));
	}

	@Implementation
	protected static boolean nativeIsPointVisible(long handle, int mapX, int mapY, boolean nds) {
		PointF p = nativeWorld2screen(handle, mapX, mapY, nds);
		return camera(handle).viewport.contains((int) p.x, (int) p.y);
	}

	@Implementation
	protected static float nativeUnitWorld2Screen(long handle, float unitLength, boolean nds) {
		return (float) (unitLength / (nds ? NDS_PER_UNIT : 1) / degreesPerPixel(camera(handle)));
	}

	@Implementation
	protected static float nativeUnitScreen2World(long handle, float unitLength, boolean nds) {
		return (float) (unitLength * degreesPerPixel(camera(handle)) * (nds ? NDS_PER_UNIT : 1));
	}

	/** Places a POI label on the map at a world point (degrees times 100000). */
	public static synchronized void showPoi(String name, Point world) {
		pois.put(name, new Point(world));
	}

	@Implementation
	protected static synchronized MapPoiDetail nativeHitTestPoi(long handle, int x, int y) {
		for (Map.Entry<String, Point> poi : pois.entrySet()) {
			PointF screen = nativeWorld2screen(handle, poi.getValue().x, poi.getValue().y, false);
			if (Math.hypot(screen.x - x, screen.y - y) <= 20) {
				MapPoiDetail detail = new MapPoiDetail();
				detail.poiLabelType = 1;
				detail.poiName = poi.getKey();
				detail.mapPoint = new Point(poi.getValue());
				detail.entryPoint = new Point(poi.getValue());
				return detail;
			}
		}
		return null;
	}

	/** The stand-in draws no route lines, so a tap hits none. */
	@Implementation
	protected static int nativeHitTestRouteExplorerLayer(long handle, float x, float y) {
		return -1;
	}
}
