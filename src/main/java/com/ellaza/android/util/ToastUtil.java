package com.ellaza.android.util;

/**
 * 同{@link ToastHelper}。
 */
public class ToastUtil extends ToastHelper {
}
