package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5's JsPromptResult: answers a JavaScript prompt.
 */
public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
