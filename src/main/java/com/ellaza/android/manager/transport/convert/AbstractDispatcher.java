package com.ellaza.android.manager.transport.convert;

public class AbstractDispatcher {
}
