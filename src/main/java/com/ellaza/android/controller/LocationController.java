/*
 * Wraps LocationManager2 as a single shared object that serves the current position, picks the
 * location mode and keeps a push city tag in step with where the device is. Each entry method
 * builds an AspectJ join point, packs itself, its arguments and that join point into a matching
 * closure, and hands it to ControllerAspect; the static method behind each closure does the work
 * when the aspect proceeds. The constructor registers two listeners: one triggers the night-mode
 * check on location events, the other refreshes lastPoi and, after a delay on a new thread, chains
 * setCityTag, loadCities, extractCityTag, setTag and applyCityTag to update the stored tag.
 * lastPoi is shared between that listener and the two getLastLocation paths.
 */
package com.ellaza.android.controller;

import android.graphics.Point;
import android.location.Location;

import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.NightModeManager;
import com.ellaza.android.manager.push.PushManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;
import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * LocationController是将负责提供定位信息相关服务的封装类.
 * 
 */
@ControllerProxy
public class LocationController {

	/**
	 * The JVM initializes this holder, and so builds the one instance, only on first access
	 * through getInstance.
	 */
	public static final class InstanceHolder {
		public static final LocationController instance = new LocationController();
	}
	
	/**
	 * Receives the Poi from getLastLocation or getLastLocation2; it may be called before those
	 * methods return, or later from the geocoder listener.
	 */
	public interface PoiCallback {
		void onPoiReceived(Poi poi);
	}

	/** 织入切面所用的连接点 */
	private static JoinPoint.StaticPart getLastLocationPart;
	private static JoinPoint.StaticPart getLastLocation2Part;
	private static JoinPoint.StaticPart initPart;
	private static JoinPoint.StaticPart updatePart;
	private static JoinPoint.StaticPart forceUpdateModePart;
	private static JoinPoint.StaticPart setCityTagPart;
	private static JoinPoint.StaticPart setCityTag2Part;
	private static JoinPoint.StaticPart setTagPart;
	
	/**
	 * Taken from LocationManager2.getInstance() in the constructor; the query methods below
	 * delegate to it.
	 */
	private LocationManager2 locationManager;
	/** 当前定位模式 */
	private int locationMode = -1;

	//---------------------------------------------------------------------
	
	private Listener.SuccinctListener sensorListener = new Listener.SuccinctListener() {
		// Runs for each event of the location listener list it is registered with in the
		// constructor; besides logging it only triggers NightModeManager's periodic check.
		@Override
		public void onEvent() {
			if (Log.isLoggable(LogTag.LOCATION, Log.INFO)) {
				Log.i(LogTag.LOCATION, " -->>LocationController onEvent");
			}
			NightModeManager.getInstance().periodicCheck();
		}
	};

