/*
 * Runs a repeating sync check for the logged-in user every INTERVAL_SECONDS on the GlobalUtil
 * handler. Each run sends a request signed with the server timestamp. The loop ends when the user
 * is logged out, when the server answers code 1011 with the message 签名不通过, or when stop is called.
 */
package com.fenmerex.navi.util;

import com.fenmerex.navi.api.FdUserApiClient;
import com.fenmerex.navi.api2.FDBaseCallback;
import com.fenmerex.navi.model.FDBaseModel;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.UserDataUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import retrofit2.Call;
import retrofit2.Response;

public class SyncCheckManager {

    static final int INTERVAL_SECONDS = 30;

    private Runnable heartbeatTask = null;
    static SyncCheckManager instance;

    public static SyncCheckManager getInstance() {
        if (null == instance) {
            instance = new SyncCheckManager();
        }
        return instance;
    }

    /**
     * 检查同步
     */
    private void checkSync() {
        if (!UserSession.getInstance().isLoggedIn()) {
            stop();
            return;
        }
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        String sign = UserDataUtil.signUserUrl("/user/synccheck", timestamp);

        String userID = UserSession.getInstance().getUserId() + "";
        String authMode = UserSession.getInstance().getAuthMode();
        Call<FDBaseModel> call = FdUserApiClient.getApi().syncCheck(userID, timestamp, sign, authMode);

        call.enqueue(new FDBaseCallback<FDBaseModel>() {
            @Override
            public void onResponse(Call<FDBaseModel> call, Response<FDBaseModel> response) {
                super.onResponse(call, response);
                if (null != response && null != response.body() && response.body() instanceof FDBaseModel) {
                    FDBaseModel baseModel = response.body();
                    if (null != baseModel) {
                        // Other codes and failures are ignored, and the loop keeps running.
                        if (baseModel.getCode() == 1011 && baseModel.getErrmsg().equals("签名不通过")) {
                            stop();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<FDBaseModel> call, Throwable t) {
                super.onFailure(call, t);
            }
        }.setShowToast(false));


    }

    /**
     * 开始
     */
    public void start() {
        // Clears any earlier task, so two loops never run at the same time.
        stop();
        heartbeatTask = new Runnable() {
            @Override
            public void run() {
                checkSync();
                // Reposts only while this runnable is still the current task. stop(), including
                // the call inside checkSync on logout, or a newer start() replaces the field, so
                // the old loop ends after its current run.
                if (heartbeatTask == this) {
                    GlobalUtil.getHandler().postDelayed(this, INTERVAL_SECONDS * 1000L);
                }
            }
        };

        // The first check happens one interval (30000 ms) after start, not straight away.
        GlobalUtil.getHandler().postDelayed(heartbeatTask, INTERVAL_SECONDS * 1000L);
    }

    /**
     * 停止
     */
    public void stop() {
        if (null != heartbeatTask) {
            // Removes pending posts only; a run that is already executing sees the cleared field
            // and does not post again.
            GlobalUtil.getHandler().removeCallbacks(heartbeatTask);
            heartbeatTask = null;
        }
    }

}
