/*
 * Caches trucks split by their isPerfect value into two lists. After each change it rebuilds a
 * third list that holds the perfect trucks followed by the imperfect ones. Replacements and
 * removals match by id and stop at the first hit. getAllTrucks hands out that third list itself,
 * which is cleared and refilled in place, so a caller's reference sees later changes. Only
 * creating the instance is synchronized; the lists have no locking.
 */
package com.fenmerex.sdk;

import com.fenmerex.navi.api2.KXZTruckManager;
import com.fenmerex.navi.model.KXZTruckBean;

import java.util.ArrayList;

/**
 * 车辆列表缓存管理类，维护两个独立的车辆列表：
 * - perfectTrucks: 车辆信息完善的车辆列表
 * - imperfectTrucks: 车辆信息不完善的车辆列表
 * 同时提供getAllTrucks方法，返回合并后的所有车辆列表
 */
public class TruckListCache {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile TruckListCache instance;

    // 车辆信息完善的车辆列表
    private ArrayList<KXZTruckBean> perfectTrucks;

    // 车辆信息不完善的车辆列表
    private ArrayList<KXZTruckBean> imperfectTrucks;

    // 所有车辆列表（合并后的返回值）
    private ArrayList<KXZTruckBean> allTrucks;

    private TruckListCache() {
        this.perfectTrucks = new ArrayList<>();
        this.imperfectTrucks = new ArrayList<>();
        this.allTrucks = new ArrayList<>();
    }

    public static TruckListCache getInstance() {
        if (instance == null) {
            synchronized (TruckListCache.class) {
                if (instance == null) {
                    instance = new TruckListCache();
                }
            }
        }
        return instance;
    }

    /**
     * 新增单个车辆，根据IsPerfect字段判断加入哪个列表
     * IsPerfect == 0 加入imperfectTrucks
     * 其他值加入perfectTrucks
     * @param truck 要添加的车辆
     */
    public void addTruck(KXZTruckBean truck) {
        // No duplicate check: adding an id already cached leaves two entries.
        if (truck == null) {
            return;
        }

        if (truck.getIsPerfect() == 0) {
            imperfectTrucks.add(truck);
        } else {
            perfectTrucks.add(truck);
        }

        rebuildAllTrucks();
    }    public void updateTruck(int id, KXZTruckBean truck) {
        // Ids of 0 or below and null trucks are ignored. A perfect entry with this id is replaced
        // in place. Failing that, an imperfect one is removed and the new truck appended to the
        // perfect list, whatever its own isPerfect value. An id found in neither list adds
        // nothing.
        if(id <= 0|| truck == null) {
            return;
        }
        boolean find = false;
        for(int i = 0;i<perfectTrucks.size();i++) {
            if(perfectTrucks.get(i).getId() == id) {
                perfectTrucks.set(i,truck);
                find = true;
                break;
            }
        }
        if(!find) {
            for(int i = 0;i<imperfectTrucks.size();i++) {
                if(imperfectTrucks.get(i).getId() == id) {
                    imperfectTrucks.remove(i);
                    perfectTrucks.add(truck);
                    break;
                }
            }
        }
        rebuildAllTrucks();
    }

    /**
     * 新增多个车辆到各自的列表中
     * 根据每个车辆的IsPerfect字段判断加入哪个列表
     * update为true时更新已存在的车辆，否则直接添加；遇到空数据时停止处理
     * @param trucks 要添加的车辆列表
     * @param update 是否更新已存在的车辆，true表示更新，false表示直接添加
     */
    public void addTrucks(ArrayList<KXZTruckBean> trucks, boolean update) {
        if (trucks == null) {
            return;
        }

        for (KXZTruckBean truck : trucks) {
            if (truck == null) {
                // A null entry ends the loop, so later items are skipped. Those before it are
                // kept, and the merged list is still rebuilt.
                break;
            }

            // 根据IsPerfect判断加入哪个列表
            if (truck.getIsPerfect() == 0) {
                // 检查车辆是否已存在
                boolean exists = false;
                // The match is searched only in the list this truck's flag picks, so an id cached
                // in the other list stays there as well.
                if (update) {
                    // 更新已存在的车辆
                    for (int i = 0; i < imperfectTrucks.size(); i++) {
                        if (imperfectTrucks.get(i).getId() == truck.getId()) {
                            imperfectTrucks.set(i, truck);
                            exists = true;
                            break;
                        }
                    }
                }
                // 未更新时添加到列表
                if (!exists) {
                    imperfectTrucks.add(truck);
                }
            } else {
                // 检查车辆是否已存在
                boolean exists = false;
                if (update) {
                    // 更新已存在的车辆
                    for (int i = 0; i < perfectTrucks.size(); i++) {
                        if (perfectTrucks.get(i).getId() == truck.getId()) {
                            perfectTrucks.set(i, truck);
                            exists = true;
                            break;
                        }
                    }
                }
                // 未更新时添加到列表
                if (!exists) {
                    perfectTrucks.add(truck);
                }
            }
        }

        rebuildAllTrucks();
    }

