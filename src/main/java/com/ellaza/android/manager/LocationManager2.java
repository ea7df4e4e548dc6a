/*
 * Receives location fixes from a LocationClient as an Android LocationListener, filters and
 * converts them, and keeps the last fix plus a "my location" Poi that is saved as JSON in
 * ManagerPrefs.lastLocationPoint. startLocation creates and starts the client once. Later calls go
 * through reducer, whose lowFrequency posts refreshRunnable to the global handler. Each accepted
 * fix updates lastLocation and myPoi, starts one reverse geocode on the first fix, then notifies
 * location listeners and star-map listeners. Before any fix, getLocation and getMyPoi fall back to
 * the saved JSON or AppConstants.DEFAULT_CENTER_POINT.
 */
package com.ellaza.android.manager;

import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.ellaza.android.AppConstants;
import com.ellaza.android.config.ManagerPrefs;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.listener.PoiResultListener;
import com.ellaza.android.location.LocationClient;
import com.ellaza.android.location.LocationClientOption;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.RuntimeLog;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;
import com.ellaza.android.mapbarmap.util.reducer.LastFrequencyReducer;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;
import com.ellaza.android.viewer.starmap.StarMapInfo;
import com.ellaza.mapdal.GpsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位实现类
 */
 @SuppressWarnings("deprecation")
public class LocationManager2 implements LocationListener {

	@SuppressWarnings("unused")
	public static class LocationHolder {
		private static final LocationManager2 instance = new LocationManager2();
	}

	public static LocationManager2 getInstance() {
		return LocationHolder.instance;
	}

	private boolean firstLocation = true;

	private boolean ready = true;
	/**
	 * Replaced wholesale by setMyPoi and by the reverseGeocode callback, so callers holding an
	 * earlier getMyPoi result keep the old object.
	 */
	private Poi myPoi = new Poi();
	private LocationClient client = null;
	private WeakSuccinctListeners locationListeners = new WeakSuccinctListeners();//用于监听用户位置信息变化
	private WeakSuccinctListeners poiListeners = new WeakSuccinctListeners();//用于监听Poi信息
	private WeakGenericListeners<StarMapInfo> starMapListeners = new WeakGenericListeners<StarMapInfo>();
	/**
	 * Holds the fix after provider conversion. It is null until the first accepted fix or
	 * setCustomPoint, and while it is null several methods switch to persisted fallbacks.
	 */
	private Location lastLocation;
	private boolean started;
	private boolean forceRestart;

	private int locationMode;
	private int currentPriority = 273;
	/**
	 * Static and only cleared in onLocationChanged, so once the first cell fix has reached
	 * gpsTracker, later cell fixes do not while this stays false.
	 */
	static boolean cellLocationPending = true;
	private TaiwanInverseGeocode geocoder;
	private GpsTracker gpsTracker = GpsTracker.getInstance();
	private Point scratchPoint = new Point();
	
	private LocationManager2() {
		
	}
	public void addLocationListener(Listener.SuccinctListener listener) {
		locationListeners.add(listener);
	}
	
	public void addPoiListener(Listener.SuccinctListener listener){
		poiListeners.add(listener);
	}
	
	/**
	 * 添加星图监听器
	 */
	public void addStarMapListener(Listener.GenericListener<StarMapInfo> listener){
		starMapListeners.add(listener);
	}
	
	private void notifyPoiChanged() {
		poiListeners.conveyEvent();
	}

	/**
	 * 定位是否在运行
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * The first call builds the client, registers this object as its listener and refreshes
	 * directly; started is set only afterwards, so that first refreshLocation never takes its
	 * early return. Later calls store the new mode and restart flag and call reducer.highFrequency
	 * instead.
	 */
	public void startLocation(int locationMode, boolean restart) {
		this.locationMode = locationMode;
		this.forceRestart = restart;
		if (started) {
			reducer.highFrequency();
		} else {
			client = new LocationClient(GlobalUtil.getContext());
			client.addListener(this);
			refreshLocation();
			started = true;
		}
	}

	private static final int REFRESH_INTERVAL = 1000;
	private LastFrequencyReducer reducer = new LastFrequencyReducer(REFRESH_INTERVAL) {
		
		@Override
		public void lowFrequency() {
			GlobalUtil.getHandler().post(refreshRunnable);
			
		}
	};
	private Runnable refreshRunnable = new Runnable() {
		
		@Override
		public void run() {
			refreshLocation();
		}
	};

