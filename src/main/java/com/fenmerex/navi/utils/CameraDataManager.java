/*
 * Keeps the user cameras held by ElectronEyeController in step with a local database through
 * ElectronEyeProvideUtil, and with the server history service through HistoryApi. Public edits
 * change the controller's list, write the matching database row and save the controller to file.
 * When the user is logged in and the network is up, each change is also sent as history type 400.
 * Rows carry a hash that is also written as the first comma-separated field of the camera's
 * userData. Offline, or when a server call fails, rows keep a local status (insert, update or
 * delete) for later merging, and deleted rows stay marked until the server confirms.
 */
package com.fenmerex.navi.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.history.HistoryApi;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.model.MultiUserCameraData;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.favoritesuggestiontask.ElectronEyeModel;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.db.DBUserCameraData;
import com.ellaza.android.mapbarmap.db.ElectronEyeProvideUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.navi.UserCameraData;

import java.util.ArrayList;
import java.util.List;

public class CameraDataManager {
    /**
     * Holder-class idiom: the single instance is created the first time getInstance touches
     * InstanceHolder.
     */
    public static final class InstanceHolder {
        public static final CameraDataManager INSTANCE = new CameraDataManager();
    }

    public static CameraDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns 3 when the controller already holds 99 or more cameras, 0 when both the controller
     * and the database accept the camera, and otherwise the controller's own result. The userData
     * is prefixed in place with a new timestamp seed, so seed 42 and "home" give "42,home", and
     * the same seed is stored as the row hash.
     */
    public int addCamera(UserCameraData userCameraData) {
        int count = ElectronEyeController.InstanceHolder.instance.getUserCameraCount();
        if (count >= 99) {
            return 3;
        }
        int timestampSeed = UserDataUtil.getTimestampSeed();
        userCameraData.userData = timestampSeed + "," + userCameraData.userData;
        int result = ElectronEyeController.InstanceHolder.instance.addUserCamera(userCameraData);
        if (result == 0) {
            // Reads the entry at the index equal to the count taken before the add. For example, a
            // count of 5 reads index 5, the slot after the previous five cameras.
            UserCameraData lastCamera = ElectronEyeController.InstanceHolder.instance.getUserCamera(count);
            if (lastCamera != null) {
                DBUserCameraData dbCameraData = toDbModel(lastCamera);
                int recordResult = insertCameraWithHash(dbCameraData, timestampSeed);
                if (recordResult != -1) {
                    ElectronEyeController.InstanceHolder.instance.saveUserCamera2File();
                    return 0;
                } else {
                    // When the database insert returns -1, the new camera's id is passed to
                    // isUserCameraValid. The method then falls through and returns the
                    // controller's result, which is 0 in this branch.
                    ElectronEyeController.InstanceHolder.instance.isUserCameraValid(lastCamera.id);
                }
            }
        }
        // Reached when the controller rejects the camera, when lastCamera is null, or after a
        // failed insert. The controller is saved to file in each of these cases.
        ElectronEyeController.InstanceHolder.instance.saveUserCamera2File();
        return result;
    }

    /**
     * Returns 4 when no database row matches, when the controller rejects the update, or when the
     * row update fails; it returns 0 only when all steps succeed. The controller is changed before
     * the row, so a failed row update leaves the controller changed but not saved to file here.
     */
    public int updateCamera(int index, UserCameraData userCameraData) {
        DBUserCameraData dBEleRec = queryByHash(userCameraData);
        if (dBEleRec == null) {
            return 4;
        }
        int result = ElectronEyeController.InstanceHolder.instance.updateUserCamera(index, userCameraData);
        if (result == 0) {
            // Copies only name, userData, type and speedLimit into the row; the position and angle
            // already in the row are kept.
            dBEleRec.name = userCameraData.name;
            dBEleRec.userData = userCameraData.userData;
            dBEleRec.type = userCameraData.type;
            dBEleRec.speedLimit = userCameraData.speedLimit;
            if (updateCameraRecord(dBEleRec) != -1) {
                ElectronEyeController.InstanceHolder.instance.saveUserCamera2File();
                result = 0;
            } else {
                result = 4;
            }
        } else {
            result = 4;
        }
        return result;
    }

