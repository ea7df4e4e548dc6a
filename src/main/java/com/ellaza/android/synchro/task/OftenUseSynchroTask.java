/*
 * Applies LimitSynchroTask's flow to the often_use category. The limit, count and token are kept
 * in the OFTEN_* preference entries, which pushChanges writes through the three callbacks and the
 * getters read back. Items match when their often-address trench values are equal, so names and
 * positions play no part in pairing local and remote entries.
 */
package com.ellaza.android.synchro.task;

import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.usersync.UserPreferences;

import java.util.List;

public class OftenUseSynchroTask extends LimitSynchroTask {

    @Override
    protected void store(Poi p) {
    }

    @Override
    protected int getDefaultLimit() {
        return UserPreferences.OFTEN_COUNT_LIMIT.get();
    }

    @Override
    protected String getToken() {
        return UserPreferences.OFTEN_ADDRESS_SYNC_TIME.get();
    }

    @Override
    protected boolean sameItem(Poi p, Poi q) {
        return p.getOftenAddressTrench() == q.getOftenAddressTrench();
    }

    @Override
    protected String getCategory() {
        return "often_use";
    }

    @Override
    protected void onUploadError(int sCount) {
        UserPreferences.OFTEN_COUNT.set(sCount);
    }

    @Override
    protected void onLoadError(int sCount) {
        UserPreferences.OFTEN_COUNT_LIMIT.set(sCount);
    }

    @Override
    protected void onDeleteItemSuccess(String sToken) {
        UserPreferences.OFTEN_ADDRESS_SYNC_TIME.set(sToken);
    }

    @Override
    protected List<Poi> readLocalPois() {
        return null;
    }

    @Override
    protected int getDefaultCount() {
        return UserPreferences.OFTEN_COUNT.get();
    }

}
