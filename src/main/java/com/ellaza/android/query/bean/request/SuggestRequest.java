/*
 * Builds a GET request to search/suggest whose four annotated fields become the keywords, city,
 * page_size and is_country_search query parameters. keywords and city are URL-encoded.
 * getQueryParams throws if keywords is null.
 */
package com.ellaza.android.query.bean.request;

import android.content.Context;

import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.query.bean.response.SuggestQueryResponse;

/** 搜索建议请求对象 */
public class SuggestRequest extends QueryRequest<SuggestQueryResponse> {

    public SuggestRequest(Context context) {
        super(context);
        setServiceName("search/suggest");
        setHttpRequestType(HttpHandler.HttpRequestType.GET);
    }

    @QueryRequestParam(value = "keywords", allowNull = false, needEncode = true)
    private String keywords;
    @QueryRequestParam(value = "city", needEncode = true)
    private String city;
    /**
     * Primitive fields can never be null, so page_size and is_country_search are always sent, as 0
     * and false when unset.
     */
    @QueryRequestParam(value = "page_size")
    private int pageSize;
    @QueryRequestParam(value = "is_country_search")
    private boolean is_country_search;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPage_size(int page_size) {
        this.pageSize = page_size;
    }

    public boolean isCountrySearch() {
        return is_country_search;
    }

    public void setIsCountrySearch(boolean isCountrySearch) {
        this.is_country_search = isCountrySearch;
    }

}
