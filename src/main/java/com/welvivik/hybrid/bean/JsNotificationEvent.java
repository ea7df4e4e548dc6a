package com.welvivik.hybrid.bean;

/**
 * An event a page sends to the other open pages: its name and its data (JSON text).
 */
public class JsNotificationEvent {
    private final String event;
    private final String data;

    public JsNotificationEvent(String event, String data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }
}
