/*
 * Answers "/datastore/local_data_info" by having the ServerAppManager singleton send its datastore
 * info under the same mission token; the command data is ignored.
 */
package com.ellaza.android.manager.transport.handler2;

import com.ellaza.android.manager.transport.ServerAppManager;
import com.ellaza.android.manager.transport.command.CommandHandler;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import org.json.JSONObject;

public class LocalDataInfoHandler implements CommandHandler{

	@Override
	public void handle(String missionToken, JSONObject data) {
		if(Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)){
			Log.i(LogTag.TRANSPORT_CLIENT, "现在是 LocalDataInfoCommandHandler 类型的处理器正在处理");
		}
		ServerAppManager.getInstance().sendDatastoreInfo(missionToken);
	}

	@Override
	public String getCommandName() {
		return "/datastore/local_data_info";
	}

}
