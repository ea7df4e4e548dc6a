/*
 * Downloads one file over HTTP and streams it to disk while reporting integer percent progress,
 * built on Retrofit, OkHttp and RxJava 2. Each downLoad call first runs createService, which
 * builds a fresh OkHttp client whose network interceptor wraps successful bodies in
 * ProgressResponseBody, and stores the resulting LoadService in a static field that downLoad then
 * reads. The request runs on an io thread, where the listener's saveFile copies the body to the
 * target file; reading that body drives the forwarding source, so onProgress fires from the io
 * thread as bytes arrive. saveFile reports its own success or I/O failure, while request errors go
 * through HttpResponseFunc and reach onFailure on the main thread.
 */
package com.welvivik.rxretrofitlibrary.filedownload;

import android.util.Log;

import com.welvivik.rxretrofitlibrary.ApiException;
import com.welvivik.rxretrofitlibrary.HttpConfig;
import com.welvivik.rxretrofitlibrary.HttpResponseFunc;
import com.welvivik.rxretrofitlibrary.LogInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 下载文件管理类
 */

public class FileDownloader {
    /**
     * Static, so it is shared by every FileDownloader; each createService call replaces it, and
     * downLoad uses it right after building it.
     */
    private static LoadService loadService;

    private static volatile FileDownloader INSTANCE;

    /**
     * Connect and read timeout in milliseconds (10 000 ms is 10 s); it is read only when a client
     * is built, so changing it affects later downloads only.
     */
    public static int DEFAULT_TIME_OUT = 10 * 1000;


    /**
     * 创建网络请求服务
     *
     * @param baseUrl
     */
    public void createService(String baseUrl, final DownloadFileProgressListener progressListener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);

        // A network interceptor sees the real server response; only a 200 gets the
        // progress-reporting body, so other status codes reach the caller unwrapped and never call
        // onProgress.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                if (originalResponse.code() != 200) {
                    return originalResponse.newBuilder().build();
                }
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        });
        // Asking for identity encoding stops OkHttp from requesting gzip and decompressing on its
        // own, which keeps Content-Length equal to the bytes actually read, so the percentage in
        // ProgressResponseBody can reach 100.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder();
                requestBuilder.addHeader("Accept-Encoding", "identity").build();
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        // Added after the header interceptor, so application interceptors run in this order and
        // the log shows the request with the Accept-Encoding header already set.
        if (HttpConfig.isDebug()) {
            builder.addInterceptor(new LogInterceptor());
        }

        // The only service method returns a raw ResponseBody, which Retrofit hands back without
        // Gson conversion; the RxJava 2 adapter runs the call on whatever thread subscribes, which
        // is why downLoad adds subscribeOn.
        Retrofit retrofit = new Retrofit.Builder().client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl).build();
        loadService = retrofit.create(LoadService.class);
    }


    /**
     * 文件下载
     *
     * @param baseUrl
     * @param downloadUrl
     * @param targetFile
     */
    public void downLoad(String baseUrl, String downloadUrl, final File targetFile, final DownloadFileProgressListener progressListener) {
        // Checked before any network work so a missing target fails at once on the calling thread.
        if (targetFile == null) {
            throw new NullPointerException();
        }
        // A new client is built per download so that this call's listener is captured by the
        // progress interceptor.
        createService(baseUrl, progressListener);
        // The request and the file write both run on io threads; only onError, onNext and
        // onComplete are moved to the main thread.
        loadService.download(downloadUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        // saveFile consumes the body and turns its own I/O errors into onFailure,
                        // so write failures do not reach onError below.
                        progressListener.saveFile(responseBody, targetFile);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//回主线程
                .onErrorResumeNext(new HttpResponseFunc()) //异常处理
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that arrive as ApiException keep their own message; any other
                        // Throwable is reported with the generic failure text.
                        if (e instanceof ApiException) {
                            progressListener.onFailure(((ApiException) e).message);
                        } else {
                            progressListener.onFailure("下载失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 文件下载监听
     */
    public class ProgressResponseBody extends ResponseBody {
        //实际的待包装响应体
        private final ResponseBody responseBody;
        //进度回调接口
        private final DownloadFileProgressListener progressListener;
        //包装完成的BufferedSource
        private BufferedSource bufferedSource;

        /**
         * 构造函数,赋值
         *
         * @param responseBody     待包装的响应体
         * @param progressListener 回调接口
         */
        public ProgressResponseBody(ResponseBody responseBody, DownloadFileProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        /**
         * 重写调用实际的响应体的contentType
         */
        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        /**
         * 重写调用实际的响应体的contentLength
         */
        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        /**
         * 重写进行包装source
         */
        @Override
        public BufferedSource source() {
            // Wrapped once and cached, so repeated source() calls share one buffer and one byte
            // counter; wrapping again would restart the count from zero.
            if (bufferedSource == null) {
                //包装
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        /**
         * 读取，回调进度接口
         *
         * @param source Source
         * @return Source
         */
        private Source source(Source source) {
            return new ForwardingSource(source) {
                //当前读取字节数
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // Delegates to the wrapped source; bytesRead is -1 at end of stream.
                    long bytesRead = super.read(sink, byteCount);
                    //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    //回调，如果contentLength()不知道长度，会返回-1
                    int progress = (int) ((totalBytesRead * 1.0f) / responseBody.contentLength() * 100.0f);
                    // Called on every read, including the final one at end of stream, which
                    // repeats the last value. With a length of 4096 and 1024 bytes read so far,
                    // progress is (int)(1024 / 4096 * 100) = 25.
                    progressListener.onProgress(progress);
                    return bytesRead;
                }
            };
        }
    }


    public interface LoadService {
        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String fileUrl);
    }


    /**
     * Subclasses supply the three callbacks; onFailure can come from the main thread (request
     * errors) or an io thread (saveFile), and onSuccess from an io thread.
     */
    public static abstract class DownloadFileProgressListener {

        /**
         * @param fraction 文件当前下载的进度
         */
        protected abstract void onProgress(int fraction);

        /**
         * 下载成功
         *
         * @param downloadFile
         */
        protected abstract void onSuccess(File downloadFile);

        /**
         * 下载失败
         *
         * @param msg
         */
        protected abstract void onFailure(String msg);

        /**
         * 文件保存到本地
         *
         * @param body
         * @param file
         */
        public void saveFile(ResponseBody body, File file) {
            InputStream is = null;
            // Copies in 2048-byte chunks until read returns -1.
            byte[] buf = new byte[2048];
            FileOutputStream fos = null;
            try {
                is = body.byteStream();
                // Creates or truncates the file; a missing parent directory or unwritable path
                // raises FileNotFoundException, reported as a failure.
                fos = new FileOutputStream(file);
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // onSuccess is called only after the whole body has been copied and flushed.
                fos.flush();
                //下载完成
                onSuccess(file);
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
                onFailure("下载失败");
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("下载失败");
            } finally {
                // Both streams are closed here whether the copy succeeded or failed.
                try {
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    Log.e("saveFile", e.getMessage());
                }
            }
        }


    }


}
