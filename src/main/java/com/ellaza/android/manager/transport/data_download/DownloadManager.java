/*
 * Keeps every download task in one process-wide instance, keyed by an int id that startDownload
 * hands out. Each DownloadTask reports to a listener built in createTask. That listener forwards
 * an id-tagged copy of each event to the registered listeners and keeps the per-task
 * remaining-time map current. It also drops finished or failed tasks and feeds progress into a
 * rate limiter, which periodically reports the latest progress to the server. When the last task
 * finishes, leftover temporary download files directly under the storage root are deleted.
 */
package com.ellaza.android.manager.transport.data_download;

import com.ellaza.android.AppConstants;
import com.ellaza.android.http.HttpError;
import com.ellaza.android.http.HttpExplorer;
import com.ellaza.android.http.HttpListener;
import com.ellaza.android.http.HttpMethod;
import com.ellaza.android.http.HttpRequest;
import com.ellaza.android.http.HttpResponse;
import com.ellaza.android.manager.transport.ServerAppManager;
import com.ellaza.android.manager.transport.command.LinkRequests;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.mapbarmap.util.reducer.ContinuousFrequencyReducer;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 下载管理类,管理所有下载任务
 */
public class DownloadManager {

    /*下载任务的ID*/
    private static int taskCounter;
    /*保存下载任务*/
    private Map<Integer, DownloadTask> tasks = new Hashtable<Integer, DownloadTask>();
    /*保存下载任务剩余的时间*/
    private Map<Integer, Long> remainingTimes = new HashMap<Integer, Long>();
    /*监听下载状态的监听事件*/
    private WeakGenericListeners<DownloadEventInfo> listeners = new WeakGenericListeners<DownloadEventInfo>();
    /*下载任务的进度*/
    private DownloadEventInfo progressInfo;

