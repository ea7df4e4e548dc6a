/*
 * Callback that receives a NormalQueryRequest just before that request is sent.
 */
package com.ellaza.android.query;

import com.ellaza.android.query.bean.request.NormalQueryRequest;

public interface PreQueryListener {
    /**
     * 将要发起请求
     * @param request 请求对象
     */
    void start(NormalQueryRequest request);
}
