/*
 * Keeps two kinds of handlers: shared ones that run for every request, and at most one per request
 * type. getHandlers builds a new list with the shared handlers first, in registration order, and
 * the type's handler last, so a HandlerChain built from it runs the shared handlers before the
 * type's handler. The shared list is guarded by a read-write lock, and the per-type map is a
 * ConcurrentHashMap.
 */
package com.ellaza.android.manager.transport.handler;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HandlerRegistry {
    /**
     * The lock guards only globalHandlers; handlersByType relies on its own concurrency.
     */
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    private List<Handler2<IRequest, IResponse>> globalHandlers = new ArrayList<>();
    private ConcurrentHashMap<String, Handler2<IRequest, IResponse>> handlersByType = new ConcurrentHashMap<>();

    /**
     * Holds the single shared registry, created when Holder is first used.
     */
    public static final class Holder {
        public static final HandlerRegistry instance = new HandlerRegistry();
    }

    /**
     * 添加处理器
     *
     * @param handlerType 为空时成为公共处理器
     * @param handler     处理器
     */
    public void register(@Nullable String handlerType, Handler2<IRequest, IResponse> handler) {
        // A null handler throws in debug builds and is ignored otherwise.
        if (handler == null) {
            if (GlobalUtil.isDebugMode()) {
                throw new IllegalArgumentException("不允许添加空处理器");
            } else {
                return;
            }
        }

        // 添加公用处理器
        if (TextUtils.isEmpty(handlerType)) {
            writeLock.lock();
            try {
                // Duplicates are found with equals, so a handler registered twice runs only once.
                if (!globalHandlers.contains(handler)) {
                    globalHandlers.add(handler);
                }
            } finally {
                writeLock.unlock();
            }
            return;
        }

        // 添加业务处理器
        if (handlersByType.containsKey(handlerType)) {
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.WARN)) {
                Log.w(LogTag.TRANSPORT_SERVER, String.format("已有对 %s 类型的处理器,不能重复添加相同的处理器!考虑是否改为公用处理器?", handlerType));
            }
            GlobalUtil.isDebugMode();
        }
        // putIfAbsent keeps the first handler for a type, so a later one for the same type only
        // triggers the warning above.
        handlersByType.putIfAbsent(handlerType, handler);
    }

    public List<Handler2<IRequest, IResponse>> getHandlers(@Nullable String handlerType) {
        List<Handler2<IRequest, IResponse>> temp = new ArrayList<>();

        readLock.lock();
        try {
            // The shared handlers are copied under the read lock, so callers get a snapshot they
            // can use without holding it.
            temp.addAll(globalHandlers);
        } finally {
            readLock.unlock();
        }

        Handler2<IRequest, IResponse> typeHandler = findHandler(handlerType);

        if (typeHandler != null) {
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, "找到了 %s 类型对应的业务处理器", handlerType);
            }
            temp.add(typeHandler);
        }

        return temp;
    }

    /**
     * Empty or null types never count as registered, matching register, which files them as shared
     * handlers.
     */
    public boolean hasHandler(String handlerType) {
        if (TextUtils.isEmpty(handlerType)) {
            return false;
        } else {
            return handlersByType.containsKey(handlerType);
        }
    }

    @Nullable
    private Handler2<IRequest, IResponse> findHandler(String handlerType) {
        if (TextUtils.isEmpty(handlerType)) {
            return null;
        }

        Handler2<IRequest, IResponse> handler = handlersByType.get(handlerType);

        if (handler == null) {
            if (GlobalUtil.isDebugMode() && Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, String.format("未指定此类型对应的处理器: %s", handlerType));
            }
            return null;
        }

        return handler;
    }
}
