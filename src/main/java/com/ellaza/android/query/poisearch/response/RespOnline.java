/*
 * Holds a parsed server response: an online flag, status values and a nested Data that carries the
 * same kinds of content as NormalQueryResponse, such as POIs, corrections, city lists, district
 * data, filters and paging. The Gson SerializedName annotation maps the JSON key "total" onto
 * pageNumInfo.
 */
package com.ellaza.android.query.poisearch.response;

import com.google.gson.annotations.SerializedName;
import com.ellaza.android.query.bean.CityDistribution;
import com.ellaza.android.query.bean.District;
import com.ellaza.android.query.bean.DistrictDistribution;
import com.ellaza.android.query.bean.DistrictSwapResult;
import com.ellaza.android.query.bean.NearbyParam;
import com.ellaza.android.query.bean.PageNumInfo;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.ProvinceDistribution;
import com.ellaza.android.query.bean.SimpleCity;
import com.ellaza.android.query.bean.SortOrFilter;
import com.ellaza.android.query.bean.request.NormalQueryRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 服务器返回的Response解析后的Model
 */
public class RespOnline {
	/**
	 * The initializer makes this true for any instance created through the constructor.
	 */
	private boolean online = true;
	private Data data;
	private int status;
	private int statusString;
	
	/**
	 * Data is a non-static inner class, so each instance is tied to an enclosing RespOnline, and
	 * unannotated fields match keys spelled exactly as declared, such as SearchStatusCode.
	 */
	public class Data {
		private int SearchStatusCode;
		private ArrayList<Poi> pois;
		private NormalQueryRequest.Parameters parameters;
		private NearbyParam nearbyParam;
		private District currentDistrict;
		private List<String> corrections;
		private List<CityDistribution> cities;
		private List<SimpleCity> suggestCities;
		private int isNearby;
		private String filter;
		private String poiStyle;
		private DistrictSwapResult districtSwap;
		/**
		 * Starts as null, unlike pageNumInfo, which is created up front.
		 */
		private List<SortOrFilter> sortOrFilter = null;	// 排序或者筛选数据列表
		private String topicName;
		private List<DistrictDistribution> distributions;
        private List<ProvinceDistribution> provinces;
		/**
		 * 服务器返回的为 "total"
		 */
		@SerializedName("total")
		private PageNumInfo pageNumInfo = new PageNumInfo();
	}
}
