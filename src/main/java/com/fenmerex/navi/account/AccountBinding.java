/*
 * Wraps the signed user-account API calls for profile update, avatar upload, bind-info lookup, and
 * binding or unbinding a phone or WeChat account. Each request follows one pattern: take the
 * server timestamp as a string, sign the endpoint path with it, and send it with the user id and
 * auth mode from UserSession. The callback checks for result code 0, updates the session user, in
 * most cases writes it to mUser.dat, reports through ResultCallback, and closes the loading dialog
 * by requestId. checkAuthBindStatus leads into bindAuth, either directly or after the user
 * confirms a dialog. fetchBindStatusByMobile uses the passport API instead.
 */
package com.fenmerex.navi.account;

import android.content.DialogInterface;

import com.fenmerex.navi.api.FdUserApiClient;
import com.fenmerex.navi.api.PassportApiClient;
import com.fenmerex.navi.api2.FDBaseCallback;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CommonUserInputModel;
import com.fenmerex.navi.model.FDBindListModel;
import com.fenmerex.navi.model.FDBindModel;
import com.fenmerex.navi.model.MapBarBaseModel;
import com.fenmerex.navi.model.SimpleUserInfo;
import com.fenmerex.navi.utils.FileBitmapUtils;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.UserManager2;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.fenmerex.navi.util.device.UserSession;
import com.ellaza.android.MainActivity;
import com.ellaza.android.NaviApplication;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.widget.CustomDialog;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every request method assigns the inherited call field. A holder instance therefore keeps a
 * reference only to the request it started most recently.
 */
public class AccountBinding extends ViewerRequestHolder {

    /**
     * 更新用户数据
     *
     * @param info
     */
    public void updateUserInfo(final SimpleUserInfo.InfoBean info , final int requestId,final ResultCallback callback) {
        // Concatenation with an empty string turns the number into text, so 12345 becomes "12345".
        // This same string goes to the signer and into the request.
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        // The signature covers this method's own path string together with the timestamp. Each
        // method below passes its own path.
        String fdSign = UserDataUtil.signUserUrl("/user/updateuserinfo", timestamp);
        // The user id is converted to a string the same way. The auth mode is read from the
        // session at call time.
        call = FdUserApiClient.getApi()
                .updateUserInfo("" + UserSession.getInstance().getUserId(),
                        timestamp,
                        fdSign,
                        info,
                        UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<SimpleUserInfo>() {
            @Override
            public void onResponse(Call<SimpleUserInfo> call, Response<SimpleUserInfo> response) {
                // data is inherited from FDBaseCallback and is read only after this super call.
                super.onResponse(call, response);
                // Code 0 marks success for this user API, and user info must also be present. In
                // every other case the callback gets neither onComplete nor onFail; only the
                // loading dialog is closed.
                if (data != null && data.getCode() == 0) {
                    if (data.getUserInfo() != null) {
                        // The response goes to UserManager2 first. The write below then saves
                        // UserSession's current user to mUser.dat, and only after that is the
                        // caller told.
                        UserManager2.getInstance().updateUserInfo(data);
                        FileBitmapUtils.writeObjectToFile(MainActivity.getInstance(), "mUser.dat", UserSession.getInstance().getUser());
                        callback.onComplete(data);
                    }
                }
                // Runs on every response outcome, so the dialog tied to requestId closes whether
                // or not the update succeeded.
                LoadingDialogs.dismissById(requestId);
            }

            @Override
            public void onFailure(Call<SimpleUserInfo> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure only logs and closes the dialog; the callback is not notified.
                t.printStackTrace();
                LoadingDialogs.dismissById(requestId);
            }
        });
    }


