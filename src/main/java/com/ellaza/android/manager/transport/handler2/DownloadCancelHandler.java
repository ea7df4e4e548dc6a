/*
 * Responds to "/datastore/download_cancel" by logging that the command arrived and cancelling the
 * download through the instance that TransportDataSyncController.InstanceHolder exposes; the token
 * and payload are not used.
 */
package com.ellaza.android.manager.transport.handler2;

import com.ellaza.android.controller.TransportDataSyncController;
import com.ellaza.android.manager.transport.command.CommandHandler;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import org.json.JSONObject;

public class DownloadCancelHandler implements CommandHandler{

	@Override
	public void handle(String missionToken, JSONObject data) {
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)){
			Log.i(LogTag.TRANSPORT_CLIENT, "收到服务器端的停止下载命令");
		}
		TransportDataSyncController.InstanceHolder.instance.cancelDownload();
	}

	@Override
	public String getCommandName() {
		return "/datastore/download_cancel";
	}

}
