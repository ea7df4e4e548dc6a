/*
 * One file entry of a download command, holding a path, a byte size and a download state.
 * parseToJson builds the savePath, size, downloadUrl and md5 fields from filePath and size.
 */
package com.ellaza.android.bean.transport;

import com.ellaza.android.manager.transport.data_download.DownloadEventInfo;
import com.ellaza.android.mapbarmap.util.json.JsonObjectBuilder;
import com.ellaza.android.util.codec.CodecUtils;
import com.ellaza.android.util.storage.StoragePaths;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One file in a download command. downloadState is only a local mark and is not sent in its JSON.
 */
public class FileListBean implements Jsonable, Serializable {
    private String filePath;
    private long size;
    private DownloadEventInfo.DownloadState downloadState;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public DownloadEventInfo.DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadEventInfo.DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public JSONObject parseToJson() {
        return JsonObjectBuilder.create()
                .put("savePath", filePath)
                .put("size", size)
                .put("downloadUrl", generateUrl(filePath))
                .put("md5", generateMd5(filePath))
                .build();
    }

    private String generateUrl(String filePath){
        // The path is URL-encoded into the source query parameter, so a path containing spaces or
        // '&' stays a single parameter value.
        return "/datastore/download?source="+ CodecUtils.urlEncode(filePath);
    }

    private String generateMd5(String filePath){
        // The value is the text read from the file at the storage root plus filePath. filePath is
        // therefore taken as relative to StoragePaths.getPath(), and the file is read on every
        // parseToJson call.
        return CodecUtils.readFileText(StoragePaths.getPath()+filePath);
    }

}
