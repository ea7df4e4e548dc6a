/*
 * Drives actions from outside the car: routing to a destination, showing a chosen place with its
 * direction and distance from the current location, and searching a keyword near the current
 * location. Each wrapper method builds a join point and hands a matching closure to
 * ControllerAspect. The closure then calls the static body method here, with the controller as its
 * first argument. Steps that need a location first check locationManager. When no valid location
 * exists, they record a pending OutCallState, and locationListener resumes that step on the next
 * location event. Inverse geocoding runs asynchronously through the listener classes, which call
 * back into the controller to continue the chain.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 车外操作的Controller
 */
@ControllerProxy
public class OutCallActionController {

	/**
	 * Lazily created singleton. The constructor runs when INSTANCE is first read, and that is when
	 * the location listener gets registered.
	 */
	public static final class Holder {
		public static final OutCallActionController INSTANCE = new OutCallActionController();
	}

	/**
	 * One geocoder serves the route, show and search flows. The listener passed with each query
	 * decides which flow continues.
	 */
	private TaiwanInverseGeocode inverseGeocoder = new TaiwanInverseGeocode();
	/**
	 * Current location, overwritten in place by GISUtils.locationToPoint. Direction and distance
	 * are measured from it, so it must be filled before showPoiStateBody runs; onLocationReady and
	 * locationListener both fill it first.
	 */
	private Point locationPoint = new Point();
	private LocationManager2 locationManager;

	/**
	 * Join point descriptors, one per wrapped method. initJoinPoints fills them once in the static
	 * initializer, and every call reuses them.
	 */
	private static JoinPoint.StaticPart startRouteJoinPoint = null;
	private static JoinPoint.StaticPart startByOtherJoinPoint = null;
	private static JoinPoint.StaticPart showPoiJoinPoint = null;
	private static JoinPoint.StaticPart waitLocationJoinPoint = null;
	private static JoinPoint.StaticPart showPoiByStringJoinPoint = null;
	private static JoinPoint.StaticPart searchPoiJoinPoint = null;
	private static JoinPoint.StaticPart showPoiStateJoinPoint = null;
	private static JoinPoint.StaticPart beginRouteJoinPoint = null;
	private static JoinPoint.StaticPart startOutCallRouteJoinPoint = null;

	static {
		// Must run before any wrapper method is called, because each wrapper passes its descriptor
		// to Factory.makeJP.
		initJoinPoints();
	}

	/**
	 * Body of startRoute. It stores the destination without geocoding and goes straight to
	 * beginRoute, which routes now or waits for a location.
	 */
	static final void setEndPoiAndRoute(OutCallActionController controller, Poi poi, JoinPoint thisJoinPoint) {
		controller.endPoi = poi;
		controller.beginRoute();
	}

