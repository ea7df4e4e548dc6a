/*
 * Routes each transport request through a chain of handlers chosen by its URI. Construction fills
 * the shared HandlerRegistry, first with four handlers under a null key and then with one handler
 * per URI path. handle looks up the handler list for the request's URI in that registry and wraps
 * it in a HandlerChain starting at index 0. It returns whatever the chain produces. The single
 * instance lives in DispatcherHolder.
 */
package com.ellaza.android.manager.transport.convert;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.manager.transport.handler.AvailableSizeHandler;
import com.ellaza.android.manager.transport.handler.DownloadHandler;
import com.ellaza.android.manager.transport.handler.EndHandler;
import com.ellaza.android.manager.transport.handler.ExceptionHandler;
import com.ellaza.android.manager.transport.handler.Handler2;
import com.ellaza.android.manager.transport.handler.HandlerChain;
import com.ellaza.android.manager.transport.handler.HandlerRegistry;
import com.ellaza.android.manager.transport.handler.HandShakeHandler;
import com.ellaza.android.manager.transport.handler.HeartBeatHandler;
import com.ellaza.android.manager.transport.handler.JsonParamFilter;
import com.ellaza.android.manager.transport.handler.LocalDataSyncHandler;
import com.ellaza.android.manager.transport.handler.MissionBindHandler;
import com.ellaza.android.manager.transport.handler.PermissionHandler;
import com.ellaza.android.manager.transport.handler.ProgressHandler;
import com.ellaza.android.manager.transport.handler.UnknownTypeHandler;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.List;

/**
 * 请求分发器，用于分发从连接客户端得到的数据请求
 */
public class RequestDispatcher extends AbstractDispatcher<IRequest, IResponse> {

    public RequestDispatcher() {
        //注意：这里的顺序不要弄错了
        registerHandlers();
    }

    /**
     * The four null-key handlers are registered first, in the order exception handling, JSON
     * parameter parsing, permission check, unknown-type fallback. LocalDataSyncHandler casts the
     * request to JsonParamFilter's request type, so it depends on that filter having wrapped the
     * request earlier in the chain.
     */
    private void registerHandlers() {
        //这里的注册不需要 uri
        HandlerRegistry.Holder.instance.register(null, new ExceptionHandler());
        HandlerRegistry.Holder.instance.register(null, new JsonParamFilter());
        HandlerRegistry.Holder.instance.register(null, new PermissionHandler());
        HandlerRegistry.Holder.instance.register(null, new UnknownTypeHandler());
        //以下按 uri 注册对应的处理器
        HandlerRegistry.Holder.instance.register("/first", new HandShakeHandler());
        HandlerRegistry.Holder.instance.register("/commands", new HeartBeatHandler());
        HandlerRegistry.Holder.instance.register("/bye", new EndHandler());
        HandlerRegistry.Holder.instance.register("/datastore/download", new DownloadHandler());
        HandlerRegistry.Holder.instance.register("/datastore/download_cancel", new MissionBindHandler());
        HandlerRegistry.Holder.instance.register("/datastore/download_progress", new ProgressHandler());
        HandlerRegistry.Holder.instance.register("/datastore/download_finish", new AvailableSizeHandler());
        HandlerRegistry.Holder.instance.register("/datastore/local_data_info", new LocalDataSyncHandler());
    }

    //单例持有类
    public static final class DispatcherHolder {
        /**
         * The instance is created when DispatcherHolder is first initialized, and class
         * initialization runs once, so through this holder the registrations also run once.
         */
        public static final RequestDispatcher instance = new RequestDispatcher();
    }

    @Override
    public IResponse handle(IRequest request) {
        return dispatch(request);
    }

    /**
     * 按 uri 取出对应的处理器，并从头开始执行处理链
     */
    private IResponse dispatch(IRequest request) {
        // The raw URI string is the registry key, e.g. a request for "/bye" uses the key under
        // which EndHandler was registered.
        final String type = extractUri(request);
        List<Handler2<IRequest, IResponse>> handlers = HandlerRegistry.Holder.instance.getHandlers(type);
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "此类型: %s 共有 %s 个处理器参加其处理过程", type, handlers.size());
        }
        // Index 0 starts the chain at the first handler in the list. Each handler either returns
        // its own response or calls proceed to pass the request on.
        HandlerChain chain = new HandlerChain(request, handlers, 0);
        return chain.proceed(request);
    }

    private String extractUri(IRequest request) {
        return request.getUri();
    }
}
