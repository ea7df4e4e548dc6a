/*
 * Runs a five-stage sync of one Poi category: load both sides, merge them into localPois, then
 * sort and split that list into addPois, modifyPois and deletePois within the limit. It then
 * uploads, stores the items and persists the counters. Each advance call handles the current stage
 * and moves stage on once that stage can proceed, and merge and pushChanges call advance
 * themselves. Matched add, modify and delete items are settled by update time, and items past the
 * limit are demoted to none or delete instead of being uploaded.
 */
package com.ellaza.android.synchro.task;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SynchroTask extends FavoriteSyncTask {
    /**
     * Returns the first Poi whose server id equals sid, or null; every Poi scanned needs a
     * non-null server id because equals is called on it.
     */
    public static Poi findByServerId(List<Poi> ps, String sid) {
        for (int i = 0; i < ps.size(); i++) {
            Poi p = ps.get(i);
            if (p.getServerId().equals(sid)) {
                return p;
            }
        }
        return null;
    }

    @Override
    protected void advance() {
        if (stage == 0) {
            stage++;
            // 读取本地数据，远程数据
            loadFavorites();
            loadLocal();
        } else if (stage == 1) {
            // Failure is judged only once loadState and resultState are both nonzero. A negative
            // on either side then reports abort for resultState -3 and failure otherwise, and
            // returns without leaving stage 1.
            if (loadState != 0 && resultState != 0 && (loadState < 0 || resultState < 0)) {
                if (resultState == -3) {
                    setStatus(STATUS_ABORT);
                    notifyChanged(this);
                } else {
                    setStatus(STATUS_FAILED);
                    notifyChanged(this);
                }
                return;
            }
            if (isResultReady() && isLoaded()) {
                stage++;
                // 合并数据
                merge();
            }
        } else if (stage == 2) {
            // 上传数据
            retryCount = loadCount - deletePois.size() + addPois.size();
            // exceedsLimit returns false in this class, so the upload always runs.
            if (exceedsLimit()) {
                stage++;
                advance();
            } else {
                stage++;
                upload();
            }
        } else if (stage == 3) {
            // 将数据写入数据库
            stage++;
            pushChanges();
        } else if (stage == 4) {
            // 通知结束
            stage++;
            // A zero or positive uploadResult ends with STATUS_NONE; -4 is reported as abort and
            // other negatives as failure.
            if (exceedsLimit()) {
                setStatus(STATUS_OK);
                notifyChanged(this);
            } else if (uploadResult < 0) {
                if (uploadResult == -4) {
                    setStatus(STATUS_ABORT);
                    notifyChanged(this);
                } else {
                    setStatus(STATUS_FAILED);
                    notifyChanged(this);
                }
            } else {
                setStatus(STATUS_NONE);
                notifyChanged(this);
            }
        }
    }

    public void merge() {
        // The last parsedPois entry matching sP by sameItem becomes cP, since the inner loop keeps
        // overwriting it.
        for (int i = 0; i < serverPois.size(); i++) {
            Poi sP = serverPois.get(i);
            Poi cP = null;
            if (parsedPois != null) {
                for (int j = 0; j < parsedPois.size(); j++) {
                    Poi p = parsedPois.get(j);
                    if (sameItem(sP, p)) {
                        cP = p;
                    }
                }
            }
            resolve(sP, cP);
        }
        // resolve removed every matched entry, so only unmatched parsedPois entries remain; they
        // join localPois as synchronized with the server-to-client flag set.
        if (parsedPois != null)
            for (int i = 0; i < parsedPois.size(); i++) {
                Poi p = parsedPois.get(i);
                p.setSynchroState("synchronized");
                p.setServerToClient(true);
                localPois.add(p);
            }
        classify();
        advance();
    }

    /**
     * Sorts localPois so that active items come first, with the newest update time first within
     * each group. Delete and none count as inactive. It then walks the list to queue uploads and
     * trim items beyond limit.
     */
    private void classify() {
        Collections.sort(localPois, new Comparator<Poi>() {

            @Override
            public int compare(Poi first, Poi second) {
                return compareTasks(first, second);
            }

            public int compareTasks(Poi p, Poi q) {
                if (isInactive(p) == isInactive(q)) {
                    if (p.getUpdateTime() == q.getUpdateTime()) {
                        return 0;
                    } else if (p.getUpdateTime() > q.getUpdateTime()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
                if (!isInactive(p)) {
                    return -1;
                } else {
                    return 1;
                }
            }

            private boolean isInactive(Poi p) {
                return "delete".equals(p.getSynchroState()) || "none".equals(p.getSynchroState());
            }

        });

        // Because active items sort first, index i is an active item's rank. With limit 2 and
        // three active items updated at 30, 20 and 10, the last two holding server ids, the first
        // two are handled within the limit. The third is marked delete and queued; without a
        // server id it would become none.
        for (int i = 0; i < localPois.size(); i++) {
            Poi lp = localPois.get(i);
            if ("delete".equals(lp.getSynchroState())) {
                deletePois.add(lp);
            } else if ("none".equals(lp.getSynchroState())) {
                continue;
            } else if (i < limit) {
                if (StringUtil.isNull(lp.getServerId())) {
                    addPois.add(lp);
                } else if ("modify".equals(lp.getSynchroState())) {
                    modifyPois.add(lp);
                }
            } else {
                if (StringUtil.isNull(lp.getServerId())) {
                    lp.setSynchroState("none");
                } else {
                    lp.setSynchroState("delete");
                    deletePois.add(lp);
                }
            }
        }

    }

    /**
     * localPois already holds every queued item, so storing it covers adds, modifies and deletes.
     * The limit is then persisted when positive, the load count when positive, and the token
     * unless it is "0".
     */
    public void pushChanges() {
        for (Poi p : localPois) {
            store(p);
        }
        if (limit > 0) {
            onLoadError(limit);
        }
        if (loadCount > 0 && !exceedsLimit()) {
            onUploadError(loadCount);
        }
        if (!"0".equals(timespan)) {
            onDeleteItemSuccess(timespan);
        }
        advance();
    }

    protected abstract void store(Poi p);

    /**
     * Settles sP against its match cP and always adds sP to localPois; when resultState is 2, sP
     * keeps its state. Without a match, synchronized and modify items lose their server id and
     * become adds, and a delete becomes none. With a match, sP takes cP's server id, and a
     * synchronized sP always takes cP's fields. For add, modify and delete the later update time
     * wins: sP at 500 against cP at 400 keeps its change, while 400 against 400 takes cP's fields
     * and turns synchronized.
     */
    public void resolve(Poi sP, Poi cP) {
        if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, getClass().getSimpleName() + ".strategy()" + " cP=" + sP
                    + ",sP=" + cP);
        }
        if (cP != null)
            parsedPois.remove(cP);
        String cm = sP.getSynchroState();
        if ("synchronized".equals(cm)) {
            if (resultState == 2) {
                localPois.add(sP);
            } else if (cP == null) {
                sP.setServerId("");
                sP.setSynchroState("add");
                localPois.add(sP);
            } else {
                sP.setServerId(cP.getServerId());
                mergePoi(sP, cP);
                localPois.add(sP);
            }
        } else if ("add".equals(cm)) {
            if (resultState == 2) {
                localPois.add(sP);
            } else if (cP == null) {
                localPois.add(sP);
            } else {
                sP.setServerId(cP.getServerId());
                if (sP.getUpdateTime() > cP.getUpdateTime()) {
                    sP.setSynchroState("modify");
                } else {
                    mergePoi(sP, cP);
                    sP.setSynchroState("synchronized");
                }
                localPois.add(sP);
            }
        } else if ("modify".equals(cm)) {
            if (resultState == 2) {
                localPois.add(sP);
            } else if (cP == null) {
                sP.setServerId("");
                sP.setSynchroState("add");
                localPois.add(sP);
            } else {
                sP.setServerId(cP.getServerId());
                if (sP.getUpdateTime() <= cP.getUpdateTime()) {
                    mergePoi(sP, cP);
                    sP.setSynchroState("synchronized");
                }
                localPois.add(sP);
            }
        } else if ("delete".equals(cm)) {
            if (resultState == 2) {
                localPois.add(sP);
            } else if (cP == null) {
                sP.setServerId("");
                sP.setSynchroState("none");
                localPois.add(sP);
            } else {
                sP.setServerId(cP.getServerId());
                if (sP.getUpdateTime() <= cP.getUpdateTime()) {
                    mergePoi(sP, cP);
                    sP.setSynchroState("synchronized");
                }
                localPois.add(sP);
            }
        }

    }

    /**
     * Marks every entry in deletePois as none; since they are already in localPois, pushChanges
     * stores them in that state.
     */
    @Override
    protected void onDeleteSuccess() {
        for (Poi p : deletePois) {
            p.setSynchroState("none");
        }
    }

    /**
     * Marks the modifyPois item with server id sid as synchronized; an unknown sid is ignored.
     */
    @Override
    protected void onModifySuccess(String sid) {
        Poi p = findByServerId(modifyPois, sid);
        if (p != null)
            p.setSynchroState("synchronized");
    }

    /**
     * index is the item's decimal position in addPois; a non-numeric value throws
     * NumberFormatException and an out-of-range one throws IndexOutOfBoundsException.
     */
    @Override
    protected void onAddSuccess(String index, String sid) {
        Poi p = addPois.get(Integer.valueOf(index));
        p.setServerId(sid);
        p.setSynchroState("synchronized");
    }

    /**
     * Copies sp's descriptive fields into cp, setting cp's custom name from sp.getFitName(), and
     * keeps the later update time; for example, 100 and 250 give 250.
     */
    public static void mergePoi(Poi cp, Poi sp) {
        cp.setNid(sp.getNid());
        cp.setName(sp.getName());
        cp.setLat(sp.getLat());
        cp.setLon(sp.getLon());
        cp.setCustomName(sp.getFitName());
        cp.setAddress(sp.getAddress());
        cp.setPhone(sp.getPhone());
        cp.setCity(sp.getCity());
        cp.setTypeName(sp.getTypeName());
        cp.setStation(sp.isStation());
        cp.setOftenAddressTrench(sp.getOftenAddressTrench());
        long a = cp.getUpdateTime();
        long b = sp.getUpdateTime();
        cp.setUpdateTime(a > b ? a : b);
    }

    protected abstract boolean sameItem(Poi p, Poi q);

    boolean exceedsLimit() {
        return false;
    }
}
