/*
 * Wraps a native route overlay built from a RouteBase's native handle. Style class and style
 * loader changes are sent to native code under NativeEnv's lock, and only when the handles are
 * non-zero. Every overlay made by the public constructor goes into a static list, so releaseAll
 * can release them all in one call.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.RouteBase;

import java.util.ArrayList;

/**
 * 路线Overlay
 */
public class RouteOverlay extends Overlay {
  private static final String TAG = "[RouteOverlay]";
  /**
   * Shared across all instances; filled by the public constructor and emptied only by releaseAll.
   */
  private static ArrayList<RouteOverlay> mNeedReleasedRouteOverlays = new ArrayList<RouteOverlay>();
  private RouteBase mRouteBase;

  public void setRegulationSegRange(long native_ptr, int[] seg_id, int[] start, int[] end, int[] kind) {
  }
  
  /**
   * 设置路线Overlay的风格
   * @param styleClass 风格类的名称
   */
  public boolean selectStyleClass(final String styleClass) {
    // Stays false without a native call when this overlay has no native handle.
    boolean result = false;
    if (mHandle != 0) {
      NativeEnv.lockSync();
      result = nativeSelectStyleClass(mHandle, styleClass);
      NativeEnv.unlockSync();
    }
    return result;
  }

  private static native boolean nativeSelectStyleClass(long native_ptr, String class_name);

  private static native void nativeSetStyleLoader(long native_ptr, long style_loader_handle);

  public void setStyleLoader(RouteOverlayStyleLoader loader) {
    // Both the loader's handle and this overlay's handle must be non-zero, or the call does
    // nothing.
    if (loader.getHandle() != 0 && this.mHandle != 0) {
      NativeEnv.lockSync();
      nativeSetStyleLoader(this.mHandle, loader.getHandle());
      NativeEnv.unlockSync();
    }
  }

  private static native long nativeCreate(long handle);

  /**
   * Wraps an existing handle without marking it created or registering it for releaseAll.
   */
  private RouteOverlay(long handle) {
    super(handle);
  }

  public RouteOverlay(RouteBase route) {
    super(nativeCreate(route.getRouteBase()));

    mRouteBase = route;
    mCreated = true;
    // Registered so releaseAll will call relese on it.
    mNeedReleasedRouteOverlays.add(this);
  }

  public static void releaseAll() {
    // Releases each non-null entry, then clears the list; overlays built afterwards start a fresh
    // list.
    for (RouteOverlay overlay : mNeedReleasedRouteOverlays) {
      if (overlay != null) {
        overlay.relese();
      }
    }
    mNeedReleasedRouteOverlays.clear();
  }

  public RouteBase getRouteBase() {
    return mRouteBase;
  }
}
