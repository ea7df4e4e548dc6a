/*
 * Applies SynchroTask's merge, limit-trim and upload flow to the history_target category. The
 * HISTORY_COUNT_LIMIT, HISTORY_COUNT and HISTORY_SYNC_TIME preferences hold the limit, count and
 * token. pushChanges writes them through the three callbacks, and the getters read the same
 * entries. Items match when Poi.uniquenessConflict reports a conflict.
 */
package com.ellaza.android.synchro.task;

import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.usersync.UserPreferences;

import java.util.List;

public class HistorySynchroTask extends SynchroTask {

    @Override
    protected void store(Poi p) {
        
    }

    @Override
    protected int getDefaultLimit() {
        return UserPreferences.HISTORY_COUNT_LIMIT.get();
    }

    @Override
    protected String getToken() {
        return UserPreferences.HISTORY_SYNC_TIME.get();
    }

    @Override
    protected boolean sameItem(Poi p, Poi q) {
        return Poi.uniquenessConflict(p, q);
    }

    @Override
    protected String getCategory() {
        return "history_target";
    }

    @Override
    protected void onUploadError(int sCount) {
        UserPreferences.HISTORY_COUNT.set(sCount);
    }

    @Override
    protected void onLoadError(int sCount) {
        UserPreferences.HISTORY_COUNT_LIMIT.set(sCount);
    }

    @Override
    protected void onDeleteItemSuccess(String sToken) {
        // Receives the timespan whenever pushChanges finds it is not "0".
        UserPreferences.HISTORY_SYNC_TIME.set(sToken);
    }

    @Override
    protected List<Poi> readLocalPois() {
        return null;
    }

    @Override
    protected int getDefaultCount() {
        return UserPreferences.HISTORY_COUNT.get();
    }

}
