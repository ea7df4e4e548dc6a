/*
 * Holds the current city in a lazily created singleton and sends a CITY_CHANGE event to registered
 * listeners each time the city is set.
 */
package com.ellaza.android.query.controller;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.query.bean.PoiCity;

public class CurrCityManager {

	private PoiCity currentCity;
	private WeakGenericListeners listeners = new WeakGenericListeners<CityChangeEventInfo>();

	private CurrCityManager() {
	}

	public PoiCity getCurrentCity() {
		return currentCity;
	}

	/**
	 * Assigns the city before notifying, so a listener that calls getCurrentCity sees the new
	 * value. Every call notifies, even when the value is unchanged or null.
	 */
	public void setCurrentCity(PoiCity currentCity) {
		this.currentCity = currentCity;

		if(Log.isLoggable(LogTag.CITY_DEBUG, Log.DEBUG)) {
		    Log.d(LogTag.CITY_DEBUG, " -->> 当前城市已经修改");
        }
		CityChangeEventInfo eventInfo = new CityChangeEventInfo();
		eventInfo.setEvent(CityChangeType.CITY_CHANGE);
		listeners.conveyEvent(eventInfo);
	}

	/**
	 * 注册监听，用于监听当前城市的变化
	 * 
	 * @param listener
	 */
	public void regiestCityChangeListener(Listener.GenericListener<CityChangeEventInfo> listener) {
		listeners.add(listener);
	}

	public static CurrCityManager getInstance() {
		return Holder.Instance;
	}

	/**
	 * The holder idiom builds the instance on the first getInstance call, and class initialization
	 * ensures there is only one across threads.
	 */
	private static final class Holder {
		private final static CurrCityManager Instance = new CurrCityManager();
	}

	public static enum CityChangeType {
		CITY_CHANGE
	}

	/**
	 * setCurrentCity puts no city into this event, so listeners read the new city from
	 * getCurrentCity.
	 */
	public static class CityChangeEventInfo extends BaseEventInfo<CityChangeType> {

	}

}
