/*
 * Builds an in-memory index of provinces and their child cities from PoiQueryController when the
 * singleton is constructed, and answers lookups by admin code, by name and by map point.
 * initCityList treats the root's children as provinces and each province's children as cities, and
 * fills four maps in one pass. Name searches go back to the query controller on every call. Point
 * lookups resolve WorldManager node ids into WmrObject instances. Helper methods sort province and
 * city lists with a Chinese-locale Collator and trim administrative suffixes or province prefixes
 * from names.
 */
package com.ellaza.android.query.controller;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.StreamUtils;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.mapdal.WmrObject;
import com.ellaza.mapdal.WorldManager;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CityManager {

	/**
	 * Built eagerly during class initialization. Any first use of the class, including the static
	 * formatCityName, therefore runs the full city-list query.
	 */
	private static CityManager cityManager = new CityManager();
	private WorldManager wmr = WorldManager.getInstance();
	/**
	 * Null until getPoiQueryController fills it, so read it only through that getter.
	 */
	private PoiQueryController controller;
	private List<PoiCity> provinces;
	private WeakGenericListeners listeners = new WeakGenericListeners<CurrCityManager.CityChangeEventInfo>();

	/**
	 * Maps each city to its province. A special-admin province maps to itself and its children get
	 * no entry. Lookups with PoiCity objects created elsewhere, as getProvinceName does, depend on
	 * PoiCity's equals and hashCode.
	 */
	private Map<PoiCity, PoiCity> cityToPro = new HashMap<PoiCity, PoiCity>();

	/**
	 * Holds provinces and cities together. An entry whose admin code repeats an earlier one
	 * replaces it.
	 */
	private Map<Integer, PoiCity> adminCodeToCity = new HashMap<Integer, PoiCity>();

	/**
	 * Holds provinces and cities under their full names. A later duplicate name replaces the
	 * earlier entry.
	 */
	private Map<String, PoiCity> cityNameToCityObj = new HashMap<String, PoiCity>();
	/**
	 * Each province maps to its direct children, in the order the map data returns them.
	 * getCityMap hands out this same map.
	 */
	private Map<PoiCity, List<PoiCity>> provinceToCitys = new HashMap<PoiCity, List<PoiCity>>(
			34);

	private CityManager() {
		initCityList();
	}

	/**
	 * Runs only when CITY debug logging is on. It writes four dumps to the log, the console and
	 * text files in external storage: the provinces, a code template, the province-to-city tree,
	 * and the cities that cannot be searched.
	 */
	private void printLog() {
		if (Log.isLoggable(LogTag.CITY, Log.DEBUG)) {
			StringBuilder sb = new StringBuilder(" -->> 省份列表(provinces):\n");
			for (PoiCity poiCity : provinces) {
				sb.append(poiCity).append("\n");
			}
			Log.d(LogTag.CITY, sb.toString());
			LogUtil.printConsole(sb.toString());
			StreamUtils.writeStringToFile(sb.toString(), new File(Environment.getExternalStorageDirectory(), "provinces.txt"));

		}

		if (Log.isLoggable(LogTag.CITY, Log.DEBUG)) {
			StringBuilder sb = new StringBuilder("帮助生成代码：\n--------------------------------\n");
			for (PoiCity poiCity : provinces) {
				sb.append("adminCodeToShort.put(").append(poiCity.getAdminCode()).append(",\"\")")
				.append(";  // ").append(poiCity.getName()).append("\n");
			}
			sb.append("---------------------------------------------\n");
			Log.d(LogTag.CITY, sb.toString());
			LogUtil.printConsole(sb.toString());
			StreamUtils.writeStringToFile(sb.toString(), new File(Environment.getExternalStorageDirectory(), "code.txt"));

		}

		if (Log.isLoggable(LogTag.CITY, Log.DEBUG)) {
			StringBuilder sb = new StringBuilder(" -->> 城市列表（cityToPro）：\n");
			for (PoiCity province : provinces) {
				sb.append(province.toString()).append("\n");

				List<PoiCity> list = provinceToCitys.get(province);
				for (PoiCity poiCity : list) {
					sb.append("------").append(poiCity).append("\n");
				}
			}

			Log.d(LogTag.CITY, sb.toString());
			LogUtil.printConsole(sb.toString());
			StreamUtils.writeStringToFile(sb.toString(), new File(Environment.getExternalStorageDirectory(), "cityToPro.txt"));
		}
		if (Log.isLoggable(LogTag.CITY, Log.DEBUG)) {
			StringBuilder sb = new StringBuilder(" -->> 无法搜索的城市:\n");
			for (PoiCity province : provinces) {
				sb.append(province.toString()).append("\n");

				List<PoiCity> list = provinceToCitys.get(province);
				for (PoiCity poiCity : list) {
					// A city counts as unsearchable when searching its own full name returns no
					// result.
					List<PoiCity> cityObj = getCityObj(poiCity.getName());
					if (cityObj == null || cityObj.size() == 0) {
						sb.append("------").append(poiCity).append("\n");
					}
				}
			}
			String info = sb.toString();
			Log.d(LogTag.CITY, info);
			LogUtil.printConsole(info);
			StreamUtils.writeStringToFile(sb.toString(), new File(Environment.getExternalStorageDirectory(), "noSearch.txt"));

		}
	}

	public static CityManager getInstance() {
		return cityManager;
	}

	/**
	 * 格式化城市，截取后缀
	 * 
	 * @param cityName 原始城市名称
	 * @return 格式化后的城市名称
	 */
	public static String formatCityName(@NonNull String cityName) {
		String result;
		// A one-character suffix is dropped, so 北京市 becomes 北京.
		if (cityName.endsWith("市") || cityName.endsWith("盟")) {
			result = cityName.substring(0, cityName.length() - 1);
		} else if (cityName.endsWith("自治州") || cityName.endsWith("自治县")) {
			// Autonomous prefectures and counties keep a fixed-length prefix. The four listed
			// names keep four characters, the two 黔 names keep three, and all others keep two, so
			// 延边朝鲜族自治州 becomes 延边.
			if (cityName.startsWith("西双版纳") || cityName.startsWith("博尔塔拉") || cityName.startsWith("巴音郭楞")
					|| cityName.startsWith("克孜勒苏")) {
				result = cityName.substring(0, 4);
			} else if (cityName.startsWith("黔西南") || cityName.startsWith("黔东南")) {
				result = cityName.substring(0, 3);
			} else {
				result = cityName.substring(0, 2);
			}
		} else if (cityName.endsWith("地区") || cityName.endsWith("林区")) {
			// Two-character suffixes are dropped, so 神农架林区 becomes 神农架.
			result = cityName.substring(0, cityName.length() - 2);
		} else if (cityName.endsWith("特别行政区") || cityName.endsWith("特別行政區")) {
			// Both the simplified and the traditional spelling keep the first two characters, so
			// 香港特别行政区 gives 香港.
			result = cityName.substring(0, 2);
		} else {
			// Any other name, including one without a known suffix, is returned as is. A null
			// argument throws NullPointerException at the first endsWith.
			result = cityName;
		}
		if (Log.isLoggable(LogTag.CITY_DEBUG, Log.DEBUG)) {
			Log.d(LogTag.CITY_DEBUG, " -->> 格式化城市：原始城市名称 = " + cityName + ",格式化后的城市名称：" + result);
		}
		return result;

	}

	/**
	 * 注册监听，用于监听当前城市的变化
	 * 
	 * @param listener
	 */
	public void regiestCityChangeListener(Listener.GenericListener<CurrCityManager.CityChangeEventInfo> listener) {
		listeners.add(listener);
	}

	/**
	 * For each province it fetches the children and copies the province's short name onto every
	 * child. It then indexes the province and its children by admin code and by name, and finally
	 * records the city-to-province links. A re-run overwrites existing entries.
	 */
	@SuppressWarnings("unchecked")
	private void initCityList() {

		provinces = getPoiQueryController().queryCityList();
		for (PoiCity province : provinces) {
			// Looked up by the province's admin code, so 440000 gives 粤. A code outside
			// ShortCityNameManager's table gives null.
			String shortName = ShortCityNameManager.getInstance().adminCodeToShortName(province.getAdminCode());

			province.setShortName(shortName);

			List<PoiCity> cityList = getPoiQueryController().queryCityList(province.getId());
			provinceToCitys.put(province, cityList);

			adminCodeToCity.put(province.getAdminCode(), province);
			cityNameToCityObj.put(province.getName(), province);

			for (PoiCity poiCity : cityList) {
				// Children take the province's short name, not one of their own.
				poiCity.setShortName(shortName);
				cityNameToCityObj.put(poiCity.getName(), poiCity);
				adminCodeToCity.put(poiCity.getAdminCode(), poiCity);
			}

			// Special-admin provinces map to themselves, so their children never become keys in
			// cityToPro.
			if (province.isSpecialAdmin()) {// 是否特殊行政区域
				cityToPro.put(province, province);
			} else {
				for (PoiCity poiCity : cityList) {
					cityToPro.put(poiCity, province);
				}
			}
		}

	}
	
	
	/**
	 * 根据城市名称获取省份名称
	 * @param cityName
	 * @return 省份名称，找不到时为 null
	 */
	@Nullable
	public String getProvinceName(String cityName) {
		// Runs a live search and uses only the first hit. The result is null when that hit is not
		// a key in cityToPro, for example a child of a special-admin region or an ordinary
		// province, which has no entry of its own.
		List<PoiCity> cityObj = getCityObj(cityName);
		if (cityObj == null || cityObj.size() == 0) {
			return null;
		}
		PoiCity poiCity = cityToPro.get(cityObj.get(0));
		if (poiCity != null) {
			return poiCity.getName();
		}
		return null;

	}

	/**
	 * 根据城市行政编码获取省份对象
	 * @param cityId
	 */
	public PoiCity getProvinceObj(int cityId) {
		// An unknown code gives a null city, and HashMap.get(null) then returns null, so the
		// method returns null instead of throwing.
		PoiCity city = adminCodeToCity.get(cityId);
		return cityToPro.get(city);
	}
	
	/**
	 * 获取省份列表
	 */
	public List<PoiCity> getProvinceList() {
		// Calls initCityList again when the list is empty. The controller caches its root list
		// once the list is non-null, so an empty result comes back again without a new query.
		if (provinces == null || provinces.size() == 0) {
			initCityList();
		}
		if (Log.isLoggable(LogTag.QUERY, Log.VERBOSE)) {
			int size = provinces.size();
			Log.v(LogTag.QUERY, " -->> , provinces.size() = " + size);
		}
		return provinces;
	}

	/**
	 * Puts special-admin entries with id below 100 first, in input order. Next come the other
	 * entries, sorted by Chinese collation of their names. Special-admin entries with id above
	 * 3000 come last. Special-admin entries with ids from 100 to 3000 are left out. When two
	 * ordinary entries share a name, the first one fills both slots.
	 */
	public List<PoiCity> getAlphabetProvinces(List<PoiCity> list) {
		List<String> cityList = new ArrayList<String>();
		for (PoiCity city : list) {
			if (!city.isSpecialAdmin()) {
				cityList.add(city.getName());
			}
		}
		String[] cityArr = cityList.toArray(new String[cityList.size()]);
		Arrays.sort(cityArr, Collator.getInstance(Locale.CHINA));

		List<PoiCity> tempList = new ArrayList<PoiCity>();
		for (PoiCity city : list) {
			if (city.isSpecialAdmin()) { // id 小于 100 的特殊行政区排在最前面
				if (city.getId() < 100) {
					tempList.add(city);
				}
			}
		}
		int arrSize = cityArr.length;
		// Matches each sorted name back to its object by a nested scan, which costs up to n²
		// comparisons.
		for (int i = 0; i < arrSize; ++i) {
			for (PoiCity city : list) {
				if (city.getName().equals(cityArr[i])) {
					tempList.add(city);
					break;
				}
			}
		}

		for (PoiCity city : list) {
			if (city.isSpecialAdmin()) { // id 大于 3000 的特殊行政区排在最后面
				if (city.getId() > 3000) {
					tempList.add(city);
				}
			}
		}
		return tempList;
	}

	/**
	 * Returns a new map with the same province keys. Each list holds that province's cities
	 * ordered by Chinese-locale collation, and the input lists are not reordered. The values must
	 * be ArrayList instances, or the cast throws ClassCastException.
	 */
	public Map<PoiCity, List<PoiCity>> getAlphabetCitys(Map<PoiCity, List<PoiCity>> citys) {
		Map<PoiCity, List<PoiCity>> tempMap = new HashMap<PoiCity, List<PoiCity>>(34);
		Collator instance = Collator.getInstance(Locale.CHINA);
		List<String> cityList = new ArrayList<String>();
		for (Map.Entry<PoiCity, List<PoiCity>> entry : citys.entrySet()) {
			PoiCity key = entry.getKey();

			List<PoiCity> list = (ArrayList<PoiCity>) entry.getValue();
			for (PoiCity poiCity : list) {
				cityList.add(poiCity.getName());
			}
			String[] cityArr = cityList.toArray(new String[cityList.size()]);
			Arrays.sort(cityArr, instance);
			List<PoiCity> tempList = new ArrayList<PoiCity>();
			for (int i = 0; i < cityArr.length; ++i) {
				for (PoiCity city : list) {
					if (city.getName().equals(cityArr[i])) {
						tempList.add(city);
						break;
					}
				}
			}

			tempMap.put(key, tempList);
		}
		return tempMap;
	}

	/**
	 * 返回省份到地级市列表的映射
	 */
	public Map<PoiCity, List<PoiCity>> getCityMap() {
		// Returns the live internal map, so any change a caller makes affects later lookups in
		// this class.
		return provinceToCitys;
	}

	/**
	 * Lazy and unsynchronized. A race can only assign the same holder singleton twice.
	 */
	public PoiQueryController getPoiQueryController() {
		if (controller == null) {
			controller = PoiQueryController.getInstance();
		}
		return controller;
	}

	/**
	 * Each call runs a fresh search, and the results are new PoiCity objects, not the instances
	 * held in this class's maps.
	 */
	public List<PoiCity> getVillageObj(String str) {
		return getPoiQueryController().queryVillageIdList(str);
	}

	/**
	 * 根据城市名获取城市对象
	 * 
	 * @param str
	 */
	public List<PoiCity> getCityObj(String str) {
		return getPoiQueryController().queryCityIdList(str);
	}

	/**
	 * Returns the indexed instance, or null for an unknown code.
	 */
	public PoiCity getCityObj(int adminCode) {
		return adminCodeToCity.get(adminCode);
	}

	/**
	 * 根据省份名称获取省份对象
	 * 
	 * @param proName
	 */
	public PoiCity getProvinceObj(String proName) {
		// Matches by substring in either direction and returns the first province in list order.
		// So 广东 matches 广东省, and 广东省广州市 also matches 广东省.
		for (PoiCity province : provinces) {
			if (province.getName().contains(proName) || proName.contains(province.getName())) {
				return province;
			}
		}
		return null;

	}

	private int getCityIdByPoint(Point point) {
		return wmr.getIdByPosition(point);
	}

	/**
	 * Finds the node under the point and moves up at most one level. It returns the parent, except
	 * when the parent is invalid, or when the parent is not special-admin and the node has level
	 * 2; in those cases it returns the node itself. It throws CityNoExistException when the node's
	 * id is -1. The returned PoiCity is a new object.
	 */
	public PoiCity getCityObjByPoint(Point point) throws CityNoExistException {
		int id = getCityIdByPoint(point);
		WmrObject obj = new WmrObject(id);
		if (Log.isLoggable(LogTag.CITY_DEBUG, Log.DEBUG)) {
			String objStr = String.valueOf(obj);
			String pointStr = String.valueOf(point);
			Log.ds(LogTag.CITY_DEBUG, " -->> , id = " + id + ", wmrObj = " + objStr + ", point = " + pointStr);
		}
		if (!checkWmrObject(obj)) {
			throw new CityNoExistException();
		}

		WmrObject parentObj = new WmrObject(obj.getParentId());
		if (checkWmrObject(parentObj)) {
			boolean specialAdmin = parentObj.specialAdmin;
			short level = obj.level;
			// A level-2 node under an ordinary parent returns itself. A node under a special-admin
			// parent returns that parent whatever its level.
			if (!specialAdmin && level == 2) {
				parentObj = obj;
			}
		} else {// 父对象无效时使用自身
			parentObj = obj;
		}

		PoiCity poiCity = PoiQueryController.wmrObject2PoicityObj(parentObj);

		if (Log.isLoggable(LogTag.CITY_DEBUG, Log.DEBUG)) {
			String log = " -->> poiCity = " + poiCity + ",wmrObj = " + parentObj;
			Log.d(LogTag.CITY_DEBUG, log);
			LogUtil.printConsole(log);
		}

		return poiCity;
	}

	/**
	 * 获取市边界
	 * 
	 * @param admincode
	 * @return 边界四角坐标，解析失败时为 null
	 */
	public String getDistrictBorder(String admincode) {
		// Parses the code, finds the node's area rectangle and scales each edge by 0.00001, so an
		// edge of 11640000 gives about 116.4. It writes four corners, each with the right or left
		// value first, separated by semicolons: right,top; right,bottom; left,bottom; left,top.
		// Any exception, such as one from a non-numeric code, returns null.
		try {
			int adminCode = Integer.parseInt(admincode);
			int id = wmr.getIdByAdminCode(adminCode);
			WmrObject obj = new WmrObject(id);
			Rect rect = obj.area;
			float top = rect.top * 0.00001f;
			float left = rect.left * 0.00001f;
			float bottom = rect.bottom * 0.00001f;
			float right = rect.right * 0.00001f;
			StringBuilder sb = new StringBuilder();
			sb.append(right).append(",").append(top).append(";");
			sb.append(right).append(",").append(bottom).append(";");
			sb.append(left).append(",").append(bottom).append(";");
			sb.append(left).append(",").append(top);
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns 1 when the node under the point has a first child, and 2 when getFirstChildId
	 * reports -1.
	 */
	public int getCityLevel(Point point) {
		int cityId = getCityIdByPoint(point);
		WmrObject wmrObject = new WmrObject(cityId);
		int firstChildId = wmrObject.getFirstChildId();
		return firstChildId != -1 ? 1 : 2;
	}

	private boolean checkWmrObject(WmrObject obj) {
		return obj != null && obj.getId() != -1;
	}

	/**
	 * 获取定位点所在城市
	 * 
	 * @param point
	 */
	public String getLocationRegionName(Point point) {
		return getCompleteRegionName(point, 1);
	}

	/**
	 * 去掉名称中的省份或自治区前缀
	 * 
	 * @param cityObjName
	 */
	public String getNameWithoutProvice(@NonNull String cityObjName) {
		// Cuts at the first 省, or at the first 自治区 when there is no 省, and keeps what follows. So
		// 广东省广州市 gives 广州市 and 广西壮族自治区南宁市 gives 南宁市. 省 takes priority even if 自治区 comes earlier. A
		// name with neither marker comes back unchanged.
		int index1 = cityObjName.indexOf("省");
		int index2 = cityObjName.indexOf("自治区");
		try {
			if (index1 != -1) {
				return cityObjName.substring(index1 + 1);
			} else if (index2 != -1) {
				return cityObjName.substring(index2 + 3);
			}
		} catch (Exception e) {
		}

		return cityObjName;
	}

	/**
	 * 获取指定点所在区域的完整名称
	 */
	public String getCompleteRegionName(Point point, int level) {
		return wmr.getCompleteRegionName(point, level);
	}

	public enum CityChangeType {
		CITY_CHANGE
	}

	/**
	 * Checked exception thrown by getCityObjByPoint. Its constructors are package-private, so only
	 * code in this package can create one.
	 */
	public static class CityNoExistException extends Exception {

		CityNoExistException() {
			super("城市信息不存在");
		}

		CityNoExistException(String msg) {
			super("城市信息不存在，Info = " + msg);
		}
	}

	/**
	 * These are the forms formatCityName produces, so 北京市 matches 北京 after formatting.
	 */
	public final static String[] MUNICIPALITY = new String[] { "北京", "上海", "重庆", "天津" };
	public static final int INVALID_ID = -1;
}
