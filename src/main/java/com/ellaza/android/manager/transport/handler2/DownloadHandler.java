/*
 * Starts a download for the "/datastore/download" command, passing the command data, the server
 * device's stored token and the mission token to the DownloadManager singleton.
 */
package com.ellaza.android.manager.transport.handler2;

import com.ellaza.android.manager.transport.ServerAppManager;
import com.ellaza.android.manager.transport.command.CommandHandler;
import com.ellaza.android.manager.transport.data_download.DownloadManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;

import org.json.JSONObject;

public class DownloadHandler implements CommandHandler {

	/**
	 * Key under which the server device's extras hold the token that is passed to startDownload.
	 */
	public static final String TOKEN = "token";

	@Override
	public void handle(String missionToken, JSONObject data) {
		if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {
			String logStr = " -->> " + "missionToken = " + missionToken;
			Log.d(LogTag.TRANSPORT_DOWNLOAD, logStr);
			LogUtil.printConsole(logStr);
		}
		// getServerDevice is dereferenced directly, so a server device must already be set. The
		// extra stored under TOKEN is cast to String.
		DownloadManager.getInstance().startDownload(data,
				(String) (ServerAppManager.getInstance().getServerDevice()
						.getExtra(TOKEN)), missionToken);
	}

	@Override
	public String getCommandName() {
		return "/datastore/download";
	}

}
