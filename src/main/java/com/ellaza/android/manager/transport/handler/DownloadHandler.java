/*
 * Serves one stored file as a byte stream. The source parameter is resolved under the storage
 * root, and paths that leave the root or point at nothing get 404. The file bean comes from the
 * download command held for the request's app and mission tokens. The body is a stream that marks
 * that bean OVER and resets ClientAppManager once every byte has been read.
 */
package com.ellaza.android.manager.transport.handler;

import androidx.annotation.NonNull;

import com.ellaza.android.bean.transport.DownloadCommand;
import com.ellaza.android.bean.transport.FileListBean;
import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.manager.ClientAppManager;
import com.ellaza.android.manager.transport.DeviceConnectionManager;
import com.ellaza.android.manager.transport.data_download.DownloadEventInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.android.util.codec.CodecUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class DownloadHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "是下载类型的处理器正在处理");
        }

        return serveFile(chain.getRequest());
    }

    private IResponse serveFile(IRequest request) {
        Map<String, String> params = request.getParams();
        Map<String, String> headers = request.getHeaders();

        // A missing source parameter is answered with 400 before any file access.
        if (!params.containsKey("source")) {
            return TransportResponse.newJsonBuilder("参数缺失").status(StatusCode.BAD_REQUEST.statusCode()).build();
        }

        final String source = CodecUtils.urlDecode(params.get("source"));

        DownloadFileInputStream downloadFileInputStream;
        File resultFile;
        try {
            String storageRoot = String.valueOf(StoragePaths.getStorageRoot());
            // The decoded source is appended with no separator added, so it must begin with one:
            // root /storage/app plus /maps/a.dat gives /storage/app/maps/a.dat.
            String tempPath = storageRoot + source;
            resultFile = new File(tempPath);
            // Paths outside the root get the same 404 as absent files, and the root test runs
            // first, so exists is never checked for a path outside the root.
            if (!isInsideRoot(storageRoot, resultFile) || !resultFile.exists()) {
                if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                    Log.i(LogTag.TRANSPORT_SERVER, "要下载的文件地址为: %s, 不存在此文件", tempPath);
                }
                return TransportResponse.newJsonBuilder("未找到指定文件").status(StatusCode.NOT_FOUND.statusCode()).build();
            }
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, "要下载的文件地址为: %s,存在此文件", tempPath);
            }

            FileListBean targetBean = loadFileList(headers, source);

            downloadFileInputStream = new DownloadFileInputStream(targetBean, resultFile);
        } catch (FileNotFoundException e) {
            // Reached when the stream constructor cannot open the file, for example because it is
            // a directory, and answered with the same 404 as a missing file.
            e.printStackTrace();
            return TransportResponse.newJsonBuilder("未找到指定文件").status(StatusCode.NOT_FOUND.statusCode()).build();
        } catch (IllegalArgumentException e) {
            return TransportResponse.newJsonBuilder("跳过指定字节时失败").status(StatusCode.INTERNAL_ERROR.statusCode()).build();
        }

        // Content-Length is the full file length, and the stream starts at byte 0, so each
        // response sends the whole file.
        return TransportResponse.newBuilder()
                .data(downloadFileInputStream)
                .addHeader("Content-Length", String.valueOf(resultFile.length() - 0L))
                .mimeType("application/octet-stream").build();
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. Example:
     * root /storage/app with source /../other gives /storage/other, which lacks the prefix
     * /storage/app/ and fails. The separator added to the prefix stops /storage/app2/x from
     * matching root /storage/app. Any IOException counts as outside.
     */
    private static boolean isInsideRoot(String root, File file) {
        try {
            String base = new File(root).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads app_token and mission_token from the headers. The command DeviceConnectionManager
     * holds for that pair must be a DownloadCommand, and its bean for the same source string is
     * returned.
     */
    private FileListBean loadFileList(@NonNull final Map<String, String> headers, @NonNull String source) {
        String app_token = headers.get("app_token");

        String mission_token = headers.get("mission_token");

        DownloadCommand command = (DownloadCommand) DeviceConnectionManager.SingletonHolder.INSTANCE.getCommand(app_token, mission_token);

        return command.getTargetBean(source);

    }

    /**
     * Strips bytes= from the range header and accepts only an open-ended form. For example,
     * bytes=15000- leaves 15000-, whose dash is the last character, and returns 15000, while
     * bytes=27000-39000 throws IllegalArgumentException. Without a range header the start is 0.
     */
    private long parseRangeStart(Map<String, String> headers) {
        if (headers.containsKey("range")) {
            // range=bytes=第一个字节的位置-最后一个字节的位置
            // only value=15000- supported
            String text = headers.get("range").replaceAll("bytes=", "");
            int index = text.indexOf('-');
            if (index != text.length() - 1) {
                throw new IllegalArgumentException("暂不支持'从某字节开始到某字节结束的下载（bytes=27000-39000）'");
            }
            return Long.parseLong(text.substring(0, index));
        } else {
            return 0;
        }
    }

    /**
     * FileInputStream that counts the bytes delivered through the three-argument read and flags
     * the file bean when the count reaches the length the file had when opened.
     */
    private static class DownloadFileInputStream extends FileInputStream {
        private long totalSize; // 要下载文件的总大小
        private long bytesRead; // 已经下载的文件大小
        private long pendingBytes = 0;
        private FileListBean fileBean;

        DownloadFileInputStream(@NonNull FileListBean fileBean, @NonNull File file) throws FileNotFoundException, IllegalArgumentException {
            super(file);
            totalSize = file.length();
            bytesRead = 0;
            this.fileBean = fileBean;
        }

        @Override
        public int read() throws IOException {
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, "read 方法");
            }
            return super.read();
        }

        @Override
        public int read(@NonNull byte[] b) throws IOException {
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, "read(@NonNull byte[] buffer) 方法");
            }
            return super.read(b);
        }

        @Override
        public int read(@NonNull byte[] b, int off, int len) throws IOException {
            // At end of stream count is -1, and Math.max adds 0, so bytesRead never goes
            // backwards.
            int count = super.read(b, off, len);
            bytesRead += Math.max(count, 0);
            pendingBytes = 0;
            if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                Log.i(LogTag.TRANSPORT_SERVER, "文件已下载大小为:%s;", bytesRead);
            }
            // Example: a 1000-byte file read in 512-byte chunks reaches 512 and then 1000, and the
            // second read matches totalSize and marks the bean OVER.
            if (bytesRead == totalSize) {//下载结束
                fileBean.setDownloadState(DownloadEventInfo.DownloadState.OVER);
                ClientAppManager.getInstance().reset();
                if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
                    Log.i(LogTag.TRANSPORT_SERVER, "单个文件下载完成");
                }
            }
            return count;
        }
    }
}
