package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5's JsResult: answers a JavaScript alert or confirm.
 */
public interface JsResult {
    void confirm();

    void cancel();
}
