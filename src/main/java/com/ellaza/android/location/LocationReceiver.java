/*
 * Single shared receiver for location updates, created on the first getInstance call through a
 * nested holder class that the JVM initializes lazily and thread-safely.
 */
package com.ellaza.android.location;

import android.location.Location;

/**
 * <b>Description:</b> 接收定位点的改变（单例）<br>
 */
public class LocationReceiver {
	
	private LocationReceiver(){
		
	}
	/**
	 * 获取单例
	 * */
	public static LocationReceiver getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	private static final class SingletonHolder {
		private static final LocationReceiver INSTANCE = new LocationReceiver();
	}
	
	/**
	 * 位置改变通知方法，当前为空实现
	 * @param loc 点对象
	 */public void updateLocation(Location loc) {
		
	}

}
