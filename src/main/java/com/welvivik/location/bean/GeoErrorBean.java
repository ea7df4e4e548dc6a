package com.welvivik.location.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages of the search error codes, by code name.
 */
public class GeoErrorBean {
    public static final Map<String, String> errors = new HashMap<>();

    static {
        errors.put("RESULT_NOT_FOUND", "没有找到检索结果");
        errors.put("AMBIGUOUS_KEYWORD", "检索词有歧义");
        errors.put("KEY_ERROR", "授权验证失败");
        errors.put("NETWORK_ERROR", "网络错误");
        errors.put("NETWORK_TIME_OUT", "网络超时");
        errors.put("SEARCH_SERVER_INTERNAL_ERROR", "服务器内部错误");
        errors.put("PERMISSION_UNFINISHED", "授权未完成");
    }
}