    //向服务端上报下载进度的频率控制
    private ContinuousFrequencyReducer progressReducer = new ContinuousFrequencyReducer(1000) {

        // Called by the reducer after highFrequency calls. It reports only the latest DOADLOADING
        // event held in progressInfo, so events between two reports are not sent. The task may
        // already be gone from tasks; reportProgress then gets null.
        @Override
        protected void lowFrequency() {

            if (progressInfo != null) {

                if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_DOWNLOAD, Log.DEBUG)) {

                    Log.d(LogTag.TRANSPORT_CLIENT_DOWNLOAD, " -->> updateRomoteProgress ");
                }
                DownloadManager.this.reportProgress(tasks.get(progressInfo.getId()), progressInfo.getProgress(),
                        getRemainingTime(progressInfo.getId()));
            }
        }
    };

    /*上报进度的请求计数,仅用于日志*/
    private int requestCount = 0;

    private DownloadManager() {
    }

    public int startDownload(JSONObject json, String appToken, String misstionToken) {

        // Ids start at 0 and grow with every call, including calls whose task fails to start.
        int taskId = taskCounter++;

        if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

            Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> task id = " + taskId);
            LogUtil.printConsole(" -->> task id = " + taskId);
        }

        DownloadTask task = createTask(taskId);

        // Registered before start because start emits OVER at once when the JSON lists no files.
        // The OVER handler removes the id, so adding it afterwards would leave a finished task in
        // the map.
        tasks.put(taskId, task);
        try {

            task.start(json, appToken, misstionToken);
        } catch (Exception e) {

            // Errors thrown by start end here, such as a JSONException or a savePath outside the
            // storage root. The entries are dropped and listeners get FAIL carrying only the id,
            // with zero sizes; the id is still returned.
            tasks.remove(taskId);
            remainingTimes.remove(taskId);
            DownloadEventInfo event = new DownloadEventInfo();
            event.setEvent(DownloadEventInfo.DownloadState.FAIL);
            event.setId(taskId);
            listeners.conveyEvent(event);
        }
        return taskId;
    }

    /*没有任务时,删除目录中残留的.sending_xxx文件*/
    private void deleteStaleFiles() {

        if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

            Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> tasks num = " + tasks.size());
            LogUtil.printConsole(" -->> tasks num = " + tasks.size());
        }
        // Runs only when no task is left, since files of running tasks carry the same marker in
        // their names.
        if (!tasks.isEmpty()) {

            return;
        }
        File files[] = new File(StoragePaths.getRootPath()).listFiles();

        if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

            Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> files = " + Arrays.toString(files));
            LogUtil.printConsole(" -->> files = " + Arrays.toString(files));
        }
        if (files == null) {

            return;
        }
        // Only direct children of the root are checked. A name built by
        // DownloadTask.buildSendingName keeps the marker until renameFinishedFiles strips it.
        for (File file : files) {

            if (file.getName().contains(".sending_" + AppConstants.APP_CHANNEL_BLUENAVIDOG + "_")) {

                file.delete();

                if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                    Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> delete : " + file.getName());
                    LogUtil.printConsole(" -->> delete : " + file.getName());
                }
            }
        }
    }

    /**
     * 获取指定任务的剩余下载时间,没有记录时返回0
     */

    public long getRemainingTime(int id) {

        // Unknown, finished or failed ids give 0.
        return remainingTimes.get(id) == null ? 0 : remainingTimes.get(id);
    }

    private DownloadTask createTask(final int id) {

        DownloadTask task = new DownloadTask();
        // Replaces the task's default logging listener, so estimates are stored under this task's
        // id.
        task.setSurplusTimeListener(new DownloadTask.SurplusTimeListener() {

            @Override
            public void onSurplusTime(long surplusTime) {

                remainingTimes.put(id, surplusTime);

                if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                    Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> id = " + id + ",surplusTime = "
                            + surplusTime);
                    LogUtil.printConsole(" -->> id = " + id + ",surplusTime = " + surplusTime);
                }
            }
        });
        task.setListener(new Listener.GenericListener<DownloadEventInfo>() {

            @Override
            public void onEvent(DownloadEventInfo event) {

                // Listeners get their copy before the bookkeeping below, so they still see the
                // event of a task that is about to be removed.
                forwardEvent(event);

                if (event.getEvent() == DownloadEventInfo.DownloadState.OVER) {

                    tasks.remove(id);
                    remainingTimes.remove(id);
                    deleteStaleFiles();
                } else if (event.getEvent() == DownloadEventInfo.DownloadState.DOADLOADING) {

                    if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {
                        Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> progress = "
                                + event.getProgress());
                        LogUtil.printConsole(" -->> progress = " + event.getProgress());
                    }
                    // Events from DownloadTask.notifyState carry no id, so it is set here on the
                    // original object. lowFrequency later uses it to find the task and its
                    // remaining time.
                    event.setId(id);
                    progressInfo = event;
                    progressReducer.highFrequency();
                } else if (event.getEvent() == DownloadEventInfo.DownloadState.FAIL) {

                    // FAIL also arrives after cancelTask, which has already removed the entries,
                    // so these removals then do nothing; stale files are not deleted on this path.
                    tasks.remove(id);
                    remainingTimes.remove(id);
                }

            }

            /**
             * 拷贝DownloadTask的事件,附上真实ID后转发给监听器
             */
            private void forwardEvent(DownloadEventInfo event) {

                // Listeners get their own object, so the setId and progressInfo assignment made on
                // the original afterwards do not touch what they hold.
                DownloadEventInfo evt = new DownloadEventInfo();
                evt.setFinished(event.getFinished());
                evt.setTotalSize(event.getTotalSize());
                evt.setEvent(event.getEvent());
                evt.setId(id);
                listeners.conveyEvent(evt);
            }
        });

        return task;
    }

    /**
     * 取消指定下载任务
     */
    public void cancelTask(int id) {

        DownloadTask task = tasks.get(id);
        // Unknown ids raise a RuntimeException, including tasks that have already finished or
        // failed.
        if (task == null) {

            throw new RuntimeException("未找到任务");
        }
        // The FAIL event that follows from the cancel request still reaches listeners through
        // createTask's listener, after the entries below are gone.
        task.cancel();
        tasks.remove(id);
        remainingTimes.remove(id);
    }

    /**
     * 取消所有下载任务。
     */
    public synchronized void cancelAll() {

        // Only this method synchronizes on the instance; the other methods here take no lock.
        for (DownloadTask task : tasks.values()) {

            task.cancel();
        }
        tasks.clear();
        remainingTimes.clear();
    }

    public void addListener(Listener.GenericListener<DownloadEventInfo> listener) {

        listeners.add(listener);
    }

    public static DownloadManager getInstance() {

        // Holder idiom: INSTANCE is created when SingletonHolder is first initialised, which
        // happens on the first getInstance call, and class initialisation runs only once.
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {

        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    /**
     * Sends one GET with the task's tokens, the progress fraction and the remaining-time estimate.
     * Replies and errors are only logged and nothing is retried. Example: 250 of 1000 bytes done
     * is sent as progress=0.25.
     */
    private void reportProgress(final DownloadTask task, final double progress, final long remainingTime) {

        if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

            // requestCount advances only when debug logging is enabled.
            String message = " -->> 第" + requestCount++ + "次请求";
            Log.d(LogTag.TRANSPORT_DOWNLOAD, message);
            LogUtil.printConsole(message);
        }
        HttpExplorer.sendRequest(new HttpListener() {

            @Override
            public void onRequest(HttpRequest request) {

                request.setUrl(LinkRequests.buildUrl(ServerAppManager.getInstance().getServerDevice(),
                        "/datastore/download_progress"));
                request.setMethod(HttpMethod.GET);
                // A null task, one removed before the reducer fired, still produces a request,
                // with empty tokens.
                request.putHeader("app_token", task != null ? task.getAppToken() : "");
                request.putHeader("mission_token",
                        task != null ? task.getMissionToken() : "");
                request.putParam("progress", progress + "");
                request.putParam("remainingTime", remainingTime + "");
            }

            @Override
            public void onResponse(HttpResponse response) {

                if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                    Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> 服务端更新进度成功");
                    LogUtil.printConsole(" -->> 服务端更新进度成功");
                }
            }

            @Override
            public void onError(HttpError error) {

                if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                    Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> 服务端更新进度失败");
                    LogUtil.printConsole(" -->> 服务端更新进度失败");
                }
            }
        });
    }
}
