/*
 * Shows POI search results on a map through a native layer created against a MapRenderer's handle.
 * The native side receives a single inner listener, which passes each click on to every registered
 * outer listener in the order they were added. Item lists are sent as arrays of PoiItem handles
 * while NativeEnv is locked. Once release zeroes the handle, every later method does nothing;
 * finalize calls release if a handle remains.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.PoiItem;

import java.util.ArrayList;

public class PoiSearchResultLayer {
	private static final String TAG = "[PoiSearchResultLayer]";
	private long mHandle = 0;
	/**
	 * Outer listeners; duplicates are kept, so a listener added twice is called twice per click.
	 */
	private ArrayList<PoiClickedListener> mOutListeners;
	/**
	 * Held as a field so the listener object given to nativeCreate stays referenced by this layer.
	 */
	private PoiClickedListener mInnerListener;
	
	public interface PoiClickedListener {
		public void onPoiClicked(PoiItem clickedPoi);
	}
	
	public PoiSearchResultLayer(MapRenderer render) {
		mOutListeners = new ArrayList<PoiClickedListener>();
		mInnerListener = new PoiClickedListener() {
			@Override
			public void onPoiClicked(PoiItem clickedPoi) {
				for (PoiClickedListener listener : mOutListeners) {
					listener.onPoiClicked(clickedPoi);
				}
			}
		};
		mHandle = nativeCreate(render.getMapRenderHandle(), mInnerListener);
		// Runs after mHandle is assigned, since setTextDisplayLevelRange does nothing on a zero
		// handle.
		setTextDisplayLevelRange(5.0f, 17.0f);
	}
	
	/**
	 * If any item has handle 0 the whole call returns and the layer is left unchanged; with items
	 * whose handles are 5, 0 and 7, nothing is sent. An empty list sends an empty array.
	 */
	public void setPoiItems(ArrayList<PoiItem> poiItems) {
		if (mHandle != 0) {
			long[] poiItemHandles = new long[poiItems.size()];
			for (int i = 0; i < poiItems.size(); ++i) {
				if(poiItems.get(i).getHandle() == 0) return;
				poiItemHandles[i] = poiItems.get(i).getHandle();
			}
			NativeEnv.lockSync();
			nativeSetPoiItems(mHandle, poiItemHandles);
			NativeEnv.unlockSync();
		}
	}
	
	/**
	 * Uses the same conversion and zero-handle bail-out as setPoiItems and differs only in the
	 * native call.
	 */
	public void syncPoiItems(ArrayList<PoiItem> poiItems) {
		if(mHandle != 0) {
			long[] poiItemHandels = new long[poiItems.size()];
			for(int i = 0; i < poiItems.size(); i++) {
				if(poiItems.get(i).getHandle() == 0) return;
				poiItemHandels[i] = poiItems.get(i).getHandle();
			}
			NativeEnv.lockSync();
			nativeSyncPoiItems(mHandle, poiItemHandels);
			NativeEnv.unlockSync();
		}
	}
	
	public void setSinglePoiItem(PoiItem poi, boolean visible) {
		if (mHandle != 0) {
			long poiItemHandle = poi.getHandle();
			if(poiItemHandle != 0) {
				NativeEnv.lockSync();
				nativeSetSinglePoiItem(mHandle, poiItemHandle, visible);
				NativeEnv.unlockSync();
			}
		}
	}
	
	public void setSelectedPoiItem(PoiItem poi) {
		if (mHandle != 0) {
			long poiItemHandle = poi.getHandle();
			if(poiItemHandle != 0) {
				NativeEnv.lockSync();
				nativeSetSelectedPoiItem(mHandle, poiItemHandle);
				NativeEnv.unlockSync();
			}
		}
	}
	
	public void unselectPoiItem() {
		if(mHandle != 0) {
			NativeEnv.lockSync();
			nativeUnselectPoiItem(mHandle);
			NativeEnv.unlockSync();
		}
	}
	
	public void removePoiItem(PoiItem poi) {
		if (mHandle != 0) {
			long poiItemHandle = poi.getHandle();
			if(poiItemHandle != 0) {
				NativeEnv.lockSync();
				nativeRemovePoiItem(mHandle, poiItemHandle);
				NativeEnv.unlockSync();
			}
		}
	}
	
	/**
	 * Clears the items by passing a null array to the same native setter that setPoiItems uses.
	 */
	public void clearAllPois() {
		if(mHandle != 0) {
			NativeEnv.lockSync();
			nativeSetPoiItems(mHandle, null);
			NativeEnv.unlockSync();
		}
	}
	
	/**
	 * The handle is copied and zeroed before nativeRelease, all inside the lock, so a concurrent
	 * caller that takes the lock afterwards sees 0 and skips.
	 */
	public void release() {
		if(mHandle != 0) {
			NativeEnv.lockSync();
			long tmp = mHandle;
			mHandle = 0;
			nativeRelease(tmp);
			NativeEnv.unlockSync();
		}
	}

	public void addPoiClickListener(PoiClickedListener listener) {
		this.mOutListeners.add(listener);
	}
	
	public void removePoiClickListener(PoiClickedListener listener) {
		this.mOutListeners.remove(listener);
	}

	public void setTextDisplayLevelRange(float minLevel, float maxLevel) {
		if(mHandle != 0) {
			nativeSetTextDisplayLevelRange(mHandle, minLevel, maxLevel);
		}
	}
	
	/**
	 * super.finalize runs first, then release frees the native layer if it is still held.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(mHandle != 0) release();
	}
	
	public void setBigIconTopCount(int topCount) {
		if(mHandle != 0) nativeSetBigIconTop(mHandle, topCount);
	}
	
	private static native long nativeCreate(long renderRef, PoiClickedListener listener);
	private static native void nativeSetPoiItems(long handle, long[] poiItems);
	private static native void nativeSetSinglePoiItem(long handle, long poiItem, boolean visible);
	private static native void nativeRemovePoiItem(long handle, long poiItem);
	private static native void nativeSetTextDisplayLevelRange(long handle, float minLevel, float maxLevel);
	private static native void nativeSetSelectedPoiItem(long handle, long poiItem);
	private static native void nativeUnselectPoiItem(long handle);
	private static native void nativeRelease(long handle);
	private static native void nativeSetBigIconTop(long handle, int topCount);
	private static native void nativeSyncPoiItems(long handle, long[] poiItems);
}
