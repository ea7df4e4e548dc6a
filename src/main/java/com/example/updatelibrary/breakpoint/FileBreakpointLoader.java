/*
 * Downloads one file over HTTP with resume support. download sends a request whose Range header
 * starts at the task's saved breakpoint, and MyCallback writes the body into the task's file from
 * that offset on OkHttp's worker thread, saving the breakpoint through BreakpointSPUtil as it
 * goes. All state is static and shared: the last callback, the ispause flag polled by the copy
 * loop, and isRestart, which the next download consumes. pause needs an earlier download to have
 * stored its callback, and continueLoad reloads the saved task and downloads again.
 */
package com.example.updatelibrary.breakpoint;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * FileBreakpointLoader
 * 通過 okhttp3.Call 實現斷點續傳功能。
 */
public class FileBreakpointLoader {

    private static FileDownloadCallback callback;
    private static final String TAG = "FileBreakpointLoader";
    /**
     * Set by pause and by every failure path; the copy loop checks it after each chunk and stops
     * early when it is true, leaving the file and saved breakpoint in place for continueLoad.
     */
    public static boolean ispause = false;
    public static boolean isRestart = false;

    /**
     * The callback is stored and ispause cleared before the null check, so a null task still
     * replaces the shared callback. onStart and onRestart run on the caller's thread, and the
     * request itself then runs asynchronously.
     */
    public static void download(final Context context, final DownloadTask task, FileDownloadCallback callback){

        OkHttpClient client = new OkHttpClient();
        FileBreakpointLoader.callback = callback;
        ispause = false;
        if (task == null) {
            throw new NullPointerException();
        }
        if (callback != null) {
            callback.onStart();
        }
        if (isRestart && callback != null){
            callback.onRestart();
            isRestart = false;
        }
        Call call = newCall(task,client);
        call.enqueue(new MyCallback(context,task,callback));
    }

    public static void pause() {
        ispause = true;
        callback.onPause();
    }

    public static void continueLoad(Context context) {
        ispause = false;
        isRestart = true;
        download(context,BreakpointSPUtil.getTask(context),callback);
    }

    /**
     * A breakpoint of 0 gives "bytes=0-", which asks for the whole file; a breakpoint of 5000 asks
     * for byte 5000 onward.
     */
    private static Call newCall(DownloadTask task,OkHttpClient client) {
        return client.newCall(new Request.Builder()
                .url(task.getUrl())
                .header("RANGE", "bytes=" + task.getBreakpoint() + "-")
                .build());
    }

    private static class MyCallback implements Callback{

        private Context context;
        private FileDownloadCallback callback;
        private DownloadTask task;
        private File saveFile;

        public MyCallback(Context context,DownloadTask task, FileDownloadCallback callback) {
            this.task = task;
            this.callback = callback;
            this.saveFile = new File(task.getFilePath());
            this.context = context;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            ispause = true;
            if (callback != null) {
                callback.onError(e);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.d(TAG, "$$ 开始请求下载");
            if (!response.isSuccessful()) {
                response.close();
                ispause = true;
                if (callback != null) {
                    callback.onError(new IOException("HTTP " + response.code()));
                }
                return;
            }
            ResponseBody body = response.body();
            InputStream is = body.byteStream();
            int len = 0;
            RandomAccessFile raf = null;
            byte[] buf = new byte[2048];
            int progress = 0;
            try {
                raf = new RandomAccessFile(saveFile, "rwd");
                // A 200 reply to a ranged request means the server ignored the Range header and is
                // sending the whole file, so the saved offset is dropped and the file truncated
                // before writing starts from 0.
                if (response.code() != 206 && task.getBreakpoint() > 0) {
                    task.setBreakpoint(0);
                    raf.setLength(0);
                }
                long saveLength = task.getBreakpoint();
                // The body length covers only the remaining part, so the saved offset is added: a
                // breakpoint of 1000 and a body of 3000 give 4000, and after 1000 more bytes the
                // progress is 2000/4000 = 50.
                long totalLength = body.contentLength() + saveLength;
                raf.seek(task.getBreakpoint());
                Log.d(TAG, "$$ 访问网络:::" + task.toString());
                while ((len =is.read(buf))!= -1) {
                    raf.write(buf, 0, len);
                    saveLength += len;
                    int newProgress = (int) ((saveLength * 1.0f / totalLength) * 100);
                    if (callback != null && progress != newProgress) {
                        callback.onProgress(newProgress);
                    }
                    // persist the breakpoint only when the percentage changes
                    if(progress != newProgress){
                        task.setBreakpoint(saveLength);
                        BreakpointSPUtil.setTask(context, task);
                    }
                    // On pause the method returns from the try, but finally still saves the task
                    // and closes both streams; bytes written since the last percentage change are
                    // not in the saved breakpoint, so they are downloaded and written again on
                    // resume.
                    if (ispause){
                        return;
                    }
                    progress = newProgress;
                }
                Log.d(TAG, "$$ 文件下载成功");
                task.setCompelete(true);
                if (callback != null) {
                    callback.onFinish(saveFile);
                }
            } catch(IOException e) {
                e.printStackTrace();
                Log.d(TAG, "$$  文件下载失败," + e.getMessage(),e);
                ispause = true;
                if (callback != null) {
                    callback.onError(e);
                }
            } finally {
                try {
                    BreakpointSPUtil.setTask(context, task);
                    is.close();
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
    }


    public interface FileDownloadCallback{
        void onStart();
        void onProgress(int progress);
        void onPause();
        void onRestart();//重新开始下载
        void onFinish(File file);
        void onError(Exception e);
    }
}
