/*
 * Connects a native favorites layer, allocated against a MapRenderer's handle, to Java listeners.
 * The native side gets the InternalListener proxy and reports clicks on home, on company, or on a
 * favorite given by its native handle. The proxy maps that handle back to an NcPoiFavoriteItem
 * through mItemsContainer and forwards the event to every registered Listener. setHomeItem and
 * setCompanyItem keep the Java object for callbacks and send its handle, or 0 for null. syncItems
 * rebuilds the handle map and then sends the handle array. finalize releases the native layer
 * under the NativeEnv lock.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NcPoiFavoriteItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏夹图层
 *
 */
public class FavoritePoiLayer
{
    /** TAG */
    @SuppressWarnings("unused")
	private static final String TAG = "[FavoritePoiLayer]";

    //==================== 变量声明 ==========================================
    // 对应底层资源句柄
    private long mHandle = 0;
    /**
     * This maps a native item handle to its Java item and is filled only by syncItems; if two
     * items share a handle, the later one wins.
     */
    private HashMap<Long, NcPoiFavoriteItem> mItemsContainer;
    
    /**
     * These objects are passed to listeners on home and company clicks; they can be null if never
     * set or cleared.
     */
    private NcPoiFavoriteItem mHomeItem;
    private NcPoiFavoriteItem mCompanyItem;
    //==================== 变量声明 ==========================================
    
    //==================== JNI 方法 =========================================
    /**
     * 该类对JNI抛出的方法。只允许FavoritePoiLayer内部使用
     */
    private interface InternalListener
    {
        /**
         * These are the methods of the proxy handed to nativeAlloc; favorites arrive only as a raw
         * handle that the proxy must resolve.
         */
        public void onHomeClicked();
        public void onCompanyClicked();
        public void onFavPoiClicked(long poiItemhandle);
    }
    /**
     * Java层收藏夹侦听器接口。该类对外是Public
     */
    public static interface Listener
    {
        public void onHomeClicked(NcPoiFavoriteItem home);
        public void onCompanyClicked(NcPoiFavoriteItem company);
        public void onFavPoiClicked(NcPoiFavoriteItem item);
    }
    //==================== JNI 方法 =========================================
    
    //==================== 图层方法和参数 =====================================
    /**
     * 收藏夹图层构造函数。
     * @param mapRenderer 图形渲染器
     */
    public FavoritePoiLayer(MapRenderer mapRenderer)
    {
        // The map, the listener list and the proxy are all built before nativeAlloc, so callbacks
        // through the proxy never see uninitialized fields.
        mItemsContainer = new HashMap<Long, NcPoiFavoriteItem>();
        mListeners = new ArrayList<FavoritePoiLayer.Listener>();
        mListenerProxy = new InternalListener() {
            
            @Override
            public void onHomeClicked() {
                for (Listener lsnr:mListeners) {
                    lsnr.onHomeClicked(mHomeItem);
                }
            }
            
            @Override
            public void onFavPoiClicked(long handle) {
                // A handle missing from the last syncItems call resolves to null, and then no
                // listener is notified.
                NcPoiFavoriteItem poi = mItemsContainer.get(handle);
                if (poi != null) {
                    for (Listener lsnr:mListeners) {
                        lsnr.onFavPoiClicked(poi);
                    }
                }
            }
            
            @Override
            public void onCompanyClicked() {
                for (Listener lsnr:mListeners) {
                    lsnr.onCompanyClicked(mCompanyItem);
                }
            }
        };
        // If nativeAlloc returns 0, every setter below returns early and finalize has nothing to
        // release.
        mHandle = nativeAlloc(mapRenderer.getMapRenderHandle(), mListenerProxy);
    }
    
    /**
     * 添加收藏夹的侦听器
     * @param listener Listener
     */
    public void addListener(Listener listener)
    {
        // The list allows duplicates, so a listener added twice is notified twice; remove drops
        // only one occurrence.
        mListeners.add(listener);
    }
    
    /**
     * 移除已经添加的侦听器
     * @param listener Listener
     */
    public void removeListener(Listener listener)
    {
        mListeners.remove(listener);
    }
    
