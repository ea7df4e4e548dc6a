/*
 * Global relay for search lifecycle events. The one shared instance forwards each online and
 * offline start or end notification to the SearchEventListener set last, and drops it when none is
 * set. It also holds a static SearchRuleUtil that any caller can set and read.
 */
package com.ellaza.android.query;

import com.ellaza.android.query.bean.SearchRuleUtil;
import com.ellaza.android.query.util.SearchEventListener;

public class SearchEvent implements SearchEventListener {

    private static SearchRuleUtil searchRuleUtil;
    /**
     * Created eagerly when the class loads, so getInstence never returns null.
     */
    private static SearchEvent instence = new SearchEvent();

    public static SearchRuleUtil getSearchRuleUtil() {
        return searchRuleUtil;
    }

    public static void setSearchRuleUtil(SearchRuleUtil searchRuleUtil) {
        SearchEvent.searchRuleUtil = searchRuleUtil;
    }

    public static SearchEvent getInstence() {
        return instence;
    }

    private SearchEventListener searchEventListener;

    /**
     * Replaces any earlier listener; passing null silences all four events.
     */
    public void setSearchEventListener(SearchEventListener searchEventListener) {
        this.searchEventListener = searchEventListener;
    }

    @Override
    public void onOnlineSearchStart(String keywords) {
        if (searchEventListener != null) {
            searchEventListener.onOnlineSearchStart(keywords);
        }
    }

    @Override
    public void onOfflineSearchStart(String keywords) {
        if (searchEventListener != null) {
            searchEventListener.onOfflineSearchStart(keywords);
        }
    }

    @Override
    public void onOfflineSearchEnd(String searchType) {
        if (searchEventListener != null) {
            searchEventListener.onOfflineSearchEnd(searchType);
        }
    }

    @Override
    public void onOnlineSearchEnd(String searchType) {
        if (searchEventListener != null) {
            searchEventListener.onOnlineSearchEnd(searchType);
        }
    }
}
