package com.fenmerex.navi.util.share;

/**
 * 分享回调接口
 */
public interface ShareCallback {

    /**
     * 检测到分享码
     * 
     * @param result trailId
     */
    void onTrailCodeReceived(int result, String baseCode);

    /**
     * 需要登录
     */
    void onLoginRequired();
}