	/**
	 * Returns early only when already started, the requested mode equals currentPriority and no
	 * restart was forced. Otherwise it applies locationMode as the priority, then starts the
	 * client if idle or calls reStart if running. For example, a call with a new mode on a running
	 * client applies that mode and restarts it.
	 */
	private void refreshLocation() {
		if (Log.isLoggable(LogTag.LOCATION, Log.DEBUG)) {
			boolean inited = isStarted();
			int currentUseModule = currentPriority;
			int locationModeCache = locationMode;
			boolean running = client.isStarted();
			Log.d(LogTag.LOCATION,
					" -->> " + ", inited = " + inited
							+ "\n, currentUseModule = "
							+ currentUseModule
							+ "\n, locationModeCache = "
							+ locationModeCache
							+ "\n, locationClient.isStarted() = "
							+ running + "\n");
		}
		if (isStarted() && currentPriority == locationMode
				&& !forceRestart) {
			return;
		} else {
			applyPriority(locationMode);
		}
		if (!client.isStarted()) {
			client.start();
		} else {
			client.reStart();
		}
	}

	private Point currentPoint;
	/**
	 * 得到经度纬度
	 */
	private Point getCurrentPoint() {
		Location location = getLocation();
		int x = GISUtils.castToInt(location.getLongitude());
		int y = GISUtils.castToInt(location.getLatitude());
		if(currentPoint == null ||currentPoint.x != x || currentPoint.y !=y) {
			currentPoint = new Point(x, y);
		}
		return currentPoint;
	}
	/**
	 * 设置定位源
	 */
	private void applyPriority(int priority) {
		// Builds a fresh option each time, so only these settings and the given priority reach the
		// client; currentPriority records what was applied.
		LocationClientOption option = new LocationClientOption();
		option.setPriority(priority);
		option.setHostType(LocationClientOption.HostType.WIRELESS);
		option.setGPSCoorType("wd");
		option.setResultType(2);
		client.setOption(option);

		currentPriority = priority;
	}

	/**
	 * A fix is rejected when its speed is negative. It is also rejected when speed, altitude and
	 * bearing are all within 1e-6 of zero and all five fields match lastLocation within that
	 * tolerance. For example, a second fix at the same point with zero speed, altitude and bearing
	 * is dropped. With no lastLocation yet, the first such fix is kept.
	 */
	private boolean isInvalidLocation(Location location) {
		if(location.getSpeed() < 0) {
			return true;
		}
		if (Math.abs(location.getSpeed()) < 1e-06
			&& Math.abs(location.getAltitude()) < 1e-06
			&& Math.abs(location.getBearing()) < 1e-06
			&& lastLocation != null) {
			
			//速度、海拔、方向均为0，并且与上次定位结果相同时，视为无效的GPS定位
			if (isNear(lastLocation.getSpeed(), location.getSpeed())
					&&  isNear((float)location.getAltitude(), (float)lastLocation.getAltitude())
					&&  isNear(location.getBearing(), lastLocation.getBearing())
					&&  isNear((float)location.getLongitude(), (float)lastLocation.getLongitude())
					&&  isNear((float)location.getLatitude(), (float)lastLocation.getLatitude())) {
				return true;
			}
		}
		return false;
	}
	
