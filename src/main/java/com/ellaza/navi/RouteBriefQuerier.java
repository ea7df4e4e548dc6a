/*
 * Wraps a native route-brief request object behind a long handle: the constructor creates it
 * through nativeCreate with an inner listener, and each setter or action forwards to its native
 * call only while the handle is nonzero, otherwise logging an error. Callbacks reaching the inner
 * listener are fanned out to the external listeners in an ArrayList, in the order they were added.
 * The handle is 0 after destroy, or if nativeCreate returned 0, and from then on only the listener
 * list still works.
 */
package com.ellaza.navi;

import android.graphics.Point;

import com.ellaza.mapdal.Logger;

import java.util.ArrayList;

public class RouteBriefQuerier
{
    // //////////////////////////////////////////////////
    // 常量
    // //////////////////////////////////////////////////
    /** 错误类型定义 */
    public static class RouteBriefError
    {
        // 指定TI带长度错误
        public final static int invalidTiBarLength = 0x03;
        // 格式错误
        public final static int formatError = 0x05;
        // 路由失败
        public final static int routingFailed = 0x01;
        // 请求失败
        public final static int requestFailed = 0x04;
        // 无任何错误
        public final static int none = 0x00;
        // URL初始化失败
        public final static int malformedUrl = 0x02;
    }

    // //////////////////////////////////////////////////
    // 侦听接口
    // //////////////////////////////////////////////////

    /** 路由简要信息请求事件侦听器 */
    public interface RouteBriefRequestListener
    {
        /** 路由简要信息请求成功时触发 */
        void onRouteBriefRequestSucceeded(RouteBrief routeBrief);

        /** 路由简要信息请求失败时触发 */
        void onRouteBriefRequestFailed(int nError, String error);

        /** 路由简要信息请求取消时触发 */
        void onRouteBriefRequestCancelled();
    }

    // //////////////////////////////////////////////////
    // 成员
    // //////////////////////////////////////////////////

    /** jni入口地址 */
    private long mHandle = 0;

    /** 内部路由简要信息请求侦听器 */
    private RouteBriefRequestListener mInnerRouteBriefRequestListener = new RouteBriefRequestListener()
    {
        // ------------------------------------------------------------
        // 实现RouteBriefRequestListener
        // ------------------------------------------------------------

        @Override
        public void onRouteBriefRequestSucceeded(RouteBrief routeBrief)
        {
            // Dispatch runs on whichever thread invokes the callback. A listener added twice is
            // called twice, and adding or removing listeners from inside a callback can make this
            // for-each throw ConcurrentModificationException.
            for (RouteBriefRequestListener listener : mRouteBriefRequestListeners)
                listener.onRouteBriefRequestSucceeded(routeBrief);
        }

        @Override
        public void onRouteBriefRequestFailed(int nError, String error)
        {
            // nError is passed through unchanged; the RouteBriefError codes run from none (0) to
            // 5, but nothing here checks that nError is one of them.
            for (RouteBriefRequestListener listener : mRouteBriefRequestListeners)
                listener.onRouteBriefRequestFailed(nError, error);
        }

        @Override
        public void onRouteBriefRequestCancelled()
        {
            for (RouteBriefRequestListener listener : mRouteBriefRequestListeners)
                listener.onRouteBriefRequestCancelled();
        }
    };

    /** 外部路由简要信息请求侦听器 */
    private ArrayList<RouteBriefRequestListener> mRouteBriefRequestListeners = new ArrayList<RouteBriefRequestListener>();

    /** 日志Tag */
    private static final String TAG = "[RouteBriefQuerier]";

    // //////////////////////////////////////////////////
    // 构造,初始化
    // //////////////////////////////////////////////////

    public RouteBriefQuerier()
    {
        // Only the inner listener is handed to nativeCreate, so external listeners can be added
        // before or after construction and are reached if they are in the list when a callback is
        // dispatched.
        mHandle = nativeCreate(mInnerRouteBriefRequestListener);
    }

    // //////////////////////////////////////////////////
    // API
    // //////////////////////////////////////////////////

    /** 设置用车参数 */
    public void setCarParam()
    {
        if (mHandle != 0)
            nativeSetCarParam(mHandle);
        else
            Logger.e(TAG, "[startRequest] -> Uninitialized!");
    }

    /** 开始请求 */
    public void startRequest()
    {
        // Nothing here checks that positions or flags were set first; the native call receives
        // only the handle.
        if (mHandle != 0)
            nativeStartRequest(mHandle);
        else
            Logger.e(TAG, "[startRequest] -> Uninitialized!");
    }

    /** 取消请求 */
    public void cancel()
    {
        if (mHandle != 0)
            nativeCancel(mHandle);
        else
            Logger.e(TAG, "[cancel] -> Uninitialized!");
    }