    /**
     * Returns false when the index has no camera. Otherwise the database row is marked deleted
     * first, and the result comes from isUserCameraValid on the camera id. If queryByHash finds no
     * row, deleteCameraRecord returns -1 and the controller step still runs.
     */
    public boolean deleteCamera(int index) {
        boolean result = false;
        UserCameraData cameraData = ElectronEyeController.InstanceHolder.instance.getUserCamera(index);
        if (cameraData == null) {
            return result;
        }
        DBUserCameraData dbCameraData = queryByHash(cameraData);
        deleteCameraRecord(dbCameraData);
        result = ElectronEyeController.InstanceHolder.instance.isUserCameraValid(cameraData.id);
        ElectronEyeController.InstanceHolder.instance.saveUserCamera2File();
        return result;
    }

    /**
     * Unlike deleteCamera, the controller step and the file save run only when deleteCameraRecord
     * does not return -1, that is, when a row with a nonzero hash was found.
     */
    public boolean removeCamera(UserCameraData userCameraData) {
        boolean result = false;
        DBUserCameraData dbCameraData = queryByHash(userCameraData);
        if (deleteCameraRecord(dbCameraData) != -1) {
            result = ElectronEyeController.InstanceHolder.instance.isUserCameraValid(userCameraData.id);
            ElectronEyeController.InstanceHolder.instance.saveUserCamera2File();
        }
        return result;
    }

