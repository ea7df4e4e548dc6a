/*
 * Keeps two persisted lists of BaseBean events in the "upload" preferences file. The local list
 * lives under key "local" and is loaded by the constructor. The keyed list belongs to one
 * caller-chosen key at a time, tracked by currentKey. Each change to either list is followed by
 * wrapping the whole list in a new EventInfo and saving it, so storage mirrors memory. Keyed
 * methods first call loadKey when their key differs from currentKey, which swaps in that key's
 * stored list. Both lists are capped at MAX_EVENTS by dropping the entry with the smallest create
 * time before an add. Keyed beans carry a modify type: 1 on add, 2 on update, 3 on delete and 0 on
 * removal.
 */
package com.fenmerex.navi.util.uploadhelper.localevent;

import android.text.TextUtils;

import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.uploadhelper.bean.BaseBean;
import com.fenmerex.navi.utils.FileBitmapUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.storage.StoragePaths;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalEventManager {
    private static LocalEventManager instance;

    static final String UPLOAD_KEY = "upload";
    static final String LOCAL_KEY = "local";

    private ArrayList<BaseBean> localList;

    /**
     * Holds the list for currentKey; loadKey may replace this object with a deserialized one or
     * clear it in place.
     */
    private ArrayList<BaseBean> keyedList;

    /**
     * Starts empty, and isCurrentKey rejects empty keys, so the first keyed call always loads from
     * storage.
     */
    private String currentKey;

    public static LocalEventManager getInstance() {
        if (instance == null) {
            instance = new LocalEventManager();
        }
        return instance;
    }

    public LocalEventManager() {
        localList = new ArrayList<BaseBean>();
        keyedList = new ArrayList<BaseBean>();

        currentKey = "";

        // If a stored list exists, it replaces the empty one, so the manager resumes with the
        // events saved earlier.
        Object obj = EventStorage.load(UPLOAD_KEY, LOCAL_KEY);
        if (obj != null) {
            EventInfo info = (EventInfo) obj;
            localList = info.list;
        }
    }

    /**
     * Duplicate check by BaseBean.equals against every local entry, linear in the list size.
     */
    private boolean containsBean(BaseBean bean) {
        for (BaseBean tmp : localList) {
            if (tmp.equals(bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 while the list holds fewer than MAX_EVENTS entries, otherwise the index of the
     * earliest create time. The comparison is strict, so ties keep the first one: with 256 entries
     * whose times start 5, 3, 3, the result is 1.
     */
    private int findOldestIndex() {
        int index = -1;
        long oldest = 0;

        if (localList.size() < EventConfig.MAX_EVENTS) {
            return index;
        }

        for (int i = 0; i < localList.size(); i++) {
            if (i == 0) {
                oldest = localList.get(0).getCreateTime();
                index = 0;
            } else {

                if (localList.get(i).getCreateTime() < oldest) {
                    oldest = localList.get(i).getCreateTime();
                    index = i;
                }

            }
        }

        return index;
    }

    /**
     * Returns false only for a duplicate. At 256 entries one is evicted before the append, so the
     * size stays at most MAX_EVENTS.
     */
    public boolean add(BaseBean event) {
        if (containsBean(event)) {
            return false;
        }

        int index = findOldestIndex();
        if (index != -1) {
            localList.remove(index);
        }

        // A picture is copied into pic/<user id> under the base storage path, named by the current
        // time to the second, and the event is repointed to that copy.
        if (!StringUtil.isEmpty(event.getPic())) {

            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String srcPath = event.getPic();
            String destFolder = StoragePaths.getBasePath() + "pic/"
                    + UserSession.getInstance().getUserId();
            String destPath = destFolder + "/" + df.format(new Date()) + ".jpg";

            FileBitmapUtils.copyFile(srcPath, destPath, destFolder);
            event.setPic(destPath);
        }

        localList.add(event);

        // The saved holder shares localList itself rather than a copy.
        EventInfo info = new EventInfo();
        info.list = localList;
        EventStorage.save(UPLOAD_KEY, LOCAL_KEY, info);
        return true;
    }

    /**
     * ArrayList.remove matches by equals; the list is saved and true returned even when nothing
     * matched.
     */
    public boolean remove(BaseBean event) {
        localList.remove(event);
        EventInfo info = new EventInfo();
        info.list = localList;
        EventStorage.save(UPLOAD_KEY, LOCAL_KEY, info);
        return true;
    }

    /**
     * The event is not added here. The stored list is only rewritten when the event is in it.
     */
    public boolean saveIfPresent(BaseBean event) {
        if (!containsBean(event)) {
            return false;
        }

        EventInfo info = new EventInfo();
        info.list = localList;
        EventStorage.save(UPLOAD_KEY, LOCAL_KEY, info);
        return true;
    }

    public boolean clearAll() {
        localList.clear();
        EventInfo info = new EventInfo();
        info.list = localList;
        EventStorage.save(UPLOAD_KEY, LOCAL_KEY, info);
        return true;
    }

    /**
     * Returns the live list. Edits made through it reach storage only at the next save, for
     * example through saveIfPresent.
     */
    public ArrayList<BaseBean> getList() {
        return localList;
    }

    /**
     * Keyed entries are matched with BaseBean.equal, not the equals used for the local list.
     */
    private boolean containsKeyedBean(BaseBean bean) {
        for (BaseBean tmp : keyedList) {
            if (tmp.equal(bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as findOldestIndex, applied to keyedList.
     */
    private int findOldestKeyedIndex() {
        int index = -1;
        long oldest = 0;

        if (keyedList.size() < EventConfig.MAX_EVENTS) {
            return index;
        }

        for (int i = 0; i < keyedList.size(); i++) {
            if (i == 0) {
                oldest = keyedList.get(0).getCreateTime();
                index = 0;
            } else {

                if (keyedList.get(i).getCreateTime() < oldest) {
                    oldest = keyedList.get(i).getCreateTime();
                    index = i;
                }

            }
        }

        return index;
    }

    /**
     * The modify type is set to 1 only after the duplicate check, so a rejected bean is left
     * unmarked.
     */
    public boolean addToKey(String key, BaseBean bean) {
        if (!isCurrentKey(key)) {
            loadKey(key);
        }

        if (containsKeyedBean(bean)) {
            return false;
        }

        bean.setModifyType(1);
        int index = findOldestKeyedIndex();
        if (index != -1) {
            keyedList.remove(index);
        }

        keyedList.add(bean);

        EventInfo info = new EventInfo();
        info.list = keyedList;

        EventStorage.save(UPLOAD_KEY, key, info);

        return true;
    }

    /**
     * Loads the key first so currentKey is right, then refills the list in place with the caller's
     * beans. No cap or marks are applied.
     */
    public boolean replaceAll(String key, List<BaseBean> list) {
        if (!isCurrentKey(key)) {
            loadKey(key);
        }

        keyedList.clear();
        keyedList.addAll(list);

        EventInfo info = new EventInfo();
        info.list = keyedList;

        EventStorage.save(UPLOAD_KEY, key, info);

        return true;
    }

    /**
     * Identity match. Sets modify type 2 and saves; returns false without saving when no entry is
     * the same object.
     */
    public boolean markUpdated(String key, BaseBean bean) {
        if (!isCurrentKey(key)) {
            loadKey(key);
        }

        for (BaseBean tmp : keyedList) {
            if (bean == tmp) {
                tmp.setModifyType(2);
                EventInfo info = new EventInfo();
                info.list = keyedList;
                EventStorage.save(UPLOAD_KEY, key, info);

                return true;
            }
        }

        return false;
    }

    /**
     * Sets modify type 3 on the matching entry and saves; returns false without saving when none
     * matches.
     */
    public boolean markDeleted(String key, BaseBean bean) {
        if (!isCurrentKey(key)) {
            loadKey(key);
        }

        for (BaseBean tmp : keyedList) {
            // Matches by identity, as markUpdated does. The bean must be the very object held in
            // the list, for example one taken from getKeyList.
            if (bean == tmp) {
                tmp.setModifyType(3);
                EventInfo info = new EventInfo();
                info.list = keyedList;
                EventStorage.save(UPLOAD_KEY, key, info);

                return true;
            }
        }

        return false;
    }

    /**
     * For a change the server has taken: unmarks the bean (it may still sit in a cached list that
     * replaceAll stores again), drops the very bean from the key's list and saves the list.
     */
    public void removeFromKey(String key, BaseBean bean) {
        if (!isCurrentKey(key)) {
            loadKey(key);
        }

        // The mark is reset even if the bean isn't in the list. ArrayList.remove then drops the
        // first entry equal to it by equals.
        bean.setModifyType(0);
        keyedList.remove(bean);
        EventInfo info = new EventInfo();
        info.list = keyedList;
        EventStorage.save(UPLOAD_KEY, key, info);
    }

    /**
     * Switches currentKey without loading, since the list is emptied anyway. Clearing in place
     * also empties any reference to this list object already handed out by getKeyList.
     */
    public void clearKey(String key) {
        keyedList.clear();
        currentKey = key;
        EventInfo info = new EventInfo();
        info.list = keyedList;
        EventStorage.save(UPLOAD_KEY, key, info);
    }

    /**
     * With stored data, keyedList becomes the deserialized object, so lists returned earlier no
     * longer track it. With none, the current object is cleared in place. The previous key's data
     * was saved at its last change, so only its in-memory list is lost.
     */
    private void loadKey(String key) {

        currentKey = key;
        Object obj = EventStorage.load(UPLOAD_KEY, key);
        if (obj != null) {
            EventInfo info = (EventInfo) obj;

            keyedList = info.list;
        } else {
            keyedList.clear();
        }

    }

    /**
     * An empty or null key never counts as current, so each call with one reloads.
     */
    private boolean isCurrentKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (key.equals(currentKey)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the live list for the key, loading it first when another key is current.
     */
    public ArrayList<BaseBean> getKeyList(String key) {
        if (isCurrentKey(key)) {
            return keyedList;
        }
        loadKey(key);
        return keyedList;

    }

}