    /**
     * 重建allTrucks列表，合并perfectTrucks和imperfectTrucks
     */
    private void rebuildAllTrucks() {
        // With perfect [A,B] and imperfect [C], the result is [A,B,C].
        allTrucks.clear();
        allTrucks.addAll(perfectTrucks);
        allTrucks.addAll(imperfectTrucks);
    }

    /**
     * 获取所有车辆列表（合并perfectTrucks和imperfectTrucks）
     * @return 合并后的所有车辆列表
     */
    public ArrayList<KXZTruckBean> getAllTrucks() {
        return allTrucks;
    }

    /**
     * Searches the perfect list first, then the imperfect one, and removes at most one entry. The
     * merged list is rebuilt only when something was removed.
     */
    public void removeTruck(KXZTruckBean truck) {
        if (truck == null) return;
        boolean isFind = false;
        for(int i = 0;i<perfectTrucks.size();i++) {
            KXZTruckBean bean = perfectTrucks.get(i);
            if(truck.getId() == bean.getId()) {
                perfectTrucks.remove(i);
                isFind = true;
                break;
            }
        }

        if (!isFind) {
            for(int i = 0;i<imperfectTrucks.size();i++) {
                KXZTruckBean bean = imperfectTrucks.get(i);
                if(truck.getId() == bean.getId()) {
                    imperfectTrucks.remove(i);
                    isFind = true;
                    break;
                }
            }
        }
        if (isFind) {
            rebuildAllTrucks();
        }
    }

    /**
     * Moves the truck into the perfect list: a matching imperfect entry is dropped, then a perfect
     * entry with the same id is replaced or, if there is none, the truck is appended. Its own
     * isPerfect value is not consulted.
     */
    public void upsertTruck(KXZTruckBean truck) {
        if(truck == null) return;
        boolean isFind = false;

        for(int i = 0;i<imperfectTrucks.size();i++) {
            KXZTruckBean bean = imperfectTrucks.get(i);
            if(truck.getId() == bean.getId()) {
                imperfectTrucks.remove(i);
                break;
            }
        }

        for(int i= 0;i<perfectTrucks.size();i++) {
            KXZTruckBean bean = perfectTrucks.get(i);
            if(truck.getId() == bean.getId()) {
                isFind = true;
                perfectTrucks.set(i,truck);
                break;
            }
        }
        if(!isFind) {
            perfectTrucks.add(truck);
        }
        rebuildAllTrucks();
    }
    /**
     * 清空所有车辆列表（perfectTrucks、imperfectTrucks和allTrucks）
     */
    public void clear() {
        perfectTrucks.clear();
        imperfectTrucks.clear();
        rebuildAllTrucks();
    }

    /**
     * Marks perfect trucks with the given id as selected and clears the flag on all other perfect
     * trucks; imperfect trucks keep their flags.
     */
    public void selectTruck(KXZTruckBean truck) {
        if(truck == null) return;

        for(KXZTruckBean item :perfectTrucks) {
            if(item.getId() == truck.getId()) {
                item.setIsSelect(1);
            } else {
                item.setIsSelect(0);
            }
        }
        rebuildAllTrucks();
    }

    /**
     * 当前车辆已删除时改选第一辆完整的车，没有时当前车辆为空
     */
    public void setCurrentDeleted(boolean deleted) {
        if (deleted) {
            selectFirstTruck(false);
        }
    }

    /**
     * Sets the flag on the first perfect truck without clearing the others and hands it to
     * TruckManager. With selectNetwork it also asks for that truck's base data with a null
     * callback. An empty perfect list hands TruckManager null.
     */
    public void selectFirstTruck(boolean selectNetwork) {

        if(perfectTrucks.size() > 0) {
            KXZTruckBean firstTruck = perfectTrucks.get(0);
            if(firstTruck != null) {
                firstTruck.setIsSelect(1);

                TruckManager.getInstance().selectTruck(firstTruck);
                if(selectNetwork) {
                    KXZTruckManager.getInstance().getTruckBase(firstTruck.getId(),null);
                }
            }
        }else {
            TruckManager.getInstance().selectTruck((KXZTruckBean) null);
        }
    }

}
