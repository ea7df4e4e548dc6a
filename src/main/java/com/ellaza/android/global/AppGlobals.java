package com.ellaza.android.global;

/**
 * 全局对象，同{@link MapGlobals}。
 */
public class AppGlobals extends MapGlobals {
}
