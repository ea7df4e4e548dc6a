/*
 * Handles the local data info path by passing the request's parsed JSON body to ClientAppManager's
 * syncDataList and answering with an OK status. It never calls proceed, so it ends the chain.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.manager.ClientAppManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import org.json.JSONObject;

public class LocalDataSyncHandler implements Handler2<IRequest, IResponse> {

    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "是 LocalDataSync 类型的处理器正在处理");
        }
        return syncLocalData(chain.getRequest());
    }

    /**
     * 存储传来的数据
     */
    private IResponse syncLocalData(IRequest request) {
        TransportResponse.Builder builder = new TransportResponse.Builder();

        // The cast requires that JsonParamFilter has already replaced the request with its
        // JsonParamRequest earlier in the chain. Any other request type throws ClassCastException
        // here.
        final JSONObject customerJson = ((JsonParamFilter.JsonParamRequest) request).getJson();
        ClientAppManager.getInstance().syncDataList(customerJson);
        return builder.status(StatusCode.OK.statusCode()).build();
    }
}
