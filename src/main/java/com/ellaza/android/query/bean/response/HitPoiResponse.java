package com.ellaza.android.query.bean.response;

import com.ellaza.android.query.bean.request.HitPoiRequest;

/**
 * <p>
 * Title:HitPoiResponse.java
 * </p>
 * <p>
 * Description:对最热Poi进行的响应
 * </p>
 */

public class HitPoiResponse extends QueryResponse<HitPoiRequest> {
}
