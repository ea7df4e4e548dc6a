/*
 * Wraps a native detail browser created for one route: the constructor hands the route's
 * getRouteBase() value and an inner listener to nativeCreate, and the query methods read loaded
 * items through the handle. Each load notification goes first to every external listener, in the
 * order added, then to the protected onRouteDetailLoaded hook, which is empty here and can be
 * overridden by subclasses. After destroy the handle is 0 and the getters return fixed fallbacks.
 */
package com.ellaza.navi;

import java.util.ArrayList;

public class RouteDetailBrowser
{
    private long mHandle = 0;

    public interface RouteDetailBrowserLoadedListener
    {
        void onRouteDetailBrowserLoaded(int index, int count, boolean hasMore);
    }

    private RouteDetailBrowserLoadedListener mInnerrouteDetailBrowserLoadedListener = new RouteDetailBrowserLoadedListener()
    {
        @Override
        public void onRouteDetailBrowserLoaded(int index, int count, boolean hasMore)
        {
            for (RouteDetailBrowserLoadedListener listener : mExternalRouteDetailBrowserLoadedListeners)
            {
                listener.onRouteDetailBrowserLoaded(index, count, hasMore);
            }
            // The hook runs after all external listeners, so a subclass sees the notification
            // last, and an exception thrown by a listener skips the hook.
            onRouteDetailLoaded(index, count, hasMore);
        }
    };

    protected void onRouteDetailLoaded(int index, int count, boolean hasMore)
    {
    }

    private ArrayList<RouteDetailBrowserLoadedListener> mExternalRouteDetailBrowserLoadedListeners = new ArrayList<RouteDetailBrowserLoadedListener>();
    private final String TAG = "RouteDetailBrowser";

    public RouteDetailBrowser(RouteBase base)
    {
        mHandle = nativeCreate(base.getRouteBase(), mInnerrouteDetailBrowserLoadedListener);
    }

    public int getLoadedDetailItemNumber()
    {
        // Returns -1 after destroy, which is distinct from a count of 0.
        int retVal = -1;
        if (mHandle != 0)
        {
            retVal = nativeGetLoadedDetailItemNumber(mHandle);
        }
        return retVal;
    }

    public RouteDetailItem getDetailItemAtIndex(int index)
    {
        // null after destroy; index is not range-checked here, so bounds are left to the native
        // call.
        RouteDetailItem item = null;
        if (mHandle != 0)
        {
            item = nativeGetDetailItemAtIndex(mHandle, index);
        }
        return item;
    }

    public void loadMore(int count)
    {
        if (mHandle != 0)
        {
            nativeLoadMore(mHandle, count);
        }
    }

    public boolean isLoading()
    {
        boolean b = false;
        if (mHandle != 0)
        {
            b = nativeIsLoading(mHandle);
        }
        return b;
    }

    public boolean hasMore()
    {
        boolean b = false;
        if (mHandle != 0)
        {
            b = nativeHasMore(mHandle);
        }
        return b;
    }

    public void addRouteDetailBrowserLoadedListener(RouteDetailBrowserLoadedListener listener)
    {
        mExternalRouteDetailBrowserLoadedListeners.add(listener);
    }

    public void removeRouteDetailBrowserLoadedListener(RouteDetailBrowserLoadedListener listener)
    {
        mExternalRouteDetailBrowserLoadedListeners.remove(listener);
    }

    public void destroy()
    {
        if (mHandle != 0)
        {
            nativeDestroy(mHandle);
            mHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        // super.finalize runs first, then destroy; because destroy zeroes the handle, an explicit
        // earlier destroy makes this call a no-op.
        super.finalize();
        destroy();
    }

    private static native long nativeCreate(long routehandle, RouteDetailBrowserLoadedListener l);

    private static native int nativeGetLoadedDetailItemNumber(long handle);

    private static native RouteDetailItem nativeGetDetailItemAtIndex(long handle, int index);

    private static native void nativeLoadMore(long handle, int count);

    private static native boolean nativeIsLoading(long handle);

    private static native boolean nativeHasMore(long handle);

    private static native void nativeDestroy(long handle);
}
