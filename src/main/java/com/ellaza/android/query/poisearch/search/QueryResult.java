/*
 * Event passed to the keyword search listener. It carries the NormalQueryResponse for the current
 * page, and its event is the status, which may have been changed from success to no-result.
 */
package com.ellaza.android.query.poisearch.search;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;

/**
 * 查询返回的数据
 */
public class QueryResult extends BaseEventInfo<EnumRespStatus> {
     
    private NormalQueryResponse normalQueryResponse;
   
    /**
     * Package-private, so only classes in this package create it.
     */
    QueryResult(NormalQueryResponse normalQueryResponse, EnumRespStatus status) {
        this.normalQueryResponse = normalQueryResponse;
        setEvent(status);
    }
    
    public NormalQueryResponse getNormalQueryResponse() {
        return this.normalQueryResponse;
    }

}
