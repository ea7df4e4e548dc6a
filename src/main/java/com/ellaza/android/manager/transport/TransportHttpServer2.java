/*
 * Fixes TransportHttpServer to the IRequest/IResponse types: the Converter goes to the base class,
 * and handle passes each request to one AbstractDispatcher, whose result becomes the response. The
 * short constructor uses a new NanoConverter and the shared RequestDispatcher instance.
 */
package com.ellaza.android.manager.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.manager.transport.convert.AbstractDispatcher;
import com.ellaza.android.manager.transport.convert.Converter;
import com.ellaza.android.manager.transport.convert.NanoConverter;
import com.ellaza.android.manager.transport.convert.RequestDispatcher;
import com.ellaza.android.nano.NanoHTTPD;

public final class TransportHttpServer2 extends TransportHttpServer<IRequest, IResponse> {
    private final AbstractDispatcher<IRequest, IResponse> dispatcher;

    public TransportHttpServer2(@Nullable String host, int port) {
        this(host, port, new NanoConverter(), RequestDispatcher.DispatcherHolder.instance);
    }

    public TransportHttpServer2(@Nullable String host, int port, Converter<NanoHTTPD.IHTTPSession, IRequest, IResponse, NanoHTTPD.Response> converter, AbstractDispatcher<IRequest, IResponse> dispatcher) {
        super(host, port, converter);
        this.dispatcher = dispatcher;
    }

    @NonNull
    @Override
    protected final IResponse handle(@Nullable IRequest request) {
        // Final, so subclasses cannot change the routing. A null request is passed straight to the
        // dispatcher.
        return dispatcher.handle(request);
    }
}
