package com.ellaza.android.bean.datastore;

/**
 * 数据商店商品的续费项（由Gson解析）。
 */
public class NStoreContinuePay {
}
