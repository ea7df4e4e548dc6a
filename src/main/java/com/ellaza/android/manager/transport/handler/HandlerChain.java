/*
 * Runs handlers in list order. Each chain object holds one position, and proceed calls the handler
 * there with a new chain one step further on, so a handler either answers itself or proceeds to
 * the next. Example: for [A, B], proceed at 0 calls A with a chain at 1, whose proceed calls B
 * with a chain at 2.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.List;

public class HandlerChain implements Handler2.Chain<IRequest, IResponse> {
    private final IRequest request;
    private final List<Handler2<IRequest, IResponse>> handlers;
    private final int index;

    public HandlerChain(IRequest request, List<Handler2<IRequest, IResponse>> handlers, int index) {
        this.request = request;
        this.handlers = handlers;
        this.index = index;
    }

    @Override
    public IRequest getRequest() {
        return request;
    }

    @Override
    public IResponse proceed(IRequest request) {
        // Proceeding past the last handler throws AssertionError, so the list's last handler must
        // answer without proceeding.
        if (index >= handlers.size()) {
            throw new AssertionError();
        }

        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "现在正在使用第 %s 个处理器处理数据", (index + 1));
        }

        Handler2<IRequest, IResponse> handleInterceptor;
        IResponse handle;
        handleInterceptor = handlers.get(index);
        // The next chain takes the request given to proceed, so a handler may pass on a changed
        // one.
        HandlerChain next = new HandlerChain(request, handlers, index + 1);
        handle = handleInterceptor.handle(next);

        if (handle == null) {
            throw new NullPointerException("HandlerInterceptor:" + handleInterceptor + "return null");
        }
        return handle;
    }
}
