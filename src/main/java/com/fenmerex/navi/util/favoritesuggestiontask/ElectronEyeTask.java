/*
 * Pushes one locally changed DBUserCameraData record to the history service under history type
 * 400, choosing add, update or delete from its local status. The payload comes from
 * ElectronEyeModel.toElectronEyeModel. After the server call completes, the database is changed on
 * NaviStateManager's single executor: an added or updated record is marked MODIFY_DATA_NONE and
 * saved by hash through ElectronEyeProvideUtil, and a deleted record is removed. A failed call or
 * a thrown exception changes nothing locally, and any other status sends nothing.
 */
package com.fenmerex.navi.util.favoritesuggestiontask;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.history.HistoryApi;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.UserDataUtil;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.db.DBUserCameraData;
import com.ellaza.android.mapbarmap.db.ElectronEyeProvideUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class ElectronEyeTask extends Task {
    private DBUserCameraData dbUserCameraData;

    @Override
    public void run() {
        super.run();
        if (dbUserCameraData == null) {
            return;
        }
        if (dbUserCameraData.getLocalStatus() == UserDataUtil.MODIFY_DATA_INSERT) {
            // An exception thrown while the request is built or sent is swallowed, and the local
            // status stays INSERT.
            try {
                JourneyHistoryModel.DataBeanX collectData = new JourneyHistoryModel.DataBeanX();
                collectData.setHistoryType(400);
                collectData.setHash(dbUserCameraData.getHash());
                collectData.setDatetime(dbUserCameraData.getUpdateTime());
                // Unlike the car sync, the converted model gets no null check and is set on the
                // payload exactly as returned.
                collectData.setData(ElectronEyeModel.toElectronEyeModel(dbUserCameraData));
                new HistoryApi().addHistory(collectData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Marking the record NONE before saving it by hash keeps later
                                // runs from sending it again.
                                dbUserCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_NONE);
                                // The update takes MainActivity's instance as its context, while
                                // the delete branch uses GlobalUtil's context.
                                ElectronEyeProvideUtil.updateElectronEyeByHash(MainActivity.getInstance(), dbUserCameraData);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object error) {

                    }
                });
            } catch (Exception e1) {
            }
        } else if (dbUserCameraData.getLocalStatus() == UserDataUtil.MODIFY_DATA_UPDATE) {
            try {
                JourneyHistoryModel.DataBeanX collectData = new JourneyHistoryModel.DataBeanX();
                collectData.setHistoryType(400);
                collectData.setHash(dbUserCameraData.getHash());
                collectData.setDatetime(dbUserCameraData.getUpdateTime());
                collectData.setData(ElectronEyeModel.toElectronEyeModel(dbUserCameraData));
                new HistoryApi().updateHistory(collectData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                dbUserCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_NONE);
                                ElectronEyeProvideUtil.updateElectronEyeByHash(MainActivity.getInstance(), dbUserCameraData);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object error) {

                    }
                });
            } catch (Exception e) {
            }
        } else if (dbUserCameraData.getLocalStatus() == UserDataUtil.MODIFY_DATA_DELETE) {
            try {
                int hash = dbUserCameraData.getHash();
                List<String> queryIds = new ArrayList<>();
                // The hash is sent as a string id, so hash 7 becomes ["7"].
                queryIds.add(hash + "");
                new HistoryApi().deleteHistory(400, queryIds, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The local record is deleted only after the server confirms, so a
                                // failed call leaves it marked DELETE.
                                ElectronEyeProvideUtil.deleteElectronEye(GlobalUtil.getContext(), dbUserCameraData);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object error) {

                    }
                });
            } catch (Exception e) {
            }
        }
    }

    public DBUserCameraData getDbUserCameraData() {
        return dbUserCameraData;
    }

    public void setDbUserCameraData(DBUserCameraData dbUserCameraData) {
        this.dbUserCameraData = dbUserCameraData;
    }
}
