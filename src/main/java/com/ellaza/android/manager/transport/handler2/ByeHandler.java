/*
 * Handles the "bye" command by calling stop(false) on the ServerAppManager given at construction;
 * the mission token and data are ignored.
 */
package com.ellaza.android.manager.transport.handler2;

import com.ellaza.android.manager.transport.ServerAppManager;
import com.ellaza.android.manager.transport.command.CommandHandler;

import org.json.JSONObject;

public class ByeHandler implements CommandHandler {

	private final ServerAppManager client;

	public ByeHandler(ServerAppManager client) {
		this.client = client;
	}

	@Override
	public void handle(String missionToken, JSONObject data) {
		client.stop(false);
	}

	@Override
	public String getCommandName() {
		return "bye";
	}

}
