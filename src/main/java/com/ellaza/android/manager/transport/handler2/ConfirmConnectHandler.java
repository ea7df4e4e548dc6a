/*
 * Handles "confirm_connect" by calling markLinked on the ServerAppManager supplied at
 * construction; neither the mission token nor the JSON data is read.
 */
package com.ellaza.android.manager.transport.handler2;

import com.ellaza.android.manager.transport.ServerAppManager;
import com.ellaza.android.manager.transport.command.CommandHandler;

import org.json.JSONObject;

public class ConfirmConnectHandler implements CommandHandler {

	private final ServerAppManager client;

	public ConfirmConnectHandler(ServerAppManager client) {
		this.client = client;
	}

	@Override
	public void handle(String missionToken, JSONObject data) {
		client.markLinked();
	}

	@Override
	public String getCommandName() {
		return "confirm_connect";
	}

}
