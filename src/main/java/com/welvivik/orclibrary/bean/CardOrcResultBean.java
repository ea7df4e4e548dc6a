package com.welvivik.orclibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the card recognition: code 0 is success; data.items holds each recognised field by
 * name (item) and value (itemstring).
 */
public class CardOrcResultBean implements Serializable {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<ItemBean> items;
    }

    public static class ItemBean implements Serializable {
        public String item;
        public String itemstring;
    }
}