    /**
     * 上传头像
     *
     * @param file
     * @param callback
     */
    public void uploadUserIcon(File file,final int requestId, final ResultCallback callback) {
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String fdSign = UserDataUtil.signUserUrl("/user/updateusericon", timestamp);
        // A FORM multipart builder is used only to produce a part list, which the API method takes
        // in place of a whole body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file content is sent with media type image/jpg whatever the file's actual format.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The single part carries the form field name "filename" and the file's own name as its
        // filename.
        builder.addFormDataPart("filename", file.getName(), requestBody);
        // parts() holds exactly the one part added above.
        List<MultipartBody.Part> parts = builder.build().parts();
        call = FdUserApiClient.getApi()
                .updateUserIcon("" + UserSession.getInstance().getUserId(),
                        timestamp,
                        fdSign,
                        parts,
                        UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<SimpleUserInfo>() {
            @Override
            public void onResponse(Call<SimpleUserInfo> call, Response<SimpleUserInfo> response) {
                super.onResponse(call, response);
                // Same success rule and persistence order as updateUserInfo: code 0 plus non-null
                // user info, otherwise no callback at all.
                if (data != null && data.getCode() == 0) {
                    if (data.getUserInfo() != null) {
                        UserManager2.getInstance().updateUserInfo(data);
                        FileBitmapUtils.writeObjectToFile(MainActivity.getInstance(), "mUser.dat", UserSession.getInstance().getUser());
                        callback.onComplete(data);
                    }
                }
                LoadingDialogs.dismissById(requestId);
            }

            @Override
            public void onFailure(Call<SimpleUserInfo> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

    /**
     * 查询绑定信息
     */
    public void queryBindInfo(final int requestId, final ResultCallback callback) {
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String fdSign = UserDataUtil.signUserUrl("/user/getuserbindinfo", timestamp);
        call = FdUserApiClient.getApi()
                .getUserBindInfo("" + UserSession.getInstance().getUserId(),
                        timestamp,
                        fdSign,
                        UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<FDBindListModel>() {
            @Override
            public void onResponse(Call<FDBindListModel> call, Response<FDBindListModel> response) {
                super.onResponse(call, response);
                // Code 0 passes the whole list model to onComplete. A null body or any other code
                // calls onFail with null, so callers cannot tell these cases apart.
                if (data != null && data.getCode() == 0) {
                    callback.onComplete(data);
                } else {
                    callback.onFail(null);
                }

                LoadingDialogs.dismissById(requestId);
            }

            @Override
            public void onFailure(Call<FDBindListModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                // Unlike the update methods, this query reports network failures to the caller.
                callback.onFail(null);
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

    /**
     * 查询绑定状态
     * type : "mapbar": mapbar帐号; "wechat" 微信
     *
     * @param type
     * @param phone
     */
    public void checkAuthBindStatus(final String type,
                                    final String phone,
                                    final String extra,
                                    final String wechatName,
                                    final int requestId,
                                    final ResultCallback callback) {


        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String fdSign = UserDataUtil.signUserUrl("/user/getauthbindstatus", timestamp);
        call = FdUserApiClient.getApi()
                .getAuthBindStatus("" + UserSession.getInstance().getUserId(),
                        timestamp,
                        fdSign,
                        type,
                        phone,
                        UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<FDBindModel>() {

            @Override
            public void onResponse(Call<FDBindModel> call, Response<FDBindModel> response) {
                super.onResponse(call, response);

                // The early return skips the dismissal at the end of this method, so the dialog
                // must be closed here.
                if (data == null) {
                    callback.onFail(null);
                    LoadingDialogs.dismissById(requestId);
                    return;
                }
                // For "wechat", onComplete(null) fires before the bind check, so the caller hears
                // completion before any bind request starts. For other types the callback is only
                // passed on to bindAuth.
                if (type.equals("wechat")) {
                    callback.onComplete(null);
                }
                //判断帐号是否已经绑定
                if (data.isBind()) {
                    final CustomDialog customDialog = new CustomDialog(GlobalUtil.getMainActivity());
                    DialogInterface.OnClickListener yes = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming re-sends every original argument, including requestId and
                            // callback, so bindAuth reports to the same caller.
                            bindAuth(type, phone, extra, wechatName, requestId, callback);
                            customDialog.dismiss();

                        }
                    };
                    // The title is empty. The message text is chosen by type: "wechat" gets the
                    // WeChat text, and any other type gets the phone text.
                    customDialog.setTitle("");
                    if (type.equals("wechat")) {
                        customDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_has_bind_wechat));
                    } else {
                        customDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_has_bind_phone));
                    }
                    customDialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
                    customDialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
                    customDialog.setSecondButtonListener(yes);
                    // Cancelling only closes the dialog. No callback method is invoked, so the
                    // caller is not told the bind was declined.
                    DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            customDialog.dismiss();

                        }
                    };
                    customDialog.setFirstButtonListener(no);
                    customDialog.show();
                } else {
                    bindAuth(type, phone, extra, wechatName, requestId, callback);
                }
                // This runs as soon as the dialog is shown or bindAuth is enqueued, not after the
                // user answers.
                LoadingDialogs.dismissById(requestId);
            }

            @Override
            public void onFailure(Call<FDBindModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

    /**
     * 绑定帐号  mapbar
     *
     * @param type   "mapbar": mapbar帐号; "wechat" 微信
     * @param phone
     * @param extra   存储第三方标识
     * @param wechatName
     */
    public void bindAuth(final String type,
                         final String phone,
                         final String extra,
                         final String wechatName,
                         final int requestId,
                         final ResultCallback callback) {
        // Shows its own loading dialog without an id. It is closed by requestId at the end of the
        // response or failure handler, and the wechat branch also calls dismiss().
        LoadingDialogs.show(R.string.fdnavi_fd_common_getdata);
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String fdSign = UserDataUtil.signUserUrl("/user/bindauth", timestamp);
        call = FdUserApiClient.getApi()
                .bindAuth("" + UserSession.getInstance().getUserId(),
                        timestamp,
                        fdSign,
                        type,
                        phone,
                        wechatName,
                        extra,
                        UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<FDBindModel>() {
            @Override
            public void onResponse(Call<FDBindModel> call, Response<FDBindModel> response) {
                super.onResponse(call, response);
                // Success here requires code 0.
                if (data != null && data.getCode() == 0) {
                    // The WeChat branch stores the name, shows a toast and posts event 100370, but
                    // never calls the callback. The other branch stores the phone and calls
                    // onComplete. Neither branch writes mUser.dat.
                    if (type.equals("wechat")) {
                        LoadingDialogs.dismiss();
                        UserSession.getInstance().getUser().setWechatName(wechatName);
                        ToastHelper.show(R.string.fdnavi_fd_login_bind_suc);
                        EventManager.getInstance().sendToCycle(100370);
                    } else {
                        UserSession.getInstance().getUser().setMapbarPhone(phone);
                        ToastHelper.show(R.string.fdnavi_fd_login_bind_suc);
                        callback.onComplete(data);
                    }
                } else {
                    // A null body or a non-zero code both produce onFail(null).
                    callback.onFail(null);
                }
                LoadingDialogs.dismissById(requestId);
            }

            @Override
            public void onFailure(Call<FDBindModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

    /**
     * 通过手机号查询绑定状态
     */
    public void fetchBindStatusByMobile(String mobile, final int requestId, final ResultCallback callback) {
        CommonUserInputModel commonUserInputModel = new CommonUserInputModel();
        commonUserInputModel.setMobile(mobile);
        // Uses the passport API with the raw mobile number. No timestamp or signature is involved.
        call = PassportApiClient.getApi().checkMobileBound(mobile);
        call.enqueue(new Callback<MapBarBaseModel>() {
            @Override
            public void onResponse(Call<MapBarBaseModel> call, Response<MapBarBaseModel> response) {
                // A non-null body goes to onComplete. When it is null, onFail receives that null
                // body. This handler does not close the loading dialog.
                if (response.body() != null) {
                    callback.onComplete(response.body());
                } else {
                    callback.onFail(response.body());
                }
            }

            @Override
            public void onFailure(Call<MapBarBaseModel> call, Throwable t) {
                t.printStackTrace();
                // On network failure the dialog is closed, but the callback is not told.
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

    /**
     * 解绑帐号
     *
     * @param type 类型： "mapbar": mapbar帐号; "wechat" 微信
     */
    public void unbindAuth(final String type, final int requestId, final ResultCallback callback) {
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String fdSign = UserDataUtil.signUserUrl("/user/unbindauth", timestamp);
        call = FdUserApiClient.getApi()
                .unBindAuth("" + UserSession.getInstance().getUserId(),
                        timestamp,
                        fdSign,
                        type,
                        UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<FDBindModel>() {
            @Override
            public void onResponse(Call<FDBindModel> call, Response<FDBindModel> response) {
                super.onResponse(call, response);
                // On success the stored field for the type is cleared to an empty string. "wechat"
                // clears the WeChat name; any other type clears the bound phone.
                if (data != null && data.getCode() == 0) {
                    if (type.equals("wechat")) {
                        UserSession.getInstance().getUser().setWechatName("");
                        callback.onComplete(data);
                    } else {
                        UserSession.getInstance().getUser().setMapbarPhone("");
                        callback.onComplete(data);
                    }
                    // Persists with the application context rather than MainActivity. This runs
                    // only on the success branch, after the callback.
                    FileBitmapUtils.writeObjectToFile(NaviApplication.getAppContext(), "mUser.dat", UserSession.getInstance().getUser());
                } else {
                    callback.onFail(null);
                }

                LoadingDialogs.dismissById(requestId);
            }

            @Override
            public void onFailure(Call<FDBindModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(null);
                LoadingDialogs.dismissById(requestId);
            }
        });
    }

    /**
     * 静默绑定帐号
     *
     * @param type "mapbar": mapbar帐号; "wechat" 微信
     */
    public void bindAuthSilently(final String type, final String phone, final String account) {
        // The silent variant takes no requestId or callback. It shows an unnamed loading dialog
        // and closes it with dismiss() on both outcomes.
        LoadingDialogs.show(R.string.fdnavi_fd_common_getdata);
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String fdSign = UserDataUtil.signUserUrl("/user/bindauth", timestamp);
        // account is sent in the position bindAuth uses for wechatName, and the extra identifier
        // is sent as an empty string.
        call = FdUserApiClient.getApi()
                .bindAuth("" + UserSession.getInstance().getUserId(),
                        timestamp,
                        fdSign,
                        type,
                        phone,
                        account,
                        "",
                        UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<FDBindModel>() {
            @Override
            public void onResponse(Call<FDBindModel> call, Response<FDBindModel> response) {
                super.onResponse(call, response);
                LoadingDialogs.dismiss();
                if (data != null && data.getCode() == 0) {
                    // account becomes the WeChat name or the bound phone depending on type, and
                    // the user is then saved to mUser.dat. Failures change nothing locally.
                    if (type.equals("wechat")) {
                        UserSession.getInstance().getUser().setWechatName(account);
                    } else {
                        UserSession.getInstance().getUser().setMapbarPhone(account);
                    }
                    FileBitmapUtils.writeObjectToFile(MainActivity.getInstance(), "mUser.dat", UserSession.getInstance().getUser());
                }
            }

            @Override
            public void onFailure(Call<FDBindModel> call, Throwable t) {
                super.onFailure(call, t);
                LoadingDialogs.dismiss();
            }
        });

    }
}
