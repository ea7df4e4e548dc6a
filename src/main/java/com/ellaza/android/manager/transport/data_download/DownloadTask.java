/*
 * Downloads every file listed in a JSON description, one file at a time in list order, then
 * finalises them. start parses the dataList entries into FileInfo records, queues one
 * DownloadRunnable per file and sums their sizes. Each runnable hands a DownloadItem to the
 * Downloader from Downloader.getInstance, and that file's events come back to taskListener.
 * taskListener accumulates bytes and starts the next queued file on each per-file OVER. After the
 * last file it strips the temporary suffix from every file name and tells the server the task
 * finished. Whole-task events go to the listener set by setListener, which must be set before
 * start.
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
import com.ellaza.android.mapbarmap.core.util.SdcardUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DownloadTask {

    /**
     * Field names read from the JSON description passed to start.
     */
    private static final String KEY_DATA_LIST = "dataList";
    private static final String KEY_NAME = "name";
    private static final String KEY_DATA_ID = "dataId";
    private static final String KEY_VERSION = "version";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_RELEASE_NOTES = "releaseNotes";
    private static final String KEY_RELEASE_DATE = "releaseDate";
    private static final String KEY_FILE_LIST = "fileList";
    private static final String KEY_SIZE = "size";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_SAVE_PATH = "savePath";
    private static final String KEY_DOWNLOAD_URL = "downloadUrl";

    /**
     * Temporary name built from savePath, the channel constant and the md5. For savePath
     * 'maps/a.dat' and md5 'abc' it gives 'maps/a.dat.sending_<channel>_abc'. DownloadManager
     * deletes leftover files by the '.sending_<channel>_' part.
     */
    public static final String SENDING_NAME_FORMAT = "%s.sending_%s_%s";

    /**
     * totalSize holds this value only before start. start sets it to 0, which is how a second
     * start call is detected.
     */
    private static final long UNSET_SIZE = -1;

    private long totalSize = UNSET_SIZE;

    private List<DataList> dataLists;

    private Listener.GenericListener<DownloadEventInfo> outerListener;/* 下载状态监听器 */

    private long finishedSize = 0;/* 完成的文件的总大小 */

    /**
     * Bytes reported so far for the file now downloading, reset to 0 when that file ends.
     * finishedSize plus this value is the whole task's progress.
     */
    private long currentFinished = 0;

    private ServerAppManager transport = ServerAppManager.getInstance();

    private TimeEstimator remainingTimeEstimator;

    /**
     * FIFO queue, so files download in the order enqueueTasks added them, never two at once.
     */
    private Queue<DownloadRunnable> pendingTasks = new LinkedList<DownloadTask.DownloadRunnable>();

    /**
     * Cleared by cancel, after which downloadNext stops taking queued files. volatile makes the
     * cleared value visible to whichever thread runs downloadNext.
     */
    private volatile boolean running = true;

    private Downloader downloader;

    private String appToken, missionToken;

    private Listener.GenericListener<DownloadEventInfo> taskListener = new Listener.GenericListener<DownloadEventInfo>() {

        @Override
        public void onEvent(final DownloadEventInfo event) {

            // Events arriving here are per file, from the Downloader; each branch turns them into
            // whole-task events through notifyState.
            DownloadEventInfo.DownloadState state = event.getEvent();

            if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.INFO)) {

                Log.i(LogTag.TRANSPORT_DOWNLOAD,
                        "ClientDataDownloadUtil 方法 中收到监听器》》》%s", state.name());
            }

            if (state == DownloadEventInfo.DownloadState.OVER) {/* 完成状态 */

                // Adds the size the Downloader reports for the completed file. Example: with files
                // of 100 and 300 bytes, finishedSize is 100 after the first ends, and 50 bytes
                // into the second the task reports 150 of 400.
                finishedSize += event.getTotalSize();

                if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                    Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> overSize = " + finishedSize);
                    LogUtil.printConsole(" -->> overSize = " + finishedSize);
                }
                currentFinished = 0;/* 用于记录正在下载的文件的完成的大小总值 ，这里一个文件下载好 则要置0 */

                // After cancel the queue may still hold files, but downloadNext does nothing, so
                // this branch then emits no further event.
                if (pendingTasks.isEmpty()) {/* 无剩余任务，则完成 */

                    renameFinishedFiles();/* 重命名文件,并通知服务端 */

                    notifyState(DownloadEventInfo.DownloadState.OVER);/* 回调 监听器完成状态下载 */
                } else {

                    downloadNext();/* 让下一个文件去下载 */
                }

            } else if (state == DownloadEventInfo.DownloadState.FAIL) {/* 失败状态 */

                notifyState(DownloadEventInfo.DownloadState.FAIL);

            } else if (state == DownloadEventInfo.DownloadState.DOADLOADING) {/* 下载中状态 */

                currentFinished = event.getFinished();/* 当前文件已完成的大小，每个文件下载过程中更新 */

                // The estimate uses completed files plus the current file's bytes.
                // remainingTimeEstimator is set here because start creates it before the first
                // download begins.
                surplusTimeListener.onSurplusTime(remainingTimeEstimator.estimateRemaining(finishedSize + currentFinished));

                notifyState(DownloadEventInfo.DownloadState.DOADLOADING);/* 回调 监听器下载中状态 */
            }
        }

    };
    private SurplusTimeListener surplusTimeListener = new SurplusTimeListener() {

        @Override
        public void onSurplusTime(long surplusTime) {

            if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> surplusTime = " + surplusTime);
                LogUtil.printConsole(" -->> surplusTime = " + surplusTime);
            }
        }
    };

    public String getAppToken() {return appToken;}

    public String getMissionToken() {return missionToken;}

    /**
     * Every task uses the Downloader returned by Downloader.getInstance.
     */
    public DownloadTask() {downloader = Downloader.getInstance();}

    public void start(JSONObject json, String appToken, String misstionToken) throws JSONException {

        if (totalSize != UNSET_SIZE) {

            throw new RuntimeException("该对象不能重复使用");
        }

        if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

            Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> 开始下载：json = " + json.toString());
            LogUtil.printConsole(" -->> 开始下载：json = " + json.toString());
        }
        totalSize = 0;/* 总值置0 */

        this.appToken = appToken;
        this.missionToken = misstionToken;

        // parseFileInfo may throw IllegalArgumentException here. The queue is then still empty and
        // no event has gone to the listener yet.
        dataLists = parseDataLists(json);
        enqueueTasks(dataLists);/* 分离所有任务 */

        if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

            Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> 下载总大小:" + totalSize);
            LogUtil.printConsole(" -->> 下载总大小:" + totalSize);
        }
        notifyState(DownloadEventInfo.DownloadState.START);/* 回调一个监听器的 开始状态 */

        // No files: START is followed at once by OVER, with no estimator, no renaming and no
        // finish notice to the server.
        if (pendingTasks.isEmpty()) {

            if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> 没有任何任务? json = " + json.toString());
                LogUtil.printConsole(" -->> 没有任何任务? json = " + json.toString());
            }

            notifyState(DownloadEventInfo.DownloadState.OVER);/* 回调一个监听器的 结束状态 */

            return;
        }
        // Start time and total declared bytes seed the estimator that DOADLOADING events query.
        remainingTimeEstimator = new TimeEstimator(System.currentTimeMillis(), totalSize);

        downloadNext();/* 开始下载第一个文件 */
    }

    private void notifyState(DownloadEventInfo.DownloadState state) {

        // Carries whole-task totals, not per-file ones; the id stays unset and DownloadManager
        // attaches it.
        DownloadEventInfo finish = new DownloadEventInfo();

        finish.setEvent(state);
        finish.setTotalSize(totalSize);
        finish.setFinished(finishedSize + currentFinished);/* 向下载状态监听器 发送信息 */

        outerListener.onEvent(finish);
    }

    private void downloadNext() {

        if (running) {/* 只要任务未被取消 ，就执行剩余任务中的一个 开始下载 */

            // remove throws on an empty queue; both callers check isEmpty first or have just
            // queued files.
            pendingTasks.remove().run();
        }
    }

    /**
     * 分离所有任务 方法
     */
    private void enqueueTasks(List<DataList> dataLists) {

        Iterator<DataList> iterator = dataLists.iterator();

        while (iterator.hasNext()) {

            DataList dataList = iterator.next();
            List<FileInfo> fileInfos = dataList.fileInfos;
            for (FileInfo fileInfo : fileInfos) {

                pendingTasks.add(new DownloadRunnable(fileInfo, taskListener));/* 添加任务 */

                if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                    Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> upLoad task:" + fileInfo);
                    LogUtil.printConsole(" -->> upLoad task:" + fileInfo);
                }
                // Progress fractions are measured against these declared JSON sizes.
                totalSize += fileInfo.size;/* 累加总大小 */
            }
        }
    }

    /*
     * 将下载好的文件去掉文件名中最后一个"."之后的.sending_xxx部分，然后通知服务端
     */
    private void renameFinishedFiles() {

        Iterator<DataList> iterator = dataLists.iterator();

        while (iterator.hasNext()) {

            DataList dataList = iterator.next();
            List<FileInfo> fileInfos = dataList.fileInfos;
            for (FileInfo fileInfo : fileInfos) {

                File file = fileInfo.file;
                // stripExtension drops everything from the last '.', so
                // 'a.dat.sending_<channel>_abc' becomes 'a.dat' when the channel and md5 contain
                // no '.'. The file stays in the same directory.
                File newFile = new File(file.getParentFile(), stripExtension(file.getName()));
                file.renameTo(newFile);

            }
        }
        // The server is notified only after the loop has tried every rename.
        notifyServerFinished();
    }

    public void cancel() {

        if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

            Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> cancel");
            LogUtil.printConsole(" -->> cancel");
        }
        // The flag is cleared first, so a file that finishes meanwhile does not start the next
        // one. FAIL comes only from the cancel request's callbacks.
        running = false;

        sendCancelRequest();
    }

    /**
     * The request is resent immediately, with no limit, until the server answers 200. Then, or when
     * the request cannot reach the server, the downloader is stopped and FAIL emitted.
     */
    private void sendCancelRequest() {

        HttpExplorer.sendRequest(new HttpListener() {

            @Override
            public void onRequest(HttpRequest request) {

                request.setUrl(LinkRequests.buildUrl(ServerAppManager.getInstance().getServerDevice(),
                        "/datastore/download_cancel"));
                request.setMethod(HttpMethod.POST);
                // The same tokens identify the task in every DownloadItem and in every request
                // sent for this task.
                request.putHeader("app_token", appToken);
                request.putHeader("mission_token", missionToken);
            }

            @Override
            public void onResponse(HttpResponse response) {

                if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {

                    Log.d(LogTag.TRANSPORT_CLIENT, "cancel -->> code = " + response.getCode());
                    LogUtil.printConsole("cancel -->> code = " + response.getCode());
                }

                if (response.getCode() != 200) {

                    sendCancelRequest();

                } else {

                    downloader.cancel();
                    notifyState(DownloadEventInfo.DownloadState.FAIL);
                }
            }

            @Override
            public void onError(HttpError error) {

                if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {

                    Log.d(LogTag.TRANSPORT_CLIENT, "cancel -->> error = "
                            + error.getThrowable().getMessage());
                    LogUtil.printConsole("cancel -->> error = " + error.getThrowable().getMessage());
                }
                downloader.cancel();
                notifyState(DownloadEventInfo.DownloadState.FAIL);
            }

        });
    }

    /*
     * 通知服务端移动端 下载完成
     */
    private void notifyServerFinished() {

        if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

            Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> 现在下载结束了,通知服务端");
            LogUtil.printConsole(" -->> 现在下载结束了,通知服务端");
        }
        HttpExplorer.sendRequest(new HttpListener() {

            @Override
            public void onRequest(HttpRequest request) {

                request.setUrl(LinkRequests.buildUrl(ServerAppManager.getInstance().getServerDevice(),
                        "/datastore/download_finish"));
                request.setMethod(HttpMethod.POST);
                request.putHeader("app_token", appToken);
                request.putHeader("mission_token", missionToken);
                // Reports the free space that SdcardUtil returns, sent as text.
                request.putParam("availableSize", SdcardUtil.getSdcardAvailSize()
                        + "");
            }

            @Override
            public void onResponse(HttpResponse response) {

                if (response.getCode() != 200) {

                    // Each non-200 reply or error sends a fresh request, with no delay and no
                    // limit, until one gets 200.
                    notifyServerFinished();/* 循环发送结束通知 */
                }
            }

            @Override
            public void onError(HttpError error) {

                notifyServerFinished();/* 循环发送结束通知 */
            }
        });
    }

    private String buildSendingName(FileInfo info) {

        return String.format(SENDING_NAME_FORMAT, info.savePath, AppConstants.APP_CHANNEL_BLUENAVIDOG, info.md5);
    }

    private String stripExtension(String s) {

        // Names here come from buildSendingName, which always appends '.sending_', so lastIndexOf
        // always finds a '.'.
        return s.substring(0, s.lastIndexOf("."));
    }

    private List<DataList> parseDataLists(JSONObject json) throws JSONException {

        JSONArray array = json.optJSONArray(KEY_DATA_LIST);

        // A missing or empty dataList gives an empty list, which start turns into START followed
        // by OVER.
        if (array == null || array.length() == 0) {

            if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> 没有dataList");
                LogUtil.printConsole(" -->> 没有dataList");
            }
            return new ArrayList<DataList>();
        }
        List<DataList> result = new ArrayList<DataList>();

        for (int i = 0; i < array.length(); i++) {

            JSONObject object = array.optJSONObject(i);
            DataList dataList = parseDataList(object);

            result.add(dataList);
        }
        return result;
    }

    private DataList parseDataList(JSONObject object) {

        DataList dataList = new DataList();
        // optString and optInt fill missing keys with an empty string and 0. These metadata fields
        // are read only by toString.
        dataList.releaseDate = object.optString(KEY_RELEASE_DATE);
        dataList.releaseNotes = object.optString(KEY_RELEASE_NOTES);
        dataList.description = object.optString(KEY_DESCRIPTION);
        dataList.version = object.optInt(KEY_VERSION);
        dataList.dataId = object.optString(KEY_DATA_ID);
        dataList.name = object.optString(KEY_NAME);

        JSONArray fileList = object.optJSONArray(KEY_FILE_LIST);
        // Always non-null, even without a fileList, so enqueueTasks and renameFinishedFiles can
        // iterate without checks.
        dataList.fileInfos = new ArrayList<FileInfo>();

        if (fileList == null || fileList.length() == 0) {

            if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> 没有fileInfo");
                LogUtil.printConsole(" -->> 没有fileInfo");
            }
            return dataList;

        } else {

            for (int i = 0; i < fileList.length(); i++) {

                JSONObject fileInfo = fileList.optJSONObject(i);
                dataList.fileInfos.add(parseFileInfo(fileInfo));
            }
            if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {

                Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> parser response = " + dataList);
                LogUtil.printConsole(" -->> parser response = " + dataList);
            }
        }
        return dataList;
    }

    private FileInfo parseFileInfo(JSONObject jo) {

        FileInfo info = new FileInfo();
        info.downloadUrl = jo.optString(KEY_DOWNLOAD_URL);
        String savePath = jo.optString(KEY_SAVE_PATH);
        // A missing size counts as 0 bytes toward totalSize.
        info.size = jo.optLong(KEY_SIZE);
        info.md5 = jo.optString(KEY_MD5);
        info.savePath = savePath;

        /*
         * 下载文件的存放根路径固定为StoragePaths.getRootPath()，后面路径取决于服务器给的savePath
         */
        info.file = new File(StoragePaths.getRootPath() + File.separator + buildSendingName(info));

        // A savePath such as '../x' would put the file outside the root. It is rejected here, and
        // the exception leaves start before any event is sent.
        if (!isInsideRoot(info.file)) {

            throw new IllegalArgumentException("savePath out of root: " + savePath);
        }

        return info;
    }

    private static boolean isInsideRoot(File file) {

        try {
            String base = new File(StoragePaths.getRootPath() + File.separator).getCanonicalPath();
            // getCanonicalPath drops the trailing separator, so it is added back. Without it, a
            // sibling such as '<root>2/x' would pass the prefix test.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the root, so parseFileInfo rejects
            // it.
            return false;
        }
    }

    private static class FileInfo {

        /* 文件大小 */
        private long size;

        /* 文件md5 */
        private String md5;

        /* 文件要保存的路径 */
        private String savePath;

        /* 下载文件 的url地址 */
        private String downloadUrl;

        /**
         * Temporary download target under the storage root, renamed by renameFinishedFiles once
         * all files are done.
         */
        private File file;

        private String name;

        @Override
        public String toString() {

            return "FileInfo{size=" + size + ", md5='" + md5 + '\'' + ", savePath='" + savePath
                    + '\'' + ", downloadUrl='" + downloadUrl + '\'' + '}';
        }
    }

    private static class DataList {

        private String name;

        private String dataId;

        /* 数据包的版本号 */
        private int version;

        /* 数据包的描述 */
        private String description;

        /* 版本更新说明 */
        private String releaseNotes;

        /* 发布日期 */
        private String releaseDate;

        /**
         * Never null after parseDataList, but may be empty.
         */
        private List<FileInfo> fileInfos;

        @Override
        public String toString() {

            return "DataList{name='" + name + '\'' + ", dataId='" + dataId + '\'' + ", version="
                    + version + ", description='" + description + '\'' + ", releaseNotes='"
                    + releaseNotes + '\'' + ", ReleaseData='" + releaseDate + '\''
                    + ", fileInfoList=" + fileInfos + '}';
        }
    }

    /**
     * Holds one file until downloadNext runs it; running it starts that file's download.
     */
    private class DownloadRunnable implements Runnable {

        private FileInfo fileInfo;

        public DownloadRunnable(FileInfo fileInfo,
                                Listener.GenericListener<DownloadEventInfo> taskListener) {

            this.fileInfo = fileInfo;
        }

        @Override
        public void run() {

            DownloadItem item = new DownloadItem();
            item.setAppToken(appToken);
            item.setFilePath(fileInfo.file.getAbsolutePath());
            item.setMd5(fileInfo.md5);
            item.setMissionToken(missionToken);
            item.setSize(fileInfo.size);
            // The JSON downloadUrl is resolved against the server device current when this file
            // starts, not when it was queued.
            final String url = LinkRequests.buildUrl(transport.getServerDevice(), fileInfo.downloadUrl);

            if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.INFO)) {

                Log.i(LogTag.TRANSPORT_DOWNLOAD, "DownLoadManager 待下载的 url 为:%s", url);
            }
            item.setDownloadUrl(url);
            // Per-file events come back to the enclosing task's taskListener field.
            downloader.download(item, taskListener);
        }
    }

    /**
     * Receives a remaining-time estimate on each DOADLOADING event; DownloadManager installs one
     * that stores the estimates per task id.
     */
    public interface SurplusTimeListener {

        void onSurplusTime(long surplusTime);
    }

    public void setSurplusTimeListener(SurplusTimeListener surplusTimeListener) {

        this.surplusTimeListener = surplusTimeListener;
    }

    /**
     * Must be called before start, because every notifyState call goes to this listener.
     */
    public void setListener(Listener.GenericListener<DownloadEventInfo> outerListener) {

        this.outerListener = outerListener;
    }

}