	@SuppressWarnings("unused")
	private boolean isNear(float newValue, float oldValue) {
		return Math.abs(newValue - oldValue) < 1e-06;
	}
	@Override
	public void onLocationChanged(Location location) {

		// Fixes are ignored entirely while GPS debug data is loaded, or while NaviStateManager
		// reports a map center with nonzero x; getMyPoi uses the same map-center check.
		if(NaviManager.getInstance().isGpsDebugLoaded()){
			return;
		}
		
		if(NaviStateManager.getInstance().getMapCenter().x != 0){
			return;
		}
		
		// Keeps the unconverted fix, because the accuracy and altitude published to star-map
		// listeners come from it.
		Location locationRaw = location;
		RuntimeLog.InstanceHolder.RUNTIME_LOG.println("onLocationChanged -->> location02or84 = " + location);
		if (Log.isLoggable(LogTag.LOCATION, Log.DEBUG)) {
			Log.d(LogTag.LOCATION, " -->> onLocationChanged");
		}
		if (Log.isLoggable(LogTag.MY_POSITION, Log.DEBUG)) {
			Log.d(LogTag.MY_POSITION, " -->> " + "location02or84 = " + location);
		}
		if (Log.isLoggable(LogTag.TRUCK, Log.DEBUG)) {
			Log.d(LogTag.TRUCK, " -->> " + "location02or84 = " + location);
		}
		// 假如该location的速度、海拔、航向角都太小接近0则这次location是一个无用的GPS location，不理会
		if ("gps".equalsIgnoreCase(location
				.getProvider())) {
			// GPS fixes are filtered first, then the raw fix goes to gpsTracker before
			// GISUtils.getLocation02 converts it.
			if(isInvalidLocation(location)){
				return;
			}
			//假如现在使用的是GPS 进行校准
			gpsTracker.onLocationChanged(location);
			location = GISUtils.getLocation02(location);
		} else if ("cell".equalsIgnoreCase(location
				.getProvider())) {
			// Cell fixes are not converted; outside real navigation, only the fix that finds
			// cellLocationPending set reaches gpsTracker.
			if(!NaviStatus.REAL_NAVI.isActive()){
				if (cellLocationPending) {
					cellLocationPending = false;
					gpsTracker.onLocationChanged(location);
				}
			}
		} else {
			location = GISUtils.getLocation02(location);
		}
		lastLocation = location;
		// updateMyPoi reads lastLocation for accuracy and provider, so the assignment must come
		// first. It also saves the point to preferences on every accepted fix.
		updateMyPoi(lastLocation);
		if (firstLocation) {
			firstLocation = false;
			// Poi listeners hear nothing until the geocoder answers, and by then reverseGeocode
			// has already replaced myPoi.
			reverseGeocode(new PoiResultListener() {

				@Override
				public void onResult(Poi poi) {
					notifyPoiChanged();
				}
			});
		}
		// starMapInfo is one shared object mutated on every event, so all listeners receive the
		// same instance.
		starMapInfo.setAccuracy(String.valueOf(locationRaw.getAccuracy()));
		starMapInfo.setAltitude(String.valueOf(locationRaw.getAltitude()));
		starMapInfo.setTime(lastLocation.getTime());
		starMapInfo.setChangeType(StarMapInfo.GPSInfoChangeType.STARMAP_INFO_CHANGE);
		
		locationListeners.conveyEvent();
		starMapListeners.conveyEvent(starMapInfo);
	}
	