    /** 设置起点位置 */
    public void setStartPosition(Point start)
    {
        // start is read only inside the live-handle branch, so a null Point throws
        // NullPointerException while initialized but is merely logged after destroy. x and y go
        // through as raw ints with no range check, and setEndPosition follows the same rule.
        if (mHandle != 0)
            nativeSetStartPosition(mHandle, start.x, start.y);
        else
            Logger.e(TAG, "[setStartPosition] -> Uninitialized!");
    }

    /** 设置终点位置 */
    public void setEndPosition(Point end)
    {
        if (mHandle != 0)
            nativeSetEndPosition(mHandle, end.x, end.y);
        else
            Logger.e(TAG, "[setEndPosition] -> Uninitialized!");
    }

    /** 是否计算预计时间 */
    public void enableEtaRequired(boolean enabled)
    {
        if (mHandle != 0)
            nativeEnableEtaRequired(mHandle, enabled);
        else
            Logger.e(TAG, "[enableEtaRequired] -> Uninitialized!");
    }

    /** 是否统计红绿灯个数 */
    public void enableTrafficLightCountRequired(boolean enabled)
    {
        if (mHandle != 0)
            nativeEnableTrafficLightCountRequired(mHandle, enabled);
        else
            Logger.e(TAG, "[enableTrafficLightCountRequired] -> Uninitialized!");
    }

    /** 是否生成TI带数据 */
    public void enableTiBarRequired(boolean eanbled)
    {
        if (mHandle != 0)
            nativeEnableTiBarRequired(mHandle, eanbled);
        else
            Logger.e(TAG, "[enableTiBarRequired] -> Uninitialized!");
    }

    /** 是否计算拥堵长度 */
    public void enableCongestionLengthRequired(boolean enabled)
    {
        if (mHandle != 0)
            nativeEnableCongestionLengthRequired(mHandle, enabled);
        else
            Logger.e(TAG, "[enableTiBarRequired] -> Uninitialized!");
    }

    /** 设置TI带长度 */
    public void setTiBarLength(int tiBarLength)
    {
        // No validation of tiBarLength happens in this class; zero or negative values reach the
        // native call unchanged.
        if (mHandle != 0)
            nativeSetTiBarLength(mHandle, tiBarLength);
        else
            Logger.e(TAG, "[setTiBarLength] -> Uninitialized!");
    }

    /** 添加外部侦听器 */
    public void addRouteBriefRequestListener(RouteBriefRequestListener listener)
    {
        // ArrayList keeps duplicates and accepts null; a null entry makes the next dispatch throw
        // NullPointerException.
        mRouteBriefRequestListeners.add(listener);
    }

    /** 移除外部侦听器 */
    public void removeRouteBriefRequestListener(RouteBriefRequestListener listener)
    {
        // Removes only the first equal entry, so a listener added twice must be removed twice;
        // removing an absent one does nothing.
        mRouteBriefRequestListeners.remove(listener);
    }

    /** 清除外部所有侦听器 */
    public void clearRouteBriefRequestListener()
    {
        // Only empties the list and leaves the handle alone, so a request in progress is not
        // cancelled.
        mRouteBriefRequestListeners.clear();
    }

    /** 销毁 */
    public void destroy()
    {
        if (mHandle != 0)
        {
            // The handle is copied and zeroed before nativeDestroy so any later call, including
            // finalize after an explicit destroy, sees 0 and skips the native object rather than
            // destroying it twice; that finalize call still logs Uninitialized.
            long handle = mHandle;
            mHandle = 0;
            nativeDestroy(handle);
        }
        else
            Logger.e(TAG, "[destroy] -> Uninitialized!");
    }

    /** 允许自定URL */
    public void setUrl(String url)
    {
        // Unlike the other setters, a zero handle is ignored here without a log; url is passed as
        // given.
        if (mHandle != 0)
            nativeSetUrlBase(mHandle, url);
    }

    @Override
    protected void finalize() throws Throwable
    {
        // destroy runs before super.finalize, so the native object is freed at collection if the
        // owner never called destroy.
        this.destroy();
        super.finalize();
    }

    // //////////////////////////////////////////////////
    // 私有
    // //////////////////////////////////////////////////

    private static native long nativeCreate(RouteBriefRequestListener l);

    private static native void nativeDestroy(long handle);

    private static native void nativeCancel(long handle);

    private static native void nativeStartRequest(long handle);

    private static native void nativeSetCarParam(long handle);

    private native static void nativeSetStartPosition(long handle, int x, int y);

    private native static void nativeSetEndPosition(long handle, int x, int y);

    private native static void nativeEnableEtaRequired(long handle, boolean isEnable);

    private native static void nativeEnableTrafficLightCountRequired(long handle, boolean isEnable);

    private native static void nativeEnableTiBarRequired(long handle, boolean isEnable);

    private native static void nativeEnableCongestionLengthRequired(long handle, boolean isEnable);

    private native static void nativeSetUrlBase(long handle, String urlBase);

    private static native void nativeSetTiBarLength(long handle, int tiBarLength);
}
