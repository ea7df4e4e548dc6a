/*
 * Adapts NanoHTTPD to typed requests. Each session is converted into a Req, passed to the
 * subclass's handle, and the Res it returns is converted into a NanoHTTPD Response.
 */
package com.ellaza.android.manager.transport;

import androidx.annotation.Nullable;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.manager.transport.convert.Converter;
import com.ellaza.android.nano.NanoHTTPD;

/**
 * http server.
 */
public abstract class TransportHttpServer<Req extends IRequest, Res extends IResponse> extends NanoHTTPD {

  protected Converter<IHTTPSession, Req, Res, Response> converter;

  public TransportHttpServer(@Nullable String hostname, int port,
                             Converter<IHTTPSession, Req, Res, Response> converter) {
    super(hostname, port);
    this.converter = converter;
  }

  @Override
  public Response serve(IHTTPSession session) {
    // NanoHTTPD's own serve still runs first, but its Response is discarded.
    super.serve(session);
    Res response = handle(converter.toRequest(session));
    return converter.toResponse(response);
  }

  /**
   * 处理请求
   * @param req 请求实体
   * @return 响应实体
   */
  protected abstract Res handle(Req req);

}
