package com.ellaza.poiquery;

import com.ellaza.mapdal.BaseItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the search engine's native result behind PoiSearchResult:
 * the result handle is its search's handle, and the POIs are those ShadowPoiSearch has loaded so
 * far (item type 1). No city distribution, suggestion, correction, district or filter comes with
 * them.
 */
@Implements(PoiSearchResult.class)
public class ShadowPoiSearchResult {

    @Implementation
    protected static int nativeGetItemNum(long handle, int type) {
        return type == 1 ? ShadowPoiSearch.of(handle).items.size() : 0;
    }

    @Implementation
    protected static BaseItem nativeGetItemByIndex(long handle, int type, int index) {
        ShadowPoiSearch.Search s = ShadowPoiSearch.of(handle);
        return type == 1 && index >= 0 && index < s.items.size() ? s.items.get(index) : null;
    }

    @Implementation
    protected static int nativeGetTotalPoiItemNum(long handle) {
        return ShadowPoiSearch.of(handle).total;
    }
}
