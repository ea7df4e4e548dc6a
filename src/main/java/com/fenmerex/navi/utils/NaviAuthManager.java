/*
 * Sends project authorization and app-update requests through FdUserApiClient's Retrofit API and
 * turns the replies into app state. requestAuth stores a user level in UserSession and then calls
 * showExpireDialog, which shows a non-cancelable exit dialog only when that level is 1.
 * checkAuthState maps the reply to an FDNaviController auth state. checkUpdate decides whether a
 * newer version exists, builds the download URL, and hands the model to SoftwareUpdateController
 * and the caller. All three share pendingCall, so cancelRequest can only cancel the most recently
 * started request.
 */
package com.fenmerex.navi.utils;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenmerex.navi.api.FdUserApiClient;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.CheckUpdateModel;
import com.fenmerex.navi.model.ProjectAuthModel;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.sdk.FDNaviController;
import com.ellaza.android.AppConstants;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.SoftwareUpdateController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.account.DeviceInfo;
import com.ellaza.android.widget.CustomDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviAuthManager {

    /**
     * Overwritten by each request method, so only the latest call is kept.
     */
    private Call pendingCall;

    private static final class InstanceHolder {
        public static final NaviAuthManager INSTANCE = new NaviAuthManager();
    }

    public static NaviAuthManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Every outcome ends in showExpireDialog: success, error body, empty reply or network failure.
     * The user level is the reply's state only when the code is 0 and data is present, and -1
     * otherwise. authResponded becomes true only when a body arrives. Passes an empty string and
     * imei in the positions where checkAuthState passes packageName and sign.
     */
    public void requestAuth(String type, String equipment, String imei, String version) {
        // 请求授权
        pendingCall = FdUserApiClient.getApi().getProjectAuth(type, equipment, "", imei, version);
        pendingCall.enqueue(new Callback<ProjectAuthModel>() {
            @Override
            public void onResponse(Call<ProjectAuthModel> call, Response<ProjectAuthModel> response) {
                if (response.body() != null) {
                    authResponded = true;
                    if (response.body().getCode() == 0) {
                        if (response.body().getData() != null) {
                            UserSession.getInstance().setUserLevel(response.body().getData().getState());
                            showExpireDialog();
                        } else {
                            UserSession.getInstance().setUserLevel(-1);
                            showExpireDialog();
                        }

                    } else {
                        UserSession.getInstance().setUserLevel(-1);
                        showExpireDialog();
                    }

                } else if (response.errorBody() != null) {
                    UserSession.getInstance().setUserLevel(-1);
                    showExpireDialog();
                } else {
                    UserSession.getInstance().setUserLevel(-1);
                    showExpireDialog();
                }
            }

            @Override
            public void onFailure(Call<ProjectAuthModel> call, Throwable t) {
                t.printStackTrace();
                UserSession.getInstance().setUserLevel(-1);
                showExpireDialog();
            }
        });
    }


    /**
     * An empty type falls back to a fixed type string. A reply with code 0 and data maps state 0
     * to ENABLE, 1 to DISENABLE, and any other value to ENABLE_UNSTART. A nonzero code or missing
     * data gives DISENABLE, and no body or a network failure gives ERROR.
     */
    public void checkAuthState(String type, String equipment, String packageName, String sign, String version) {
        String _type;
        if (TextUtils.isEmpty(type)) {
            _type = "1234567890";
        } else {
            _type = type;
        }
        pendingCall = FdUserApiClient.getApi().getProjectAuth(_type, equipment, packageName, sign, version);
        pendingCall.enqueue(new Callback<ProjectAuthModel>() {
            @Override
            public void onResponse(Call<ProjectAuthModel> call, Response<ProjectAuthModel> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 0) {
                        if (response.body().getData() != null) {
                            if (response.body().getData().getState() == 0) {
                                FDNaviController.getInstance().setAuthState(FDNaviController.FDAuthStates.FDAuthStates_ENABLE);
                            } else if (response.body().getData().getState() == 1) {
                                FDNaviController.getInstance().setAuthState(FDNaviController.FDAuthStates.FDAuthStates_DISENABLE);
                            } else {
                                FDNaviController.getInstance().setAuthState(FDNaviController.FDAuthStates.FDAuthStates_ENABLE_UNSTART);
                            }
                        } else {
                            FDNaviController.getInstance().setAuthState(FDNaviController.FDAuthStates.FDAuthStates_DISENABLE);
                        }

                    } else {
                        FDNaviController.getInstance().setAuthState(FDNaviController.FDAuthStates.FDAuthStates_DISENABLE);
                    }

                } else if (response.errorBody() != null) {
                    FDNaviController.getInstance().setAuthState(FDNaviController.FDAuthStates.FDAuthStates_ERROR);
                } else {
                    FDNaviController.getInstance().setAuthState(FDNaviController.FDAuthStates.FDAuthStates_ERROR);
                }
            }

            @Override
            public void onFailure(Call<ProjectAuthModel> call, Throwable t) {
                t.printStackTrace();
                FDNaviController.getInstance().setAuthState(FDNaviController.FDAuthStates.FDAuthStates_ERROR);
            }
        });

    }

    /**
     * The callback must not be null. It gets onFail(null) on every failure, including an exception
     * thrown while reading the reply, and onComplete with the reply body when an update is
     * offered. An update is offered when the code is 0, data reports isUpdate, and either
     * versionInfo is absent or isVersionNewer finds lastVersion ahead of the installed
     * versionName.
     */
    public void checkUpdate(final String projectName, String version, final ResultCallback<CheckUpdateModel> callback) {
        pendingCall = FdUserApiClient.getApi().checkAppVersion(projectName, version, getDeviceId());
        pendingCall.enqueue(new Callback<CheckUpdateModel>() {
            @Override
            public void onResponse(Call<CheckUpdateModel> call, Response<CheckUpdateModel> response) {
                try {
                    if (response.body() != null) {
                        if (response.body().getCode() == 0 && response.body().getData() != null && response.body().getData().isUpdate()) {
                            if (response.body().getData().getVersionInfo() != null) {
                                String newVersion = response.body().getData().getVersionInfo().getLastVersion();
                                String oldVersion = "";
                                try {
                                    // If the package lookup fails, oldVersion stays empty and
                                    // isVersionNewer returns false, so the update is refused.
                                    oldVersion = GlobalUtil.getContext().getPackageManager().getPackageInfo(GlobalUtil.getContext().getPackageName(), 0).versionName;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                if (!isVersionNewer(newVersion, oldVersion)) {
                                    callback.onFail(null);
                                    return;
                                }
                            }
                            String url = AppConstants.SERVER_BASE_URL + "/v1/client/getFdnaviAPK?projectName=";
                            url += projectName;
                            int type = 0;
                            if (response.body().getData().getVersionInfo() != null) {
                                type = response.body().getData().getVersionInfo().getVersionType();
                            }
                            // versionType 0 appends type=1 and any other value appends type=0. For
                            // example, project "abc" with versionType 0 ends with
                            // "?projectName=abc&type=1".
                            if (type == 0) {
                                url += "&type=1";
                            } else {
                                url += "&type=0";
                            }
                            // The body is changed in place before it is stored and passed on, so
                            // SoftwareUpdateController and the callback both see the name and
                            // download path.
                            response.body().setName(projectName + ".apk");
                            response.body().setPath(url);
                            if (response.body().getData().getVersionInfo() != null) {
                                // Force update is set only when versionInfo exists, and is true
                                // when updateFlag is 1.
                                SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.setbForceUpdate(response.body().getData().getVersionInfo().getUpdateFlag() == 1);
                            }

                            SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.setExistUpdate(true);
                            SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.setCheckUpdateModel(response.body());
                            callback.onComplete(response.body());
                        } else {
                            callback.onFail(null);
                        }

                    } else if (response.errorBody() != null) {
                        callback.onFail(null);
                    } else {
                        callback.onFail(null);
                    }
                } catch (Exception e) {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<CheckUpdateModel> call, Throwable t) {
                callback.onFail(null);
                t.printStackTrace();
            }
        });
    }

    /**
     * Cancels only the call currently held in pendingCall; earlier calls replaced by a later
     * request keep running.
     */
    public void cancelRequest() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    CustomDialog exitDialog;

    /**
     * Only user level 1 produces a message. The dialog is built once on GlobalUtil's main activity
     * and then reused, so later calls just show it again if it is hidden. Its single button quits
     * through MapControlAspect and dismisses the dialog.
     */
    public void showExpireDialog() {
        String expireMessage = "";
        if (UserSession.getInstance().getUserLevel() == 1) { //意味着已过期
            expireMessage = ResourceUtils.getStringSafe(R.string.fdnavi_fd_auth_expire);
        }
        if (!expireMessage.equals("")) {
            if (exitDialog == null) {
                exitDialog = new CustomDialog(GlobalUtil.getMainActivity());
                exitDialog.setTitle("");
                exitDialog.setMessage(expireMessage);
                exitDialog.setCancelable(false);
                exitDialog.setSingleButtonText(ResourceUtils
                        .getStringSafe(R.string.fdnavi_fd_map_guide_exit));
                exitDialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
                exitDialog
                        .setSingleButtonListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MapControlAspect.InstanceHolder.INSTANCE.quit();
                                exitDialog.dismiss();
                            }
                        });
                exitDialog.show();
            } else if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        }
    }

    /**
     * Set by requestAuth once a reply with a body arrives, and never reset in this class.
     */
    public static boolean authResponded;

    /**
     * Falls back to a fixed string when DeviceInfo returns an empty id.
     */
    public static String getDeviceId() {
        String imei = DeviceInfo.getDeviceId3(GlobalUtil.getContext());
        if (TextUtils.isEmpty(imei)) {
            return "aaaaaaaaa";
        } else {
            return imei;
        }
    }

    //新旧版本
    private boolean isVersionNewer(String newVersion, String oldVersion) {
        // Strips everything up to the first '_' of newVersion from both strings using the same
        // index; with no '_', the whole strings are compared. It then compares dot-separated
        // numbers left to right, the first differing part decides, and equal versions give false.
        // For example, "v_2.3.1" against "v_2.2.9" compares 2.3.1 with 2.2.9 and returns true.
        // Non-numeric parts, or running past the old version's parts, throw an exception that is
        // logged and gives false.
        try {
            if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(oldVersion)) {
                return false;
            }

            int index = newVersion.indexOf('_');
            String newString = newVersion.substring(index + 1);
            String oldString = oldVersion.substring(index + 1);

            String[] newStrings = newString.split("\\.");
            String[] oldStrings = oldString.split("\\.");

            if (newString == null || oldStrings == null || newString.length() <= 0 || oldString.length() <= 0)
                return false;

            for (int i = 0; i < newStrings.length; i++) {
                int newInt = Integer.valueOf(newStrings[i]);
                int oldInt = Integer.valueOf(oldStrings[i]);
                if (newInt < oldInt) {
                    return false;
                } else if (newInt > oldInt) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            Log.e("FDNaviApiUtils", "Exception " + ex.toString());
        }
        return false;
    }

}