	/**
	 * 用户进行线路规划
	 * 
	 * @param poi
	 *            目的地Poi
	 */
	public void startRoute(final Poi poi) {
		try {
			// Packs this, the poi and a fresh join point into the closure, in the order
			// StartRouteClosure reads them. The closure ends in setEndPoiAndRoute.
			ControllerAspect.aspectOf().weaveJoinPoint(new StartRouteClosure(new Object[] { this, poi, Factory.makeJP(startRouteJoinPoint, this, this, poi) }).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Anything thrown by the aspect or the body, checked exceptions included, propagates
			// unwrapped.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Step postponed until a location arrives; null means nothing is pending. Each value names the
	 * method that locationListener resumes.
	 */
	private enum OutCallState {
		ROUTE, SHOWPOI, SHOWPOIBYSTRING
	}

	/**
	 * 存储进行路线规划需要的信息
	 */
	Poi endPoi;

	/**
	 * 设置终点并且规划
	 */
	static final void setPoiAndLocate(OutCallActionController controller, Poi poi, JoinPoint thisJoinPoint) {
		// Body of startByOther. Unlike startRoute, it first inverse geocodes the destination at
		// its own coordinates. RouteGeocodeListener then writes the result into endPoi and calls
		// beginRoute.
		controller.endPoi = poi;
		controller.inverseGeocoder.queryWithListener(new Point(controller.endPoi.getLon(), controller.endPoi.getLat()), new RouteGeocodeListener(controller));
	}

	/**
	 * 通过其他应用跳转过来进行线路规划
	 * 
	 * @param poi
	 *            目的地Poi
	 */
	public void startByOther(final Poi poi) {
		try {
			// Same wrapping as startRoute, but the closure ends in setPoiAndLocate.
			ControllerAspect.aspectOf().weaveJoinPoint(new StartByOtherClosure(new Object[] { this, poi, Factory.makeJP(startByOtherJoinPoint, this, this, poi) }).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Place being shown. setPoiAndGeocode writes it, PoiGeocodeListener completes it, and
	 * showPoiStateBody sets its direction and distance in place.
	 */
	Poi selectedPoi;

	/**
	 * 设置Poi点 ，并且显示出来
	 */
	static final void setPoiAndGeocode(OutCallActionController controller, Poi poi, JoinPoint thisJoinPoint) {
		controller.selectedPoi = poi;
		// Only a poi without an address is geocoded first. A poi that already has an address goes
		// straight to waiting for a location.
		if (StringUtil.isEmpty(poi.getAddress()) && StringUtil.isEmpty(poi.getAddress())) {
			controller.inverseGeocoder.queryWithListener(new Point(poi.getLon(), poi.getLat()), new PoiGeocodeListener(controller));
		} else {
			controller.waitLocationSuccess();
		}
	}

	/**
	 * 显示自定义地点
	 */
	public void showPoi(final Poi poi) {
		try {
			// The closure ends in setPoiAndGeocode. SearchGeocodeListener also calls this with the
			// first search hit.
			ControllerAspect.aspectOf().weaveJoinPoint(new ShowPoiClosure(new Object[] { this, poi, Factory.makeJP(showPoiJoinPoint, this, this, poi) }).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * 等待定位结果
	 */
	final void waitLocationSuccess() {
		try {
			// Reached from setPoiAndGeocode, or from PoiGeocodeListener after geocoding. The
			// closure ends in onLocationReady.
			ControllerAspect.aspectOf().weaveJoinPoint(new WaitLocationClosure(new Object[] { this, Factory.makeJP(waitLocationJoinPoint, this, this) }).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * With a valid location, it converts the location into locationPoint and shows the poi at
	 * once. Otherwise it records SHOWPOI, so locationListener calls showPoiState on the next
	 * location event.
	 */
	static final void onLocationReady(OutCallActionController controller, JoinPoint thisJoinPoint) {
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + controller.selectedPoi);
		}
		if (controller.locationManager.hasValidLocation()) {
			if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
				Log.d(LogTag.OUT_CALL, " -->> isSuccess");
			}
			GISUtils.locationToPoint(controller.locationManager.getLocation(), controller.locationPoint);
			if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
				Log.d(LogTag.OUT_CALL, " -->> " + controller.locationPoint);
			}
			controller.showPoiState();
		} else {
			controller.state = OutCallState.SHOWPOI;
		}
	}

	/**
	 * Resumes the step postponed for lack of a location. The resumed methods clear state
	 * themselves, so each pending step runs once. beginRoute stores ROUTE again if
	 * hasValidLocation is still false.
	 */
	private Listener.SuccinctListener locationListener = new Listener.SuccinctListener() {

		@Override
		public void onEvent() {
			GISUtils.locationToPoint(locationManager.getLocation(), locationPoint);
			// Nothing is pending, so only locationPoint has been refreshed.
			if (state == null) {
				return;
			}
			if (state == OutCallState.ROUTE) {
				beginRoute();
			} else if (state == OutCallState.SHOWPOI) {
				showPoiState();
			} else if (state == OutCallState.SHOWPOIBYSTRING) {
				searchPoi();
			}
			if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
				Log.d(LogTag.OUT_CALL, " -->> " + state);
			}

		}
	};

	/**
	 * A single pending slot: a later request that also waits for a location replaces an earlier
	 * one. For example, ROUTE set by beginRouteBody is overwritten by SHOWPOI from
	 * onLocationReady.
	 */
	private OutCallState state;

	private OutCallActionController() {
		locationManager = LocationManager2.getInstance();
		// Field initializers run before the constructor body, so locationListener is already
		// non-null when it is registered.
		locationManager.addLocationListener(locationListener);
	}

	/**
	 * Keyword from showPoiByString. SearchGeocodeListener reads it when it builds the search
	 * request.
	 */
	String keyword;

	/**
	 * Body of showPoiByString. It stores the keyword, then searches now if a valid location
	 * exists. Otherwise it records SHOWPOIBYSTRING, so locationListener calls searchPoi later.
	 */
	static final void setKeywordAndSearch(OutCallActionController controller, String str, JoinPoint thisJoinPoint) {
		controller.keyword = str;
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + controller.locationManager.hasValidLocation());
		}
		if (controller.locationManager.hasValidLocation()) {
			controller.searchPoi();
		} else {
			controller.state = OutCallState.SHOWPOIBYSTRING;
		}
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + str);
		}
	}

	/**
	 * 显示搜索出来的地点
	 */
	public void showPoiByString(final String str) {
		try {
			ControllerAspect.aspectOf().weaveJoinPoint(new ShowPoiByStringClosure(new Object[] { this, str, Factory.makeJP(showPoiByStringJoinPoint, this, this, str) }).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * 在当前位置附近搜索关键字
	 */
	private void searchPoi() {
		try {
			ControllerAspect.aspectOf().weaveJoinPoint(new SearchPoiClosure(new Object[] { this, Factory.makeJP(searchPoiJoinPoint, this, this) }).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Clears the pending state and takes the current position as a Poi. It then inverse geocodes
	 * that Poi, and SearchGeocodeListener finishes the search from the result.
	 */
	static final void searchPoiBody(OutCallActionController controller, JoinPoint thisJoinPoint) {
		controller.state = null;
		final Poi myPoi = controller.locationManager.getMyPoi();
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + myPoi);
		}
		controller.inverseGeocoder.queryWithListener(new Point(myPoi.getLon(), myPoi.getLat()), new SearchGeocodeListener(controller, myPoi));
	}

	/**
	 * 计算方向和距离后显示地点
	 */
	private void showPoiState() {
		try {
			ControllerAspect.aspectOf().weaveJoinPoint(new ShowPoiStateClosure(new Object[] { this, Factory.makeJP(showPoiStateJoinPoint, this, this) }).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Sets the selected poi's direction and distance from locationPoint. It then hands the poi to
	 * the annotation panel and centers the map on it.
	 */
	static final void showPoiStateBody(OutCallActionController controller, JoinPoint thisJoinPoint) {
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> showPoiState");
		}
		// Cleared first, so a later location event does not show the same poi again.
		controller.state = null;
		Poi poi = controller.selectedPoi;
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + poi);
		}
		// Point x is longitude and y is latitude, as with every Point built in this code.
		Point poiPoint = new Point(poi.getLon(), poi.getLat());
		poi.setDirection(GISUtils.calculateDirection(controller.locationPoint, poiPoint));
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + poi.getDirection());
		}
		// The raw distance is formatted with the EN unit before it is stored on the poi as its
		// distance.
		poi.setDistance(GISUtils.formatDistance(GISUtils.calculateDistance(controller.locationPoint, poiPoint), GISUtils.DistanceUnit.EN));
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + poi.getDistance());
		}
		if (Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
			Log.d(LogTag.OUT_CALL, " -->> " + poi);
		}
		AnnotationPanelController.InstanceHolder.instance.setPoiObject(poi);
		MapController2.InstanceHolder.INSTANCE.setMapCenter(poiPoint);
	}

	/**
	 * 开始路线规划
	 */
	final void beginRoute() {
		try {
			ControllerAspect.aspectOf().weaveJoinPoint(new BeginRouteClosure(new Object[] { this, Factory.makeJP(beginRouteJoinPoint, this, this) }).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Routes immediately when the location is valid. Otherwise it records ROUTE, so
	 * locationListener calls beginRoute again and repeats this check.
	 */
	static final void beginRouteBody(OutCallActionController controller, JoinPoint thisJoinPoint) {
		if (controller.locationManager.hasValidLocation()) {
			controller.startOutCallRoute();
		} else {
			controller.state = OutCallState.ROUTE;
		}
	}

	/**
	 * 开始进行车外的路线规划
	 */
	private void startOutCallRoute() {
		try {
			ControllerAspect.aspectOf().weaveJoinPoint(new StartOutCallRouteClosure(new Object[] { this, Factory.makeJP(startOutCallRouteJoinPoint, this, this) }).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	static final void startOutCallRouteBody(OutCallActionController controller, JoinPoint thisJoinPoint) {
		// Cleared before routing, so a later location event does not plan the same route again.
		controller.state = null;
		// Plans from the map toward endPoi, which setEndPoiAndRoute or RouteGeocodeListener set
		// beforehand.
		RouteUtils.getInstance().calculateRouteFromMap(controller.endPoi);
	}

	private static void initJoinPoints() {
		// Builds one method-execution descriptor per wrapped method. Each descriptor gives the
		// method name, declaring type, parameter type and name, and return type.
		Factory factory = new Factory("OutCallActionController.java", OutCallActionController.class);
		startRouteJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "startRoute", "com.ellaza.android.controller.OutCallActionController", "com.ellaza.android.query.bean.Poi", "endPoi", "", "void"), 85);
		startByOtherJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "startByOther", "com.ellaza.android.controller.OutCallActionController", "com.ellaza.android.query.bean.Poi", "poi", "", "void"), 90);
		showPoiJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "showPoi", "com.ellaza.android.controller.OutCallActionController", "com.ellaza.android.query.bean.Poi", "poi", "", "void"), 101);
		waitLocationJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "waitLocationSuccess", "com.ellaza.android.controller.OutCallActionController", "", "", "", "void"), 118);
		showPoiByStringJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "showPoiByString", "com.ellaza.android.controller.OutCallActionController", "java.lang.String", "key", "", "void"), 139);
		searchPoiJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "searchPoi", "com.ellaza.android.controller.OutCallActionController", "", "", "", "void"), 156);
		showPoiStateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "showPoiState", "com.ellaza.android.controller.OutCallActionController", "", "", "", "void"), 205);
		beginRouteJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "beginRoute", "com.ellaza.android.controller.OutCallActionController", "", "", "", "void"), 244);
		startOutCallRouteJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "startOutCallRoute", "com.ellaza.android.controller.OutCallActionController", "", "", "", "void"), 253);
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the throwable is thrown as is. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...) so the
		// compiler sees the method end.
		throw (T) thrown;
	}
}
