/*
 * Pushes one locally changed Information record to the history service under history type 500,
 * choosing add, update or delete from its local status. When the server call completes, the local
 * database is changed on NaviStateManager's single executor: an added or updated record is marked
 * MODIFY_DATA_NONE and saved by hash, and a deleted record is removed. A failed call, an exception
 * or a null CarModel leaves the local status as it was. Any other status sends nothing.
 */
package com.fenmerex.navi.util.favoritesuggestiontask;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.history.HistoryApi;
import com.fenmerex.navi.model.CarModel;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.UserDataUtil;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.mapbarmap.db.CarProvideUtil;

import java.util.ArrayList;
import java.util.List;

public class CarTask extends Task {
    private Information information;

    @Override
    public void run() {
        super.run();
        if (information == null) {
            return;
        }
        // The record's hash is the key sent to the server and the key used to find the local row
        // afterwards.
        if (information.getLocalStatus() == UserDataUtil.MODIFY_DATA_INSERT) {

            try {
                JourneyHistoryModel.DataBeanX collectData = new JourneyHistoryModel.DataBeanX();
                collectData.setHistoryType(500);
                collectData.setHash(information.getHash());
                collectData.setDatetime(information.getUpdateTime());
                // A record that cannot be converted returns early, so nothing is sent and its
                // status stays INSERT.
                CarModel carModel = CarModel.toCar(information);
                if (carModel == null) {
                    return;
                }
                collectData.setData(carModel);
                new HistoryApi().addHistory(collectData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        // The database write is posted to NaviStateManager's single executor
                        // instead of being done inside the callback.
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the status to NONE before saving means later runs skip
                                // this record until it changes again.
                                information.setLocalStatus(UserDataUtil.MODIFY_DATA_NONE);
                                CarProvideUtil.updateCarByHash(information);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object error) {

                    }
                });
            } catch (Exception e1) {
            }
        } else if (information.getLocalStatus() == UserDataUtil.MODIFY_DATA_UPDATE) {
            try {
                JourneyHistoryModel.DataBeanX collectData = new JourneyHistoryModel.DataBeanX();
                collectData.setHistoryType(500);
                collectData.setHash(information.getHash());
                collectData.setDatetime(information.getUpdateTime());
                // This is the same conversion and early return as in the insert branch; a null
                // result leaves the status at UPDATE.
                CarModel carModel = CarModel.toCar(information);
                if (carModel == null) {
                    return;
                }
                collectData.setData(carModel);
                new HistoryApi().updateHistory(collectData, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                information.setLocalStatus(UserDataUtil.MODIFY_DATA_NONE);
                                CarProvideUtil.updateCarByHash(information);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object error) {

                    }
                });
            } catch (Exception e) {
            }
        } else if (information.getLocalStatus() == UserDataUtil.MODIFY_DATA_DELETE) {
            try {
                int hash = information.getHash();
                List<String> queryIds = new ArrayList<>();
                // The server is given the record's hash as a string id, so hash 42 is sent as the
                // list ["42"].
                queryIds.add(hash + "");
                new HistoryApi().deleteHistory(500, queryIds, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The local row is removed only after the server confirms the
                                // delete, so a failed call leaves it marked DELETE.
                                CarProvideUtil.deleteCar(information);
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

    public Information getInformation() {
        return information;
    }

    public void setInformation(Information information) {
        this.information = information;
    }
}
