package com.ellaza.mapdal;

import android.os.Handler;
import android.os.Looper;

import com.ellaza.android.mapbarmap.datastore2.DatastoreConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in, under Robolectric, for the engine's offline data store behind Datastore (the map data
 * catalogue of the product's data server and the engine's own download and install of its
 * packages): a small catalogue in memory (base data and the provinces and cities of
 * ShadowWorldManager's regions, with sizes and versions; base data installed, the rest not). A
 * refresh, a download (waiting, downloading 0 to 100 % in steps of 200 ms, installing, then
 * installed), pause, resume, retry and delete change the items and tasks and send the engine's
 * events on the main looper. The voice package store holds no items. No file is written.
 */
@Implements(Datastore.class)
public class ShadowDatastore {
    private static final long STEP_MS = 200;
    private static final Map<Long, Store> STORES = new HashMap<>();
    private static long nextHandle = 1;

    /** one engine datastore: its catalogue, its update tasks and the object its events go to */
    static class Store {
        Datastore self;
        final DatastoreItem root = new DatastoreItem();
        final Map<String, DatastoreItem> items = new LinkedHashMap<>();
        final Map<String, DataUpdateTask> tasks = new LinkedHashMap<>();
    }

    @Resetter
    public static void reset() {
        STORES.clear();
    }

    private static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    @Implementation
    protected static long nativeCreate(Datastore self, String url, String path) {
        Store store = new Store();
        store.self = self;
        if (!DatastoreConfig.NAVI_VOICE_URL.equals(url)) {
            store.root.id = "";
            store.root.name = "中国";
            set(store.root, item(store, "cn", "全国基础数据", 62, 2),
                    item(store, "cn/cmr", "全国概要数据", 35, 2),
                    item(store, "cn/beijing", "北京市", 148, 0),
                    item(store, "cn/shanghai", "上海市", 126, 0),
                    set(item(store, "cn/guangdong", "广东省", 0, 0),
                            item(store, "cn/guangdong/guangzhou", "广州市", 97, 0),
                            item(store, "cn/guangdong/shenzhen", "深圳市", 84, 1)));
        }
        STORES.put(nextHandle, store);
        return nextHandle++;
    }

    private static DatastoreItem item(Store store, String id, String name, int mb, int state) {
        DatastoreItem item = new DatastoreItem();
        item.id = id;
        item.name = name;
        item.description = state == 1 ? "2026.06" : "2026.12";
        item.state = state;
        item.fullUpdateDataSize = mb * 1024L * 1024L;
        item.incrementUpdateDataSize = item.fullUpdateDataSize / 8;
        store.items.put(id, item);
        return item;
    }

    private static DatastoreItem set(DatastoreItem parent, DatastoreItem... subnodes) {
        ReflectionHelpers.setField(parent, "subnodes", subnodes);
        for (DatastoreItem sub : subnodes) parent.fullUpdateDataSize += sub.fullUpdateDataSize;
        return parent;
    }

    @Implementation
    protected static void nativeRelease(long handle) {
        STORES.remove(handle);
    }

    /** the catalogue is at hand at once: the refresh succeeds on the next turn of the main looper */
    @Implementation
    protected static void nativeSetNeedsRefresh(long handle) {
        post(handle, 0, 0, "", 0);
    }

    @Implementation
    protected static void nativeSetServerVersion(long handle, int version) {
    }

    @Implementation
    protected static DatastoreItem nativeGetRoot(long handle) {
        Store store = STORES.get(handle);
        return store != null ? store.root : null;
    }

    @Implementation
    protected static DatastoreItem nativeGetDatastoreItemById(long handle, String id) {
        Store store = STORES.get(handle);
        return store != null ? store.items.get(id) : null;
    }

    @Implementation
    protected static DataUpdateTask nativeGetDataUpdateTaskWithId(long handle, String id) {
        Store store = STORES.get(handle);
        DataUpdateTask task = store != null ? store.tasks.get(id) : null;
        return task != null ? copy(task) : null;
    }

    @Implementation
    protected static DataUpdateTask[] nativeGetDownloadTaskList(long handle) {
        Store store = STORES.get(handle);
        if (store == null) return null;
        DataUpdateTask[] tasks = new DataUpdateTask[store.tasks.size()];
        int i = 0;
        for (DataUpdateTask task : store.tasks.values()) tasks[i++] = copy(task);
        return tasks;
    }

    private static DataUpdateTask copy(DataUpdateTask task) {
        DataUpdateTask out = new DataUpdateTask();
        out.id = task.id;
        out.state = task.state;
        out.downloadProgress = task.downloadProgress;
        out.installProgress = task.installProgress;
        return out;
    }

    /** a package (a leaf of the catalogue) not yet up to date and with no task gets a waiting task */
    @Implementation
    protected static boolean nativeCreateUpdateTaskForItem(long handle, String id) {
        Store store = STORES.get(handle);
        DatastoreItem item = store != null ? store.items.get(id) : null;
        if (item == null || item.getSubnodes().length > 0 || item.state == 2 || store.tasks.containsKey(id)) {
            return false;
        }
        DataUpdateTask task = new DataUpdateTask();
        task.id = id;
        task.state = 1;
        store.tasks.put(id, task);
        post(handle, 14, 0, id, 0);
        step(handle, id);
        return true;
    }

    /** one step of a running task: waiting, downloading by a quarter, installing, installed */
    private static void step(long handle, String id) {
        handler().postDelayed(() -> {
            Store store = STORES.get(handle);
            DataUpdateTask task = store != null ? store.tasks.get(id) : null;
            if (task == null) return;
            if (task.state == 1 || task.state == 9) {
                task.state = 2;
                event(store, 14, id, 0, 0);
                event(store, 6, id, 0, 0);
            } else if (task.state == 2 && task.downloadProgress < 1f) {
                task.downloadProgress = Math.min(1f, task.downloadProgress + 0.25f);
                event(store, 7, id, 0, task.downloadProgress);
            } else if (task.state == 2) {
                event(store, 8, id, 0, 0);
                task.state = 4;
                event(store, 14, id, 0, 0);
                event(store, 10, id, 0, 0);
            } else if (task.state == 4) {
                task.installProgress = 1f;
                event(store, 11, id, 0, 1f);
                store.items.get(id).state = 2;
                store.tasks.remove(id);
                event(store, 12, id, 0, 0);
                event(store, 14, id, 0, 0);
                return;
            } else {
                return;
            }
            step(handle, id);
        }, STEP_MS);
    }

    @Implementation
    protected static boolean nativePauseDataItem(long handle, String id) {
        Store store = STORES.get(handle);
        DataUpdateTask task = store != null ? store.tasks.get(id) : null;
        if (task == null || (task.state != 1 && task.state != 2 && task.state != 9)) return false;
        task.state = 6;
        post(handle, 14, 0, id, 0);
        return true;
    }

    @Implementation
    protected static boolean nativeResumeDataItem(long handle, String id) {
        Store store = STORES.get(handle);
        DataUpdateTask task = store != null ? store.tasks.get(id) : null;
        if (task == null || (task.state != 5 && task.state != 6 && task.state != 7)) return false;
        task.state = 9;
        post(handle, 14, 0, id, 0);
        step(handle, id);
        return true;
    }

    @Implementation
    protected static void nativeRetryDataItem(long handle, String id) {
        nativeResumeDataItem(handle, id);
    }

    /** drops the item's task and its installed data */
    @Implementation
    protected static void nativeDeleteDataItem(long handle, String id) {
        Store store = STORES.get(handle);
        DatastoreItem item = store != null ? store.items.get(id) : null;
        if (item == null) return;
        store.tasks.remove(id);
        item.state = 0;
        post(handle, 14, 0, id, 0);
    }

    @Implementation
    protected static String[] nativeRetainLockDescriptions() {
        return new String[0];
    }

    private static void post(long handle, int event, int reason, String id, float progress) {
        handler().post(() -> {
            Store store = STORES.get(handle);
            if (store != null) event(store, event, id, reason, progress);
        });
    }

    private static void event(Store store, int event, String id, int reason, float progress) {
        ReflectionHelpers.callInstanceMethod(store.self, "onEvent",
                ClassParameter.from(int.class, event), ClassParameter.from(String.class, id),
                ClassParameter.from(int.class, reason), ClassParameter.from(float.class, progress));
    }
}
