/*
 * Reports GPS state: whether the GPS provider is off, on, or on and connected as NaviController
 * reports it, how many satellites in a stored GpsStatus have a positive signal-to-noise ratio, and
 * the hop value from GpsTracker. The single instance comes from SingletonHolder, and its
 * constructor takes the system LocationManager from the global context, which getGpsConnectStatus
 * then queries on each call.
 */
package com.ellaza.android.controller;

import com.ellaza.android.mapbarmap.util.listener.Listener.SuccinctListener;
import org.aspectj.lang.JoinPoint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;
import com.ellaza.mapdal.GpsTracker;

import java.util.Iterator;

@ControllerProxy
public class GpsInfoController {
	
	public static enum GpsConnectStatus {
		/** 打开 */	 GPS_OPEN, 
		/** 关闭 */	 GPS_CLOSE,
		/** 连接成功 */ GPS_CONNECTION_SUCCESS
    }
	/**
	 * Wraps the last GpsStatus given to setStatus; until one is set, the usable count is 0.
	 */
	public static class SatelliteInfo extends BaseEventInfo {
		private GpsStatus status;
		
		/**
		 * 获取可用卫星个数
		 */
		public int getUsableSatelliteCount() {
			if ( status == null ) {
				return 0;
			}
			int count = 0;
			int maxSatellites = status.getMaxSatellites();
			Iterator<GpsSatellite> it = status.getSatellites().iterator();
			// Counts only satellites whose SNR is above 0; the loop also stops once count exceeds
			// getMaxSatellites().
			while (it.hasNext() && count <= maxSatellites) {
				GpsSatellite gps = it.next();
				if ((gps.getSnr()) <= 0) {
					continue;
				}
				count++;
			}
			return count;
		}
		
		/**
		 * 设置卫星信息
		 * @param gpsStatus
		 */
		public void setStatus(GpsStatus gpsStatus) {
			this.status = gpsStatus;
		}
	}
	
	private SatelliteInfo satelliteInfo = new SatelliteInfo();
	private LocationManager locationManager;
	
	/** gps状态监听器 */
	private WeakSuccinctListeners gpsStatusListeners = new WeakSuccinctListeners();

	public final static class SingletonHolder {

		public final static GpsInfoController INSTANCE = new GpsInfoController();

	}

	/**
	 * 取得*GpsInfoController * 实例
	 *
	 * @return *GpsInfoController * 实例
	 */
	public static GpsInfoController getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private GpsInfoController() {
		locationManager = (LocationManager) GlobalUtil.getContext().getSystemService(Context.LOCATION_SERVICE);
	}
	
	public void init(){
		
	}

	
	/**
	 *功能: 获取GPS连接状态.
	 */
	public GpsConnectStatus getGpsConnectStatus() {
		// A disabled provider gives GPS_CLOSE; enabled with NaviController reporting a connection
		// gives GPS_CONNECTION_SUCCESS; enabled without one gives GPS_OPEN.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return GpsConnectStatus.GPS_CLOSE;
		}
		else {			
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && NaviController.Holder.INSTANCE.isGpsConnected()) {
				return GpsConnectStatus.GPS_CONNECTION_SUCCESS;
			}
			else {
				return GpsConnectStatus.GPS_OPEN;
			}
		}
	}
	
	/**
	 * 获取gps定位时可用的卫星数量
	 */
	public int getSatelliteCount() {
		if(satelliteInfo!=null) {
			return satelliteInfo.getUsableSatelliteCount();
		} else {
			return 0;
		}
	}
	

	/**
	 *功能:添加GPS状态变化监听器.
	 */
	public void addGpsStatusChangedListener(Listener.SuccinctListener listener) {
		gpsStatusListeners.add(listener);	
	}
	

	/**
	 * 返回GPS信息中的hop值
	 */
	public int getGpsHop() {
		GpsTracker tracker = GpsTracker.getInstance();
		// Reads hop from the tracker's current GPS info on every call; nothing is cached here.
		return tracker.getGpsInfo().hop;
	}

	/**
	 * Static delegate that calls the matching instance method; the JoinPoint argument is not read.
	 */
	static final void addGpsStatusChangedListenerAroundBody(GpsInfoController controller, SuccinctListener listener, JoinPoint joinPoint) {
		controller.addGpsStatusChangedListener(listener);
    }

	static final void initAroundBody(GpsInfoController controller, JoinPoint joinPoint) {
		controller.init();
    }
}