    /**
     * Returns -1 for a null row, or when the provider insert returns 2 while online; otherwise it
     * returns 0. Offline, the row is marked for insert and 0 is returned whatever the insert gave.
     * Online, the method returns 0 without waiting for the history upload. If the upload fails or
     * throws, the row is re-marked for insert by hash so a later merge can send it.
     */
    public int insertCameraWithHash(DBUserCameraData dbCameraData, int hash) {
        if (dbCameraData == null) {
            return -1;
        }
        int result = 0;
        boolean offline = !UserSession.getInstance().isLoggedIn()
                || !NetStatusManager.getInstance().isConnected();
        if (offline) {
            UserDataUtil.markAllMerged();
            dbCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
        }
        // Hash and update time are set on every path before the insert, so the stored row and the
        // history record carry the same values.
        dbCameraData.setHash(hash);
        dbCameraData.setUpdateTime(UserDataUtil.getServerTimestamp());

        result = ElectronEyeProvideUtil.insertElectronEye(GlobalUtil.getContext(), dbCameraData);

        if (offline) {
            return 0;
        }

        if (result != 2) {
            try {
                JourneyHistoryModel.DataBeanX historyRecord = new JourneyHistoryModel.DataBeanX();
                historyRecord.setHistoryType(400);
                historyRecord.setHash(dbCameraData.getHash());
                historyRecord.setDatetime(dbCameraData.getUpdateTime());
                historyRecord.setData(ElectronEyeModel.toElectronEyeModel(dbCameraData));
                // On success nothing changes locally; only onFail rewrites the row's status.
                new HistoryApi().addHistory(historyRecord, 0, new ResultCallback() {
                    @Override
                    public void onFail(Object data) {
                        dbCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
                        ElectronEyeProvideUtil.updateElectronEyeByHash(GlobalUtil.getContext(), dbCameraData);
                    }

                    @Override
                    public void onComplete(Object data) {
                    }
                });
            } catch (Exception e) {
                dbCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
                ElectronEyeProvideUtil.updateElectronEyeByHash(GlobalUtil.getContext(), dbCameraData);
            }
            result = 0;
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Follows the same flow as insertCameraWithHash, but for an existing row. It rejects a null
     * row or a hash of 0 with -1, marks update status when offline, and refreshes the update time.
     * On upload failure or an exception it re-marks the row for update by hash.
     */
    public int updateCameraRecord(DBUserCameraData dbCameraData) {
        if (dbCameraData == null || dbCameraData.getHash() == 0) {
            return -1;
        }
        int result = 0;
        boolean offline = !UserSession.getInstance().isLoggedIn()
                || !NetStatusManager.getInstance().isConnected();
        if (offline) {
            UserDataUtil.markAllMerged();
            dbCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
        }
        dbCameraData.setUpdateTime(UserDataUtil.getServerTimestamp());

        result = ElectronEyeProvideUtil.updateElectronEye(GlobalUtil.getContext(), dbCameraData);
        if (offline) {
            return 0;
        }
        if (result != 2) {
            try {
                JourneyHistoryModel.DataBeanX historyRecord = new JourneyHistoryModel.DataBeanX();
                historyRecord.setHistoryType(400);
                historyRecord.setHash(dbCameraData.getHash());
                historyRecord.setDatetime(dbCameraData.getUpdateTime());
                historyRecord.setData(ElectronEyeModel.toElectronEyeModel(dbCameraData));
                new HistoryApi().updateHistory(historyRecord, 0, new ResultCallback() {
                    @Override
                    public void onFail(Object data) {
                        dbCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
                        ElectronEyeProvideUtil.updateElectronEyeByHash(GlobalUtil.getContext(), dbCameraData);
                    }

                    @Override
                    public void onComplete(Object data) {
                    }
                });
            } catch (Exception e) {
                dbCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
                ElectronEyeProvideUtil.updateElectronEyeByHash(GlobalUtil.getContext(), dbCameraData);

            }
            result = 0;
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Soft-deletes first: the row is marked for delete and rewritten, and it is physically removed
     * only in onComplete after the server accepts the history delete. Offline, or after onFail or
     * an exception, the marked row stays. Returns -1 only for a null row or a hash of 0, and 0
     * otherwise.
     */
    public int deleteCameraRecord(DBUserCameraData dbCameraData) {
        if (dbCameraData == null || dbCameraData.getHash() == 0) {
            return -1;
        }
        boolean offline = !UserSession.getInstance().isLoggedIn()
                || !NetStatusManager.getInstance().isConnected();

        dbCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
        dbCameraData.setUpdateTime(UserDataUtil.getServerTimestamp());
        ElectronEyeProvideUtil.updateElectronEye(GlobalUtil.getContext(), dbCameraData);

        if (offline) {
            return 0;
        }

        try {
            int hash = dbCameraData.getHash();
            List<String> listHashs = new ArrayList<String>();
            // The hash is sent as its decimal string, so hash 42 becomes "42".
            listHashs.add(hash + "");
            new HistoryApi().deleteHistory(400, listHashs, 0, new ResultCallback() {
                @Override
                public void onFail(Object data) {
                }

                @Override
                public void onComplete(Object data) {
                    ElectronEyeProvideUtil.deleteElectronEye(GlobalUtil.getContext(), dbCameraData);
                }
            });
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * The list must not be null. Null entries are skipped, but a null queryByHash result is still
     * added to dbList and filtered out later. The callback receives onComplete(null) on every
     * path, failures included, so it signals completion rather than success. isSyncAllUser
     * switches from deleting the listed hashes to removing all history of type 400 and, on
     * success, every local row.
     */
    public void deleteCameras(List<MultiUserCameraData> list, final boolean isSyncAllUser, final ResultCallback callback) {
        final List<DBUserCameraData> dbList = new ArrayList<DBUserCameraData>();
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j) != null) {
                DBUserCameraData dBEleRec = queryByHash(list.get(j).getUserCameraData());
                dbList.add(dBEleRec);
                // Controller entries are handled for all non-null items before any row is touched,
                // and the controller is saved once below.
                ElectronEyeController.InstanceHolder.instance.isUserCameraValid(list.get(j).getUserCameraData().id);
            }
        }

        ElectronEyeController.InstanceHolder.instance.saveUserCamera2File();

        List<String> listHashs = new ArrayList<String>();

        boolean offline = !UserSession.getInstance().isLoggedIn()
                || !NetStatusManager.getInstance().isConnected();

        for (int i = 0; i < dbList.size(); i++) {
            // Rows with no match or a hash of 0 are skipped. The rest are marked deleted and their
            // hashes are collected, so hashes 42 and 57 give ["42","57"].
            if (dbList.get(i) != null && dbList.get(i).getHash() != 0) {
                DBUserCameraData dbCameraData = dbList.get(i);
                dbCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
                dbCameraData.setUpdateTime(UserDataUtil.getServerTimestamp());
                ElectronEyeProvideUtil.updateElectronEye(GlobalUtil.getContext(), dbCameraData);
                listHashs.add(dbCameraData.getHash() + "");
            }
        }
        // Marked rows are physically removed only inside the success callbacks below; offline,
        // they stay marked for delete.
        if (!offline) {
            if (isSyncAllUser) {
                new HistoryApi().removeHistory(400, 0,
                        new ResultCallback() {
                            @Override
                            public void onFail(Object data) {
                                if (callback != null) {
                                    callback.onComplete(null);
                                }
                            }

                            @Override
                            public void onComplete(Object data) {
                                ElectronEyeProvideUtil.deleteAllElectronEye(GlobalUtil.getContext());
                                if (callback != null) {
                                    callback.onComplete(null);
                                }
                            }
                        });
            } else {
                new HistoryApi().deleteHistory(400, listHashs, 0,
                        new ResultCallback() {
                            @Override
                            public void onFail(Object data) {
                                if (callback != null) {
                                    callback.onComplete(null);
                                }
                            }

                            @Override
                            public void onComplete(Object data) {
                                for (int i = 0; i < dbList.size(); i++) {
                                    if (dbList.get(i) != null
                                            && dbList.get(i).getHash() != 0) {
                                        DBUserCameraData dbCameraData = dbList.get(i);
                                        ElectronEyeProvideUtil.deleteElectronEye(GlobalUtil.getContext(), dbCameraData);
                                    }
                                }
                                if (callback != null) {
                                    callback.onComplete(null);
                                }
                            }
                        });
            }
        } else {
            // Offline, the callback is posted to GlobalUtil's handler instead of being called
            // inline.
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onComplete(null);
                    }
                }
            });
        }
    }

    /**
     * Same steps as deleteCameras without the all-user option and without a callback. A server
     * failure leaves the rows marked deleted.
     */
    public void syncCameras(List<UserCameraData> list) {
        final List<DBUserCameraData> dbList = new ArrayList<DBUserCameraData>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                DBUserCameraData dBEleRec = queryByHash(list.get(i));
                dbList.add(dBEleRec);
                ElectronEyeController.InstanceHolder.instance.isUserCameraValid(list.get(i).id);
            }
        }

        ElectronEyeController.InstanceHolder.instance.saveUserCamera2File();

        List<String> listHashs = new ArrayList<String>();

        boolean offline = !UserSession.getInstance().isLoggedIn()
                || !NetStatusManager.getInstance().isConnected();

        for (int i = 0; i < dbList.size(); i++) {
            if (dbList.get(i) != null && dbList.get(i).getHash() != 0) {
                DBUserCameraData dbCameraData = dbList.get(i);
                dbCameraData.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
                dbCameraData.setUpdateTime(UserDataUtil.getServerTimestamp());
                ElectronEyeProvideUtil.updateElectronEye(GlobalUtil.getContext(), dbCameraData);
                listHashs.add(dbCameraData.getHash() + "");
            }
        }

        if (!offline) {
            new HistoryApi().deleteHistory(400, listHashs, 0, new ResultCallback() {
                @Override
                public void onFail(Object data) {
                }

                @Override
                public void onComplete(Object data) {
                    for (int i = 0; i < dbList.size(); i++) {
                        if (dbList.get(i) != null && dbList.get(i).getHash() != 0) {
                            DBUserCameraData dBEleRec = dbList.get(i);
                            ElectronEyeProvideUtil.deleteElectronEye(GlobalUtil.getContext(), dBEleRec);
                        }
                    }
                }
            });
        }


    }

    /**
     * Builds a row from the controller camera's fields. The hash and update time are not set here,
     * so callers set them before inserting.
     */
    public DBUserCameraData toDbModel(UserCameraData userCameraData) {

        DBUserCameraData cameraData = new DBUserCameraData(
                userCameraData.position,
                userCameraData.type,
                userCameraData.speedLimit,
                userCameraData.name,
                userCameraData.userData
        );
        // (camera data carries no separate absolute distance) cameraData.absDistance = userCameraData.absDistance;
        cameraData.angle = userCameraData.angle;
        cameraData.id = userCameraData.id;
        cameraData.isUserCamera = userCameraData.isUserCamera;
        // (camera data carries no report distance) cameraData.reportDistance = userCameraData.reportDistance;

        return cameraData;
    }

    public DBUserCameraData queryByHash(UserCameraData userCameraData) {
        return ElectronEyeProvideUtil.queryElectronEyeByHash(GlobalUtil.getContext(), userCameraData);
    }

    /**
     * Switches the provider to the current user's table, then rebuilds the controller from it with
     * repairCameraData. The rebuild runs directly when called on the main looper, and is otherwise
     * posted to GlobalUtil's handler.
     */
    public void reloadCameras() {
        int userId = UserSession.getInstance().getUserId();
        ElectronEyeProvideUtil.querySetTableName(GlobalUtil.getContext(), userId, true);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            repairCameraData();

        } else {
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    repairCameraData();
                }
            });
        }

    }

    /**
     * Uses the same 99 limit as addCamera, but counts database rows rather than controller
     * entries.
     */
    public boolean isCameraLimitReached() {
        return ElectronEyeProvideUtil.queryElectronEyeCount(GlobalUtil.getContext(), false) >= 99;
    }

    /*
        数据修复策略：
        直接更改本地数据库
        将sdk本地数据全部删除
        用本地数据库添加到sdk中
        并保持status与导航中心同步
    */
    public void repairCameraData() {
        try {
            List<DBUserCameraData> list = ElectronEyeProvideUtil.queryElectronEye(GlobalUtil.getContext(), false);
            ElectronEyeController.InstanceHolder.instance.clearAllUser();
            // After clearAllUser, index 0 is removed until the count reaches 0, so the controller
            // is empty before rows are added back.
            while (ElectronEyeController.InstanceHolder.instance.getUserCameraCount() > 0) {
                ElectronEyeController.InstanceHolder.instance.removeUserCamera(0);
            }
            ElectronEyeController.InstanceHolder.instance.saveUserCamera2File();
            DBUserCameraData dbCamera = null;
            for (int i = 0; i < list.size(); i++) {
                dbCamera = list.get(i);
                // Rows that carry values only in getUpdatetime or getUserdata have them copied
                // into updateTime and userData first.
                if (dbCamera.getUpdateTime() == 0 && dbCamera.getUpdatetime() != 0) {
                    dbCamera.setUpdateTime(dbCamera.getUpdatetime());
                }
                if (TextUtils.isEmpty(dbCamera.userData) && !TextUtils.isEmpty(dbCamera.getUserdata())) {
                    dbCamera.userData = dbCamera.getUserdata();
                }
                if (dbCamera != null && !TextUtils.isEmpty(dbCamera.userData)) {
                    // The userData prefix is forced to the row hash. With hash 42, "home" becomes
                    // "42,home", and "7,home" becomes "42,home" with the row marked for update;
                    // "42,home" is left as is. Rows with empty userData are not added to the
                    // controller.
                    String[] ss = dbCamera.userData.split(",");
                    if (ss.length < 2) {
                        dbCamera.userData = dbCamera.getHash() + "," + dbCamera.userData;
                    } else if (!ss[0].equals(dbCamera.getHash() + "")) {
                        dbCamera.userData = dbCamera.getHash() + "," + ss[1];
                        dbCamera.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
                    }
                    // A nonzero result from addUserCamera marks the row for delete and rewrites it
                    // by hash.
                    int id = ElectronEyeController.InstanceHolder.instance.addUserCamera(dbCamera);
                    if (id != 0) {
                        dbCamera.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
                        ElectronEyeProvideUtil.updateElectronEyeByHash(GlobalUtil.getContext(), dbCamera);
                    }
                }
            }
            ElectronEyeController.InstanceHolder.instance.saveUserCamera2File();

        } catch (Exception e) {
        }
    }

    /**
     * Runs only when the controller has cameras and the user's table is empty, and gives each
     * camera a database row. The hash comes from the userData prefix, or from the timestamp seed
     * minus the camera index when there is no prefix or it is not a number; seed 1000 gives 1000,
     * 999, 998. Cameras without a prefix also get the new one written back into the controller.
     */
    public void restoreCameras() {
        int userId = UserSession.getInstance().getUserId();
        List<DBUserCameraData> list = ElectronEyeProvideUtil.querySetTableName(GlobalUtil.getContext(), userId, true);
        UserCameraData[] arrcamera = ElectronEyeController.InstanceHolder.instance
                .getUserCameras(0, ElectronEyeController.InstanceHolder.instance.getUserCameraCount() - 1);
        if (arrcamera.length > 0 && list.size() == 0) {
            int id = UserDataUtil.getTimestampSeed();
            for (int i = 0; i < arrcamera.length; ++i) {
                DBUserCameraData dbCameraData = null;
                UserCameraData camera = arrcamera[i];
                if (!camera.userData.contains(",")) {
                    int hash = id - i;
                    camera.userData = hash + "," + camera.userData;
                    ElectronEyeController.InstanceHolder.instance.updateUserCamera(i, camera);
                    dbCameraData = toDbModel(camera);
                    dbCameraData.setHash(hash);
                    dbCameraData.setUpdateTime(UserDataUtil.getServerTimestamp());
                    ElectronEyeProvideUtil.insertElectronEye(GlobalUtil.getContext(), dbCameraData);
                } else {
                    dbCameraData = toDbModel(camera);
                    try {
                        dbCameraData.setHash(Integer.parseInt(camera.userData.split(",")[0].trim()));
                    } catch (NumberFormatException e) {
                        dbCameraData.setHash(id - i);
                    }
                    ElectronEyeProvideUtil.insertElectronEye(GlobalUtil.getContext(), dbCameraData);
                }
            }
        }

    }
}
