/*
 * Runs a five-stage sync of one Poi category and skips the upload when the projected item count
 * passes the limit. Each advance call handles the current stage and moves stage on once that stage
 * can proceed. merge and pushChanges call advance themselves, so their next stage runs at once.
 * resolve routes items straight into addPois, modifyPois, deletePois or localPois, and the upload
 * callbacks move finished items into localPois for pushChanges to store.
 */
package com.ellaza.android.synchro.task;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.bean.Poi;

import java.util.List;

public abstract class LimitSynchroTask extends FavoriteSyncTask {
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
            // retryCount projects the count after upload: loadCount 10 with 2 deletes and 3 adds
            // gives 11. Against limit 10 that skips the upload and runs stage 3 directly, so
            // pushChanges still stores the merged items.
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
            // A skipped upload reports STATUS_OK; otherwise uploadResult -4 means abort, other
            // negatives mean failure, and zero or more gives STATUS_NONE.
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
        // overwriting it instead of stopping at the first hit.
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
        // resolve removed every matched entry, so only unmatched entries remain here; they join
        // localPois as synchronized with the server-to-client flag set.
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

    public void pushChanges() {
        // Items already synchronized were put into localPois by onAddSuccess or onModifySuccess,
        // so this filter keeps them from being added twice.
        for (Poi p : addPois) {
            if (!"synchronized".equals(p.getSynchroState())) {
                localPois.add(p);
            }
        }
        addPois.clear();
        for (Poi p : modifyPois) {
            if (!"synchronized".equals(p.getSynchroState())) {
                localPois.add(p);
            }
        }
        modifyPois.clear();
        localPois.addAll(deletePois);
        deletePois.clear();
        for (Poi p : localPois) {
            store(p);
        }
        if (limit > 0) {
            if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
                Log.i(LogTag.USER_CENTER,
                        " -->> LimitSynchroTask.limitCount, LimitSynchroTask.limitCount = "
                                + limit);
            }
            onLoadError(limit);
        }
        // The count and token are saved only when the run stayed within the limit, so a skipped
        // upload leaves both stored values as they were.
        if (loadCount > 0 && !exceedsLimit()) {
            onUploadError(loadCount);
        }
        if (!"0".equals(timespan) && !exceedsLimit()) {
            onDeleteItemSuccess(timespan);
        }
        advance();
    }

    /**
     * Routes sP by its synchro state and by whether cP matched. When resultState is 2, add, modify
     * and delete items go to their queue and synchronized ones go to localPois. Without a match,
     * an add is queued and the other states become none in localPois. With a match, sP takes cP's
     * server id; synchronized and add items take cP's fields and stay in localPois, while modify
     * and delete items are queued. An add is queued only when isAvailable is true; otherwise it is
     * dropped.
     */
    public void resolve(Poi sP, Poi cP) {
        if (sP == null) {
            return;
        }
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
                /** 为防止本地删除记录，设成本地和服务器都没有的状态 */
                sP.setSynchroState("none");
                localPois.add(sP);
            } else {
                sP.setServerId(cP.getServerId());
                mergePoi(sP, cP);
                localPois.add(sP);
            }
        } else if ("add".equals(cm)) {
            if (resultState == 2) {
                if (sP.isAvailable()) {
                    addPois.add(sP);
                }
            } else if (cP == null) {
                if (sP.isAvailable()) {
                    addPois.add(sP);
                }
            } else {
                sP.setServerId(cP.getServerId());
                mergePoi(sP, cP);
                sP.setSynchroState("synchronized");
                localPois.add(sP);
            }
        } else if ("modify".equals(cm)) {
            if (resultState == 2) {
                modifyPois.add(sP);
            } else if (cP == null) {
                /** 为防止本地删除记录，设成本地和服务器都没有的状态 */
                sP.setSynchroState("none");
                localPois.add(sP);
            } else {
                sP.setServerId(cP.getServerId());
                modifyPois.add(sP);
            }
        } else if ("delete".equals(cm)) {
            if (resultState == 2) {
                deletePois.add(sP);
            } else if (cP == null) {
                /** 为防止本地删除记录，设成本地和服务器都没有的状态 */
                sP.setSynchroState("none");
                localPois.add(sP);
            } else {
                sP.setServerId(cP.getServerId());
                deletePois.add(sP);
            }
        }

    }

    @Override
    protected void onDeleteSuccess() {
        for (Poi p : deletePois) {
            p.setSynchroState("none");
        }
    }

    /**
     * Moves the modifyPois item with server id sid into localPois as synchronized; an unknown sid
     * is ignored.
     */
    @Override
    protected void onModifySuccess(String sid) {
        Poi p = findByServerId(modifyPois, sid);
        if (p != null) {
            p.setSynchroState("synchronized");
            localPois.add(p);
        }
    }

    /**
     * index is the item's decimal position in addPois, and a non-numeric value throws
     * NumberFormatException. The item enters localPois as synchronized, so pushChanges skips it.
     */
    @Override
    protected void onAddSuccess(String index, String sid) {
        Poi p = addPois.get(Integer.valueOf(index));
        p.setServerId(sid);
        p.setSynchroState("synchronized");
        localPois.add(p);
    }

    /**
     * Copies sp's descriptive fields, navigation coordinates included, into cp and takes the
     * custom name from sp.getFitName(). The update time becomes the later of the two; for example,
     * 100 and 250 give 250.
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
        cp.setNaviLat(sp.getNaviLat());
        cp.setNaviLon(sp.getNaviLon());
        cp.setOftenAddressTrench(sp.getOftenAddressTrench());
        long a = cp.getUpdateTime();
        long b = sp.getUpdateTime();
        cp.setUpdateTime(a > b ? a : b);
    }

    /**
     * The test is strictly greater, so a projected count equal to limit, such as 10 against 10,
     * still uploads.
     */
    boolean exceedsLimit() {
        return retryCount > limit;
    }

    private void classify() {
    }

    protected abstract void store(Poi p);

    protected abstract boolean sameItem(Poi p, Poi q);
}
