/*
 * Chain-of-responsibility contract: a handler reads the request from its Chain, then either
 * answers itself or calls proceed to pass a request onward.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;

public interface Handler2<Req extends IRequest, Res extends IResponse> {
    Res handle(Chain<Req, Res> chain);

    interface Chain<Req extends IRequest, Res extends IResponse> {
        Req getRequest();
        Res proceed(Req request);
    }
}
