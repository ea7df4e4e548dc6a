package com.ellaza.android.manager.transport;

public class IHTTPSession {
}
