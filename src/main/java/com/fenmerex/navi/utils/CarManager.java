/*
 * Keeps one shared CarManager that stores truck records (Information) through CarProvideUtil and
 * mirrors changes to the remote history service via HistoryApi under history type 500. Add, update
 * and delete follow the same steps: stamp the hash and times, write the local row, and call the
 * server only when the user is logged in and the network is connected. When that call cannot be
 * made or reports failure, the row keeps a local status flag (insert, update or delete). The merge
 * methods reconcile server lists with local rows matched by city and licence, and the newer
 * updateTime wins. The default car is kept as a hash in NaviPrefs.SELECT_CAR, except in device
 * mode, where the in-memory currentCar is returned instead.
 */
package com.fenmerex.navi.utils;

import android.text.TextUtils;

import com.fenmerex.navi.api2.history.HistoryApi;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CarModel;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.device.UserSession;
import com.ellaza.android.MainActivity;
import com.ellaza.android.account.UploadNaviSettingTask;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.TruckListController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.TruckInformationManager;
import com.ellaza.android.mapbarmap.db.CarProvideUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡车管理器来管理上传卡车的操作以及卡车信息
 *
 */
public class CarManager {

    /**
     * Lazy holder: INSTANCE is built when Holder is first initialised, which is the first
     * getInstance call, and class initialisation by the JVM yields a single instance without
     * explicit locking.
     */
    public static final class Holder {
        public static final CarManager INSTANCE = new CarManager();
    }

    public static CarManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Read only by getDefaultCar in device mode; null until setCurrentCar is called.
     */
    private com.ellaza.android.bean.truck.Information currentCar;

    public void setCurrentCar(com.ellaza.android.bean.truck.Information currentCar) {
        this.currentCar = currentCar;
    }

    /**
     * 查询所有车信息
     *
     * @return
     */
    public List<Information> queryAllCars() {
        // getDefaultCar takes the last element of this list as its fallback default.
        return CarProvideUtil.queryCar(false);
    }

    /**
     * The -1/0 result of markDeleted is discarded, so callers cannot tell a failed local write.
     */
    public void removeCar(final Information car) {
        markDeleted(car);
    }

    public void deleteAllCars() {
        CarProvideUtil.deleteAllCar(MainActivity.getInstance());
    }

    /**
     * 获取默认车辆，没有默认车辆时取最后一辆
     */
    public Information getDefaultCar() {
        // Device mode skips preferences and the store entirely and may return null.
        if (DeviceTypeHelper.isDeviceMode()) {
            return currentCar;
        } else {
            // The default is looked up by the hash saved in SELECT_CAR.
            Information car = CarProvideUtil.queryDefaultCar(NaviPrefs.SELECT_CAR.get());
            if (car == null) {
                List<Information> cars = queryAllCars();
                if (cars.size() > 0) {
                    // Fallback: with three stored cars and no match, the third is returned and
                    // applyDefaultCar saves its hash, so the next call finds it directly.
                    car = cars.get(cars.size() - 1);
                    applyDefaultCar(car);
                } else {
                    car = null;
                    // applyDefaultCar ignores null, so the stored hash is left unchanged when
                    // there are no cars.
                    applyDefaultCar(null);
                }
            }
            return car;
        }
    }

    /**
     * 设置默认车辆，并上传导航设置
     */
    public void setDefaultCar(Information car) {
        // Same local steps as applyDefaultCar, plus an upload of navigation settings whenever
        // SELECT_CAR is non-zero; a null car still triggers the upload if an earlier hash is
        // stored.
        if (car != null) {
            NaviPrefs.SELECT_CAR.set(car.hash);
        }
        if (car != null) {
            TruckListController.getInstance().addVehicle(car);
        }
        if (NaviPrefs.SELECT_CAR.get() != 0) {
            new UploadNaviSettingTask().execute();
        }
    }

    /**
     * Local-only counterpart of setDefaultCar: saves the hash and registers the car with
     * TruckListController, with no upload.
     */
    public void applyDefaultCar(Information car) {
        if (car != null) {
            NaviPrefs.SELECT_CAR.set(car.hash);
        }
        if (car != null) {
            TruckListController.getInstance().addVehicle(car);
        }
    }

    /**
     * 保存车
     *
     * @param car
     */
    public boolean saveCar(Information car) {
        // addTime and hash are filled only when zero, so an existing hash survives; updateTime is
        // refreshed on every save. The method returns true only when insertCar returns 0.
        if (car.addTime == 0) {
            car.addTime = System.currentTimeMillis();
        }
        if (car.hash == 0) {
            car.hash = UserDataUtil.getTimestampSeed();
        }
        car.updateTime = System.currentTimeMillis();
        int flag = CarProvideUtil.insertCar(MainActivity.getInstance(), car);
        return flag == 0;
    }

