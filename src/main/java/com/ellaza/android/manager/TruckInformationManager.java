/*
 * Manages saved truck profiles, each stored as JSON through TruckListStorage, with
 * TruckConfig.defaultTruck holding the current truck's key. loadCurrentTruck resolves the current
 * truck. With no key, it takes the last listed truck or moves legacy TruckPreferences fields into
 * a saved truck. With a key, it parses that truck's file, falling back to the last listed truck
 * when the file is missing. setCurrentTruck writes the key, saves the truck and calls the one
 * registered listener when the key changed.
 */
package com.ellaza.android.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.mapbarmap.core.util.FileUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.config.TruckConfig;
import com.ellaza.android.config.TruckPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * 货车信息管理类
 */
public class TruckInformationManager {

    /**
     * The single change listener, set by setTruckChangeListener; a later call replaces it.
     */
    private TruckChangeListener currentTruckKey;

    /**
     * 获取当前货车信息数据对象
     */
    public Information loadCurrentTruck() {
        if (!TruckConfig.hasDefaultTruck()) {
            List<Information> truckInformationList = loadAllTrucks();
            if (truckInformationList.size() > 0) {
                // 列表中存在数据，默认设置最后一条为当前货车
                Information truck = truckInformationList.get(truckInformationList.size() - 1);
                setCurrentTruck(truck);
                return truck;
            } else {
                // 从偏好设置中读取货车信息
                Information t = new Information();
                t.city = TruckPreferences.truckCity.get();
                t.licence = TruckPreferences.truckLicence.get();
                // Legacy preferences count only when both city and licence are non-empty.
                if (!(TextUtils.isEmpty(t.city) || TextUtils.isEmpty(t.licence))) {
                    // 有省和牌照信息
                    t.typeWeight = TruckPreferences.truckType.get();
                    t.height = TruckPreferences.truckHeight.get();
                    t.width = TruckPreferences.truckWidth.get();
                    t.weight = TruckPreferences.truckWeight.get();
                    t.axleNumber = TruckPreferences.truckAxleNumber.get();
                    t.axleWeight = TruckPreferences.truckAxleWeight.get();
                    t.length = TruckPreferences.truckLength.get();
                    t.brandModelTxt = TruckPreferences.truckBrandModelTxt.get();
                    t.brandModelImg = Integer.valueOf(TruckPreferences.truckBrandModelImg.get());
                    t.vehicleStatus = TruckPreferences.truckVehicleStatus.get();
                    t.emptyWeight = TruckPreferences.truckEmptyWeight.get();
                    t.loadWeight = TruckPreferences.truckLoadWeight.get();
                    t.nationalStandard = TruckPreferences.truckNationalStandard.get();
                    t.commonTyre = TruckPreferences.truckCommonTyre.get();
                    t.commonOil = TruckPreferences.truckCommonOil.get();
                    setCurrentTruck(t);
                    // Cleared after the truck is saved as current, so this migration happens once.
                    TruckPreferences.clearTruckInfo();
                    if (Log.isLoggable(LogTag.TRUCK, Log.INFO)) {
                        Log.i(LogTag.TRUCK, " -->> , this = " + this + ", defaultTruck = " + t);
                    }
                    return t;
                }

                // With no files and no usable legacy data, the stored key is cleared and null is
                // returned.
                setCurrentTruck(null);
                return null;
            }
        } else {
            // 有选中状态的货车的key
            try {
                if (Log.isLoggable(LogTag.TRUCK, Log.INFO)) {
                    String key = TruckConfig.defaultTruck.get();
                    Log.i(LogTag.TRUCK, " -->> , this = " + this + ", defaultTruck = " + key);
                }
                File stroageFile = null;
                stroageFile = TruckListStorage.getFile(TruckConfig.defaultTruck.get());
                // Falls back only when a File was returned and it does not exist on disk.
                if (stroageFile != null && !stroageFile.exists()) {
                    List<Information> truckInformationList = loadAllTrucks();
                    if (truckInformationList.size() > 0) {
                        // 列表中存在数据，默认设置最后一条为当前货车
                        Information truck = truckInformationList.get(truckInformationList.size() - 1);
                        setCurrentTruck(truck);
                        return truck;
                    } else {
                        setCurrentTruck(null);
                    }
                }
                Gson gson;
                gson = new Gson();
                Information truckInfo =
                        gson.fromJson(FileUtils.toString(stroageFile), Information.class);
                return truckInfo;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
    /**
     * 设置当前的货车信息
     * @param truckInfo
     */
    public void setCurrentTruck(Information truckInfo) {
        // The old key is read before the write so that a change can be detected below. A null
        // truck stores an empty key.
        String key = TruckConfig.defaultTruck.get();
        if (truckInfo == null) {
            TruckConfig.defaultTruck.set("");
        } else {
            TruckConfig.defaultTruck.set(truckInfo.truckKey());
        }

        if (truckInfo != null) {
            saveTruck(truckInfo);
        }
        // For example, switching from key "" to a saved truck's key fires onTruckChanged once,
        // while setting the same truck again only re-saves it.
        boolean keyChanged = !key.equals(TruckConfig.defaultTruck.get());
        if (keyChanged && currentTruckKey != null) {
            currentTruckKey.onTruckChanged();
        }

    }
    /**
     * 获取所有货车的列表条目信息
     */
    public List<Information> loadAllTrucks() {
        List<Information> truckList = new ArrayList<Information>();
        File[] files = TruckListStorage.listTruckFiles();
        File stroageFile = null;
        Gson gson = new Gson();
        for (File localFile2 : files) {
            stroageFile = localFile2;
            // Only non-directory entries are parsed.
            if (stroageFile == null || !stroageFile.isDirectory()) {
                
                // A truck whose addTime, as a string, equals the stored key goes to the front, and
                // the others keep the listing order. Each file is read and parsed again for the
                // add.
                if (TruckConfig.defaultTruck.get().equals(
                        String.valueOf(gson.fromJson(FileUtils.toString(stroageFile), Information.class).addTime))) {
                    truckList.add(0, gson.fromJson(FileUtils.toString(stroageFile), Information.class));
                } else {
                    truckList.add(gson.fromJson(FileUtils.toString(stroageFile), Information.class));
                }

            }
        }
        return truckList;
    }
    /**
     * 保存货车详细信息
     * @param truckInfo
     */
    public boolean saveTruck(Information truckInfo) {


        // addTime is set once, on the first save, and then kept; updateTime is refreshed on every
        // save.
        if (truckInfo.addTime == 0) {
            truckInfo.addTime = System.currentTimeMillis();
        }
        truckInfo.updateTime = System.currentTimeMillis();
        try {
            TruckListStorage.save(truckInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException from storage is reported as false.
            return false;
        }
        return true;
    }
    /**
     * 删除货车详情
     * @param truckInfo	货车详细信息
     */
    public boolean deleteTruck(Information truckInfo) {
        if(truckInfo.truckKey().equals(TruckConfig.defaultTruck.get())) {
            // Deleting the current truck also clears the stored key; the listener is not called
            // here.
            TruckConfig.defaultTruck.remove();
        }
        return TruckListStorage.delete(truckInfo.truckKey());
    }

    public void setTruckChangeListener(TruckChangeListener truckChangeListener) {
        this.currentTruckKey = truckChangeListener;
    }
    /**
     * 用来监听当前货车变更的接口
     */
    public interface TruckChangeListener {
        public void onTruckChanged();
    }

    private static class TruckTimeComparator implements Comparator<Information> {
        
        public int compareTruckAddTime(Information truck1, Information truck2) {
            // Sorts by addTime, newest first. It never returns 0, so equal times give 1.
            return (truck1.addTime > truck2.addTime) ? -1 : 1;
        }

        @Override
        public int compare(Information lhs, Information rhs) {
            return compareTruckAddTime(lhs, rhs);
        }
    }
    
    public static class Holder {
        public static final TruckInformationManager INSTANCE = new TruckInformationManager();
    }
}
