/*
 * Requests share links and registers track shares through the secondary user API. Each method
 * signs its path with a server timestamp, enqueues the call asynchronously and turns the reply
 * into onComplete or onFail on a ResultCallback. Each request is stored in the inherited call
 * field, so a newer request from the same instance replaces the older reference.
 */
package com.fenmerex.navi.share;

import com.fenmerex.navi.api.FdUserApiClientSecondary;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.AddTrackModel;
import com.fenmerex.navi.model.ShareCodeModel;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.fenmerex.navi.util.device.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareApi extends ViewerRequestHolder {

    /**
     * Shared helper for the public link methods. Success needs a non-null body with code 0; every
     * other outcome, including network errors, reaches onFail with null.
     */
    private void requestShareLink(int sourceType, String trackType, int id, final ResultCallback<ShareCodeModel> callback) {
        // One timestamp string feeds both the signature and the request, so the two always match.
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        String url = UserDataUtil.signUserUrl("/user/share/getsharelink", timestamp);
        call = FdUserApiClientSecondary.getApi().getShareLink(UserSession.getInstance().getUserId() + "", timestamp, url, UserSession.getInstance().getAuthMode(), sourceType, trackType, id);
        call.enqueue(new Callback<ShareCodeModel>() {
            @Override
            public void onResponse(Call<ShareCodeModel> call, Response<ShareCodeModel> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    callback.onComplete(response.body());
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ShareCodeModel> call, Throwable t) {
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }

    /**
     * 请求gps轨迹分享链接
     *
     * @param id       gps轨迹id
     * @param callback 回调函数
     */
    public void requestGpsTrackShareLink(int id, final ResultCallback<ShareCodeModel> callback) {
        // Asks for a GPS track link with source type 0 and track type gpstrack.
        requestShareLink(0, "gpstrack", id, callback);
    }

    /**
     * 轨迹分享
     */
    public void addTrackShare(String trackData, final ResultCallback<AddTrackModel> callback) {
        // A null trackData returns at once, sending nothing and never invoking the callback.
        if (trackData == null) {
            return;
        }
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        String url = UserDataUtil.signUserUrl("/user/share/addTrackShare", timestamp);
        call = FdUserApiClientSecondary.getApi().addTrackShare(UserSession.getInstance().getUserId() + "", timestamp, url, UserSession.getInstance().getAuthMode(), trackData);
        call.enqueue(new Callback<AddTrackModel>() {
            @Override
            public void onResponse(Call<AddTrackModel> call, Response<AddTrackModel> response) {
                if (response.body() != null) {
                    // Code 1063 counts as success only when errmsg contains the already-exists
                    // text. For example, 1063 with that message completes, while 1063 with other
                    // text falls through to the next branches.
                    if (response.body().getCode() == 0 || (response.body().getCode() == 1063 && response.body().getErrmsg() != null && response.body().getErrmsg().contains("轨迹分享已存在"))) { //轨迹分享添加成功或已存在
                        callback.onComplete(response.body());
                    } else if (response.body().getCode() == 1063 && response.body().getErrmsg() != null && response.body().getErrmsg().contains("不能添加自己的轨迹数据到分享")) { //轨迹分享添加失败
                        // Only here is the body handed to onFail, so the caller can read its
                        // errmsg; all other failures pass null.
                        callback.onFail(response.body());
                    } else {
                        callback.onFail(null);
                    }
                } else { //请求失败
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<AddTrackModel> call, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFail(null);
            }
        });
    }
}
