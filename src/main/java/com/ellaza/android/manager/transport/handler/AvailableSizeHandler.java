/*
 * Terminal handler that reads the "availableSize" request parameter, passes it as a long to the
 * client app manager's onDownloadFinished, and always answers with a bare OK status.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.manager.ClientAppManager;
import com.ellaza.android.mapbarmap.util.StringUtil;

public class AvailableSizeHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        return updateAvailableSize(chain.getRequest());
    }

    private IResponse updateAvailableSize(IRequest request) {
        TransportResponse.Builder builder = new TransportResponse.Builder();
        String sizeStr = request.getParamValue("availableSize");
        // When StringUtil.isEmpty reports the value empty, 0 is reported instead; a non-numeric
        // value such as "12k" makes Long.valueOf throw NumberFormatException out of the handler.
        if (!StringUtil.isEmpty(sizeStr)) {
            ClientAppManager.getInstance().onDownloadFinished(Long.valueOf(sizeStr));
        } else {
            ClientAppManager.getInstance().onDownloadFinished(0L);
        }
        return builder.status(StatusCode.OK.statusCode()).build();
    }
}
