/*
 * Adds typed get and set helpers on top of PageData, each reading or writing one key in the Bundle
 * that getBundle returns, so a value set under a key is read back by the matching getter on the
 * same page data.
 */
package com.fenmerex.navi.model;

import com.ellaza.android.mapbarmap.core.page.PageData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 页面数据处理公共类
 */
public class CommonPageData extends PageData {
    /**
     * 获取整型数据
     *
     * @param key   键
     * @param value 默认值
     */
    public int getIntData(String key,int value) {
        // Returns value when the key is missing or holds something other than an int.
        return getBundle().getInt(key,value);
    }

    /**
     * 设置整型参数
     */
    public void setIntData(String key, int value) {
        getBundle().putInt(key, value);
    }

    /**
     * 获取String类型数据
     */
    public String getStringData(String key) {
        // Returns null when the key is absent.
        return getBundle().getString(key);
    }

    /**
     * 设置String类型数据
     */
    public void setStringData(String key, String value) {
        getBundle().putString(key, value);
    }

    /**
     * 获取序列化对象
     */
    public Serializable getSerializableData(String key) {
        return getBundle().getSerializable(key);
    }

    /**
     * 设置序列化对象
     */
    public void setSerializableData(String key, Serializable value) {
        getBundle().putSerializable(key, value);
    }


    /**
     * Hands back the ArrayList that the Bundle holds, typed as Serializable; it is null when the
     * key is absent.
     */
    public Serializable getParcelableArrayList(String key) {
        return getBundle().getParcelableArrayList(key);
    }

    /**
     * 设置Parcelable列表
     */
    public void setParcelableArrayList(String key, ArrayList value) {
        getBundle().putParcelableArrayList(key, value);
    }
}
