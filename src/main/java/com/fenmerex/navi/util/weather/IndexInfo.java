package com.fenmerex.navi.util.weather;

/**
 * 生活指数等级：洗车、旅游、穿衣、舒适度
 */
public class IndexInfo {
    public int carWash;
    public int travel;
    public int clothes;
    public int comfort;
}
