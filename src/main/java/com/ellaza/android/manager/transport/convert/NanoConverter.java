/*
 * Adapts between NanoHTTPD's session and response types and the transport layer's IRequest and
 * IResponse. Incoming sessions are wrapped in a TransportRequest. A null session is rejected in
 * debug mode and otherwise replaced by the factory's poison source. Outgoing responses become
 * fixed-length NanoHTTPD responses, and their headers are copied over afterwards.
 */
package com.ellaza.android.manager.transport.convert;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.TransportBeanFactory;
import com.ellaza.android.bean.transport.TransportRequest;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.nano.NanoHTTPD;

import java.util.Map;

public class NanoConverter extends Converter {
    @Override
    public IRequest toRequest(Object iHTTPSession) {
        // The cast means any argument other than a NanoHTTPD session fails with ClassCastException
        // before any conversion happens.
        return toTransportRequest((NanoHTTPD.IHTTPSession) iHTTPSession);
    }

    @Override
    public Object toResponse(IResponse transportResponse) {
        return toNanoResponse(transportResponse);
    }

    public IRequest toTransportRequest(NanoHTTPD.IHTTPSession iHTTPSession) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, String.format("nano 获取的原始数据为>>>%s", iHTTPSession));
        }
        // The session is logged before this check, so a null session appears in the log as "null".
        if (iHTTPSession == null) {
            if (GlobalUtil.isDebugMode()) {
                throw new IllegalArgumentException("从底层拿来的请求内容为空???出错了吧");
            } else {
                //优雅的错误处理！
                return TransportBeanFactory.getPoisonSource();
            }
        }
        return new TransportRequest(iHTTPSession);
    }

    public NanoHTTPD.Response toNanoResponse(IResponse response) {
        // The numeric status is mapped back to a NanoHTTPD status enum, and the response's
        // declared content length is passed through unchanged.
        NanoHTTPD.Response transportResponse = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.lookup(response.getStatus()), response.getMimeType(), response.getData(), response.getContentLength()
        );
        copyHeaders(transportResponse, response.getHeaders());
        return transportResponse;
    }

    /**
     * 将头信息复制到 nano 的响应中
     */
    private void copyHeaders(NanoHTTPD.Response dest, Map<String, String> headers) {
        // With no headers, the response keeps only what newFixedLengthResponse set.
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            dest.addHeader(entry.getKey(), entry.getValue());
        }
    }
}
