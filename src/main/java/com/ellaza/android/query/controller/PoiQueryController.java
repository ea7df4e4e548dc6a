/*
 * Turns WorldManager node ids into PoiCity beans, either from a keyword or pinyin search or by
 * walking a node's children through first-child and next-sibling links. Every bean is built by
 * wmrObject2PoicityObj, which takes the short name from ShortCityNameManager. Only the list of the
 * root's children is cached, and all other queries hit the map data each time.
 */
package com.ellaza.android.query.controller;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.mapdal.WmrObject;
import com.ellaza.mapdal.WorldManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市查询基础操作类
 */
public class PoiQueryController {
	private static String[] letterArr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private PoiQueryController() {
	}

	private static final class InstanceHolder {
		private final static PoiQueryController INSTANCE = new PoiQueryController();
	}

	public static PoiQueryController getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Copies the id, admin code, Chinese name, position, level and special-admin flag. The short
	 * name is null unless the admin code is in ShortCityNameManager's table.
	 */
	public static PoiCity wmrObject2PoicityObj(WmrObject wmrObj) {
		PoiCity poiCitys = new PoiCity();
		poiCitys.setId(wmrObj.getId());
		int adminCode = wmrObj.getAdminCode();
		poiCitys.setAdminCode(adminCode);
		poiCitys.setName(wmrObj.chsName);
		poiCitys.setPoint(wmrObj.pos);
		poiCitys.setLevel(wmrObj.level);
		poiCitys.setSpecialAdmin(wmrObj.specialAdmin);
		String shortName = ShortCityNameManager.getInstance().adminCodeToShortName(adminCode);
		poiCitys.setShortName(shortName);
		return poiCitys;
	}

	/**
	 * 按关键字或拼音搜索村镇
	 * 
	 * @param query
	 */
	public List<PoiCity> queryVillageIdList(String query) {

		// Passes 100 and a type value through to queryByKeywordOrPY. This method uses 4,
		// queryCityIdList uses 8, and the two-argument overload lets the caller choose.
		List<PoiCity> poiCityList = new ArrayList<PoiCity>();
		//搜索
		int searchResults[] = WorldManager.getInstance().queryByKeywordOrPY(0,query, 100,
				4);

		//转换搜索结果
		for (int i = 0; i < searchResults.length; i++) {
			WmrObject wmrObj = new WmrObject(searchResults[i]);
			PoiCity poiCity = wmrObject2PoicityObj(wmrObj);
			poiCityList.add(poiCity);
		}

		return poiCityList;
	}

	public List<PoiCity> queryCityIdList(String query) {

		List<PoiCity> poiCityList = new ArrayList<PoiCity>();
		int searchResults[] = WorldManager.getInstance().queryByKeywordOrPY(0,query, 100,
				8);

		for (int i = 0; i < searchResults.length; i++) {
			WmrObject wmrObj = new WmrObject(searchResults[i]);
			PoiCity poiCity = wmrObject2PoicityObj(wmrObj);
			poiCityList.add(poiCity);
		}

		return poiCityList;
	}

	private List<PoiCity> cityList;

	/**
	 * Loads the list once. Later calls return the same list object, even if it was empty, and its
	 * elements are the objects that CityManager later changes with setShortName.
	 */
	public List<PoiCity> queryCityList() {
		if (cityList == null) {
			synchronized (this) {
				if (cityList == null) {
					int rootId = WorldManager.getInstance().getRoot();
					List<PoiCity> poiCityList = queryCityList(rootId);
					this.cityList = poiCityList;
				}
			}
		}
		return cityList;
	}

	/***
	 * 获取指定节点的子级列表
	 * 
	 * @param cityID
	 */
	/*package*/ List<PoiCity> queryCityList(int cityID) {
		List<PoiCity> poiCityList = new ArrayList<PoiCity>();
		if (Log.isLoggable(LogTag.CITY_DEBUG, Log.VERBOSE)) {
			Log.v(LogTag.CITY_DEBUG, " -->> , cityID = " + cityID);
		}
		// An id of -1 means no node and gives an empty list. The walk stops when getNextSiblingId
		// returns -1, so the children come back in sibling order.
		if (cityID != -1) {
			WmrObject wmrObj = new WmrObject(cityID);
			int firstChildId = wmrObj.getFirstChildIdWithVirtualNode(false);
			int nextCityId = firstChildId;
			while (nextCityId != -1) {
				WmrObject obj = new WmrObject(nextCityId);
				PoiCity poiCity = wmrObject2PoicityObj(obj);
				poiCityList.add(poiCity);
				nextCityId = obj.getNextSiblingId();
			}
		}
		return poiCityList;
	}

	/**
	 * 按照指定的类型搜索相关的城市
	 * 
	 * @param query
	 * @param searchType
	 */
	public List<PoiCity> queryCityIdList(String query, int searchType) {

		List<PoiCity> poiCityList = new ArrayList<PoiCity>();
		int searchResults[] = WorldManager.getInstance().queryByKeywordOrPY(0,query, 100, searchType);

		for (int i = 0; i < searchResults.length; i++) {
			WmrObject wmrObj = new WmrObject(searchResults[i]);
			PoiCity poiCity = wmrObject2PoicityObj(wmrObj);
			poiCityList.add(poiCity);
		}

		return poiCityList;
	}

}
