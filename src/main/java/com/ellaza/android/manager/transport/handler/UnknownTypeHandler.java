/*
 * Stops the chain for URIs with no registered handler, returning an INTERNAL_ERROR response whose
 * message names the URI. For registered URIs it passes the request on unchanged.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

/**
 * 该类用于对未知类进行处理
 * 如果一个获取的请求没有对应的handler进行处理，进行托底处理
 */
public class UnknownTypeHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "现在是 UnknownTypeHandler 正在处理");
        }
        // The check uses the same registry the dispatcher fills, so registering a new path there
        // is enough to get past this fallback.
        if (!HandlerRegistry.Holder.instance.hasHandler(chain.getRequest().getUri())) {
            TransportResponse.Builder builder = new TransportResponse.Builder();
            builder.simpleInfo(String.format("没注册此类型的处理器: %s", chain.getRequest().getUri())).status(StatusCode.INTERNAL_ERROR.statusCode());
            return builder.build();
        }
        return chain.proceed(chain.getRequest());
    }
}
