/*
 * Handles a client's heartbeat. Only the token TransportServerController treats as the current
 * client is served, and any other gets 503. For that client the disconnect monitor is cancelled,
 * the client is marked connected, its pending commands are fetched from DeviceConnectionManager
 * and the monitor is opened again. The reply is the command JSON, or a no-instructions message
 * with status OK.
 */
package com.ellaza.android.manager.transport.handler;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.controller.TransportServerController;
import com.ellaza.android.manager.transport.DeviceConnectionManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import org.json.JSONObject;

public class HeartBeatHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "HeartBeatHandler 心跳类型的处理器正在处理");
        }

       return heartBeat(chain.getRequest());
    }

    private IResponse heartBeat(IRequest request) {
        String appToken = request.getHeaders().get("app_token");

        // Checked before the monitor or connection state is touched, so a rejected client changes
        // nothing.
        if (!TransportServerController.InstanceHolder.INSTANCE.isCurrentClientToken(appToken)){
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, "服务器很忙,暂时不能处理你的请求");
            }
            return TransportResponse.newJsonBuilder("服务器很忙,暂时不能处理你的请求")
                    .status(StatusCode.SERVICE_UNAVAILABLE.statusCode()).build();
        }

        //取消掉断开连接的监测
        TransportServerController.InstanceHolder.INSTANCE.cancleLastDisconnectMonitor(appToken);

        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "HeartBeatHandler 接收到客户端的心跳请求,appToken为:%s", appToken);
        }
        // Runs after the monitor for this token is cancelled and before it is reopened below, as
        // is the command fetch.
        TransportServerController.InstanceHolder.INSTANCE.clientConnected(appToken);//心跳
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "getCommands --> 开始获取 token :%s 对应的命令", appToken);
        }

        // A null result means no commands are waiting.
        JSONObject commandLists = DeviceConnectionManager.SingletonHolder.INSTANCE.getCommandsJson(appToken);
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "getCommands --> 获取结束 token :%s 对应的命令", appToken);
        }

        //重新开始检测
        TransportServerController.InstanceHolder.INSTANCE.openDisconnectMonitor(appToken);

        // Both outcomes return without calling proceed, so the heartbeat ends the chain here.
        if (commandLists != null) {
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, "HeartBeatHandler 现在有命令需要客户端去做");
            }
            return TransportResponse.newJsonBuilder(commandLists).build();
        } else {
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, "HeartBeatHandler has no command");
            }
            return TransportResponse.newJsonBuilder("暂无指令").status(StatusCode.OK.statusCode()).build();
        }
    }
}
