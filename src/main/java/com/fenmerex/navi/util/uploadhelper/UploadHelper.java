/*
 * Routes saving, deleting, editing and listing of accident events either to a device-local store
 * or to the server. With serverMode false, all work goes to LocalEventManager's unkeyed list and
 * finishes at once. With serverMode true, a non-empty user key is required; offline operations are
 * recorded in that key's local list with modify marks, and online ones call AccidentReporter,
 * whose replies arrive later through callbacks. Results reach callers as an UploadResult with
 * state 0 for success or 1 for failure, plus a failType. Server pages of ten are cached in
 * accidents, and the dirty flag decides whether loadFirstPage refetches them together with the
 * total count. syncPendingChanges later sends the offline marks.
 */
package com.fenmerex.navi.util.uploadhelper;

import android.text.TextUtils;

import com.fenmerex.navi.model.ReportAccidentModel;
import com.fenmerex.navi.util.uploadhelper.bean.BaseBean;
import com.fenmerex.navi.util.uploadhelper.callback.ParseCallback;
import com.fenmerex.navi.util.uploadhelper.callback.UploadResult;
import com.fenmerex.navi.util.uploadhelper.localevent.LocalEventManager;
import com.fenmerex.navi.util.uploadhelper.report.AccidentMapper;
import com.fenmerex.navi.util.uploadhelper.report.AccidentReporter;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.util.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 上报助手
 */
public class UploadHelper {

    /**
     * Created lazily by getInstance on first use.
     */
    private static UploadHelper instance = null;
    /**
     * 默认false（本地模式）
     */
    private boolean serverMode = false;
    /**
     * key
     */
    private String userKey = "";
    /**
     * 本地存储事件管理器
     */
    private LocalEventManager localEvents = LocalEventManager.getInstance();
    /**
     * 列表缓存数据
     */
    private List<BaseBean> accidents = new ArrayList<>();
    /**
     * 数据被写脏标志
     */
    private boolean dirty = false;
    /**
     * 当前页码
     */
    private int currentPage = 0;
    /**
     * 服务器已存储的事件总数
     */
    private int totalCount = -1;
    /**
     * 网络监听
     */
    private Listener.GenericListener<NetStatusManager.NetStatusEventInfo> netStatusListener = new Listener.GenericListener<NetStatusManager.NetStatusEventInfo>() {

        @Override
        public void onEvent(NetStatusManager.NetStatusEventInfo netStatusEventInfo) {
            // Runs on every network status change but acts only on a disconnect while in server
            // mode.
            if (!NetStatusManager.getInstance().isConnected() && serverMode) {
                /*
                 * 断网进入本地模式
                 */
                if (TextUtils.isEmpty(userKey)) {
                    return;
                }
                // Passes the cached server list to the local store under this key; the offline
                // branch of loadFirstPage reads that key's list afterwards.
                localEvents.replaceAll(userKey,accidents);
            }
        }
    };

    /**
     * The listener is registered once, here, because the instance lives for the rest of the
     * process.
     */
    public UploadHelper() {
        super();
        //注册网络变化监听器
        NetStatusManager.getInstance().addListener(netStatusListener);
        // 下次调用首页时需要重新拉取服务器最新数据
        dirty = true;
    }

    public static UploadHelper getInstance() {
        if (instance == null) {
            instance = new UploadHelper();
        }
        return instance;
    }

    /**
     * 设置上报模式
     *
     * @param serverMode 上报模式
     */
    public void setServerMode(boolean serverMode) {
        this.serverMode = serverMode;
    }

    /**
     * 设置用户Key
     *
     * @param key
     */
    public void setUserKey(String key) {
        userKey = key;
        // 下次调用首页时需要重新拉取服务器最新数据
        dirty = true;
    }

    /**
     * '分页'接口回调
     *
     */
    public interface PageCallback {
        void onPageLoaded(PageResult pageResult);
    }

    /**
     * A null callback is allowed and the result is dropped. failType -1 goes with success and with
     * server-side rejections; 0 follows a local store refusal, 1 an empty key and 2 a null server
     * reply.
     */
    private void sendResult(ParseCallback parseCallback, int state, int failType) {
        if (parseCallback != null) {
            UploadResult result = new UploadResult();
            result.state = state;
            result.failType = failType;
            parseCallback.onParsed(result);
        }
    }

