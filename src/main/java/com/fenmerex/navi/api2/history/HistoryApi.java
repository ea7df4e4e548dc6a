/*
 * Sends history-record requests to the user service for the current session's user. Every method
 * follows one sequence: read the server timestamp once, sign the endpoint path with signUserUrl,
 * and send user id, timestamp, signed path and the session's auth mode. The request is then stored
 * in the inherited call field and enqueued. Replies go to the caller's ResultCallback, and the
 * loading dialog identified by dialogId is closed on both the response and the failure paths.
 * addHistory also writes the returned hash into UserSession as the ticket.
 */
package com.fenmerex.navi.api2.history;

import com.fenmerex.navi.api.FdUserApiClient;
import com.fenmerex.navi.api2.FDBaseCallback;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.FDStringModel;
import com.fenmerex.navi.model.JourneyHistoryDeleteModel;
import com.fenmerex.navi.model.JourneyHistoryListModel;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.utils.ViewerRequestHolder;
import com.google.gson.Gson;
import com.ellaza.android.util.LoadingDialogs;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryApi extends ViewerRequestHolder {
    public static final int CODE_1 = 1;
    public static final int CODE_100 = 100;
    public static final int CODE_200 = 200;
    public static final int CODE_300 = 300;
    public static final int CODE_400 = 400;
    public static final int CODE_500 = 500;


    /**
     * 添加行程
     */
    public void addHistory(final JourneyHistoryModel.DataBeanX bean, final int dialogId, final ResultCallback callback) {
        long time = System.currentTimeMillis() / 1000;
        // The timestamp is read once so the signed path and the sent timestamp agree. The signed
        // path must be the endpoint this method calls.
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signUserUrl("/user/history/addhistory", timestamp);

        (new Gson()).toJson(bean);
        // The user id comes from UserSession.getUserId(), and the bean is passed to addHistory as
        // is.
        call = FdUserApiClient.getApi().addHistory("" + UserSession.getInstance().getUserId(), timestamp, signedUrl, bean, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<JourneyHistoryModel>() {
            @Override
            public void onResponse(Call<JourneyHistoryModel> call, Response<JourneyHistoryModel> response) {
                super.onResponse(call, response);
                if (data != null && data.getCode() == 0) {
                    if (data != null) {
                        if (data.getData() != null) {
                            // The hash is stored as the session ticket before the caller is
                            // notified, so onComplete already sees it. For example, a hash of 42
                            // is stored as "42".
                            UserSession.getInstance().setTicket(String.valueOf(data.getData().getHash()));
                        }
                    }
                    callback.onComplete(data);
                } else {
                    callback.onFail(data);
                }
                // The dialog closes only after the callback returns, so it stays visible while the
                // callback runs.
                LoadingDialogs.dismissById(dialogId);
            }

            @Override
            public void onFailure(Call<JourneyHistoryModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(data);
                LoadingDialogs.dismissById(dialogId);
            }
        });
    }

    /**
     * 更新行程
     */
    public void updateHistory(final JourneyHistoryModel.DataBeanX info, final int dialogId, final ResultCallback callback) {
        // Same sequence as addHistory, but with no ticket update.
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signUserUrl("/user/history/updatehistory", timestamp);


        call = FdUserApiClient.getApi().updateHistory("" + UserSession.getInstance().getUserId(), timestamp, signedUrl, info, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<JourneyHistoryModel>() {
            @Override
            public void onResponse(Call<JourneyHistoryModel> call, Response<JourneyHistoryModel> response) {
                super.onResponse(call, response);
                if (data != null && data.getCode() == 0) {
                    callback.onComplete(data);
                } else {
                    callback.onFail(data);
                }
                LoadingDialogs.dismissById(dialogId);
            }

            @Override
            public void onFailure(Call<JourneyHistoryModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                callback.onFail(data);
                LoadingDialogs.dismissById(dialogId);
            }
        });
    }

    /**
     * 获取行程列表
     */
    public void getHistoryList(int currentPage, int limit, int state, final int dialogId, final ResultCallback callback) {
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signUserUrl("/user/history/gethistorylist", timestamp);

        // getUser() must be non-null here. Otherwise a NullPointerException is thrown before any
        // request is sent, and this method never closes the dialog.
        call = FdUserApiClient.getApi().getHistoryList("" + UserSession.getInstance().getUser().getUserId()
                , timestamp, signedUrl, currentPage, limit, state, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<JourneyHistoryListModel>() {
            @Override
            public void onResponse(Call<JourneyHistoryListModel> call, Response<JourneyHistoryListModel> response) {
                super.onResponse(call, response);
                // Only code 0 reaches the caller. Other codes and transport failures call neither
                // onComplete nor onFail, so a caller must not rely on the callback alone to end a
                // pending state.
                if (data != null && data.getCode() == 0) {
                    callback.onComplete(data);
                }
                LoadingDialogs.dismissById(dialogId);
            }

            @Override
            public void onFailure(Call<JourneyHistoryListModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                LoadingDialogs.dismissById(dialogId);
            }
        });
    }

    /**
     * 删除行程
     */
    public void deleteHistory(int state, List<String> travel_ids, final int dialogId, final ResultCallback callback) {
        // Builds a comma-separated id list, skipping null and "0" entries. For example, ["5",
        // null, "0", "9"] becomes "5,9", and a list with no usable ids sends an empty string.
        StringBuilder travel_id = new StringBuilder();
        for (int i = 0; i < travel_ids.size(); i++) {
            if (travel_ids.get(i) != null && !travel_ids.get(i).equals("0")) {
                // The separator depends on whether anything has been appended yet, so the first
                // kept id has no leading comma.
                travel_id.append(travel_id.toString().equals("") ? travel_ids.get(i) : "," + travel_ids.get(i));
            }
        }
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signUserUrl("/user/history/deletehistory", timestamp);


        call = FdUserApiClient.getApi().deleteHistory("" + UserSession.getInstance().getUser().getUserId()
                , timestamp, signedUrl, state, travel_id.toString(), UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<JourneyHistoryDeleteModel>() {
            @Override
            public void onResponse(Call<JourneyHistoryDeleteModel> call, Response<JourneyHistoryDeleteModel> response) {
                super.onResponse(call, response);
                if (data != null && data.getCode() == 0) {
                    callback.onComplete(data);
                } else {
                    callback.onFail(data);
                }
                LoadingDialogs.dismissById(dialogId);
            }

            @Override
            public void onFailure(Call<JourneyHistoryDeleteModel> call, Throwable t) {
                // This handler does not call super.onFailure, so the base callback's failure
                // handling does not run for delete requests.
                t.printStackTrace();
                callback.onFail(data);
                LoadingDialogs.dismissById(dialogId);
            }
        });
    }

    /**
     * 删除行程
     */
    public void removeHistory(int travel_id, final int dialogId, final ResultCallback callback) {
        // Removes a single record by its numeric id, unlike deleteHistory, which takes a joined
        // list and a state.
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signUserUrl("/user/history/removehistory", timestamp);


        call = FdUserApiClient.getApi().removeHistory("" + UserSession.getInstance().getUserId()
                , timestamp, signedUrl, travel_id, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // Any parsed body goes to onComplete without a code check. An empty body or a
                // transport failure only closes the dialog.
                if (data != null) {
                    callback.onComplete(data);
                }
                LoadingDialogs.dismissById(dialogId);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                LoadingDialogs.dismissById(dialogId);
            }
        });
    }

    /**
     * 行程锚点
     */
    public void getHistoryAnchor(int travel_id, final int dialogId, final ResultCallback callback) {
        // Fetches the anchor for one record, with the same reporting rule as removeHistory: any
        // body is passed on, and nothing is reported otherwise.
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signUserUrl("/user/history/historyanchor", timestamp);


        call = FdUserApiClient.getApi().getHistoryAnchor("" + UserSession.getInstance().getUserId()
                , timestamp, signedUrl, travel_id, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<FDStringModel>() {
            @Override
            public void onResponse(Call<FDStringModel> call, Response<FDStringModel> response) {
                super.onResponse(call, response);
                if (data != null) {
                    callback.onComplete(data);
                }
                LoadingDialogs.dismissById(dialogId);
            }

            @Override
            public void onFailure(Call<FDStringModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                LoadingDialogs.dismissById(dialogId);
            }
        });
    }

    /**
     * 获取行程列表
     */
    public void getHistoryByIds(int type, String data, final int dialogId, final ResultCallback callback) {
        // The data parameter is sent unchanged. Inside the callback below, data names the
        // callback's own inherited field, which shadows this parameter.
        String timestamp = "" + UserDataUtil.getServerTimestamp();
        String signedUrl = UserDataUtil.signUserUrl("/user/history/gethistorybyids", timestamp);

        call = FdUserApiClient.getApi().getHistoryByIds("" + UserSession.getInstance().getUser().getUserId()
                , timestamp, signedUrl, type, data, UserSession.getInstance().getAuthMode());
        call.enqueue(new FDBaseCallback<JourneyHistoryListModel>() {
            @Override
            public void onResponse(Call<JourneyHistoryListModel> call, Response<JourneyHistoryListModel> response) {
                super.onResponse(call, response);
                // As in getHistoryList, only code 0 is reported; every other outcome just closes
                // the dialog.
                if (data != null && data.getCode() == 0) {
                    callback.onComplete(data);
                }
                LoadingDialogs.dismissById(dialogId);
            }

            @Override
            public void onFailure(Call<JourneyHistoryListModel> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                LoadingDialogs.dismissById(dialogId);
            }
        });
    }
}
