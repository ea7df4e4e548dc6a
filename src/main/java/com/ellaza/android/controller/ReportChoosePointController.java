/*
 * Singleton that supplies a POI for the map point under the cursor in a report screen, and
 * notifies the annotation panel through EventManager. Each public method builds an AspectJ join
 * point and passes a closure to ControllerAspect; that closure then calls the matching static
 * advice method. getCursorPointPoiObject first stores a placeholder POI at the map's world centre
 * and sends the panel event. It then starts an inverse geocode, and the callback replaces the POI
 * and sends the panel update event. The cursorPoi field is shared between these steps, so
 * getCursorPoi returns the placeholder until the geocode callback has run, and the geocoded POI
 * after that.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
public class ReportChoosePointController {
	private static JoinPoint.StaticPart sendPanelEventJoinPoint = null;
	private static JoinPoint.StaticPart sendPanelUpdateJoinPoint = null;
	private static JoinPoint.StaticPart cursorPoiJoinPoint = null;
	/**
	 * Package-private and written by the static advice methods. It stays null until
	 * getCursorPointPoiObject has run.
	 */
	Poi cursorPoi;
	private TaiwanInverseGeocode geocoder;

	static {
		initJoinPoints();
	}

	// AspectJ join point metadata for the woven public methods
	private static void initJoinPoints() {
		Factory factory = new Factory("ReportChoosePointController.java", ReportChoosePointController.class);
		sendPanelEventJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "sendAnnotationPanelEvent",
				"com.ellaza.android.controller.ReportChoosePointController", "", "", "", "void"), 38);
		sendPanelUpdateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "sendAnnotationPanelUpdateEvent",
				"com.ellaza.android.controller.ReportChoosePointController", "", "", "", "void"), 45);
		cursorPoiJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getCursorPointPoiObject",
				"com.ellaza.android.controller.ReportChoosePointController", "", "", "", "void"), 64);
	}

	private ReportChoosePointController() { 
		// A single geocoder is created with the singleton and reused for every cursor lookup.
		geocoder = new TaiwanInverseGeocode();
	}

	public static final class InstanceHolder {
		public static final ReportChoosePointController instance = new ReportChoosePointController();
	}

	static final void adviceSendAnnotationPanelEvent(ReportChoosePointController controller, JoinPoint joinPoint) {
		// Broadcasts event code 100340 to EventManager's cycle. No data is attached; listeners
		// read the POI through getCursorPoi.
		EventManager.getInstance().sendToCycle(100340);
	}
	
	// Runs adviceSendAnnotationPanelEvent through ControllerAspect
	public void sendAnnotationPanelEvent() {
		try {
			JoinPoint joinPoint = Factory.makeJP(sendPanelEventJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, joinPoint};
			aspect.weaveJoinPoint(new AnnotationPanelEventClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void adviceSendAnnotationPanelUpdateEvent(ReportChoosePointController controller, JoinPoint joinPoint) {
		// Broadcasts 100341 so listeners know cursorPoi now holds the geocoded result.
		EventManager.getInstance().sendToCycle(100341);
	}
	
	// Runs adviceSendAnnotationPanelUpdateEvent through ControllerAspect
	public void sendAnnotationPanelUpdateEvent() {
		try {
			JoinPoint joinPoint = Factory.makeJP(sendPanelUpdateJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, joinPoint};
			aspect.weaveJoinPoint(new AnnotationPanelUpdateClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	public Poi getCursorPoi() {
		return cursorPoi;
	}

	static final void adviceLoadCursorPoi(final ReportChoosePointController controller, JoinPoint joinPoint) {
		// point is final so the geocode callback below can measure direction and distance to the
		// same point the placeholder used.
		final Point point = MapController2.getInstance().getWorldCenterNds().toPoint();
		// A fresh Poi replaces any earlier one. It has only a name, category 0 and the centre
		// point; tags are cleared so no stale tags show.
		controller.cursorPoi = new Poi();
		controller.cursorPoi.setName(GlobalUtil.getResources().getString(R.string.fdnavi_fd_choose_point_map));
		controller.cursorPoi.getPOITags().clear();
		controller.cursorPoi.setCategory(0);
		controller.cursorPoi.setPoint(point);
		// The panel opens at once with the placeholder, before the geocode finishes.
		controller.sendAnnotationPanelEvent();
		controller.geocoder.queryWithListener(point, new OnInverseGeocodeListener() {
			@Override
			public void onInverseGeocode(InverseGeocodeResult result) {
				// The geocoded POI replaces the placeholder entirely, so only fields set on it or
				// below reach the panel.
				controller.cursorPoi = result.toPOI();
				Point currentPoint = new Point();
				// The device's current location is converted into the same point space as point,
				// so that direction and distance can be computed between the two.
				GISUtils.locationToPoint(LocationController.getInstance().getLocation(), currentPoint);
				controller.cursorPoi.setDirection(GISUtils.calculateDirection(currentPoint, point));
				// The distance is computed from the current location to the cursor point and
				// formatted with DistanceUnit.EN before it is stored as text on the POI.
				controller.cursorPoi.setDistance(GISUtils.formatDistance(GISUtils.calculateDistance(currentPoint, point), GISUtils.DistanceUnit.EN));
				controller.sendAnnotationPanelUpdateEvent();
			}
		});
	}

	// Runs adviceLoadCursorPoi through ControllerAspect
	public void getCursorPointPoiObject() {
		try {
			JoinPoint joinPoint = Factory.makeJP(cursorPoiJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, joinPoint};
			aspect.weaveJoinPoint(new CursorPointPoiClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable unchanged without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
