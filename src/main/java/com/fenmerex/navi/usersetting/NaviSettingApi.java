/*
 * Reads, resets and updates a user's navigation and track-replay settings, and fetches the list of
 * truck brands, all as asynchronous Retrofit calls through the user API. Signed requests pair a
 * server timestamp with a path signed by it. The settings methods take a type, such as
 * defaultSettingType or trackSettingType, plus an id naming a LoadingDialogs dialog. That dialog
 * is dismissed after the ResultCallback is notified, on both the response and the failure path, so
 * callers need not close it themselves.
 */
package com.fenmerex.navi.usersetting;

import com.fenmerex.navi.api.FdUserApi;
import com.fenmerex.navi.api.FdUserApiClient;
import com.fenmerex.navi.api2.FDBaseCallback;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.FDBaseModel;
import com.fenmerex.navi.model.TruckBrand;
import com.fenmerex.navi.model.UserNaviSettingModel;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.fenmerex.navi.util.device.UserSession;
import com.google.gson.Gson;
import com.ellaza.android.util.LoadingDialogs;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class NaviSettingApi extends ViewerRequestHolder {


    /**
     * 偏好设置
     */
    public static int defaultSettingType;
    /**
     * 轨迹回放设置
     */
    public static int trackSettingType = 2;


    public NaviSettingApi() {

    }

    /**
     * @param type 设置类型
     */
    public void getNaviSetting(final int id, int type, final ResultCallback callBack) {
        long milliTime = System.currentTimeMillis();
        long second = milliTime / 1000;
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        String url = UserDataUtil.signUserUrl("/user/navisetting/getnavisetting", timestamp);
        call = FdUserApiClient.getApi().getNaviSetting(UserSession.getInstance().getUserId() + "", timestamp, url, type, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<UserNaviSettingModel>() {
            @Override
            public void onResponse(Call<UserNaviSettingModel> call, Response<UserNaviSettingModel> response) {
                // Must run first, since the code-0 check below reads the inherited data field.
                super.onResponse(call, response);
                if (data != null && data.getCode() == 0) {
                    callBack.onComplete(data);
                } else {
                    // On failure the callback receives data, which may carry the server's non-zero
                    // code.
                    callBack.onFail(data);
                }
                // Dismissed after the callback in both branches, so the callback runs while the
                // dialog is still shown.
                LoadingDialogs.dismissById(id);
            }

            @Override
            public void onFailure(Call<UserNaviSettingModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callBack.onFail(data);
                LoadingDialogs.dismissById(id);
            }
        });
    }

    /**
     * 恢复默认设置
     *
     * @param id       LoadingDialogs的id
     * @param callBack 回调函数
     */
    public void resetNaviSetting(final int id, int type, final ResultCallback callBack) {
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        String url = UserDataUtil.signUserUrl("/user/navisetting/resetnavisetting", timestamp);
        call = FdUserApiClient.getApi().resetNaviSetting(UserSession.getInstance().getUserId() + "", timestamp, url, type, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // Success here is the HTTP status alone (2xx), not a code inside the body, since
                // the reply is a raw ResponseBody.
                if (response.isSuccessful()) {
                    callBack.onComplete(data);
                } else {
                    callBack.onFail(data);
                }
                LoadingDialogs.dismissById(id);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callBack.onFail(data);
                LoadingDialogs.dismissById(id);
            }
        });
    }

    /**
     * 获取所有车标品牌
     */
    public void getTruckBrands(final ResultCallback callBack) {
        // The only request here with no timestamp or signature; it takes no user parameters.
        call = FdUserApiClient.getApi().getTruckBrandInfos();
        call.enqueue(new FDBaseCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                try {
                    // Reads the raw body as a string and parses it with Gson. A null body makes
                    // string() throw NullPointerException, which is caught below.
                    TruckBrand truckBrand = new Gson().fromJson(response.body().string(), TruckBrand.class);
                    // Success needs a parsed object with a non-empty brand list. For example, an
                    // empty list of size 0 goes to onFail with null.
                    if (truckBrand != null && truckBrand.getTruckBrandList() != null && truckBrand.getTruckBrandList().size() > 0) {
                        callBack.onComplete(truckBrand);
                    } else {
                        callBack.onFail(null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callBack.onFail(null);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    callBack.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callBack.onFail(null);
            }
        });
    }

    /**
     * 更新导航设置
     *
     * @param naviSettingBean 数据
     * @param type            设置类型
     * @param id              LoadingDialogs id
     * @param callBack        回调函数
     */
    public void updateNaviSetting(UserNaviSettingModel.NaviSettingBean naviSettingBean, int type, final int id, final ResultCallback callBack) {
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        String url = UserDataUtil.signUserUrl("/user/navisetting/updatenavisetting", timestamp);
        FdUserApi api = FdUserApiClient.getApi();
        new Gson().toJson(naviSettingBean);
        // Sends the bean itself as the request body argument, along with the type and signed path;
        // the dialog id is not sent.
        call = api.updateNaviSetting(UserSession.getInstance().getUser().getUserId() + "", timestamp, url, type, naviSettingBean, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<FDBaseModel>() {
            @Override
            public void onResponse(Call<FDBaseModel> call, Response<FDBaseModel> response) {
                super.onResponse(call, response);
                // Code 0 completes, any other code fails; the dialog is dismissed in every case.
                if (data != null && data.getCode() == 0) {
                    callBack.onComplete(data);
                } else {
                    callBack.onFail(data);
                }
                LoadingDialogs.dismissById(id);
            }

            @Override
            public void onFailure(Call<FDBaseModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callBack.onFail(data);
                LoadingDialogs.dismissById(id);
            }
        });
    }

    /**
     * 更新轨迹回放设置
     *
     * @param type 设置类型
     * @param id   LoadingDialogs id
     */
    public void updateTrackSetting(UserNaviSettingModel.TrackSettingBean trackSettingBean, int type, final int id, final ResultCallback callBack) {
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        // Uses the same signed path as updateNaviSetting; only the API method, the bean and the
        // type differ.
        String url = UserDataUtil.signUserUrl("/user/navisetting/updatenavisetting", timestamp);
        FdUserApi api = FdUserApiClient.getApi();
        new Gson().toJson(trackSettingBean);
        call = api.updateTrackSetting(UserSession.getInstance().getUser().getUserId() + "", timestamp, url, type, trackSettingBean, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<FDBaseModel>() {
            @Override
            public void onResponse(Call<FDBaseModel> call, Response<FDBaseModel> response) {
                super.onResponse(call, response);
                // Outcome handling matches updateNaviSetting, so changing one without the other
                // makes the two settings groups behave differently.
                if (data != null && data.getCode() == 0) {
                    callBack.onComplete(data);
                } else {
                    callBack.onFail(data);
                }
                LoadingDialogs.dismissById(id);
            }

            @Override
            public void onFailure(Call<FDBaseModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callBack.onFail(data);
                LoadingDialogs.dismissById(id);
            }
        });
    }
}
