package com.ellaza.android.bean.outcall;

/**
 * 外部调用携带的数据。
 */
public class Data {
}
