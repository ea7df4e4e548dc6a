/*
 * Holds a native collection handle and RouteBase wrappers for its first num route handles. release
 * zeroes the handle after nativeRelease, so later release and addRef calls do nothing and
 * getHandle returns 0.
 */
package com.ellaza.navi;

public class RouteCollection
{
    public RouteBase[] routes;
    public int num;

    private static final int MAX_ROUTE_NUMBER = 4;

    private long mHandle = 0;

    private static native void nativeAddRef(long handle);

    private static native void nativeRelease(long handle);

    public long getHandle()
    {
        return mHandle;
    }

    public void release()
    {
        if (mHandle != 0)
        {
            nativeRelease(mHandle);
            mHandle = 0;
        }
    }

    public void addRef()
    {
        if (mHandle != 0)
        {
            nativeAddRef(mHandle);
        }
    }

    private RouteCollection(long handle, long h0, long h1, long h2, long h3, int num)
    {
        mHandle = handle;
        long[] handles = new long[MAX_ROUTE_NUMBER];
        this.num = num;
        routes = new RouteBase[MAX_ROUTE_NUMBER];

        handles[0] = h0;
        handles[1] = h1;
        handles[2] = h2;
        handles[3] = h3;

        // Slots from num up stay null in the four-slot array, and num above four throws
        // ArrayIndexOutOfBoundsException; num 2 wraps h0 and h1 only.
        for (int i = 0; i < num; i++)
        {
            routes[i] = new RouteBase(handles[i]);
        }
    }
}
