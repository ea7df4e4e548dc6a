/*
 * Converts a keyword POI search result into the application-level NormalQueryResponse.
 * MappingQueryResponse stores the search in a field, then private helpers read that field to build
 * each part: raw POI items for the requested page, mapped Poi beans, district swap, corrections,
 * city distribution, suggested cities, paging, nearby parameters and the sort/filter tree. The
 * helpers depend on that field, so they only work once MappingQueryResponse has set it, and one
 * instance holds one search at a time. A response with no useful content is replaced by an empty
 * response carrying status 1008; otherwise it returns with status 0.
 */
package com.ellaza.android.query.poisearch.response;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.android.query.bean.CityDistribution;
import com.ellaza.android.query.bean.District;
import com.ellaza.android.query.bean.DistrictSwapResult;
import com.ellaza.android.query.bean.NearbyParam;
import com.ellaza.android.query.bean.PageNumInfo;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.SimpleCity;
import com.ellaza.android.query.bean.SortOrFilter;
import com.ellaza.android.query.bean.SortOrFilterOption;
import com.ellaza.android.query.bean.deepinfo.SFoodInfo;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;
import com.ellaza.android.query.util.Tool;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.mapdal.RegionPoiItem;
import com.ellaza.poiquery.CityDistributionItem;
import com.ellaza.poiquery.CitySuggestionItem;
import com.ellaza.poiquery.PoiSearchResult;
import com.ellaza.poiquery.TopicFilterItem;

import java.util.ArrayList;
import java.util.List;

public class RespMapper {
	/**
	 * Replaced on each accepted MappingQueryResponse call and read by every instance helper; null
	 * until the first accepted call.
	 */
	private RespKeywordPoiSearch respKeywordPoiSearch;

	/**
	 * @param pageNumOffset 页面偏移量，相对于当前页码。如果是搜索第一页，设为0；第二页，设为1.此设置不可缺省！ 
	 * @description 将搜索出poi的response映射成了应用层的data
	 */
	public NormalQueryResponse MappingQueryResponse(RespKeywordPoiSearch respKeywordPoiSearch, int pageNumOffset) {
		// A null search, a negative offset or any event other than RESP_NONE all lead to the same
		// empty response with status 1008 as the no-data case.
		if (respKeywordPoiSearch != null && pageNumOffset >= 0 &&
			respKeywordPoiSearch.getEvent() == EnumRespStatus.RESP_NONE) {
			this.respKeywordPoiSearch = respKeywordPoiSearch;
			boolean isNearby = respKeywordPoiSearch.isNearby();
			// The offset is passed straight to loadPoiItem, so 0 loads the first page and 1 the
			// second.
			ArrayList<PoiItem> poiItem = getPoiItemList(pageNumOffset);
			ArrayList<Poi> pois = getPoiList(poiItem);
			// The swap is built from loadCurrentDistrict without checking hasCurrentDistrict, so
			// it is present whenever that load returns a region.
			DistrictSwapResult districtSwapResult = getDistrictSwapResult(respKeywordPoiSearch.loadCurrentDistrict());
			ArrayList<String> corrections = getCorrectionList();
			ArrayList<CityDistribution> cities = getCityDistributionList();
			ArrayList<SimpleCity> suggestCities = getSuggestCityList();
			PageNumInfo pageNumInfo = getPageNumInfo(pageNumOffset);
			NormalQueryResponse queryResponse = new NormalQueryResponse();
			queryResponse.setTopicId(respKeywordPoiSearch.getTopicType());
			// 1008 is provisional; it becomes 0 only if isRespHasValidData passes, and otherwise
			// this whole object, filters included, is dropped.
			queryResponse.setStatusCode(1008);
			getFilter(queryResponse);
			if (isNearby) {
				queryResponse.setIsNearby(1);
			}
			// getNearbyParam dereferences getCenter() on every call, including searches that are
			// not nearby ones.
			NearbyParam nearbyParam = getNearbyParam();
			if (isNearby && nearbyParam != null) {
				queryResponse.setNearbyParam(nearbyParam);
			}
			// True only when a district swap exists and the search reports no city distribution,
			// city suggestion, correction or POI item.
			if (!respKeywordPoiSearch.hasCityDistribution() && !respKeywordPoiSearch.hasCitySuggestion() &&
				!respKeywordPoiSearch.hasCorrection() && !respKeywordPoiSearch.hasPoiItem() && districtSwapResult != null) {
				queryResponse.setOnlyDistrictSwap(true);
			} else {
				queryResponse.setOnlyDistrictSwap(false);
			}
			if (poiItem != null) {
				queryResponse.setPoiItems(poiItem);
			}
			// getPoiList returns an empty list rather than null, so pois is always set here.
			if (pois != null) {
				queryResponse.setPois(pois);
			}
			if (corrections != null) {
				queryResponse.setCorrections(corrections);
			}
			if (districtSwapResult != null) {
				queryResponse.setDistrictSwap(districtSwapResult);
			}
			if (cities != null) {
				queryResponse.setCities(cities);
			}
			if (suggestCities != null) {
				queryResponse.setSuggestCities(suggestCities);
			}
			District currentDistrict = getCurrentDistrict();
			if (currentDistrict != null) {
				queryResponse.setCurrentDistrict(currentDistrict);
			}
			if (pageNumInfo != null) {
				queryResponse.setPageNumInfo(pageNumInfo);
			}
			// For example, a response whose only content is a current district still counts as
			// valid and returns with status 0.
			if (isRespHasValidData(queryResponse)) {
				queryResponse.setStatusCode(0);
				return queryResponse;
			} else {
				NormalQueryResponse noResultsResp = new NormalQueryResponse();
				noResultsResp.setStatusCode(1008);
				return noResultsResp;
			}
		} else {
			NormalQueryResponse queryResponse = new NormalQueryResponse();
			queryResponse.setStatusCode(1008);
			return queryResponse;
		}
	}
	
