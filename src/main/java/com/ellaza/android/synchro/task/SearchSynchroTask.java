/*
 * Applies SynchroTask's flow to the search category. The locally read items are the search
 * keywords that SuggestionProviderUtil returns for the global context. The limit, count and token
 * sit in the SEARCH_* preference entries, which the three callbacks invoked by pushChanges write
 * and the getters read back.
 */
package com.ellaza.android.synchro.task;

import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.usersync.UserPreferences;

import java.util.List;

public class SearchSynchroTask extends SynchroTask {

    @Override
    protected void store(Poi p) {
        
    }

    @Override
    protected List<Poi> readLocalPois() {
        return SuggestionProviderUtil.querySearchKeywords(GlobalUtil.getContext());
    }

    @Override
    protected int getDefaultLimit() {
        return UserPreferences.SEARCH_COUNT_LIMIT.get();
    }

    @Override
    protected String getToken() {
        return UserPreferences.SEARCH_SYNC_TIME.get();
    }

    /**
     * Items match on equal fit names; a null name on p never matches, and a null on q just fails
     * equals.
     */
    @Override
    protected boolean sameItem(Poi p, Poi q) {
       String l = p.getFitName();
       String s = q.getFitName();
       return l != null && l.equals(s);
    }

    @Override
    protected String getCategory() {
        return "search";
    }

    @Override
    protected void onUploadError(int sCount) {
        UserPreferences.SEARCH_COUNT.set(sCount);
    }

    @Override
    protected void onLoadError(int sCount) {
        UserPreferences.SEARCH_COUNT_LIMIT.set(sCount);
    }

    @Override
    protected void onDeleteItemSuccess(String sToken) {
        UserPreferences.SEARCH_SYNC_TIME.set(sToken);
    }

    @Override
    protected int getDefaultCount() {
        return UserPreferences.SEARCH_COUNT.get();
    }
}
