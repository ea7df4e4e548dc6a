/*
 * Applies the limited sync flow of LimitSynchroTask to the favorite category. The limit, count and
 * sync token live in UserPreferences entries. The getters read those entries, and the three
 * callbacks that pushChanges invokes write back to the same entries. Two items count as the same
 * when Poi.uniquenessConflict reports a conflict between them.
 */
package com.ellaza.android.synchro.task;

import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.usersync.UserPreferences;

import java.util.List;

public class FavoriteSynchroTask extends LimitSynchroTask {

    @Override
    protected void store(Poi p) {
    }

    @Override
    protected int getDefaultLimit() {
        return UserPreferences.FAVORITE_COUNT_LIMIT.get();
    }

    @Override
    protected String getToken() {
        return UserPreferences.FAVORITE_SYNC_TIME.get();
    }

    @Override
    protected boolean sameItem(Poi p, Poi q) {
        return Poi.uniquenessConflict(p, q);
    }

    @Override
    protected String getCategory() {
        return "favorite";
    }

    @Override
    protected void onUploadError(int sCount) {
        UserPreferences.FAVORITE_COUNT.set(sCount);
    }

    @Override
    protected void onLoadError(int sCount) {
        UserPreferences.FAVORITE_COUNT_LIMIT.set(sCount);
    }

    @Override
    protected void onDeleteItemSuccess(String sToken) {
        UserPreferences.FAVORITE_SYNC_TIME.set(sToken);
    }

    @Override
    protected List<Poi> readLocalPois() {
        return null;
    }

    @Override
    protected int getDefaultCount() {
        return UserPreferences.FAVORITE_COUNT.get();
    }
}
