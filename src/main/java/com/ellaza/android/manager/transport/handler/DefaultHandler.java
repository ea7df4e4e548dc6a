/*
 * Logs that it is running and passes the request on unchanged, so the response always comes from a
 * later handler in the chain.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

public class DefaultHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "是默认类型的处理器正在处理");
        }

        // Needs a later handler, because proceeding past the chain's end throws AssertionError.
        return chain.proceed(chain.getRequest());
    }
}