    /**
     * 添加或修改车
     *
     * @param car
     */
    public void syncCar(Information car) {
        // Rows are matched by city plus licence, so a car lacking either is ignored.
        if (car == null || TextUtils.isEmpty(car.city) || TextUtils.isEmpty(car.licence)) {
            return;
        }
        Information info = CarProvideUtil.queryCarByLicence(car.city, car.licence);
        if (info == null) {
            CarProvideUtil.insertCar(MainActivity.getInstance(), car);
        } else {
            // An incoming car that is strictly newer replaces the local row. With a different
            // hash, the old row is deleted first, so one row per city and licence remains.
            // Otherwise the local copy is kept and the incoming hash is deleted on the server.
            if (car.updateTime > info.updateTime) {
                if (info.hash == car.hash) {
                    CarProvideUtil.insertCar(MainActivity.getInstance(), car);
                } else {
                    CarProvideUtil.deleteCar(info);
                    CarProvideUtil.insertCar(MainActivity.getInstance(), car);
                }
            } else {
                removeRemoteCar(car.hash);
            }
        }
    }

    /**
     * 上传一个新车到历史表
     * 返回结果 -1是失败  0是成功
     */
    public int uploadCar(Information car) {
        if (car == null) {
            return -1;
        }
        // True when logged out or offline. The car is then only written locally, flagged INSERT,
        // after markAllMerged.
        boolean isLocalCreate = !UserSession.getInstance().isLoggedIn() || !NetStatusManager.getInstance().isConnected();
        if (isLocalCreate) {
            UserDataUtil.markAllMerged();
            car.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
        }
        // A fresh hash and server timestamps are assigned on every call, overwriting any hash the
        // car already had.
        car.addTime = UserDataUtil.getServerTimestamp();
        final int hash = UserDataUtil.getTimestampSeed();
        car.setHash(hash);
        car.setUpdateTime(UserDataUtil.getServerTimestamp());
        int flag = CarProvideUtil.insertCar(MainActivity.getInstance(), car);
        // An insertCar result of 2 is the only value treated as failure here.
        if (flag == 2) {
            return -1;
        }
        // Offline creation ends after the local write; no remote call is attempted.
        if (isLocalCreate) {
            return 0;
        }
        try {
            final JourneyHistoryModel.DataBeanX model = new JourneyHistoryModel.DataBeanX();
            // History type 500 is the same type the delete calls pass, so the record can later be
            // removed by type and hash.
            model.setHistoryType(500);
            model.setHash(car.getHash());
            model.setDatetime(car.getUpdateTime());
            final Information carF = car;
            CarModel distanceModel = CarModel.toCar(carF);
            // When no CarModel can be built, the row is flagged INSERT like an offline creation
            // and 0 is still returned.
            if (distanceModel == null) {
                carF.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
                CarProvideUtil.updateCarByHash(carF);
                return 0;
            }
            model.setData(distanceModel);
            // The returned 0 reports only the local write. The remote outcome reaches this code
            // only through the callback, where onFail flags the row INSERT and rewrites it by
            // hash.
            new HistoryApi().addHistory(model, 0, new ResultCallback() {
                @Override
                public void onComplete(Object data) {
                }

                @Override
                public void onFail(Object data) {
                    carF.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
                    CarProvideUtil.updateCarByHash(carF);
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request leaves the same INSERT flag as a
            // remote failure.
            car.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
            CarProvideUtil.updateCarByHash(car);
        }
        return 0;
    }

    /**
     * 更新车
     * 返回结果 -1是失败  0是成功
     */
    public int updateCar(Information car) {
        // Mirrors uploadCar but keeps the existing hash and addTime, writes with updateCarByHash,
        // and flags remote failures UPDATE rather than INSERT.
        if (car == null) {
            return -1;
        }
        boolean isLocalCreate = !UserSession.getInstance().isLoggedIn() || !NetStatusManager.getInstance().isConnected();
        if (isLocalCreate) {
            UserDataUtil.markAllMerged();
            car.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
        }
        car.setUpdateTime(UserDataUtil.getServerTimestamp());
        int flag = CarProvideUtil.updateCarByHash(car);
        if (flag == 2) {
            return -1;
        }
        if (isLocalCreate) {
            return 0;
        }
        try {
            final JourneyHistoryModel.DataBeanX model = new JourneyHistoryModel.DataBeanX();
            model.setHistoryType(500);
            model.setHash(car.getHash());
            model.setDatetime(car.getUpdateTime());
            final Information carF = car;
            CarModel distanceModel = CarModel.toCar(car);
            if (distanceModel == null) {
                carF.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
                CarProvideUtil.updateCarByHash(carF);
                return 0;
            }
            model.setData(distanceModel);
            new HistoryApi().updateHistory(model, 0, new ResultCallback() {
                @Override
                public void onComplete(Object data) {
                }

                @Override
                public void onFail(Object data) {
                    carF.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
                    CarProvideUtil.updateCarByHash(carF);
                }
            });
        } catch (Exception e) {
            car.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
            CarProvideUtil.updateCarByHash(car);
        }
        return 0;
    }

    /**
     * 删除车
     * 返回结果 -1是失败  0是成功
     */
    public int markDeleted(Information car) {
        // Soft delete: the row stays in the store, flagged DELETE with a new updateTime, and is
        // removed only after the server confirms. Offline, it returns 0 with the flagged row still
        // present; markAllMerged is not called here.
        if (car == null) {
            return -1;
        }
        boolean isLocalCreate = !UserSession.getInstance().isLoggedIn() || !NetStatusManager.getInstance().isConnected();
        car.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
        car.setUpdateTime(UserDataUtil.getServerTimestamp());
        int flag = CarProvideUtil.updateCarByHash(car);
        if (flag == 2) {
            return -1;
        }
        if (isLocalCreate) {
            return 0;
        }
        try {
            final int hash = car.getHash();
            List<String> hashList = new ArrayList<String>();
            hashList.add(hash + "");
            final Information carF = car;
            // onComplete removes the local row; onFail leaves it flagged DELETE. Exceptions are
            // swallowed and 0 is returned either way.
            new HistoryApi().deleteHistory(500, hashList, 0, new ResultCallback() {
                @Override
                public void onComplete(Object data) {
                    CarProvideUtil.deleteCar(carF);
                }

                @Override
                public void onFail(Object data) {
                }
            });
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * 移除远程车
     */
    public void removeRemoteCar(final int hash) {
        // Hash 0 is the unset value (saveCar replaces it), so nothing is sent for it. This call
        // changes no local rows, and its results are ignored.
        if (hash == 0) {
            return;
        }
        try {
            List<String> hashList = new ArrayList<String>();
            hashList.add(hash + "");
            new HistoryApi().deleteHistory(500, hashList, 0, new ResultCallback() {
                @Override
                public void onComplete(Object data) {
                }

                @Override
                public void onFail(Object data) {
                }
            });
        } catch (Exception e) {
        }

    }


    public void updateTableName() {
        // Hands the current user id to CarProvideUtil; nothing else here reads the id.
        int id = UserSession.getInstance().getUserId();
        CarProvideUtil.querySetTableName(GlobalUtil.getContext(), id);
    }

    /**
     * 把车辆分类
     *
     * @param fullCars
     * @param noNetCars
     */
    public static void classifyCars(ArrayList<Information> fullCars, ArrayList<Information> noNetCars, ArrayList<Information> serverNew1, ArrayList<Information> serverUpdate1, ArrayList<Information> serverNew0, ArrayList<Information> serverUpdate0) {
        // Each server car is compared by hash against every local car. With no match it goes to
        // serverNew*. With a match and a strictly newer server updateTime it goes to
        // serverUpdate*. A match that is not newer is dropped. The 0 lists take vechileType 0, and
        // the 1 lists take any other type. Example: server hash 7, type 1, time 200 against local
        // hash 7, time 100 ends up in serverUpdate1. Null entries are skipped, and the first hash
        // match stops the inner loop.
        for (int i = 0; i < fullCars.size(); i++) {
            Information serverFile = fullCars.get(i);
            if (serverFile == null) {
                continue;
            }
            boolean isNew = true;
            for (int j = 0; j < noNetCars.size(); j++) {
                Information localFile = noNetCars.get(j);
                if (localFile == null) {
                    continue;
                }
                if (serverFile.getHash() == localFile.getHash()) {
                    isNew = false;
                    if (serverFile.getUpdateTime() > localFile.getUpdateTime()) {
                        if (serverFile.vechileType == 0) {
                            serverUpdate0.add(serverFile);
                        } else {
                            serverUpdate1.add(serverFile);
                        }
                    }
                    break;
                }
            }
            if (isNew) {
                if (serverFile.vechileType == 0) {
                    serverNew0.add(serverFile);
                } else {
                    serverNew1.add(serverFile);
                }
            }
        }
    }

    public boolean isAllFull() {
        // True only when both vehicle types have reached the limit of ten.
        if (isType1Full() && isType0Full()) {
            return true;
        }
        return false;
    }

    public boolean isType1Full() {
        int count = CarProvideUtil.queryCarCount(1);
        // Full at ten or more stored cars of type 1, so a count of 12 also counts as full.
        if (count >= 10) {
            return true;
        }
        return false;
    }

    public boolean isType0Full() {
        int count = CarProvideUtil.queryCarCount(0);
        if (count >= 10) {
            return true;
        }
        return false;
    }

    /**
     * 新车数据跟本地合并
     *
     * @param fullCars
     */
    public void mergeCars(ArrayList<Information> fullCars) {
        // Same matching as syncCar, but an older server entry is simply skipped, with no remote
        // delete. A newer entry with the same hash is written with insertCar, whereas
        // mergeCarsUpdate uses updateCarByHash.
        if (fullCars == null) {
            return;
        }
        for (int i = 0; i < fullCars.size(); i++) {
            Information serverFile = fullCars.get(i);
            if (serverFile == null) {
                continue;
            }
            Information localFile = CarProvideUtil.queryCarByLicence(serverFile.city, serverFile.licence);
            if (localFile == null) {
                CarProvideUtil.insertCar(MainActivity.getInstance(), serverFile);
            } else {
                if (serverFile.updateTime > localFile.updateTime) {
                    if (localFile.hash == serverFile.hash) {
                        CarProvideUtil.insertCar(MainActivity.getInstance(), serverFile);
                    } else {
                        CarProvideUtil.deleteCar(localFile);
                        CarProvideUtil.insertCar(MainActivity.getInstance(), serverFile);
                    }
                }
            }
        }
    }

    /**
     * 车辆同步（以服务端的为准）
     *
     * @param fullCars
     */
    public void mergeCarsUpdate(ArrayList<Information> fullCars) {
        // Differs from mergeCars only in the same-hash case, where the existing row is updated by
        // hash instead of inserted again.
        if (fullCars == null) {
            return;
        }
        for (int i = 0; i < fullCars.size(); i++) {
            Information serverFile = fullCars.get(i);
            if (serverFile == null) {
                continue;
            }
            Information localFile = CarProvideUtil.queryCarByLicence(serverFile.city, serverFile.licence);
            if (localFile == null) {
                CarProvideUtil.insertCar(MainActivity.getInstance(), serverFile);
            } else {
                //服务端数据更新时以服务端的为准
                if (serverFile.updateTime > localFile.updateTime) {
                    if (localFile.hash == serverFile.hash) {
                        CarProvideUtil.updateCarByHash(serverFile);
                    } else {
                        CarProvideUtil.deleteCar(localFile);
                        CarProvideUtil.insertCar(MainActivity.getInstance(), serverFile);
                    }
                }
            }
        }
    }

    /**
     * 将旧的车辆表上传
     */
    public void uploadPendingCars() {
        try {
            // Moves trucks kept by TruckInformationManager into this store. Each complete truck
            // gets a hash derived from addTime and an INSERT flag, is saved, and is then deleted
            // from the old source.
            List<com.ellaza.android.bean.truck.Information> localCars = TruckInformationManager.Holder.INSTANCE.loadAllTrucks();
            if (localCars == null || localCars.size() == 0) {
                return;
            }
            for (int i = 0; i < localCars.size(); i++) {
                // Each truck has its own try block, so one failure skips only that truck. The old
                // entry is deleted whenever saveCar does not throw, even if it returns false.
                try {
                    com.ellaza.android.bean.truck.Information truck = localCars.get(i);
                    if (truck != null && truck.isAvailableAll()) {
                        truck.setHash((int) truck.addTime / 1000);
                        truck.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
                        saveCar(truck);
                        TruckInformationManager.Holder.INSTANCE.deleteTruck(truck);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 移除远程车，不检查hash
     */
    public void removeRemoteCarUnchecked(final int hash) {
        // Like removeRemoteCar but without the zero check or try block, so an exception while
        // building the request reaches the caller.
        List<String> hashList = new ArrayList<String>();
        hashList.add(hash + "");
        new HistoryApi().deleteHistory(500, hashList, 0, new ResultCallback() {
            @Override
            public void onComplete(Object data) {
            }

            @Override
            public void onFail(Object data) {
            }
        });
    }


    public interface Callback2 {
        void onDefaultCarChange();
    }


    public interface CarChangeListener {
        void onCarChoose();
    }

    private CarChangeListener listener;

    /**
     * CarManager only stores and returns this listener; nothing in this class calls onCarChoose.
     */
    public CarChangeListener getListener() {
        return listener;
    }

    public void setListener(CarChangeListener listener) {
        this.listener = listener;
    }

    // 记录当前car
    private int currentHash = 0;

    /**
     * currentHash and statusMode (initially 2) are plain stored values; no method in this class
     * reads them to make a decision.
     */
    public int getCurrentHash() {
        return currentHash;
    }

    public void setCurrentHash(int currentHash) {
        this.currentHash = currentHash;
    }

    // 记录当前的模式
    private int statusMode = 2;

    public int getStatusMode() {
        return statusMode;
    }

    public void setStatusMode(int statusMode) {
        this.statusMode = statusMode;
    }
}