	/** 
	 * @description 对response限定搜索类型中的数据进行校验
	 */
	private boolean isRespHasValidData(NormalQueryResponse queryResponse) {
		// Lists count only when non-empty, and the current district and district swap count when
		// non-null; nearby parameters, paging and filters never make a response valid.
		if ((queryResponse.getPois() != null && queryResponse.getPois().size() > 0) ||
			queryResponse.getCurrentDistrict() != null ||
			(queryResponse.getCorrections() != null && queryResponse.getCorrections().size() > 0) ||
			queryResponse.getDistrictSwap() != null ||
			(queryResponse.getCities() != null && queryResponse.getCities().size() > 0) ||
			(queryResponse.getSuggestCities() != null && queryResponse.getSuggestCities().size() > 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @description 获得nearbyParam
	 */
	private NearbyParam getNearbyParam() {
		// The center point is formatted by Tool into a location string, and the range is copied
		// unchanged.
		Point center = respKeywordPoiSearch.getCenter();
        String centerStr = Tool.getLatLonLocationStr(center.x, center.y);
        float range = respKeywordPoiSearch.getRange();
        NearbyParam nearbyParam = new NearbyParam();
        nearbyParam.setCenter(centerStr);
        nearbyParam.setRange(range);
		return nearbyParam;
	}

	/**
	 * @param pageNumOffset 页面偏移量，相对于当前页码。如果是搜索第一页，设为0；第二页，设为1.此设置不可缺省！
	 * @description 获得原生的poiItemList
	 */
	private ArrayList<PoiItem> getPoiItemList(int pageNumOffset) {
		return respKeywordPoiSearch.loadPoiItem(pageNumOffset);
	}

	/**
	 * @description 获得poiList
	 */
	private ArrayList<Poi> getPoiList(ArrayList<PoiItem> poiItemList) {
		// The topic id is read once and passed to mapPoiItem for every item; topic 1 adds food
		// details.
		int topicId = respKeywordPoiSearch.getTopicType();
		ArrayList<Poi> pois = new ArrayList<Poi>();
		// Null or empty input yields an empty list, and null entries are skipped, so the output
		// can be shorter than the input.
		if (poiItemList != null && poiItemList.size() > 0) {
			for (PoiItem poiItem : poiItemList) {
				if (poiItem == null) {
					continue;
				}
				Poi poi = mapPoiItem(poiItem, topicId);
				pois.add(poi);
			}
		}
		return pois;
	}
	
	/**
	 * @description 获得districtSwapResult
	 */
	private DistrictSwapResult getDistrictSwapResult(RegionPoiItem districtItem) {
		if (districtItem == null) {
			return null;
		}
		DistrictSwapResult districtSwapResult = new DistrictSwapResult();
		districtSwapResult.setName(districtItem.name);
		districtSwapResult.setLevel(districtItem.level);
		districtSwapResult.setAdCode(districtItem.adminCode);
		// districtItem.center is dereferenced without a check, so a region must carry a center
		// point.
		String centerPoint = Tool.getLatLonLocationStr(districtItem.center.x, districtItem.center.y);
		districtSwapResult.setCenterPoint(centerPoint);
		// The border comes from the CityManager singleton by admin code and stays unset when it is
		// null or empty.
		String border = CityManager.getInstance().getDistrictBorder(districtItem.adminCode);
		if (!TextUtils.isEmpty(border)) {
			districtSwapResult.setBorder(border);
		}
		return districtSwapResult;
	}
	
	/**
	 * @description 获得correctionList
	 */
	private ArrayList<String> getCorrectionList() {
		if (!respKeywordPoiSearch.hasCorrection()) {
			return null;
		}
		// The result is passed through as returned; only a false hasCorrection produces null here.
		return respKeywordPoiSearch.loadCorrectionList();
	}
	/**
	 * @description 获得cities
	 */
	private ArrayList<CityDistribution> getCityDistributionList() {
		if (!respKeywordPoiSearch.hasCityDistribution()) {
			return null;
		}
		// Each distribution item becomes one CityDistribution with its name, admin code and count,
		// in the same order.
		ArrayList<CityDistributionItem> distributionItems = respKeywordPoiSearch.loadCityDistributionList();
		ArrayList<CityDistribution> cities = new ArrayList<CityDistribution>();
		for (CityDistributionItem distributionItem : distributionItems) {
			CityDistribution city = new CityDistribution();
			city.setName(distributionItem.name);
			city.setAdCode(distributionItem.adminCode);
			city.setNum(distributionItem.num);
			cities.add(city);
		}
		return cities;
	}

	/**
	 * @description 获得suggestCityList
	 */
	private ArrayList<SimpleCity> getSuggestCityList() {
		if (!respKeywordPoiSearch.hasCitySuggestion()) {
			return null;
		}
		// Each suggestion maps one-to-one to a SimpleCity carrying name, short name and admin
		// code.
		ArrayList<CitySuggestionItem> citySuggestionItems = respKeywordPoiSearch.loadCitySuggestionList();
		ArrayList<SimpleCity> suggestCities = new ArrayList<SimpleCity>();
		for (CitySuggestionItem citySuggestionItem : citySuggestionItems) {
			SimpleCity simpleCity = new SimpleCity();
			simpleCity.setName(citySuggestionItem.name);
			simpleCity.setSimpleName(citySuggestionItem.simpleName);
			simpleCity.setAdCode(citySuggestionItem.adminCode);
			suggestCities.add(simpleCity);
		}
		return suggestCities;
	}

	/**
	 * @description 获得pageNumInfo
	 */
	private PageNumInfo getPageNumInfo(int pageNumOffset) {
		// MappingQueryResponse has already checked RESP_NONE, so the null branch is not reached
		// from there.
		if (respKeywordPoiSearch.getEvent() == EnumRespStatus.RESP_NONE) {
			PageNumInfo pageNumInfo = new PageNumInfo();
			// The stored page number is the relative offset, not an absolute page: 0 for the first
			// page, 1 for the second.
			pageNumInfo.setPageNum(pageNumOffset);
			pageNumInfo.setPageSize(respKeywordPoiSearch.getPageSize());
			pageNumInfo.setTotleCount(respKeywordPoiSearch.getPoiItemSum());
			return pageNumInfo;
		} else {
			return null;
		}
	}
	/**
	 * @description 映射原生poiItem
	 */	
	public static Poi mapPoiItem(PoiItem poiItem, int topicId) {
		Poi poi = new Poi();
		poi.setName(poiItem.name);
		poi.setAddress(poiItem.address);
		poi.setPoint(poiItem.position);
		poi.setNaviLocation(poiItem.entryPoint);
		poi.setPhone(poiItem.phoneNum);
		// The distance is stored as its String.valueOf text rather than as a number.
		poi.setDistance(String.valueOf(poiItem.distance));
		poi.setTypeCode(poiItem.typeName);
		poi.setPhoto(poiItem.getStringValue("photo"));
		poi.setSubPoiItem(poiItem.subPoiItems);
		// Only topic 1 gets an SFoodInfo, filled from keyed string and double values; for any
		// other topic foodInfo stays unset.
		if (topicId == 1) {
			SFoodInfo foodInfo = new SFoodInfo();
			foodInfo.desciption = poiItem.getStringValue("desciption");
			foodInfo.recommend = poiItem.getStringValue("recommend");
			foodInfo.environment = poiItem.getDoubleValue("environment");
			foodInfo.price = poiItem.getDoubleValue("price");
			foodInfo.service = poiItem.getDoubleValue("service");
			foodInfo.taste = poiItem.getDoubleValue("taste");
			foodInfo.priceText = poiItem.getStringValue("priceText");
			foodInfo.rank = poiItem.getStringValue("rank");
			poi.foodInfo = foodInfo;
		}
		return poi;
	}
	/**
	 * Builds the top level of the sort/filter tree from the native search result: the root id and
	 * count select each top-level item, null items are skipped, and each kept item gets its
	 * options from getOption. The response always receives a list, which may be empty.
	 */
	private void getFilter(NormalQueryResponse queryResponse) {
		if (queryResponse == null) {
			return;
		}
		PoiSearchResult poiSearchResult = respKeywordPoiSearch.
				poiSearch.getSearchResult();
		long rootId = poiSearchResult.getFilter();
		int count = poiSearchResult.getFilterCount();
		List<SortOrFilter> sortOrFilters = new ArrayList<SortOrFilter>();
		for (int i = 0; i < count; i++) {
			SortOrFilter sortOrFilter = new SortOrFilter();
			TopicFilterItem parent = poiSearchResult.getChildFilterItem(rootId, i);
			if (parent == null) {
				continue;
			}
			sortOrFilter.setLable(parent.getM_name());
			sortOrFilter.setIndex(parent.getM_index());
			List<SortOrFilterOption> sortOrFilterOptions = getOption(poiSearchResult, parent.
					getM_childItems(), parent.getM_childCount(), sortOrFilter);
			sortOrFilter.setOptions(sortOrFilterOptions);
			if (getIsComplexList(sortOrFilter)) {
				sortOrFilter.setComplexList(true);
			}
			sortOrFilters.add(sortOrFilter);
		}
		queryResponse.setSortOrFilter(sortOrFilters);
	}

	/**
	 * Recursive and depth-first: each option's nested options are read through its own child item
	 * id and count, and recursion ends where the count is 0. Every option, at any depth, gets the
	 * same top-level SortOrFilter as its root; for example, an option with two sub-options yields
	 * a nested list of size 2, and all three point to that filter.
	 */
	private List<SortOrFilterOption> getOption(PoiSearchResult poiSearchResult, long itemId, int
			childCount, SortOrFilter sortOrFilter) {
		List<SortOrFilterOption> sortOrFilterOptions = new ArrayList<SortOrFilterOption>();
		for (int i = 0; i < childCount; i++) {
			TopicFilterItem parent = poiSearchResult.getChildFilterItem(itemId, i);
			if (parent == null) {
				continue;
			}
			SortOrFilterOption sortOrFilterOption = new SortOrFilterOption();
			sortOrFilterOption.setLable(parent.getM_name());
			sortOrFilterOption.setIndex(parent.getM_index());
			sortOrFilterOption.setDefaultSelected(parent.isM_checkedByDefault());
			sortOrFilterOption.setRoot(sortOrFilter);
			sortOrFilterOption.setOptions(getOption(poiSearchResult, parent.getM_childItems(),
					parent.getM_childCount(), sortOrFilter));
			sortOrFilterOptions.add(sortOrFilterOption);
		}
		return sortOrFilterOptions;
	}
	/**
	 * Checks only the first level: it returns true as soon as one direct option has a non-empty
	 * nested list. getOptions must be non-null, which getFilter ensures by setting it first.
	 */
	boolean getIsComplexList(SortOrFilter sortOrFilter) {
		boolean hasChild = false;
		for (SortOrFilterOption option : sortOrFilter.getOptions()) {
			if (option != null && option.getOptions() != null && option.getOptions().size() > 0) {
				hasChild = true;
				break;
			}
		}
		return hasChild;
	}
	/**
	 * @description 获得currentDistrict
	 */
	private District getCurrentDistrict() {
		// Unlike the district swap, this part is gated on hasCurrentDistrict before loading the
		// region.
		if (!respKeywordPoiSearch.hasCurrentDistrict()) {
			return null;
		}
		RegionPoiItem districtItem = respKeywordPoiSearch.loadCurrentDistrict();
		District district = new District();
		district.setName(districtItem.name);
		district.setLevel(districtItem.level);
		district.setAdcode(districtItem.adminCode);
		// The region's complete name is what ends up in the citycode field.
		district.setCitycode(districtItem.completeName);
		return district;
	}
}
