/*
 * Holds the shared state that event tracking checks before recording anything: user id, product,
 * truck flag, init completion and debug mode. One instance is reached through getInstance and read
 * through plain getters.
 */
package com.ellaza.fenmerex.uds;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class UDSManager {
    static {
        boolean enabled = Configs.UDS_ENABLE;
    }

    public static final class InstanceHolder {
        public static final UDSManager udsManager = new UDSManager();
    }

    public static UDSManager getInstance() {
        return InstanceHolder.udsManager;
    }

    /**
     * Defaults give a user id of "0", init not complete and debug off until changed.
     */
    private String userId = "0";
    private String access = "";
    private String acc_type = "";
    private String product;
    private boolean isTruck;
    private boolean initComplete = false;
    private boolean isDebug = false;
    private ApplicationInfo applicationInfo;

    public String getUserId() {
        return userId;
    }

    public String getProduct() {
        return product;
    }

    public boolean isTruck() {
        return isTruck;
    }

    public boolean isInitComplete() {
        return initComplete;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void init(final Context context, final String channle, final String product, final boolean isTruck) {

    }

    /**
     * 保存登录用户信息
     * @param user_id 登录用户id
     * @param accessToken 登录用户的token
     * @param access_type 登录用户的类型
     */
    public void setUserInfo(final String user_id, final String accessToken, final String access_type) {

    }


}
