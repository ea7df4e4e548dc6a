package com.ellaza.android.bean.datastore;

/**
 * 数据商店商品的折扣（由Gson解析）。
 */
public class NDiscount {
}
