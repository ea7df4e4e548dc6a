/*
 * Terminal handler that passes the app_token and mission_token headers to the client app manager's
 * onDownloadCancelled and always answers with an empty OK response. An absent header is passed on
 * as null.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.manager.ClientAppManager;

public class MissionBindHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        return bindMission(chain.getRequest());
    }

    private IResponse bindMission(IRequest request) {
        TransportResponse.Builder builder = new TransportResponse.Builder();
        ClientAppManager.getInstance().onDownloadCancelled(request.getHeaders().get("app_token"), request.getHeaders().get("mission_token"));
        return builder.status(StatusCode.OK.statusCode()).build();
    }
}
