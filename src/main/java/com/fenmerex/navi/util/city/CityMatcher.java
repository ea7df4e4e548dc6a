/*
 * Resolves free-text place names to a province or city from CityManager's lists, and checks names
 * against the city list held by RegulationRestrictionController. parseCity normalizes the input
 * and tries each segment produced by splitting on a separator token; if no token was found, it
 * does a fuzzy lookup of the whole name. Both paths use findCity and copy the hit into a
 * CityMatchResult. Creating the instance registers a network listener that requests the
 * restriction data again once connected, but only while nothing is loaded.
 */
package com.fenmerex.navi.util.city;

import android.text.TextUtils;

import com.ellaza.android.controller.RegulationRestrictionController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityMatcher {
	static CityMatcher instance;

	/**
	 * Creates the shared instance on first call; that creation also registers the listener and
	 * triggers a restriction refresh.
	 */
	public static CityMatcher getInstance() {
		if (instance == null) {
			instance = new CityMatcher();
		}
		return instance;
	}

	public CityMatcher() {
		NetStatusManager.getInstance().addListener(netStatusListener);
		RegulationRestrictionController.getInstance().refresh();
	}

	/**
	 * Names of one character or fewer after normalizing return a result with every field at its
	 * default (false, 0, null). Segments are tried in split order, and the first one resolving to
	 * a city with a non-empty name wins.
	 */
	public CityMatchResult parseCity(String name) {
		CityMatchResult cityMatchResult = new CityMatchResult();
		name = normalize(name);
		if (name == null || name.length() <= 1) {
			return cityMatchResult;
		}

		// 按分隔词拆分关键词，逐段查找
		String[] tempCity = splitCityName(name, cityMatchResult);
		if (tempCity != null) {
			for (String cityName : tempCity) {
				PoiCity city = findCity(cityName, false);
				if (city == null || TextUtils.isEmpty(city.getName())) {
					continue;
				}
				cityMatchResult.adminCode = city.getAdminCode();
				cityMatchResult.name = city.getName();
				cityMatchResult.province = city.isProvince();
				cityMatchResult.specialAdmin = city.isSpecialAdmin();
				break;
			}
		}
		// 未能拆分时，用整个关键词做模糊查找
		if (!cityMatchResult.splitMatched) {
			PoiCity city = findCity(name, true);
			if (city != null && !TextUtils.isEmpty(city.getName())) {
				cityMatchResult.adminCode = city.getAdminCode();
				cityMatchResult.name = city.getName();
				cityMatchResult.province = city.isProvince();
				cityMatchResult.specialAdmin = city.isSpecialAdmin();
				cityMatchResult.fuzzyMatched = true;
			}
		} else {
			cityMatchResult.fuzzyMatched = true;
		}

		return cityMatchResult;
	}

	/**
	 * Tokens are checked in array order, and only the first one present in the name is used to
	 * split it.
	 */
	final static String[] splitTokens = new String[] { "", "",
			"", "", "", "" };

	/**分割数据*/
	private String[] splitCityName(String name,
			CityMatchResult cityMatchResult) {
		if (name != null && name.length() > 0) {
			for (String token : splitTokens) {
				if (name.contains(token)) {
					cityMatchResult.splitMatched = true;
					return name.split(token);
				}
			}
		}
		return null;
	}

	/**
	 * Removes every match of the pattern; null becomes an empty string, so the result is never
	 * null.
	 */
	public static String normalize(String string) {
		return string != null ? Pattern.compile("").matcher(string)
				.replaceAll("") : "";
	}

	/**
	 * 截取关键词后，返回第一个名称包含该关键词的省或市；
	 * fuzzy=true 且标记之后仍有内容时不匹配
	 */
	private PoiCity findCity(String name, boolean fuzzy) {
		if (name == null || name.length() <= 1) {
			return null;
		}
		int markIndex = name.indexOf("");
		if (markIndex == -1) {
			markIndex = name.indexOf("");
		}
		
		if (markIndex != -1 ) {
			// In fuzzy mode the marker must be the last character; any text after it rejects the
			// name.
			if (fuzzy && markIndex+1 < name.length()) {
				return null;
			}
			// Keeps the text before the marker when at least two characters precede it. For
			// example, a six-character name with the marker at index 4 and no earlier marker
			// becomes its first four characters. An out-of-range cut is swallowed and leaves the
			// name unchanged.
			if (markIndex>=2) {
				try {
					int firstMarkIndex = name.indexOf("");
					
					if (firstMarkIndex != -1) {
						name = name.substring(firstMarkIndex+2, markIndex);
					} else {
						name = name.substring(0, markIndex);
					}
				} catch (Exception e) {}
			}
		}
		CityManager cityManager = CityManager.getInstance();
		final List<PoiCity> proviceList = cityManager.getProvinceList();
		// A province whose name contains the key wins over its cities, and earlier provinces win
		// over later ones.
		for (final PoiCity province : proviceList) {
			if (province.getName().contains(name)) {
				return province;
			}
			final List<PoiCity> cityList = (List<PoiCity>) (List) cityManager.getCityMap().get(province);
			for (final PoiCity city : cityList) {
				if (city.getName().contains(name)) {
					return city;
				}
			}
		}
		return null;

	}
	/**
	 * 查询给定的名称是否属于限行城市
	 * @param city 要查询的城市名称
	 * @return true=属于，false=不属于
	 */
	public boolean containsCity(String city) {
		// Matches by exact name, first each listed city and then its group members; returns false
		// until both collections are loaded.
		List<PoiCity> cities = RegulationRestrictionController.getInstance().getCities();
		HashMap<PoiCity, List<PoiCity>> groups = RegulationRestrictionController.getInstance().getCityGroups();
		if(cities == null || groups == null) {
			return false;
		}
		for (PoiCity cty : cities) {
			if(cty.getName().equals(city)) {
				return true;
			}
			List<PoiCity> cityList = groups.get(cty);
			if (cityList == null) {
				continue;
			}
			for (PoiCity poiCity : cityList) {
				if(poiCity.getName().equals(city)) {
					return true;
				}
			}
		}
		return false;
	}

	private Listener.GenericListener<NetStatusManager.NetStatusEventInfo> netStatusListener = new Listener.GenericListener() {
		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			refreshCityCache((NetStatusManager.NetStatusEventInfo) eventInfo);
		}

		public void refreshCityCache(NetStatusManager.NetStatusEventInfo netStatusEventInfo) {
			if (NetStatusManager.getInstance()
					.isConnected()&&RegulationRestrictionController.getInstance().getCities()==null) {			
				RegulationRestrictionController.getInstance().refresh();
			}
		}
	};
}
