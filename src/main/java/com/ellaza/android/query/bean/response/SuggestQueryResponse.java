/*
 * Carries an input-suggestion result: a total count and a list of Suggest entries, filled and read
 * through plain setters and getters. The pois field is exposed as getSuggestPois and
 * setSuggestPois, and toString prints both values.
 */
package com.ellaza.android.query.bean.response;

import com.ellaza.android.query.bean.Suggest;

import java.util.List;

/**
 * <p>
 * Title:SuggestQueryResponse.java
 * </p>
 * <p>
 * Description:输入提示响应类
 * </p>
 */

public class SuggestQueryResponse extends QueryResponse {

    /**
     * <code>total</code> 结果总数  
     */
    private int total;
    
    /**
     * <code>pois</code> 结果集  
     */
    private List<Suggest> pois;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    
    public List<Suggest> getSuggestPois() {
        return pois;
    }

    public void setSuggestPois(List<Suggest> pois) {
        this.pois = pois;
    }

    @Override
    public String toString() {
        return "SuggestQueryResponse [total=" + total + ", pois=" + pois + "]";
    }
    
}
