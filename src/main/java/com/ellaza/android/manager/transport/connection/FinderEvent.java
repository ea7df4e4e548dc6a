/*
 * Event sent by AppFinder to its listener. Besides the type, it carries one connection for
 * CONNECTED, the connection list for EXIST, a check callback for CHECK, or a sub-state for
 * SUB_EVENT. Payload setters and the no-argument constructor are package-private, so only this
 * package fills those fields.
 */
package com.ellaza.android.manager.transport.connection;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

import java.util.ArrayList;

public class FinderEvent<SE extends Enum<?>> extends BaseEventInfo<AppFinderEventType> {
	private SE subState;
	private ArrayList<ConnectionStep> connections;
	private CheckCallback callback;
	private ConnectionStep connection;

	FinderEvent() {
	}
	
	/**
	 * Public route for creating SUB_EVENT events that carry a finder-specific sub-state.
	 */
	public FinderEvent(SE subState) {
		this(AppFinderEventType.SUB_EVENT);
		this.subState = subState;
	}
	
	private FinderEvent(AppFinderEventType event) {
		setEvent(event);
	}

	public ConnectionStep getConnection() {
		return connection;
	}

	void setConnection(ConnectionStep connection) {
		this.connection = connection;
	}

	public ArrayList<ConnectionStep> getConnections() {
		return connections;
	}

	void setConnections(ArrayList<ConnectionStep> connections) {
		this.connections = connections;
	}

	public CheckCallback getCallback() {
		return callback;
	}

	void setCallback(CheckCallback callback) {
		this.callback = callback;
	}

	public SE getSubState() {
		return subState;
	}

	public void setSubState(SE subState) {
		this.subState = subState;
	}
	
	
	
	
}