	private StarMapInfo starMapInfo = new StarMapInfo();
	
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		starMapInfo.setChangeType(StarMapInfo.GPSInfoChangeType.STARMAP_TITLE_CHANGE);
		starMapListeners.conveyEvent(starMapInfo);
	}

	@Override
	public void onProviderDisabled(String provider) {
		starMapInfo.setProviderState(2);
		starMapInfo.setChangeType(StarMapInfo.GPSInfoChangeType.STARMAP_TITLE_CHANGE);
		starMapListeners.conveyEvent(starMapInfo);
	}

	@Override
	public void onProviderEnabled(String provider) {
		starMapInfo.setProviderState(1);
		starMapInfo.setChangeType(StarMapInfo.GPSInfoChangeType.STARMAP_TITLE_CHANGE);

		starMapListeners.conveyEvent(starMapInfo);
	}

	@NonNull
	public Location getLocation() {
		if (lastLocation != null) {
			return lastLocation;
		}
		Location location = new Location("custom");
		String locationStr = ManagerPrefs.lastLocationPoint.get();
		if (StringUtil.isEmpty(locationStr)) {
			GISUtils.pointToLocation(AppConstants.DEFAULT_CENTER_POINT,
					location);
		} else {
			try {
				JSONObject json = new JSONObject(locationStr);
				Point tempPoint = new Point();
				tempPoint.x = json.getInt("LOCATION_LON");
				tempPoint.y = json.getInt("LOCATION_LAT");
				GISUtils.pointToLocation(tempPoint, location);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return location;
	}
	
	/**
	 * A longitude within 1e-6 of zero counts as invalid, so the bare "custom" Location made by
	 * setCustomPoint does not make this true.
	 */
	public boolean hasValidLocation() {
		return lastLocation != null && !(Math.abs(lastLocation.getLongitude()) < 1e-06);
	}
	
	/**
	 * Converts through GISUtils.locationToPoint into a new Point. It tags the Poi with the
	 * localized name, the accuracy as text and the provider as its type, then persists it.
	 */
	private void updateMyPoi(Location location) {
		Point point = new Point();
		GISUtils.locationToPoint(location, point);
		myPoi.setCustomName(GlobalUtil.getContext().getString(
				R.string.fdnavi_my_location));
		myPoi.setPoint(point);
		myPoi.setDiscription(String.valueOf(lastLocation.getAccuracy()));
		myPoi.setLocationType(lastLocation.getProvider());
		saveMyPoi();
	}
	
	public Poi getMyPoi(){
		// Uses three sources in order: a nonzero map center, then the live Poi once a fix exists,
		// then the saved JSON or the default center. On a parse error, myPoi is returned with
		// whatever fields were set before the failure.
		if(NaviStateManager.getInstance().getMapCenter().x!=0){
			myPoi.setCustomName(GlobalUtil.getContext().getString(R.string.fdnavi_my_location));
			myPoi.setPoint(NaviStateManager.getInstance().getMapCenter());
			return myPoi;
		}
		if (lastLocation != null) {
			return myPoi;
		}
		String locationStr = ManagerPrefs.lastLocationPoint.get();
		if (StringUtil.isEmpty(locationStr)) {
			myPoi.setCustomName(GlobalUtil.getContext().getString(R.string.fdnavi_my_location));
			myPoi.setPoint(AppConstants.DEFAULT_CENTER_POINT);
			return myPoi;
		} else {
			try {
				JSONObject json = new JSONObject(locationStr);
				myPoi.setName(json.getString("LOCATION_NAME"));
				myPoi.setLon(json.getInt("LOCATION_LON"));
				myPoi.setLat(json.getInt("LOCATION_LAT"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myPoi;
	}
	
	public void setMyPoi(Poi myPoi){
		// A null argument leaves the current Poi in place; otherwise the result of Poi.clonePOI is
		// stored rather than the argument itself.
		if(myPoi != null){
			this.myPoi = Poi.clonePOI(myPoi);
		}
	}
	
	/**
	 * Queries with the point myPoi holds at call time. The callback replaces myPoi with the
	 * result's Poi, restores the localized name, saves a non-empty city to ManagerPrefs.lastCity
	 * and then calls listener.
	 */
	public void reverseGeocode(final PoiResultListener listener) {
		getGeocoder().queryWithListener(myPoi.getPoint(),
				new OnInverseGeocodeListener() {
					@Override
					public void onInverseGeocode(InverseGeocodeResult result) {
						myPoi = result.toPOI();
						myPoi.setCustomName(GlobalUtil.getResources().getString(R.string.fdnavi_my_location));
						if(!StringUtil.isEmpty(myPoi.getCity())){
							ManagerPrefs.lastCity.set(myPoi.getCity());
						}
						listener.onResult(myPoi);
					}
				});
	}
	
	/**
	 * Writes the keys that getLocation and getMyPoi read back. A JSONException is only printed,
	 * and whatever was put before it is still saved.
	 */
	private void saveMyPoi() {
		JSONObject json = new JSONObject();
		try {
			json.put("LOCATION_NAME", GlobalUtil.getContext().getString(R.string.fdnavi_my_location));
			json.put("LOCATION_LON", myPoi.getPoint().x);
			json.put("LOCATION_LAT", myPoi.getPoint().y);
			json.put("LOCATION_TYPE", myPoi.getLocationType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ManagerPrefs.lastLocationPoint.set(json.toString());
	}
	
	public void setCustomPoint(Point pt){
		// Creates an empty "custom" Location only so that lastLocation is non-null, which makes
		// getMyPoi return this Poi. The coordinates go into myPoi alone and are not saved.
		if(lastLocation == null){
			lastLocation = new Location("custom");
		}
		myPoi.setLon(pt.x);
		myPoi.setLat(pt.y);
		myPoi.setCustomName(GlobalUtil.getContext().getString(R.string.fdnavi_my_location));
	}

	public TaiwanInverseGeocode getGeocoder() {
		if (geocoder == null) {
			geocoder = new TaiwanInverseGeocode();
		}
		return geocoder;
	}

}