    /**
     * 设置家对象，如果设置，底层会自动刷新该对象
     * @param home NcPoiFavoriteItem
     */
    public void setHomeItem(NcPoiFavoriteItem home)
    {
        // The early return comes before the assignment, so without a native layer the Java home
        // reference is not updated either.
        if (mHandle==0) {
            return;
        }
        
        mHomeItem = home;
        NativeEnv.lockSync();
        // Passing null clears the native home item by sending handle 0.
        if (home != null) {
            nativeSetHomeItem(mHandle, home.getHandle());
        }
        else {
            nativeSetHomeItem(mHandle, 0);
        }
        NativeEnv.unlockSync();
    }
    
    /**
     * 设置公司对象，如果设置，底层会自动刷新该对象
     * @param company NcPoiFavoriteItem
     */
    public void setCompanyItem(NcPoiFavoriteItem company)
    {
        if (mHandle==0) {
            return;
        }
        
        mCompanyItem = company;
        NativeEnv.lockSync();
        if (company != null) {
            nativeSetCompanyItem(mHandle, company.getHandle());
        }
        else {
            nativeSetCompanyItem(mHandle, 0);
        }
        NativeEnv.unlockSync();
    }
    
    /**
     * 选中收藏点，底层会自动刷新该对象
     * @param item NcPoiFavoriteItem
     */
    public void selectItem(NcPoiFavoriteItem item)
    {
        if (mHandle==0) {
            return;
        }
        
        NativeEnv.lockSync();
        // item must be non-null, because its handle is read without a check.
        nativeSelectItem(mHandle, item.getHandle());
        NativeEnv.unlockSync();
    }
    
    public void unselectAll()
    {
        if (mHandle==0) {
            return;
        }
        
        NativeEnv.lockSync();
        nativeUnselectAll(mHandle);
        NativeEnv.unlockSync();
    }
    
    /**
     * 同步收藏点，不再删除，请先删除（由系统删除），再通过该方法更新。
     * @param pois PoiFavoriteItem列表，所有非HOME、COMPANY的收藏点
     */
    public void syncItems(ArrayList<NcPoiFavoriteItem> pois)
    {
        if (mHandle==0) {
            return;
        }
        
        // A null list clears the native items but leaves mItemsContainer unchanged, so clicks on
        // previously synced handles still resolve.
        if (pois==null) {
            NativeEnv.lockSync();
            nativeSyncItems(mHandle, null);
            NativeEnv.unlockSync();
        }
        else {
            // The map is rebuilt before the native sync, so any click reported after the sync can
            // already be resolved.
            buildItemHash(pois);
            // Handles are sent in list order; an empty list sends an empty array.
            long[] arrayLong = new long[pois.size()];
            for (int i=0; i<pois.size(); i++) {
                arrayLong[i] = pois.get(i).getHandle();
            }
            NativeEnv.lockSync();
            nativeSyncItems(mHandle, arrayLong);
            NativeEnv.unlockSync();
        }
    }
    
    private void buildItemHash(ArrayList<NcPoiFavoriteItem> pois)
    {
        // Clearing first ensures items left out of the new list stop resolving on click.
        mItemsContainer.clear();
        
        if (pois != null) {
            for (NcPoiFavoriteItem poi:pois) {
                mItemsContainer.put(poi.getHandle(), poi);
            }
        }
    }
    
    @Override
    protected void finalize() throws Throwable
    {
        try {
            // The handle is zeroed while the lock is still held, so it can't be released twice.
            if (mHandle != 0) {
                NativeEnv.lockSync();
                nativeRelease(mHandle);
                mHandle = 0;
                NativeEnv.unlockSync();
            }
        } finally {
            super.finalize();
        }
    }

    //==================== 变量声明 ==========================================
    // 底层回调Listener封装
    private InternalListener mListenerProxy;
    // 侦听器列表
    private final ArrayList<Listener> mListeners;
    
    //==================== 图层方法和参数 =====================================
    
    //==================== JNI 方法 =========================================
    private static native long nativeAlloc(long target, InternalListener listener);
    private static native void nativeRelease(long handle);
    
    private static native void nativeSetHomeItem(long handle, long itemhandle);
    private static native void nativeSetCompanyItem(long handle, long itemhandle);
    private static native void nativeSelectItem(long handle, long itemhandle);
    private static native void nativeUnselectAll(long handle);
    private static native void nativeSyncItems(long handle, long[] itemhandles);
    //==================== JNI 方法 =========================================
}