	/** 监听位置变化进行推送城市设置 */
	private Listener.SuccinctListener cityChangeListener = new Listener.SuccinctListener() {
		@Override
		public void onEvent() {
			// lastPoi is replaced before the city lookup, so it is updated even when the lookup
			// below throws.
			lastPoi = Poi.clonePOI(LocationManager2.getInstance().getMyPoi());
			try {
				// If getCityObjByPoint throws CityNoExistException, no thread is started and the
				// stored city tag stays as it is.
				final String cityName = CityManager.getInstance().getCityObjByPoint(LocationManager2.getInstance().getMyPoi().getPoint()).getName();
				// Each Poi event starts its own thread that sleeps 20000 ms (20 s) before setting
				// the tag, so several updates can be pending at once; an interrupt only prints the
				// trace and skips setCityTag.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(20000);
							if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
								Log.i(LogTag.PUSH, " -->> 开始解析城市 ");
							}
							setCityTag(cityName);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}).start();
			} catch (CityManager.CityNoExistException e) {
				e.printStackTrace();
			}
		}
	};

	static {
		// Every wrapper method calls Factory.makeJP with these static parts, so they are built
		// during class initialization, before the InstanceHolder instance can exist.
		initStaticParts();
	}

	private static void initStaticParts() {
		// One static part per woven method, describing its name, declaring type, parameter types
		// and names, and return type for the aspect; the two setCityTag overloads get separate
		// parts, told apart by their parameter lists.
		Factory factory = new Factory("LocationController.java", LocationController.class);
		getLastLocationPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getLastLocation", "com.ellaza.android.controller.LocationController",
						"com.ellaza.android.controller.LocationController$ReverseBack", "callback", "", "void"), 113);
		getLastLocation2Part = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getLastLocation2", "com.ellaza.android.controller.LocationController",
						"com.ellaza.android.controller.LocationController$ReverseBack", "callback", "", "void"), 143);
		initPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "init", "com.ellaza.android.controller.LocationController", "", "", "",
						"void"), 194);
		updatePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "update", "com.ellaza.android.controller.LocationController", "boolean",
						"forceUpdate", "", "void"), 203);
		forceUpdateModePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "forceUpdateMode", "com.ellaza.android.controller.LocationController",
						"boolean", "forceUpdate", "", "void"), 209);
		setCityTagPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setCityTag", "com.ellaza.android.controller.LocationController",
						"java.lang.String", "cityName", "", "void"), 241);
		setCityTag2Part = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setCityTag", "com.ellaza.android.controller.LocationController",
						"java.lang.String:java.lang.String", "cityName:cities", "", "void"), 274);
		setTagPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setTag", "com.ellaza.android.controller.LocationController",
						"java.lang.String", "sub", "", "void"), 307);
	}
	
	//---------------------------------------------------------------------
	
	private LocationController() {
		// Runs once, from InstanceHolder; the listener fields and lastPoi are instance
		// initializers, so they are already set when this body registers the listeners.
		if (Log.isLoggable(LogTag.LOCATION, Log.INFO)) {
			Log.d(LogTag.LOCATION, " -->>LocationController init ");
		}
		locationManager = LocationManager2.getInstance();
		locationManager.addLocationListener(sensorListener);
		locationManager.addPoiListener(cityChangeListener);
	}

	/** 获取LocationController实例. */
	public static LocationController getInstance() {
		return InstanceHolder.instance;
	}
	
	public void getLastLocation(PoiCallback callback) {
		try {
			// this is both the join point's this and its target; the args order {controller,
			// callback, joinPoint} must match the indices FetchLastLocationClosure.run reads, and
			// the same pattern holds for every wrapper below.
			JoinPoint joinPoint = Factory.makeJP(getLastLocationPart, this, this, callback);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, callback, joinPoint};
			aspect.weaveJoinPoint(new FetchLastLocationClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// rethrow passes any Throwable from the aspect or the body on unchanged, checked ones
			// included.
			throw rethrow(throwable);
		}
	}

	static final void fetchLastLocation(final LocationController controller, final PoiCallback callback, JoinPoint joinPoint) {
		if (callback == null)
			return;
		// 获取最近一次的定位信息。
		Poi poi = controller.locationManager.getMyPoi();
		// 定位信息和上次一样。直接赋值返回。
		if (controller.lastPoi.getPoint().equals(poi.getPoint())) {
			// Hands over the shared lastPoi object itself, so a callback that changes it also
			// changes the cached value; after each cityChangeListener event this branch applies
			// until the position moves.
			callback.onPoiReceived(controller.lastPoi);
		} else {
			// On a new position the point is reverse-geocoded; the listener fills the shared
			// lastPoi via toPOI2, names it with the fdnavi_my_location string and passes that same
			// object to the callback when the geocoder reports.
			controller.locationManager.getGeocoder().queryWithListener(poi.getPoint(), new OnInverseGeocodeListener() {

				@Override
				public void onInverseGeocode(InverseGeocodeResult inverseGeocodeResult) {
					inverseGeocodeResult.toPOI2(controller.lastPoi);
					controller.lastPoi.setCustomName(GlobalUtil.getResources().getString(
							R.string.fdnavi_my_location));
					callback.onPoiReceived(controller.lastPoi);
				}
			});
		}
	}
	
	public void getLastLocation2(PoiCallback callback) {
		try {
			JoinPoint joinPoint = Factory.makeJP(getLastLocation2Part, this, this, callback);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, callback, joinPoint};
			aspect.weaveJoinPoint(new FetchLastLocation2Closure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void fetchLastLocation2(LocationController controller, PoiCallback callback, JoinPoint joinPoint) {
		if (callback == null)
			return;
		// 获取最近一次的定位信息。
		Poi poi = controller.locationManager.getMyPoi();
		// 定位信息和上次一样。直接赋值返回。
		if (controller.lastPoi.getPoint().equals(poi.getPoint())) {
			callback.onPoiReceived(controller.lastPoi);
		} else {
			// Unlike fetchLastLocation there is no geocoding: a new Poi carrying only lon, lat and
			// the custom name of the current Poi is passed on, and lastPoi is left unchanged.
			Poi pn = new Poi();
			pn.setLon(poi.getLon());
			pn.setLat(poi.getLat());
			pn.setCustomName(poi.getCustomName());
			callback.onPoiReceived(pn);
		}
	}
	/**
	 * Starts as an empty Poi; cityChangeListener replaces it on each Poi event, and
	 * fetchLastLocation compares against it and fills it from geocoding.
	 */
	Poi lastPoi = new Poi();
	public Poi getCurrentPoi() {
		return locationManager.getMyPoi();
	}
	
	public Point getCurrentPoint() {
		return locationManager.getMyPoi().getPoint();
	}
	
	public String getProvider2() {
		return locationManager.getLocation().getProvider();
	}
	
	public boolean isLocationReady() {
		return locationManager.hasValidLocation();
	}
	
	//---------------------------------------------------------------------
	
	public void init() {
		try {
			JoinPoint joinPoint = Factory.makeJP(initPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, joinPoint};
			aspect.weaveJoinPoint(new RefreshIfIdleClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void refreshIfIdle(LocationController controller, JoinPoint joinPoint) {
		// init only starts location while the manager is not started, and updateIfReady only acts
		// once it is, so a given call reaches forceUpdateMode through at most one of the two; init
		// always passes false.
		if (!controller.locationManager.isStarted()) {
			controller.forceUpdateMode(false);
		}
	}
	
	public void update(boolean forceUpdate) {
		try {
			// forceUpdate is boxed with Conversions.booleanObject for both the join point and the
			// closure state; UpdateIfReadyClosure unboxes it again with Conversions.booleanValue.
			JoinPoint joinPoint = Factory.makeJP(updatePart, this, this, Conversions.booleanObject(forceUpdate));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, Conversions.booleanObject(forceUpdate), joinPoint};
			aspect.weaveJoinPoint(new UpdateIfReadyClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
	
	static final void updateIfReady(LocationController controller, boolean forceUpdate, JoinPoint joinPoint) {
		if (controller.locationManager.isStarted()) {
			controller.forceUpdateMode(forceUpdate);
		}
	}

	/** 适当的定位模式,并通知定位中心. */
	private void forceUpdateMode(boolean forceUpdate) {
		try {
			// Private and reached only from refreshIfIdle and updateIfReady; its body is
			// applyLocationMode.
			JoinPoint joinPoint = Factory.makeJP(forceUpdateModePart, this, this, Conversions.booleanObject(forceUpdate));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, Conversions.booleanObject(forceUpdate), joinPoint};
			aspect.weaveJoinPoint(new ApplyLocationModeClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void applyLocationMode(LocationController controller, boolean forceUpdate, JoinPoint joinPoint) {
		// App 后台或导航时为模式1，App 前台为模式273
		boolean isBackGround = GlobalUtil.isBackGround();
		boolean isNaving = NaviStatus.NAVIGATING.isActive();
		if (Log.isLoggable(LogTag.LOCATION, Log.INFO)) {
			StringBuilder sb = new StringBuilder();
			sb.append(" -->> ");
			sb.append(", isBackGround = ").append(isBackGround).append("\n");
			sb.append(", isNaving = ").append(isNaving).append("\n");
			Log.i(LogTag.LOCATION, sb.toString());
		}
		int tempLocationMode;
		if (isBackGround || isNaving) {
			tempLocationMode = 1;
		} else {
			tempLocationMode = 273;
		}
		// 当前定位模式为1时保持不变.
		if (controller.locationMode == 1) {
			tempLocationMode = 1;
		}
		// Trace from the initial -1: a foreground call stores 273, a later background call stores
		// 1, and after that even a foreground call keeps 1, since locationMode is set nowhere
		// else.
		controller.locationMode = tempLocationMode;
		// 发送通知定位管理进行状态切换.
		LocationManager2.getInstance().startLocation(controller.locationMode, forceUpdate);
	}
	
	//---------------------------------------------------------------------
	
	/** 设置城市信息 */
	private void setCityTag(String cityName) {
		try {
			JoinPoint joinPoint = Factory.makeJP(setCityTagPart, this, this, cityName);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			// Called from the delayed thread started in cityChangeListener; the body is
			// loadCities.
			Object[] args = {this, cityName, joinPoint};
			aspect.weaveJoinPoint(new LoadCitiesClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/** 加载城市信息 */
	static final void loadCities(LocationController controller, String cityName, JoinPoint joinPoint) {
		// Names that StringUtil.isNull rejects stop here, before the asset is opened.
		if (StringUtil.isNull(cityName)) {
			return;
		}
		InputStream open = null;
		try {
			open = GlobalUtil.getContext().getAssets().open("push/cities.json");
			// The buffer is sized by available() and filled by a single read call, then decoded as
			// UTF-8; the whole text goes to the two-argument setCityTag.
			int length = open.available();
			byte[] buffer = new byte[length];
			open.read(buffer);
			String res = EncodingUtils.getString(buffer, "UTF-8");
			controller.setCityTag(cityName, res);
		} catch (Exception e) {
			// Failures while opening or reading, and exceptions that reach this point from the
			// setCityTag call, are only printed and logged; no tag is set.
			e.printStackTrace();
			if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
				Log.i(LogTag.PUSH, " -->> 城市解析出错 ");
			}
		} finally {
			// The stream is closed whether or not reading failed; a failure to close is only
			// printed.
			if (open != null) {
				try {
					open.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/** 加载城市信息 */
	private void setCityTag(String cityName, String cities) {
		try {
			// cities holds the whole asset text; both strings go into the join point and into the
			// closure state at indices 1 and 2.
			JoinPoint joinPoint = Factory.makeJP(setCityTag2Part, this, this, cityName, cities);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, cityName, cities, joinPoint};
			aspect.weaveJoinPoint(new ExtractCityTagClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/** 查找城市TAG */
	static final void extractCityTag(LocationController controller, String cityName, String cities, JoinPoint joinPoint) {
		String typeName = cityName;
		// A plain substring search: the first occurrence of cityName anywhere in the text decides
		// the line.
		int indexOf = cities.indexOf(typeName);
		if (indexOf != -1) {
			// 截取到标签
			if (!cities.substring(0, indexOf).contains("\r\n")) {
				controller.setTag(cities.substring(0, cities.indexOf("\r\n")));
			} else {
				controller.setTag(cities.substring(cities.substring(0, indexOf).lastIndexOf("\r\n"), cities.indexOf("\r\n", indexOf)));
			}
		} else {
			if (Log.isLoggable(LogTag.PUSH, Log.INFO)) {
				StringBuilder sb = new StringBuilder();
				sb.append(" -->> ");
				sb.append("不存在该城市TAG");
				Log.i(LogTag.PUSH, sb.toString());
			}
		}
	}
	
	private void setTag(String sub) {
		try {
			JoinPoint joinPoint = Factory.makeJP(setTagPart, this, this, sub);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, sub, joinPoint};
			aspect.weaveJoinPoint(new ApplyCityTagClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/** 解析并设置 */
	static final void applyCityTag(LocationController controller, String s, JoinPoint joinPoint) {
		// Trimming drops the leading CRLF that extractCityTag can leave; for "\r\n2:Beta" split[0]
		// is "2".
		String[] split = s.trim().split(":");
		// 获取保存的上一个城市TAG.
		String oldTag = String.valueOf(AppPreferences.cityNameTag.get());
		// 内容一样,无改变。
		if (oldTag.trim().equals(split[0].trim())) {
		} else {
			// PushManager gets the old and new tag only when they differ after trimming;
			// afterwards split[0] is stored in either case, and it must parse with Integer.valueOf
			// or a NumberFormatException is thrown before storing.
			PushManager.getInstance().onPushMessage(GlobalUtil.getContext(), oldTag, split[0]);
		}
		// 保存cityTag
		AppPreferences.cityNameTag.set(Integer.valueOf(split[0]));
	}
	
	//---------------------------------------------------------------------

	public Location getLocation() {
		return locationManager.getLocation();
	}
	
	/** 判断当前定位信息是否有效.
	 * 
	 * @return当前定位信息有效等于true，否则等于false . */
	public boolean isLocationValid() {
		return locationManager.hasValidLocation();
	}
	
	public TaiwanInverseGeocode getGeocoder() {
		return locationManager.getGeocoder();
	}

	/** 原样抛出切面中产生的异常 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so the original throwable is thrown as is without a throws
		// clause for checked types; the method never returns normally, and its RuntimeException
		// return type only lets callers write throw rethrow(t).
		throw (T) thrown;
	}
}
