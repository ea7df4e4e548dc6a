package com.ellaza.android.manager.transport.connection;

public interface CheckCallback {
}
