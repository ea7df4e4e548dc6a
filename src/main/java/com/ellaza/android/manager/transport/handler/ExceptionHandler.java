/*
 * Wraps the rest of the handler chain so that any throwable raised there, errors included, becomes
 * an internal-error response whose info text is the logged form of the throwable.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.mapbarmap.log.Log;

/**
 * 这一层接住错误回传之后用于返回一个错误码
 */
public class ExceptionHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        try {
            // Only handlers reached through this proceed call are covered.
            return chain.proceed(chain.getRequest());
        } catch (Throwable t) {
            return new TransportResponse.Builder().status(StatusCode.INTERNAL_ERROR.statusCode()).simpleInfo(Log.toString(t)).build();
        }
    }
}
