/*
 * Singleton front for a native route explorer: getInstance lazily builds one instance, whose
 * constructor creates the native object with an inner listener. That listener turns native route
 * handles into RouteBase wrappers and forwards route and refresh events to every registered
 * RouteExplorerListener in registration order. Public methods forward to native calls only while
 * mHandle is nonzero and otherwise return fallbacks. After destroy the single instance stays in
 * place but inert, with no way to recreate it.
 */
package com.ellaza.navi;

import java.util.ArrayList;

public class RouteExplorer
{
    private final String TAG = "RouteExplorer";

    public class RouteExplorerEvent
    {
        public final static int none = 0;
        public final static int routeAdded = 1;
        public final static int routeRemoved = 2;
        public final static int routeSwitched = 3;
        public final static int refreshStarted = 5;
        public final static int refreshEnded = 6;
    }

    public interface RouteExplorerListener
    {
        void onRouteChanged(int type, RouteBase[] routes);

        void onRefreshStatusChanged(int type, Object data);
    }

    private interface RouteExplorerInnerListener
    {
        void onRouteChanged(int type, long[] routeHandles);

        void onRefreshStatusChanged(int type, Object data);
    }

    private RouteExplorerInnerListener mInnerListener = new RouteExplorerInnerListener()
    {

        @Override
        public void onRouteChanged(int type, long[] routeHandles)
        {
            // With no listeners registered, no wrappers are built at all.
            for (RouteExplorerListener l : mOutListeners)
            {
                // each listener gets its own RouteBase instances
                RouteBase[] routes = null;
                // added and removed wrap only routeHandles[0], which must exist; switched wraps
                // all of them, e.g. handles {a, b, c} give a three-element array; every other
                // type, including none, leaves routes null.
                switch (type)
                {
                    case RouteExplorerEvent.routeAdded:
                    case RouteExplorerEvent.routeRemoved:
                        routes = new RouteBase[] {new RouteBase(routeHandles[0])};
                        break;
                    case RouteExplorerEvent.routeSwitched:
                        routes = new RouteBase[routeHandles.length];
                        for (int i = 0; i < routeHandles.length; i++)
                        {
                            routes[i] = new RouteBase(routeHandles[i]);
                        }
                        break;
                    default:
                        break;
                }
                l.onRouteChanged(type, routes);
            }
        }

        @Override
        public void onRefreshStatusChanged(int type, Object data)
        {
            for (RouteExplorerListener l : mOutListeners)
            {
                // type and data are passed through untouched, with no conversion or check.
                l.onRefreshStatusChanged(type, data);
            }
        }
    };

    public long mHandle = 0;
    private ArrayList<RouteExplorerListener> mOutListeners = new ArrayList<RouteExplorer.RouteExplorerListener>();

    private static native long nativeCreate(RouteExplorerInnerListener l);

    private static native void nativeDestroy(long handle);

    private static native void nativeEnable(long handle, boolean enable);

    private static native boolean nativeIsEnable(long handle);

    private static native long[] nativeGetRoutes(long handle);

    private static native RouteStatus nativeGetStatusByRoute(long handle, long route);

    private static native void nativeAcceptRoutes(long handle, long collectionHandle);

    private static native void nativeEnableAutoRefresh(long handle, boolean enable);

    private static native boolean nativeIsAutoRefreshEnable(long handle);

    private static native void nativeStartRefresh(long handle);

    private static native void nativeCancelRefresh(long handle);

    private static native void nativeEnableAutoAcceptRoutes(long handle, boolean enable);

    private static native boolean nativeIsAutoAcceptRoutesEnabled(long handle);

    private static native void nativeRemoveRoutes(long handle);

    private RouteExplorer()
    {
        mHandle = nativeCreate(mInnerListener);
    }

    private static class Singleton
    {
        /**
         * The holder class is initialized by the JVM only on first getInstance, which also makes
         * creation thread-safe without locking.
         */
        public static final RouteExplorer instance = new RouteExplorer();
    }

    public static RouteExplorer getInstance()
    {
        return Singleton.instance;
    }

    public void destroy()
    {
        if (mHandle != 0)
        {
            // Zeroing before nativeDestroy makes a second destroy a no-op; since the singleton is
            // never rebuilt, every later call on the instance takes its fallback path.
            long handle = mHandle;
            mHandle = 0;
            nativeDestroy(handle);
        }
    }

    public void enable(boolean enable)
    {
        if (mHandle != 0)
        {
            nativeEnable(mHandle, enable);
        }
    }

    public boolean isEnable()
    {
        boolean b = false;
        if (mHandle != 0)
        {
            b = nativeIsEnable(mHandle);
        }
        return b;
    }

    public RouteBase[] getRoutes()
    {
        RouteBase[] routes = null;
        if (mHandle != 0)
        {
            long[] routesHandle = nativeGetRoutes(mHandle);
            // A fresh wrapper array is built on each call, so two calls never return the same
            // RouteBase objects; after destroy the result is an empty array.
            routes = new RouteBase[routesHandle.length];
            for (int i = 0; i < routesHandle.length; i++)
            {
                routes[i] = new RouteBase(routesHandle[i]);
            }
        }
        else
        {
            routes = new RouteBase[] {};
        }
        return routes;
    }

    public RouteStatus getStatusByRoute(RouteBase route)
    {
        RouteStatus status = null;
        // route is dereferenced only while the handle is live, so a null route throws only then;
        // after destroy the result is null.
        if (mHandle != 0)
        {
            status = nativeGetStatusByRoute(mHandle, route.getRouteBase());
        }
        return status;
    }

    public void addListener(RouteExplorerListener l)
    {
        mOutListeners.add(l);
    }

    public void removeListener(RouteExplorerListener l)
    {
        mOutListeners.remove(l);
    }

    public void removeRoutes()
    {
        if (mHandle != 0)
        {
            nativeRemoveRoutes(mHandle);
        }
    }

    public void enableAutoRefresh(boolean enable)
    {
        if (mHandle != 0)
        {
            nativeEnableAutoRefresh(mHandle, enable);
        }
    }

    public boolean isAutoRefreshEnable()
    {
        boolean retVal = false;
        if (mHandle != 0)
        {
            retVal = nativeIsAutoRefreshEnable(mHandle);
        }
        return retVal;
    }

    public void startRefresh()
    {
        if (mHandle != 0)
        {
            nativeStartRefresh(mHandle);
        }
    }

    public void cancelRefresh()
    {
        if (mHandle != 0)
        {
            nativeCancelRefresh(mHandle);
        }
    }

    public void enableAutoAcceptRoutes(boolean enable)
    {
        if (mHandle != 0)
        {
            nativeEnableAutoAcceptRoutes(mHandle, enable);
        }
    }

    public boolean isAutoAcceptRoutesEnabled()
    {
        // Unlike isEnable and isAutoRefreshEnable, the fallback here is true, so a destroyed
        // explorer reports auto-accept as enabled.
        boolean retVal = true;
        if (mHandle != 0)
        {
            retVal = nativeIsAutoAcceptRoutesEnabled(mHandle);
        }
        return retVal;
    }

    public void acceptRoutes(RouteCollection rc)
    {
        if (mHandle != 0)
        {
            // rc.getHandle() is 0 once rc has been released, and that 0 is passed on as is; rc
            // itself must not be null while the explorer is live.
            nativeAcceptRoutes(mHandle, rc.getHandle());
        }
    }
}
