/*
 * Route-calculation lifecycle events, plus route switch completion and route addition or removal.
 */
package com.ellaza.android.manager;

public enum RouteEventType {

    /**
     * 开始算路
     */
    STARTED,
    /**
     * 算路被取消
     */
    CANCELLED,
    /**
     * 算路失败
     */
    FAILED,
    /**
     * 算路完成
     */
    COMPLETE,
    SWITCH_COMPLETE,

    ROUTE_ADDED,
    ROUTE_REMOVED

}
