/*
 * Base for keyword search responses: holds the status and the engine's PoiSearch, and reads
 * center, range, host, keyword and preference straight from that search object. A subclass must
 * therefore set poiSearch before any of these getters run.
 */
package com.ellaza.android.query.poisearch.response;

import android.graphics.Point;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.query.poisearch.utils.EnumDataPreference;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;
import com.ellaza.poiquery.PoiSearch;

public abstract class AbsResp extends BaseEventInfo<EnumRespStatus>{

    /**
     * 响应状态
     */
    protected EnumRespStatus status;
    protected PoiSearch poiSearch;

    public EnumRespStatus getStatus() {
        return status;
    }

    public EnumDataPreference getPreference () {
        // Converts the engine's integer preference through EnumDataPreference.valueOf.
        return EnumDataPreference.valueOf( poiSearch.getDataPreference() );
    }

    public Point getCenter() {
        return poiSearch.getCenter();
    }

    public int getRange() {
        return poiSearch.getRange();
    }

    public String getUrlHost () {
        return poiSearch.getUrlHost();
    }

    public String getKeyword () {
        return poiSearch.getKeyword();
    }

}
