/*
 * Keeps, per request group name, a weak reference to the most recently registered request, so only
 * that request counts as current within its group. regiestGroup replaces the group's entry, and
 * isRequestEnable compares a request against it by reference. Requests without a group name are
 * never tracked and always count as enabled. One shared instance is created lazily through the
 * holder class.
 */
package com.ellaza.android.network.net_framework;

import com.ellaza.android.mapbarmap.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 组请求管理类，用于管理请求组的有效性
 */
class RequestGroupManager {
    /**
     * 请求组，根据请求组名来判断是否是最近一次的请求组的请求
     */
    private Map<String, WeakReference<IHttpRequest>> mRequests = new HashMap<>();

    private RequestGroupManager() {

    }

    void regiestGroup(IHttpRequest request) {
        String groupName = request.getRequestGroup();
        if (StringUtil.isNull(groupName)) {
            return;
        }
        mRequests.put(groupName, new WeakReference<>(request));
    }

    /**
     * 请求否有效，如果不是同组内的最新的请求那么是无效的
     *
     * @param request 当前请求
     * @return 是否是有效的请求
     */
    boolean isRequestEnable(IHttpRequest request) {
        String groupName = request.getRequestGroup();
        if (StringUtil.isNull(groupName)) {
            return true;
        }
        // A cleared reference means the latest request was collected, so the entry is dropped and
        // the asking request is treated as stale.
        IHttpRequest result = mRequests.get(groupName).get();
        if (result == null) {
            mRequests.remove(groupName);
            return false;
        }
        return result == request;
    }

    public static RequestGroupManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private static class InstanceHolder {
        private static final RequestGroupManager INSTANCE = new RequestGroupManager();
    }

}
