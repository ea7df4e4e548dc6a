/*
 * Long-polls a server's /commands endpoint and sends each returned command to the handler
 * registered under its name. Each response or error ends in sendPoll, so the loop keeps itself
 * going until stop sets cancelled, which isStopped checks before each poll and during response
 * handling. Commands that have no handler are kept and sent back in the next poll body as
 * missingCommands. That list is cleared when a 200 response arrives. Non-200 responses and
 * transport errors send an EXCEPTION event to a weakly held listener before the next poll.
 */
package com.ellaza.android.manager.transport.command;

import com.ellaza.android.http.Handle;
import com.ellaza.android.http.HttpError;
import com.ellaza.android.http.HttpExplorer;
import com.ellaza.android.http.HttpMethod;
import com.ellaza.android.http.HttpRequest;
import com.ellaza.android.http.JsonHttpListener;
import com.ellaza.android.http.JsonResponse;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.json.JsonArrayBuilder;
import com.ellaza.android.mapbarmap.util.json.JsonObjectBuilder;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.util.PerfLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandLooper {
	/**
	 * Shared with loopers made by withEndpoint, so registering on either affects both.
	 */
	private final HashMap<String, CommandHandler> handlers;
	/**
	 * Each entry is {command, missionToken} for a command the last 200 response carried but no
	 * handler took.
	 */
	private final ArrayList<String[]> missingCommands = new ArrayList<String[]>();
	/**
	 * Guarded by the instance lock in start, stop and isStopped; running is cleared only when
	 * isStopped sees cancelled.
	 */
	private boolean running = false, cancelled = false;
	private Handle pendingHandle;
	private PollListener poller;
	/**
	 * Held weakly, so once the listener is collected, EXCEPTION notifications are silently
	 * dropped.
	 */
	private WeakReference<Listener.GenericListener<CommandEvent>> listenerRef;
	private final String host;
	private final int port;
	private final String appToken;

	private CommandLooper(String host, int port, String appToken,
			HashMap<String, CommandHandler> handlers) {
		this.host = host;
		this.port = port;
		this.appToken = appToken;
		this.handlers = handlers;
	}

	public CommandLooper(String host, int port, String appToken) {
		this(host, port, appToken, new HashMap<String, CommandHandler>());
	}

	public void register(CommandHandler handler) {
		handlers.put(handler.getCommandName(), handler);
	}

	public void setListener(Listener.GenericListener<CommandEvent> listener) {
		this.listenerRef = new WeakReference<Listener.GenericListener<CommandEvent>>(
				listener);
	}

	/**
	 * The new looper shares the handler map and listener reference but has its own running and
	 * cancelled flags and an empty missing list. This looper keeps polling unless it is stopped
	 * separately.
	 */
	public CommandLooper withEndpoint(String host, int port, String appToken) {
		CommandLooper looper = new CommandLooper(host, port, appToken, handlers);
		looper.listenerRef = listenerRef;
		return looper;
	}

	/**
	 * equals is called on the arguments, so a null host or appToken here throws
	 * NullPointerException.
	 */
	public boolean matchesEndpoint(String host, int port, String appToken) {
		return host.equals(this.host) && port == this.port
				&& appToken.equals(this.appToken);
	}

	public void start() {
		// cancelled is cleared before running is checked, so a start that follows stop before
		// isStopped has run only clears the flag and returns without sending a new poll.
		synchronized (this) {
			cancelled = false;
			if (running)
				return;
			running = true;
		}
		sendPoll();
		if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO))
			Log.i(LogTag.TRANSPORT_CLIENT, "现在要开启轮询,使用的 appToken 为:%s",
					appToken);
	}

	/**
	 * Only flags the loop and cancels the latest request; running is reset later, when isStopped
	 * observes the flag.
	 */
	public synchronized void stop() {
		cancelled = true;
		if (pendingHandle != null)
			pendingHandle.cancel();
	}

	/**
	 * Besides answering, this resets running, which lets a later start send a fresh poll.
	 */
	public synchronized boolean isStopped() {
		if (cancelled) {
			running = false;
			return true;
		}
		return false;
	}

	private void sendPoll() {
		if (isStopped())
			return;
		// One PollListener is reused for every poll of this looper.
		if (poller == null)
			poller = new PollListener();
		// Overwritten on each poll, so stop always cancels the most recent request.
		pendingHandle = HttpExplorer.sendRequest(poller);
	}

	private String buildMissingCommandsJson() {
		// Example: one missing entry {"a","t1"} gives
		// {"missingCommands":[{"command":"a","missionToken":"t1"}]}; an empty list gives an empty
		// array.
		JsonArrayBuilder array = JsonArrayBuilder.create();
		for (String[] command : missingCommands) {
			array.put(JsonObjectBuilder.create().put("command", command[0])
					.put("missionToken", command[1]));
		}
		return JsonObjectBuilder.create().put("missingCommands", array).build()
				.toString();
	}

	/**
	 * Runs the handler synchronously on the thread delivering the response. Returns false only
	 * when no handler is registered, which the caller records as missing.
	 */
	private boolean dispatchCommand(String command, String missionToken,
			JSONObject param) {
		if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO))
			Log.i(LogTag.TRANSPORT_CLIENT, "客户端接收到服务器的命令,命令类型为: %s", command);
		CommandHandler handler = handlers.get(command);
		if (handler != null) {
			handler.handle(missionToken, param);
			if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO))
				Log.i(LogTag.TRANSPORT_CLIENT, "有此命令类型对应的处理器 %s", command);
			return true;
		}
		if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO))
			Log.i(LogTag.TRANSPORT_CLIENT, "没有此命令类型对应的处理器 %s", command);
		return false;
	}

	private class PollListener extends JsonHttpListener {
		@Override
		public void onRequest(HttpRequest r) {
			r.setUrl("http://" + host + ":" + port + "/commands");
			r.setMethod(HttpMethod.POST);
			r.putHeader("app_token", appToken);
			// Built when the request is prepared, so the body reflects the missing commands left
			// by the previous 200 response.
			r.putParam("p", buildMissingCommandsJson());
			PerfLog.perf("现在发起 loop 请求");
		}

		@Override
		public void doResponse(JsonResponse r) {
			if (isStopped())
				return;

			if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO))
				Log.i(LogTag.TRANSPORT_CLIENT,
						String.format("服务器响应了轮询操作,appToken为:%s", appToken));
			if (r.getCode() == 200) {
				// Cleared only on 200; after an error or a non-200 code, the same missing list is
				// sent again.
				missingCommands.clear();
				JSONObject json = r.getJson();
				// An absent commands array just leads straight to the next poll.
				JSONArray commands = json.optJSONArray("commands");
				if (commands != null) {
					for (int i = 0, len = commands.length(); i < len; i++) {
						// A bad entry (not an object, or lacking command or missionToken) is
						// logged and skipped, and later entries are still processed.
						try {
							JSONObject missingCommand = commands
									.getJSONObject(i);
							String command = missingCommand
									.getString("command");
							String missionToken = missingCommand
									.getString("missionToken");
							// Stopping between commands returns without the sendPoll at the end,
							// which ends the loop.
							if (isStopped())
								return;
							if (!dispatchCommand(command, missionToken,
									missingCommand.optJSONObject("param")))
								missingCommands.add(new String[] { command,
										missionToken });
						} catch (JSONException e) {
							if (Log.isLoggable(LogTag.TRANSPORT_CLIENT,
									5))
								Log.e(LogTag.TRANSPORT_CLIENT, " -->> ", e);
						}
					}
				}
			} else {
				// Falls through to sendPoll, so the retry follows at once.
				notifyException();
			}
			sendPoll();
		}

		@Override
		public void onError(HttpError e) {
			if (isStopped())
				return;
			if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {
				String msg = " -->> loop error : " + e.getThrowable().getMessage();
				Log.d(LogTag.TRANSPORT_CLIENT, msg);
				LogUtil.printConsole(msg);
			}
			notifyException();
			sendPoll();
		}

		private void notifyException() {
			// Copied to a local so a concurrent setListener cannot change it between the null
			// check and get.
			WeakReference<Listener.GenericListener<CommandEvent>> ref = listenerRef;
			if (ref != null) {
				Listener.GenericListener<CommandEvent> listener = ref.get();
				if (listener != null) {
					CommandEvent event = new CommandEvent();
					event.setEvent(CommandLooperEventType.EXCEPTION);
					listener.onEvent(event);
				}
			}
		}
	}
}
