/*
 * Manages a user's custom car icon over the user API. Upload and update send an image file as a
 * multipart form, while get and delete send only signed parameters. Every method takes a server
 * timestamp, signs its endpoint path with it, stores the enqueued request in the inherited call
 * field and reports through a ResultCallback. The FDBaseCallback subclasses call the base
 * onResponse or onFailure first and then inspect its data field.
 */
package com.fenmerex.navi.usersetting;

import com.fenmerex.navi.api.FdUserApiClient;
import com.fenmerex.navi.api2.FDBaseCallback;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CarLogoModel;
import com.fenmerex.navi.model.FDBaseModel;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.fenmerex.navi.util.device.UserSession;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 自定义车标相关接口
 */
public class CustomCarIconApi extends ViewerRequestHolder {

    public CustomCarIconApi() {
    }

    /**
     * 上传自定义车标
     */
    public void uploadCarIcon(File file, final ResultCallback callback) {
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        String url = UserDataUtil.signUserUrl("/user/customcaricon/addcustomcaricon", timestamp);
        // Builds a form with one part named caricon, which carries the file under its own name
        // with type image/jpg. Only the parts list is sent, not the built body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        builder.addFormDataPart("caricon", file.getName(), imageBody);
        List<MultipartBody.Part> listData = builder.build().parts();
        call = FdUserApiClient.getApi().addCustomCarIcon(UserSession.getInstance().getUserId() + "", timestamp, url, listData, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<CarLogoModel>() {
            @Override
            public void onResponse(Call<CarLogoModel> call, Response<CarLogoModel> response) {
                // Runs before the checks below, which read the inherited data field rather than
                // response.body().
                super.onResponse(call, response);
                // Success needs code 0 and a non-null custom icon. A reply with code 0 but no icon
                // goes to onFail with that model.
                if (data != null && data.getCode() == 0 && data.getCustomCarIcon() != null) {
                    callback.onComplete(data);
                } else {
                    // Unlike getCarIcon, this failure path hands data to onFail, so the caller may
                    // receive the server's model and its code.
                    callback.onFail(data);
                }
            }

            @Override
            public void onFailure(Call<CarLogoModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(data);
            }
        });
    }

    /**
     * 获取车标信息
     */
    public void getCarIcon(final ResultCallback<CarLogoModel> callback) {
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        String url = UserDataUtil.signUserUrl("/user/customcaricon/getcustomcaricon", timestamp);
        // Reads the user id through getUser(), so this path needs a non-null user in the session.
        call = FdUserApiClient.getApi().getCustomCarIcon(UserSession.getInstance().getUser().getUserId() + "", timestamp, url, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<CarLogoModel>() {
            @Override
            public void onResponse(Call<CarLogoModel> call, Response<CarLogoModel> response) {
                super.onResponse(call, response);
                // Code 0 alone counts as success here. The icon itself is not checked, and every
                // failure passes null.
                if (data != null && data.getCode() == 0) {
                    callback.onComplete(data);
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<CarLogoModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }

    /**
     * 修改车标接口
     */
    public void updateCarIcon(File file, final ResultCallback callback) {
        // Mirrors uploadCarIcon with the same caricon form part; only the signed path and the API
        // method differ.
        String timestamp = UserDataUtil.getServerTimestamp() + "";
        String url = UserDataUtil.signUserUrl("/user/customcaricon/updatecustomcaricon", timestamp);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        builder.addFormDataPart("caricon", file.getName(), imageBody);
        List<MultipartBody.Part> listData = builder.build().parts();
        call = FdUserApiClient.getApi().updateCustomCarIcon(UserSession.getInstance().getUserId() + "", timestamp, url, listData, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<CarLogoModel>() {
            @Override
            public void onResponse(Call<CarLogoModel> call, Response<CarLogoModel> response) {
                super.onResponse(call, response);
                // Same success rule as upload: code 0 plus a non-null custom icon.
                if (data != null && data.getCode() == 0 && data.getCustomCarIcon() != null) {
                    callback.onComplete(data);
                } else {
                    callback.onFail(data);
                }
            }

            @Override
            public void onFailure(Call<CarLogoModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(data);
            }
        });
    }

    /**
     * 删除车标接口
     */
    public void deleteCarIcon(String caricon_id, final ResultCallback callback) {
        final String timestamp = UserDataUtil.getServerTimestamp() + "";
        final String url = UserDataUtil.signUserUrl("/user/customcaricon/deletecustomcaricon", timestamp);
        // Passes caricon_id through to the request as given and reads the user id via getUser().
        call = FdUserApiClient.getApi().deleteCustomCarIcon(UserSession.getInstance().getUser().getUserId() + "", timestamp, url, caricon_id, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<FDBaseModel>() {
            @Override
            public void onResponse(Call<FDBaseModel> call, Response<FDBaseModel> response) {
                super.onResponse(call, response);
                // The reply is only an FDBaseModel, so success is code 0 and onComplete receives
                // that status model. Failures pass null.
                if (data != null && data.getCode() == 0) {
                    callback.onComplete(data);
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<FDBaseModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
            }
        });
    }
}
