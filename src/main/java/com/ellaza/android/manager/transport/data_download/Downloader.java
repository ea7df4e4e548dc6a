/*
 * Runs downloads one at a time on a single-thread executor behind a process-wide singleton.
 * download() clears the shared cancel flag and queues a DownloadTask. The task checks any existing
 * file against the expected size and MD5, and reuses it only when both match. Otherwise it deletes
 * the file and fetches from byte 0 through HttpExplorer, writing the stream into a
 * RandomAccessFile while feeding an MD5 digest. START, progress, OVER and FAIL events go to the
 * caller's listener, and cancel() sets the flag that the read loop checks between chunks.
 */
package com.ellaza.android.manager.transport.data_download;

import androidx.annotation.NonNull;

import com.ellaza.android.http.DefaultHttpResponse;
import com.ellaza.android.http.HttpError;
import com.ellaza.android.http.HttpExplorer;
import com.ellaza.android.http.HttpMethod;
import com.ellaza.android.http.HttpRequest;
import com.ellaza.android.http.StreamHttpListener;
import com.ellaza.android.http.StreamResponse;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.util.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
    public static final int SINGLE_THREAD = 1;
    /**
     * 线程池框架
     */
    private ExecutorService executor = Executors.newFixedThreadPool(SINGLE_THREAD);

    /**
     * Volatile so the read loop, running on another thread, sees cancel(). One flag serves every
     * task, so it acts on whichever task is reading when it changes.
     */
    private volatile boolean cancelled; // 停止标志

    private Downloader() {
    }

    public static Downloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns at once. The work runs later on the executor thread, and events are sent from there
     * or from the HTTP callbacks.
     */
    public void download(@NonNull DownloadItem item, Listener.GenericListener<DownloadEventInfo> listener) {
        if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_DOWNLOAD, Log.DEBUG)) {
            Log.d(LogTag.TRANSPORT_CLIENT_DOWNLOAD, " -->> download");
        }
        // Cleared before queuing so that an earlier cancel() does not stop the new task's read
        // loop.
        cancelled = false;
        executor.execute(new DownloadTask(item, listener));
    }

    public void cancel() {
        if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_DOWNLOAD, Log.DEBUG)) {
            Log.d(LogTag.TRANSPORT_CLIENT_DOWNLOAD, " -->> cancel");
        }
        cancelled = true;
    }

    /**
     * The holder class is initialised on the first getInstance() call, so the single instance is
     * created lazily, and Java class initialisation makes that thread-safe.
     */
    private static final class SingletonHolder {
        private static final Downloader INSTANCE = new Downloader();
    }

    private class DownloadTask implements Runnable {

        /**
         * 每次写数据的最大值
         */
        private static final int BUFFER_SIZE = 1048576;

        private MessageDigest digest;

        private Listener.GenericListener<DownloadEventInfo> listener;

        private File file;

        private DownloadItem item;
        private RandomAccessFile output;
        /**
         * Only incremented inside the debug-log branch, so it counts chunks only while that
         * logging is enabled.
         */
        private int writeCount = 0;

        public DownloadTask(DownloadItem item, Listener.GenericListener<DownloadEventInfo> listener) {
            this.item = item;
            this.listener = listener;
            try {
                // MD5 is required on every Java platform, which is why the catch is left empty.
                // MessageDigest.digest() resets the object, so a retry after a mismatch starts
                // from an empty digest.
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
//                 不会发生
            }
        }

        @Override
        public void run() {
            // Example with an expected size of 1000: a 1000-byte file whose MD5 matches produces
            // an OVER event with finished = 1000 and no request. A matching size with a wrong MD5,
            // or any other length, deletes the file and restarts at 0, so partial files are not
            // resumed even though startDownload accepts an offset.
            file = new File(item.getFilePath());
            try {
                if (file.exists()) {
                    if (file.length() == item.getSize()) {
                        if (item.getMd5().equals(Md5Util.getFileMd5(file))) {
                            DownloadEventInfo downloadEventInfo = new DownloadEventInfo();
                            downloadEventInfo.setEvent(DownloadEventInfo.DownloadState.OVER);
                            //文件的总大小
                            downloadEventInfo.setTotalSize(item.getSize());
                            //当前下载位置
                            downloadEventInfo.setFinished(file.length());
                            sendEvent(downloadEventInfo);
                        }else {
                            file.delete();
                            //开始下载
                            startDownload(0);
                        }
                    } else if (file.length() > item.getSize()) {
                        //删除
                        file.delete();
                        //开始下载
                        startDownload(0);
                    } else if (file.length() < item.getSize()) {
                        //文件已存在，但是大小不对
                        //开始下载
                        file.delete();
                        startDownload(0);
                    }
                } else {
                    //文件不存在
                    startDownload(0);
                }
            } catch (FileNotFoundException e) {
                if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_DOWNLOAD, Log.DEBUG)) {
                    Log.d(LogTag.TRANSPORT_CLIENT_DOWNLOAD, " -->> ", e);
                }
                sendFail();
            } catch (IOException e) {
                if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_DOWNLOAD, Log.DEBUG)) {
                    Log.d(LogTag.TRANSPORT_CLIENT_DOWNLOAD, " -->> ", e);
                }
                sendFail();
            }
        }

        private void sendFail() {
            DownloadEventInfo downloadEventInfo = new DownloadEventInfo();
            downloadEventInfo.setEvent(DownloadEventInfo.DownloadState.FAIL);
            downloadEventInfo.setTotalSize(item.getSize());
            downloadEventInfo.setFinished(0L);
            sendEvent(downloadEventInfo);
        }

        private void closeOutput() {
            try {
                output.close();
            } catch (IOException e) {
                if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_DOWNLOAD, Log.DEBUG)) {
                    Log.d(LogTag.TRANSPORT_CLIENT_DOWNLOAD, " -->> ", e);
                }
            }
        }

        private void sendEvent(@NonNull DownloadEventInfo downloadEventInfo) {
            if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_DOWNLOAD, Log.DEBUG)) {
                String eventDescrip = String.valueOf(downloadEventInfo);
                Log.d(LogTag.TRANSPORT_CLIENT_DOWNLOAD, " -->> sendEvent , downloadEventInfo = " + eventDescrip);
            }
            // The listener runs synchronously on the current thread. Inside handleResponse, an
            // exception it throws lands in that method's catch and is reported as FAIL.
            listener.onEvent(downloadEventInfo);
        }

        /**
         * 开始下载
         *
         * @param offset 起始位置
         * @throws FileNotFoundException
         */
        private void startDownload(final long offset) throws FileNotFoundException {
            // This one event object is reused and mutated for START, every progress step and OVER,
            // so a listener that keeps the reference will see later values.
            final DownloadEventInfo downloadEventInfo = new DownloadEventInfo();
            downloadEventInfo.setEvent(DownloadEventInfo.DownloadState.START);
            //文件的总大小
            downloadEventInfo.setTotalSize(item.getSize());
            //当前下载位置
            downloadEventInfo.setFinished(offset);
            sendEvent(downloadEventInfo);

            // Mode "rw" creates the file if it is missing but does not truncate existing content,
            // which is why run() deletes the file first.
            output = new RandomAccessFile(file, "rw");
            HttpExplorer.sendRequest(new StreamHttpListener() {
                @Override
                protected void doResponse(StreamResponse response) {
                    handleResponse(response);
                }

                protected void handleResponse(StreamResponse response) {
                    try {
                        InputStream is = response.getInputStream();
                        byte[] buf = new byte[BUFFER_SIZE];
                        int len = 0;
                        // Example: with offset 0 and chunks of 1048576 and 500 bytes, the progress
                        // events report finished = 1048576 and then 1049076.
                        long currOffset = offset;
                        // Places the bytes at the position requested by the Range header.
                        output.seek(offset);
                        while ((len = is.read(buf, 0, BUFFER_SIZE)) > 0) {
                            // Checked after a read but before the write, so the chunk just read is
                            // dropped. The file is left partial, and no OVER or FAIL event
                            // follows.
                            if (cancelled) {
                                break;
                            }
                            // 1. 写入文件数据
                            output.write(buf, 0, len);
                            currOffset += len;
                            downloadEventInfo.setEvent(DownloadEventInfo.DownloadState.DOADLOADING);
                            //文件的总大小
                            downloadEventInfo.setTotalSize(item.getSize());
                            //当前下载位置
                            downloadEventInfo.setFinished(currOffset);
                            sendEvent(downloadEventInfo);

                            // 2. 更新md5摘要
                            digest.update(buf, 0, len);
                            // 3. 日志
                            if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {
                                String eventDescrip = " -->> 第" + writeCount++ + "次下载数据";
                                Log.d(LogTag.TRANSPORT_DOWNLOAD, eventDescrip);
                                LogUtil.printConsole(eventDescrip);
                            }
                        }
                        // Closed before verification, because a retry opens a new RandomAccessFile
                        // on the same file.
                        closeOutput();
                        if (!cancelled) {
                            String md5 = item.getMd5();
                            // Signum 1 makes the digest a positive number, and %032x zero-pads it
                            // to 32 lowercase hex digits, so a digest whose first byte is 0x0a
                            // still starts with "0a".
                            BigInteger digestInt = new BigInteger(1, digest.digest());
                            String calculatedMd5 = String.format("%032x", digestInt);
                            // 4. 校验md5
                            if (!md5.equals(calculatedMd5)) {
                                // On a mismatch the file is deleted and a full new download begins
                                // with a fresh START event. If that call throws, the catch below
                                // reports FAIL.
                                file.delete();
                                startDownload(0);
                            } else {

                                downloadEventInfo.setEvent(DownloadEventInfo.DownloadState.OVER);
                                //文件的总大小
                                downloadEventInfo.setTotalSize(item.getSize());
                                //当前下载位置
                                downloadEventInfo.setFinished(item.getSize());
                                sendEvent(downloadEventInfo);

                            }
                        }
                    } catch (Exception e) {
                        // Any exception closes the file and reports FAIL with finished set to this
                        // request's offset, not to the bytes actually written.
                        closeOutput();
                        if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_DOWNLOAD, Log.DEBUG)) {
                            Log.d(LogTag.TRANSPORT_CLIENT_DOWNLOAD, " -->> ", e);
                        }
                        DownloadEventInfo downloadEventInfo = new DownloadEventInfo();
                        downloadEventInfo.setEvent(DownloadEventInfo.DownloadState.FAIL);
                        //文件的总大小
                        downloadEventInfo.setTotalSize(item.getSize());
                        //当前下载位置
                        downloadEventInfo.setFinished(offset);
                        sendEvent(downloadEventInfo);
                    }
                }

                @Override
                public void onRequest(HttpRequest request) {
                    request.setUrl(item.getDownloadUrl());
                    request.setMethod(HttpMethod.GET);
                    request.putHeader("app_token", item.getAppToken());
                    request.putHeader("mission_token", item.getMissionToken());
                    // Asks for everything from offset onward. The handler does not check whether
                    // the server honoured the range.
                    request.putHeader("RANGE", "bytes=" + offset + "-");
                }

                @Override
                public void onError(HttpError error) {
                    // A transport-level error closes the file and reports FAIL at the request's
                    // offset.
                    closeOutput();
                    if (Log.isLoggable(LogTag.TRANSPORT_CLIENT_DOWNLOAD, Log.DEBUG)) {
                        String exception = error.getThrowable().getMessage();
                        Log.d(LogTag.TRANSPORT_CLIENT_DOWNLOAD, " -->> , error.getThrowable().getMessage() = " + exception);
                    }
                    DownloadEventInfo downloadEventInfo = new DownloadEventInfo();
                    downloadEventInfo.setEvent(DownloadEventInfo.DownloadState.FAIL);
                    //文件的总大小
                    downloadEventInfo.setTotalSize(item.getSize());
                    //当前下载位置
                    downloadEventInfo.setFinished(offset);
                    sendEvent(downloadEventInfo);
                }
            });
        }
    }
}
