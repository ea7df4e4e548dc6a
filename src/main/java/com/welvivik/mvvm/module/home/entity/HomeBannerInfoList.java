/*
 * Wraps a list of banner entries, each a title, target URL and image URL; toString serializes the
 * entry to JSON through GsonUtils.
 */
package com.welvivik.mvvm.module.home.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * BANNER列表
 */
public class HomeBannerInfoList implements Serializable {
    public List<HomeBannerInfo> items;
    public class HomeBannerInfo {

        public String title;
        public String targetUrl;
        public String imgUrl;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

}
