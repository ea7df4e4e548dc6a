/*
 * Sends the current user's signed accident-report requests through the FdUserApi Retrofit client
 * and hands each result to a callback supplied by the caller. Each request method builds a
 * timestamp, signs the endpoint path with it via UserDataUtil.signApiUrl, reads the user id from
 * UserSession, stores the new Call in the inherited call field and enqueues it. reportAccident
 * first turns the bean into an AccidentBean with AccidentMapper, then uploads it as multipart form
 * data with an optional picture.
 */
package com.fenmerex.navi.util.uploadhelper.report;

import android.text.TextUtils;

import com.fenmerex.navi.api.FdUserApi;
import com.fenmerex.navi.api.FdUserApiClient;
import com.fenmerex.navi.model.ReportAccidentModel;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.uploadhelper.bean.BaseBean;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p><b>概述：</b>事故上报 </p>
 */
public class AccidentReporter extends ViewerRequestHolder {
    /**
     * Created on first use by getInstance and shared by its callers, so the call field always
     * holds whichever request was started last.
     */
    static AccidentReporter instance;

    /**
     * The four callback types share one shape. A null response stands for a failed request.
     */
    public interface ListCallback {
        void onResult(Response<ReportAccidentModel> response);
    }

    public interface ReportCallback {
        void onResult(Response<ReportAccidentModel> response);
    }

    public interface CountCallback {
        void onResult(Response<ReportAccidentModel> response);
    }

    public interface RevokeCallback {
        void onResult(Response<ReportAccidentModel> response);
    }

    public static AccidentReporter getInstance() {
        if (instance == null)
            instance = new AccidentReporter();
        return instance;
    }

    /**
     * AccidentMapper returns null only for a null bean; the callback then gets null at once and no
     * request is made. The timestamp here is local time in seconds, for example 12345678 ms gives
     * "12345", whereas the other methods use UserDataUtil.getServerTimestamp().
     */
    public void reportAccident(BaseBean bean, final ReportCallback callback) {
        //时间戳
        String timestamp = "" + (System.currentTimeMillis() / 1000);
        // 签名
        String signature = UserDataUtil.signApiUrl("/user/myreport/reportaccident", timestamp);

        FdUserApi mRetrofit = FdUserApiClient.getApi();
        ReportAccidentModel.AccidentBean accidentBean = AccidentMapper.toAccidentBean(bean);
        if (accidentBean == null) {
            if (callback != null)
                callback.onResult(null);
            return;
        }
        String accidentBeanJson = new Gson().toJson(accidentBean);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);


        // MediaType.parse() 里面是上传的文件类型。
        String pic = AccidentMapper.getPic(bean);
        // A null or empty path skips the file part, so the form then carries only the accident
        // JSON.
        if (!TextUtils.isEmpty(pic)) {
            // The part is sent under the key filename with the file's own name, so a path ending
            // in /a.jpg is sent as a.jpg.
            File file = new File(pic);
            RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
            // 参数分别为， 请求key ，文件名称 ， RequestBody
            builder.addFormDataPart("filename", file.getName(), body);
        }
        // Added after the optional picture, so the picture, when present, comes before it in the
        // parts list.
        builder.addFormDataPart("accident", accidentBeanJson);
        List<MultipartBody.Part> parts = builder.build().parts();
        // Sends the user id as text together with the auth mode; revokeAccident and
        // getAccidentCount read the id through getUser() and send no auth mode.
        call = mRetrofit.reportAccident(UserSession.getInstance().getUserId() + "", timestamp, signature, parts, UserSession.getInstance().getAuthMode());
        call.enqueue(new Callback<ReportAccidentModel>() {
            @Override
            public void onResponse(Call<ReportAccidentModel> call, Response<ReportAccidentModel> response) {
                // Retrofit calls onResponse for any HTTP reply, error status codes included, so
                // callers must check the response themselves; only transport failures reach
                // onFailure and arrive as null.
                if (callback != null)
                    callback.onResult(response);
            }

            @Override
            public void onFailure(Call<ReportAccidentModel> call, Throwable t) {
                t.printStackTrace();
                if (callback != null)
                    callback.onResult(null);
            }
        });
    }

    /**
     * Requests one page of the user's reports; pageNum and pageSize are passed to the server
     * without checks.
     */
    public void getAccidentList(int pageNum, int pageSize, final ListCallback callback) {
        //时间戳
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        // 签名
        String signature = UserDataUtil.signApiUrl("/user/myreport/getaccidentlist", timestamp);

        FdUserApi mRetrofit = FdUserApiClient.getApi();
        call = mRetrofit.getAccidentList(UserSession.getInstance().getUserId() + "", timestamp
                , signature, pageNum, pageSize, UserSession.getInstance().getAuthMode());
        call.enqueue(new Callback<ReportAccidentModel>() {
            @Override
            public void onResponse(Call<ReportAccidentModel> call, Response<ReportAccidentModel> response) {
                if (callback != null)
                    callback.onResult(response);

            }

            @Override
            public void onFailure(Call<ReportAccidentModel> call, Throwable t) {
                t.printStackTrace();
                if (callback != null)
                    callback.onResult(null);
            }
        });
    }


    /**
     * Withdraws the report with the given id; UserSession.getUser() must not be null here.
     */
    public void revokeAccident(int id, final RevokeCallback callback) {
        //时间戳
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        // 签名
        String signature = UserDataUtil.signApiUrl("/user/myreport/revokeaccident", timestamp);

        FdUserApi mRetrofit = FdUserApiClient.getApi();
        call = mRetrofit.revokeAccident(UserSession.getInstance().getUser().getUserId() + "",
                timestamp, signature, id);
        call.enqueue(new Callback<ReportAccidentModel>() {
            @Override
            public void onResponse(Call<ReportAccidentModel> call, Response<ReportAccidentModel> response) {
                if (callback != null)
                    callback.onResult(response);
            }

            @Override
            public void onFailure(Call<ReportAccidentModel> call, Throwable t) {
                t.printStackTrace();
                if (callback != null)
                    callback.onResult(null);
            }
        });
    }

    /**
     * Requests the user's report count, with the same non-null getUser() requirement as
     * revokeAccident.
     */
    public void getAccidentCount(final CountCallback callback) {
        //时间戳
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        // 签名
        String signature = UserDataUtil.signApiUrl("/user/myreport/getaccidentcount", timestamp);

        FdUserApi mRetrofit = FdUserApiClient.getApi();
        call = mRetrofit.getAccidentCount(UserSession.getInstance().getUser().getUserId() + "", timestamp, signature);
        call.enqueue(new Callback<ReportAccidentModel>() {
            @Override
            public void onResponse(Call<ReportAccidentModel> call, Response<ReportAccidentModel> response) {
                if (callback != null)
                    callback.onResult(response);
            }

            @Override
            public void onFailure(Call<ReportAccidentModel> call, Throwable t) {
                t.printStackTrace();
                if (callback != null)
                    callback.onResult(null);
            }
        });
    }
}
