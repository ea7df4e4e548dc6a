/*
 * Terminal handler that stores a client's download figures in the client app manager, the
 * "progress" parameter as speed and "remainingTime" as remaining time, then calls
 * notifyDownloading and replies OK.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.manager.ClientAppManager;

public class ProgressHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        return reportProgress(chain.getRequest());
    }

    private IResponse reportProgress(IRequest request) {
        TransportResponse.Builder builder = new TransportResponse.Builder();
        // Neither value is checked before parsing, so a missing or non-numeric parameter throws
        // out of the handler. If only remainingTime is bad, the speed has already been stored.
        ClientAppManager.getInstance().setSpeed(Double.valueOf(request.getParamValue("progress")));
        ClientAppManager.getInstance().setRemainTime(Long.valueOf(request.getParamValue("remainingTime")));
        ClientAppManager.getInstance().notifyDownloading();
        return builder.status(StatusCode.OK.statusCode()).build();
    }
}
