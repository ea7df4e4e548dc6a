/*
 * Pages nearby 4S entries ten at a time from one shared instance. When the cache is empty, a
 * paging or count call runs a native nearby search at the current location and keeps the resulting
 * list. nextPage and previousPage slice that list by pageIndex and convert each slice to Poi
 * objects. reset empties the list so the next call searches again, and the remaining methods pass
 * straight through to Dynamic4S.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.utils.Search4sResources;
import com.ellaza.android.logic.Dynamic4S;
import com.ellaza.android.logic.Dynamic4SQueryResult;
import com.ellaza.android.logic.SDynamic4SInfo;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.mapdal.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Dynamic4SController {

	/**
	 * One past the page last returned: nextPage moves it forward, previousPage moves it back, and
	 * 0 means no page has been served yet.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	// 缓存数据的数量
	private int count = 0;
	private ArrayList<SDynamic4SInfo> cachedInfos = new ArrayList<SDynamic4SInfo>();

	/**
	 * The holder class builds the instance on the first getInstance call, so every caller shares
	 * one cache and page position.
	 */
	public static Dynamic4SController getInstance() {
		return SingletonHolder.instance;
	}

	public final static class SingletonHolder {
		public static final Dynamic4SController instance = new Dynamic4SController();
	}

	/** 初始化动态4S */

	public int initDynamic4S() {
		int result;
		// The two branches differ only in the first init argument, and the native result code is
		// returned unchanged.
		if (DeviceTypeHelper.isDomesticVersion()) {
			result = Dynamic4S.nativeInitDynamic4S("YOUR_APP_ID_1", "openapiCN",
					"YOUR_API_KEY", "123", "YOUR_API_SECRET");
		} else {
			result = Dynamic4S.nativeInitDynamic4S("YOUR_APP_ID_2", "openapiCN",
					"YOUR_API_KEY", "123", "YOUR_API_SECRET");
		}
		return result;
	}

	/** 重置页码并清空缓存 */
	public void reset(){
		pageIndex = 0;
		cachedInfos.clear();
	}
	
	/** 获取上一页 */
	public List<Poi> previousPage() {
		List<Poi> poiList = new ArrayList<Poi>();
		List<SDynamic4SInfo> subInfos;
		// 如果是当前拿过的数据缓存为空，那么搜索一次
		if (cachedInfos.size() == 0) {

			// An empty search result leaves the cache empty, so every later call searches again.
			cachedInfos = Dynamic4S.nativeSearchNearBy4SInfos(LocationController.getInstance().getCurrentPoint(),
					0);
		}

		// 没有上一页或下标越界时返回空列表
		if (pageIndex <= 1) {
			return poiList;
		} else if (cachedInfos.size() < (pageIndex - 1) * pageSize) {
			return poiList;
		} else if ((pageIndex - 2) * pageSize < 0
				|| ((pageIndex - 1) * pageSize) > cachedInfos.size()) {
			return poiList;
		} else if ((pageIndex - 2) * pageSize > (pageIndex - 1) * pageSize) {

			return poiList;
		} else {
			// With pageIndex 3 (items 20-29 last shown), this returns items 10-19 and sets
			// pageIndex to 2; a pageIndex of 1 or 0 returns an empty list at the first check.
			subInfos = cachedInfos.subList((pageIndex - 2) * pageSize, (pageIndex - 1) * pageSize);

			pageIndex--;
			poiList = toPoiList(subInfos);
		}
		return poiList;
	}

	/**
	 * 获取下一页
	 */
	public List<Poi> nextPage() {
		List<Poi> poiList = new ArrayList<Poi>();
		List<SDynamic4SInfo> subInfos;

		// 如果是当前拿过的数据缓存为空，那么搜索一次
		if (cachedInfos.size() == 0) {
			cachedInfos = Dynamic4S.nativeSearchNearBy4SInfos(LocationController.getInstance().getCurrentPoint(),
					0);
		}
		// 缓存中已没有更多数据时返回空列表
		if (cachedInfos.size() <= pageIndex * pageSize) {
			return poiList;
		} else if (cachedInfos.size() < (pageIndex + 1) * pageSize) {
			// 缓存不足一整页时，拿取余下的全部数据
			if (pageIndex * pageSize < 0 || pageIndex * pageSize > cachedInfos.size()) {
				return poiList;
			}
			// With 25 cached entries, the calls at pageIndex 0 and 1 take items 0-9 and 10-19 in
			// the full-page branch. The third call takes items 20-24 here and sets pageIndex to 3,
			// and a fourth call returns an empty list because 25 <= 30.
			subInfos = cachedInfos.subList(pageIndex * pageSize, cachedInfos.size());
			// 分页拿取第pageIndex页的数据往poiList里塞
			pageIndex++;
			poiList = toPoiList(subInfos);
		} else {
			// 缓存足够一整页时，按分页规则拿取对应的数据
			if ((pageIndex * pageSize) < 0 || (pageIndex + 1) * pageSize > cachedInfos.size()) {
				return poiList;
			} else if (pageIndex * pageSize > (pageIndex + 1) * pageSize) {
				return poiList;
			} else {
				// subList is a view of the cache, but toPoiList copies each entry into a new Poi,
				// so the returned list is unaffected when reset clears the cache.
				subInfos = cachedInfos.subList((pageIndex) * pageSize, (pageIndex + 1) * pageSize);
				pageIndex++;
				poiList = toPoiList(subInfos);
			}

		}
		return poiList;
	}

	/**
	 * 转换成地图Poi
	 */
	public List<PoiItem> toPoiItems(List<Poi> poiList) {
		// Null entries are skipped, so the result can be shorter than the input.
		List<PoiItem> poiItems = new ArrayList<PoiItem>();
		for (int i = 0; i < poiList.size(); i++) {
			if (poiList.get(i) != null) {
				poiItems.add(toPoiItem(poiList.get(i)));
			}
		}
		return poiItems;
	}

	/** 转换成本地Poi */
	private Poi toPoi(SDynamic4SInfo dInfo) {
		Poi poi = new Poi();
		poi.setName(dInfo.name);
		poi.setAddress(dInfo.address);
		poi.setTypeName(Search4sResources.getSearch4sName());

		// The display pair places the marker and the lon/lat pair becomes the navigation point;
		// each Point holds longitude as x and latitude as y.
		poi.setPoint(new Point(dInfo.displayLon, dInfo.displayLat));
		// 导航点
		poi.setNaviPoint(new Point(dInfo.lon, dInfo.lat));
		poi.setPhone(dInfo.tel2);
		return poi;
	}

	/** 转换成地图Poi */
	private PoiItem toPoiItem(Poi poi) {

		PoiItem item = new PoiItem(397, 0, poi.getName(), poi.getPoint(),
				poi.getNaviPoint());
		item.setAddress(poi.getAddress());
		item.setTypeName(poi.getTypeName());
		return item;
	}

	/** 转换成本地List<Poi> */
	private List<Poi> toPoiList(List<SDynamic4SInfo> netDInfoList) {
		List<Poi> poiList = new ArrayList<Poi>();
		for (int i = 0; i < netDInfoList.size(); i++) {
			if (netDInfoList.get(i) != null) {
				poiList.add(toPoi(netDInfoList.get(i)));
			}
		}
		return poiList;

	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int refreshCount() {
		if (cachedInfos.size() == 0) {
			cachedInfos = Dynamic4S.nativeSearchNearBy4SInfos(LocationController.getInstance().getCurrentPoint(),
					0);
		}
		this.count = cachedInfos.size();
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	// 将监听设置给Dynamic4S

	public void setListener(Dynamic4S.DynamicData4SListener listener) {
		Dynamic4S.setListener(listener);
	}

	public Dynamic4SQueryResult getQueryResult() {
		return Dynamic4S.getmRlt();
	}

	/** 校验版本 */
	public void checkVersion() {
		Dynamic4S.nativeCheckDynamic4SVersion();
	}

	public void downloadNewVersion() {
		Dynamic4S.nativeDownLoadDynamic4SNewVersion();
	}

	public String getVersion() {
		return Dynamic4S.nativeGetDynamic4SVersion();
	}

}
