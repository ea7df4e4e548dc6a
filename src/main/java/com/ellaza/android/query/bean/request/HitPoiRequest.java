/*
 * Describes a GET request to the "search/hitlog" service that reports which result of a keyword
 * search in a city was hit. The setters fill five annotated fields, whose annotations give the
 * query parameter names; keywords and city are marked as needing encoding, and all five are marked
 * as not allowed to be null.
 */
package com.ellaza.android.query.bean.request;

import android.content.Context;

import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.query.bean.response.HitPoiResponse;

public class HitPoiRequest extends QueryRequest<HitPoiResponse> {

	@QueryRequestParam(value = "keywords", allowNull = false, needEncode = true)
	private String keywords;
	@QueryRequestParam(value="city", allowNull = false, needEncode = true)
	private String city;
	@QueryRequestParam(value = "imei", allowNull = false)
	private String imei;
	@QueryRequestParam(value = "poi_id", allowNull = false)
	private String poi_id;
	/**
	 * An int always has a value, so this field is 0 until setPoi_sequence is called.
	 */
	@QueryRequestParam(value = "poi_sequence", allowNull = false)
	private int poi_sequence;

	public HitPoiRequest(Context context) {
		super(context);
		// The service name and request type are fixed here, so callers only supply the five
		// parameters.
		setServiceName("search/hitlog");
		setHttpRequestType(HttpHandler.HttpRequestType.GET);
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	public void setPoi_sequence(int poi_sequence) {
		this.poi_sequence = poi_sequence;
	}

}
