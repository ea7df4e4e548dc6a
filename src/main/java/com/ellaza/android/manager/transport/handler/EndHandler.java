/*
 * Ends a client session. If DeviceConnectionManager knows the app_token header,
 * TransportServerController is told the client said bye and the reply is ok; otherwise the reply
 * is 404.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.controller.TransportServerController;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.manager.transport.DeviceConnectionManager;

public class EndHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "是结束类型的处理器正在处理");
        }

        // Answers without calling proceed, so this handler ends the chain.
        return endSession(chain.getRequest());
    }

    private IResponse endSession(IRequest request) {
        String appToken = request.getHeaders().get("app_token");
        // The token is checked first, so unknown tokens never reach clientSayBye.
        if (DeviceConnectionManager.SingletonHolder.INSTANCE.hasDevice(appToken)) {
            TransportServerController.InstanceHolder.INSTANCE.clientSayBye(appToken);
            return TransportResponse.newJsonBuilder("ok").build();
        }else {
            return TransportResponse.newJsonBuilder("未曾连接过服务器")
                    .status(StatusCode.NOT_FOUND.statusCode()).build();
        }
    }
}
