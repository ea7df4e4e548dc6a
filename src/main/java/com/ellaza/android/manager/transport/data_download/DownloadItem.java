/*
 * Holds the parameters of one file download: the local path to write, the URL to fetch, the
 * expected MD5 and byte size used to verify the result, and two tokens sent as request headers.
 * Downloader only reads these through the getters, so every field should be set before the item is
 * handed to it.
 */
package com.ellaza.android.manager.transport.data_download;

import androidx.annotation.NonNull;

public class DownloadItem {

    /**
     * 文件路径
     */
    private String filePath;
    /**
     * Compared with String.equals against a 32-digit lowercase hex digest after a download, so
     * letter case must match.
     */
    private String md5;
    private String downloadUrl;
    /**
     * 用于下载是确认
     */
    private String missionToken;
    /**
     * 用于下载是确认
     */
    private String appToken;
    /**
     * Boxed value that Downloader compares with file.length(), which unboxes it, so leaving it
     * null makes the download task throw a NullPointerException.
     */
    private Long size;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(@NonNull String md5) {
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(@NonNull String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMissionToken() {
        return missionToken;
    }

    public void setMissionToken(@NonNull String missionToken) {
        this.missionToken = missionToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(@NonNull String appToken) {
        this.appToken = appToken;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(@NonNull Long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "DownLoadItem{" +
                "filePath='" + filePath + '\'' +
                ", md5='" + md5 + '\'' +
                ", downloadURL='" + downloadUrl + '\'' +
                ", missionToken='" + missionToken + '\'' +
                ", appToken='" + appToken + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
