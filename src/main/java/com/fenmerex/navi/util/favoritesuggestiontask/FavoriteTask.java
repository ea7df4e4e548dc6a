/*
 * Pushes one locally changed favorite to the server, then records the outcome locally. run reads
 * the Poi's local status and sends a history record of type 200 to HistoryApi as an add, update or
 * delete. When the call completes, the local follow-up goes to NaviStateManager's
 * getSingleExecutor. Entries whose hash equals HOME_TRENCH or COMPANY_TRENCH are handled apart:
 * while their UserSession flag is unset they are forced into an add, and their completion sets
 * that flag.
 */
package com.fenmerex.navi.util.favoritesuggestiontask;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.history.HistoryApi;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.UserDataUtil;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.FavoritesController;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步收藏Task
 */
public class FavoriteTask extends Task {
    /**
     * Set through setPoi before the task runs. The completion callbacks read this field when they
     * execute, not a copy, so replacing it after queuing changes which Poi they update.
     */
    private Poi poi;

    @Override
    public void run() {
        super.run();
        // With no Poi set the task sends nothing.
        if (poi == null)
            return;
        //家和公司尚未同步时，标记为需新增
        if (poi.getHash() == FavoriteManager.HOME_TRENCH && !UserSession.getInstance().isSyncing()) {
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
        }
        // Company entries use the isVerified flag for the same override.
        if (poi.getHash() == FavoriteManager.COMPANY_TRENCH && !UserSession.getInstance().isVerified())
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);

        if (poi.getLocalStatus() == UserDataUtil.MODIFY_DATA_INSERT) {
            try {
                JourneyHistoryModel.DataBeanX addData = new JourneyHistoryModel.DataBeanX();
                addData.setHistoryType(200);
                addData.setHash(poi.getHash());
                addData.setDatetime(poi.getUpdateTime());
                // The payload is a FavoriteModel copy made here, so later changes to the Poi's
                // fields do not alter this request.
                addData.setData(FavoriteModel.poi2Favorite(poi));
                HistoryApi api = new HistoryApi();
                api.addHistory(addData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object o) {
                        // Local changes are posted to the executor rather than run on the
                        // callback's own thread.
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // For home and company only the session flag is set, and the
                                // stored entry keeps its insert status. Any other favorite is
                                // reset to MODIFY_DATA_NONE and written back by hash.
                                if (poi.getHash() == FavoriteManager.HOME_TRENCH) {
                                    UserSession.getInstance().setSyncing(true);
                                } else if (poi.getHash() == FavoriteManager.COMPANY_TRENCH) {
                                    UserSession.getInstance().setVerified(true);
                                } else {
                                    poi.setLocalStatus(UserDataUtil.MODIFY_DATA_NONE);
                                    FavoriteProviderUtil.updateFavoriteByHash(MainActivity.getInstance(), poi);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(Object o) {

                    }
                });
            } catch (Exception e) {
            }
        } else if (poi.getLocalStatus() == UserDataUtil.MODIFY_DATA_UPDATE) {
            try {
                JourneyHistoryModel.DataBeanX addData = new JourneyHistoryModel.DataBeanX();
                addData.setHistoryType(200);
                addData.setHash(poi.getHash());
                addData.setDatetime(poi.getUpdateTime());
                addData.setData(FavoriteModel.poi2Favorite(poi));
                HistoryApi api = new HistoryApi();
                api.updateHistory(addData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object o) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // A completed update clears the pending status for every entry,
                                // home and company included.
                                poi.setLocalStatus(UserDataUtil.MODIFY_DATA_NONE);
                                FavoriteProviderUtil.updateFavoriteByHash(MainActivity.getInstance(), poi);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object o) {

                    }
                });
            } catch (Exception e) {
            }
        } else if (poi.getLocalStatus() == UserDataUtil.MODIFY_DATA_DELETE) {
            try {
                int hash = poi.getHash();
                List<String> deleteData = new ArrayList<>();
                // The delete request names the record only by its hash, as a one-element list
                // holding its decimal string.
                deleteData.add(hash + "");
                HistoryApi api = new HistoryApi();
                api.deleteHistory(200, deleteData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object o) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Home and company entries are cleared through
                                // FavoritesController, each with its own code. Any other favorite
                                // is deleted from the provider.
                                if (poi.getHash() == FavoriteManager.HOME_TRENCH) {
                                    FavoritesController.SingletonHolder.INSTANCE.eraseOftenAddress(2, poi);
                                } else if (poi.getHash() == FavoriteManager.COMPANY_TRENCH) {
                                    FavoritesController.SingletonHolder.INSTANCE.eraseOftenAddress(3, poi);
                                } else {
                                    FavoriteProviderUtil.deleteDataByUniquenessAndCategory(MainActivity.getInstance(), poi, 1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(Object o) {

                    }
                });
            } catch (Exception e) {

            }
        }
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }
}