    /**
     * 保存事件
     * @param event
     */
    public void upload(BaseBean event, final ParseCallback parseCallback) {
        // In local mode the store decides success; a false return from add becomes failure type 0.
        if (!serverMode) {
            /*
             * 本地模式
             */
            if (localEvents.add(event)) {
                sendResult(parseCallback, 0, -1);
            } else {
                sendResult(parseCallback, 1, 0);
            }
        } else {
            /*
             * 联网模式
             */
            if (TextUtils.isEmpty(userKey)) {
                sendResult(parseCallback, 1, 1);
                return;
            }
            if (!isOnline()) {
                /* 断网上报 */
                if (localEvents.addToKey(userKey, event)) {
                    sendResult(parseCallback, 0, -1);
                } else {
                    sendResult(parseCallback, 1, 0);
                }
            } else {
                // Cancelling the loading dialog cancels the pending report call.
                final  int loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                    @Override
                    public void onCancel() {
                        AccidentReporter.getInstance().cancelCall();
                    }
                }, R.string.fdnavi_fd_common_upload);
                /*
                 * 上报
                 */
                AccidentReporter.getInstance().reportAccident(event,new AccidentReporter.ReportCallback() {
                    @Override
                    public void onResult(Response<ReportAccidentModel> response) {
                        // The dialog is closed before the reply is examined, so it closes whatever
                        // the outcome.
                        LoadingDialogs.dismissById(loadingId);
                        if (response == null) {
                            sendResult(parseCallback, 1, 2);
                        } else {
                            if (response.body() != null) {
                                // Success needs both code 0 and a returned accident; a non-zero
                                // code, a null accident or an error body all report state 1 with
                                // failType -1.
                                if (response.body().getCode() == 0 && response.body().getAccident() != null) {
                                    sendResult(parseCallback, 0, -1);
                                    // Marking dirty makes the next loadFirstPage fetch the server
                                    // list again so it includes the new event.
                                    dirty = true;
                                } else {
                                    sendResult(parseCallback, 1, -1);
                                }
                            } else if (response.errorBody() != null) {
                                sendResult(parseCallback, 1, -1);
                            } else {
                                sendResult(parseCallback, 1, -1);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 删除事件
     * @param item
     */
    public void delete(BaseBean item, final ParseCallback parseCallback) {
        if (!serverMode) {
            /*
             * 本地模式
             */
            localEvents.remove(item);
            // Local removal always reports success, whatever remove did.
            sendResult(parseCallback, 0, -1);
        } else {
            /*
             * 联网模式
             */
            if (TextUtils.isEmpty(userKey)) {
                sendResult(parseCallback, 1, 1);
                return;
            }
            if (!isOnline()) {
                // Offline deletion only marks the item in the key's list; a false return is
                // treated as impossible and throws.
                if (localEvents.markDeleted(userKey, item)) {
                    sendResult(parseCallback, 0, -1);
                } else {
                    // it won't happen
                    throw new RuntimeException("UploadHelper:it won't happen in deleteEvent1");
                }
            } else {
                // Online deletion needs a server id; an item with id -1 throws instead of
                // reporting failure.
                if (item.getId() != -1) {
                    // 服务器获取, 注销本事件
                    AccidentReporter.getInstance().revokeAccident(item.getId(), new AccidentReporter.RevokeCallback() {
                        @Override
                        public void onResult(Response<ReportAccidentModel> response) {
                            if (response == null) {
                                sendResult(parseCallback, 1, 2);
                            } else {
                                if (response.body() != null) {
                                    // Any non-zero code, error body or missing body reports
                                    // failType 2, the same type as a null reply.
                                    if (response.body().getCode() == 0) {
                                        sendResult(parseCallback, 0, -1);
                                        dirty = true;
                                    } else {
                                        sendResult(parseCallback, 1, 2);
                                    }
                                } else if (response.errorBody() != null) {
                                    sendResult(parseCallback, 1, 2);
                                } else {
                                    sendResult(parseCallback, 1, 2);
                                }
                            }
                        }
                    });
                } else {
                    // it won't happen
                    throw new RuntimeException("UploadHelper:it won't happen in deleteEvent");
                }
            }
        }
    }

    /**
     * 编辑事件
     * @param item
     */
    public void edit(BaseBean item, ParseCallback parseCallback) {
        if (!serverMode) {
            // 本地模式
            if (localEvents.saveIfPresent(item)) {
                sendResult(parseCallback, 0, -1);
            } else {
                sendResult(parseCallback, 1, 0);
            }
        } else {
            // 联网模式
            if (TextUtils.isEmpty(userKey)) {
                sendResult(parseCallback, 1, 1);
                return;
            }
            if (!isOnline()) {
                // Offline edits are marked in the key's list for the next sync; a false return
                // throws.
                if (localEvents.markUpdated(userKey, item)) {
                    sendResult(parseCallback, 0, -1);
                } else {
                    // it won't happen
                    throw new RuntimeException("UploadHelper:it won't happen in editEvent");
                }
            }
        }
    }

    /**
     * 第一次加载填充数据
     */
    public PageResult loadFirstPage(final PageCallback callback) {
        // The return value is the immediate answer: status 0 means all items are present, 1 means
        // more pages exist, 2 means a fetch has started and the data will come through callback,
        // and 3 means the total is unknown.
        PageResult pageResult = new PageResult();
        if (!serverMode) {
            /*
             * 本地模式
             */
            pageResult.status = 0;
            pageResult.items = localEvents.getList();
        } else {
            /*
             * 联网模式
             */
            if (TextUtils.isEmpty(userKey)) {
                // Returns null rather than a PageResult, so callers must handle null.
                return null;
            }
            if (!isOnline()) {
                pageResult.status = 0;
                // Offline, the list comes from the user's local keyed list, which the network
                // listener fills on a disconnect.
                pageResult.items = localEvents.getKeyList(userKey);
            } else {
                /*
                 * 联网模式
                 * 服务器拉取
                 */
                if(dirty){
                    // The count and the first page are requested one after the other without
                    // waiting, so if the page reply comes first totalCount is still -1 and the
                    // callback gets status 3.
                    fetchTotalCount();
                    pageResult.status = 2;
                    currentPage = 0;
                    AccidentReporter.getInstance().getAccidentList(currentPage,10,new AccidentReporter.ListCallback(){

                        @Override
                        public void onResult(final Response<ReportAccidentModel> response) {
                            // The cache is cleared only when the reply arrives; a null reply or
                            // body leaves it empty.
                            accidents.clear();
                            if(response!=null && response.body()!=null && response.body().getAccidentList()!=null)
                                for (ReportAccidentModel.AccidentBean accidentBean: response.body().getAccidentList()) {
                                    accidents.add(AccidentMapper.toBaseBean(accidentBean));
                                }
                            PageResult p = new PageResult();
                            if(totalCount!=-1){
                                // Example: totalCount 25 with 10 items on the first page gives
                                // status 1; totalCount 7 with 7 items gives status 0.
                                if(accidents.size()==totalCount){
                                    p.status = 0;
                                }else {
                                    p.status = 1;
                                }
                                p.items = accidents;
                            }else {
                                p.status = 3;
                                p.items = accidents;
                            }
                            callback.onPageLoaded(p);
                        }
                    });
                }else {
                    // Without dirty the cached list is reused. Example: totalCount 25 with 10
                    // cached gives 1; a totalCount of 0 or -1 gives 0.
                    if(totalCount>0&&accidents.size()<totalCount){
                        pageResult.status = 1;
                    }else {
                        pageResult.status = 0;
                    }
                    pageResult.items = accidents;
                }

            }
        }
        return pageResult;
    }

    /**
     * 下一页数据填充
     */
    public PageResult loadNextPage(final PageCallback callback) {
        PageResult pageResult = new PageResult();
        if (!serverMode) {
            // Paging is available only in server mode; local mode returns its whole list from
            // loadFirstPage.
            throw new RuntimeException("UploadHelper:it won't happen nextPage");
        } else {
            if (TextUtils.isEmpty(userKey)) {
                return null;
            }
            if (!isOnline()) {
                // Offline, the cached server list is returned as is with status 3.
                pageResult.status = 3;
                pageResult.items = accidents;
            } else {
                /*
                 * 联网模式
                 * 服务器拉取下一页
                 */
                if(totalCount!=-1){
                    // When the cache already holds the total, nothing is fetched and status 0 is
                    // returned at once.
                    if(accidents.size()>=totalCount){
                        pageResult.status = 0;
                        pageResult.items = accidents;
                    }else {
                        // Pre-increment asks for the page after the last one loaded; after
                        // loadFirstPage used page 0, this requests page 1. The PageResult returned
                        // here stays unfilled, and the new page arrives only through the callback.
                        AccidentReporter.getInstance().getAccidentList(++currentPage,10,new AccidentReporter.ListCallback(){

                            @Override
                            public void onResult(final Response<ReportAccidentModel> response) {
                                // New items are appended to the cache, not replacing it, so the
                                // list grows page by page.
                                if(response!=null && response.body()!=null && response.body().getAccidentList()!=null) {
                                    for (ReportAccidentModel.AccidentBean accidentBean : response.body().getAccidentList()) {
                                        accidents.add(AccidentMapper.toBaseBean(accidentBean));
                                    }
                                }
                                PageResult p = new PageResult();
                                // Completion is judged by exact equality with the total fetched
                                // alongside the first page.
                                if (accidents.size() == totalCount) {
                                    p.status = 0;
                                } else {
                                    p.status = 1;
                                }
                                p.items = accidents;
                                callback.onPageLoaded(p);
                            }
                        });
                    }
                }
            }
        }
        return pageResult;
    }

    /**
     * 同步本地操作到服务器
     */
    public void syncPendingChanges() {
        // Runs only in server mode, with a non-empty key and a connection.
        if (!serverMode) {
            return;
        }
        if (TextUtils.isEmpty(userKey)) {
            return;
        }
        if (!isOnline()) {
            return;
        }
        // Only entries with modify type 1 or 2 (reported again) or type 3 (revoked) are sent.
        // Each entry leaves the key's stored list once its reply shows success, so a failed send
        // is sent again by the next sync.
        for (BaseBean event : localEvents.getKeyList(userKey)) {
            if (event.getModifyType() == 1 || event.getModifyType() == 2) {
                AccidentReporter.getInstance().reportAccident(event, new AccidentReporter.ReportCallback() {
                    @Override
                    public void onResult(final Response<ReportAccidentModel> response) {
                        if (response != null && response.body() != null && response.body().getCode() == 0 && response.body().getAccident()!= null) {
                            // Each sent change makes the cached server list stale, so the next
                            // loadFirstPage fetches it again.
                            dirty = true;
                            localEvents.removeFromKey(userKey, event);
                        }
                    }
                });
            } else if (event.getModifyType() == 3) {
                AccidentReporter.getInstance().revokeAccident(event.getId(), new AccidentReporter.RevokeCallback() {
                    @Override
                    public void onResult(Response<ReportAccidentModel> response) {
                        if (response != null && response.body() != null && response.body().getCode() == 0) {
                            dirty = true;
                            localEvents.removeFromKey(userKey, event);
                        }
                    }
                });
            }
        }
    }

    /**
     * 当前是否有网络
     *
     * @return true：连接
     */
    private boolean isOnline() {
        // Delegates to the shared network status manager and is asked on every call, so the mode
        // chosen follows the connection at that moment.
        return NetStatusManager.getInstance().isConnected();
    }

    /**
     * 服务器拉取用户事件总数
     */
    private void fetchTotalCount() {
        // Reset to -1 before the request, so a failed or pending count reads as unknown, and dirty
        // stays set until a count succeeds.
        totalCount = -1;
        AccidentReporter.getInstance().getAccidentCount(new AccidentReporter.CountCallback() {
            @Override
            public void onResult(final Response<ReportAccidentModel> response) {
                if(response!=null && response.body()!=null && response.body().getCode()==0){
                    totalCount = response.body().getTotal();
                    // Only a successful count clears dirty, so after a failed count each
                    // loadFirstPage fetches from the server again.
                    dirty = false;
                }
            }
        });
    }
}
