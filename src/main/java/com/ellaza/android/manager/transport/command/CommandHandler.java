/*
 * Handler picked by command name, given mission token and parameters.
 */
package com.ellaza.android.manager.transport.command;

import org.json.JSONObject;

public interface CommandHandler {
	String getCommandName();
	void handle(String missionToken, JSONObject param);
}
