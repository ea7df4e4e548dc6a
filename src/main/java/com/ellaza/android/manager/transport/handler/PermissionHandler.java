/*
 * Acts as the gatekeeper in the handler chain. A request proceeds only if it carries a mission and
 * app token pair known to DeviceConnectionManager, or if its URI is exempt. Otherwise the chain
 * stops with an UNAUTHORIZED JSON response.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.manager.transport.DeviceConnectionManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.Map;

/**
 * 这里写转换之后的权限校验
 */
public class PermissionHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {

        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "现在进行权限验证");
        }
        if (isAuthorized(chain.getRequest())) {
            return chain.proceed(chain.getRequest());
        }
        return TransportResponse.newJsonBuilder("无权访问").status(StatusCode.UNAUTHORIZED.statusCode()).build();
    }

    private boolean isAuthorized(IRequest request) {
        // Either test suffices, e.g. a "/bye" request with a registered device's app_token but no
        // mission_token fails the token check yet passes the URI check.
        return hasAuthTokens(request) || isAllowedUri(request);

    }

    /**
     * 检查是否有对应的 token 作为请求凭证
     *
     * @see #isAllowedUri(IRequest)
     */
    private boolean hasAuthTokens(IRequest request) {
        final Map<String, String> headers = request.getHeaders();
        // Both headers must be present, and a missing one denies access without querying the
        // connection manager.
        if (!headers.containsKey("mission_token")) return false;
        if (!headers.containsKey("app_token")) return false;
        final String missionToken = headers.get("mission_token");
        final String token = headers.get("app_token");
        return DeviceConnectionManager.SingletonHolder.INSTANCE.hasCommand(token, missionToken);
    }

    /**
     * 指定哪些请求可以不进行 token 认证
     */
    private boolean isAllowedUri(IRequest request) {
        final String uri = request.getUri();
        // This is a substring test, so any URI containing "/first", such as the handshake path,
        // skips the token checks.
        if (uri.contains("/first")) {
            return true;
        }
        //已注册处理器的 uri，需要保证其中的 app_token 是已注册设备的 token
        return HandlerRegistry.Holder.instance.hasHandler(uri) && DeviceConnectionManager.SingletonHolder.INSTANCE.hasDevice(request.getHeaders().get("app_token"));
    }
}
