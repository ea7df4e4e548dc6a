package com.ellaza.android.manager.transport.convert;

/**
 * 请求分发器：把一个请求交给处理器，得到响应
 *
 * @param <Req> 请求类型
 * @param <Res> 响应类型
 */
public abstract class AbstractDispatcher<Req, Res> {

    public abstract Res handle(Req request);
}
