package com.ellaza.android.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;

/**
 * 定位客户端：按参数中的定位源向系统请求位置，并把结果交给监听者
 */
public class LocationClient implements LocationListener {
	private static final long MIN_TIME_MS = 1000;

	private final LocationManager locationManager;
	private final ArrayList<LocationListener> listeners = new ArrayList<LocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void addListener(LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	@SuppressLint("MissingPermission")
	public void start() {
		if (started || locationManager == null) {
			return;
		}
		int priority = option.getPriority();
		try {
			request(priority, LocationClientOption.PRIORITY_GPS, LocationManager.GPS_PROVIDER);
			request(priority, LocationClientOption.PRIORITY_NETWORK, LocationManager.NETWORK_PROVIDER);
			request(priority, LocationClientOption.PRIORITY_PASSIVE, LocationManager.PASSIVE_PROVIDER);
			started = true;
		} catch (SecurityException e) {
			// 没有定位权限时不启动
			stop();
		}
	}

	/**
	 * 按当前参数重新开始定位
	 */
	public void reStart() {
		stop();
		start();
	}

	public void stop() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		started = false;
	}

	@SuppressLint("MissingPermission")
	private void request(int priority, int flag, String provider) {
		if ((priority & flag) != 0 && locationManager.getAllProviders().contains(provider)) {
			locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this, Looper.getMainLooper());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		LocationReceiver.getInstance().updateLocation(location);
		for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
			l.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
			l.onStatusChanged(provider, status, extras);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
			l.onProviderEnabled(provider);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
			l.onProviderDisabled(provider);
		}
	}
}
