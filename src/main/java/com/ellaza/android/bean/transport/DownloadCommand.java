/*
 * Download command that holds a list of data groups, each with its own file list, and gets a fresh
 * missionToken through AMissionCommand's constructor. getTargetBean walks the files in list order
 * and marks download progress on them. getAllAndDownloadedDataSize then sums file sizes according
 * to that state. parseToJson wraps the groups under param.dataList together with the command path
 * and missionToken.
 */
package com.ellaza.android.bean.transport;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ellaza.android.manager.transport.data_download.DownloadEventInfo;
import com.ellaza.android.mapbarmap.util.json.JsonObjectBuilder;
import com.ellaza.android.util.codec.CodecUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 传输命令
 */
public class DownloadCommand extends AMissionCommand implements Serializable {

    /**
     * Indexes into the two-element array returned by getAllAndDownloadedDataSize.
     */
    public static final int INDEX_ALL_DATA_SIZE = 0;
    public static final int INDEX_DOWNLOAD_DATA_SIZE = 1;
    private List<DataListBean> mDatas;

    /**
     * 返回数据中有效文件的总大小和已下载文件的大小，
     * 如果没有数据，那么会返回 0 B
     *
     * @return 长度为 2   index 为 0 是总长度（字节单位）， index 为 1 是下载了的长度（字节单位）
     */
    public long[] getAllAndDownloadedDataSize() {
        if (mDatas == null || mDatas.size() == 0) {
            return new long[]{0, 0};
        }
        long[] longs = new long[2];
        for (DataListBean bean : mDatas) {
            if (bean == null) {
                continue;
            }
            List<FileListBean> list = bean.getFileList();
            if (list == null || list.size() == 0) {
                continue;
            }
            for (FileListBean fileListBean : list) {
                if (fileListBean == null) {
                    continue;
                }
                // Null groups, empty lists and null files are skipped. Example: a 100-byte file in
                // state OVER and a 50-byte file in another state give {150, 100}.
                longs[INDEX_ALL_DATA_SIZE] += fileListBean.getSize();
                if (fileListBean.getDownloadState() == DownloadEventInfo.DownloadState.OVER) {
                    longs[INDEX_DOWNLOAD_DATA_SIZE] += fileListBean.getSize();
                }
            }
        }
        return longs;
    }

    // 在目标之前遍历到的文件都标记为已下载完成，目标文件标记为下载中
    public @Nullable
    FileListBean getTargetBean(@Nullable String targetFileUrl) {
        if (TextUtils.isEmpty(targetFileUrl)) {
            return null;
        }
        if (mDatas == null || mDatas.size() == 0) {
            return null;
        }
        for (DataListBean bean : mDatas) {
            if (bean == null) {
                continue;
            }
            List<FileListBean> list = bean.getFileList();
            if (list == null || list.size() == 0) {
                continue;
            }
            for (FileListBean fileListBean : list) {
                if (fileListBean == null) {
                    continue;
                }
                // Each file passed on the way is marked OVER before the URL check. If no filePath
                // matches, every non-null file ends up OVER and null is returned.
                fileListBean.setDownloadState(DownloadEventInfo.DownloadState.OVER);
                String url = fileListBean.getFilePath();
                if (TextUtils.equals(url, targetFileUrl)) {
                    // The match is exact string equality between filePath and the target. The
                    // matching file is switched to DOADLOADING and the walk stops, so later files
                    // keep their state.
                    fileListBean.setDownloadState(DownloadEventInfo.DownloadState.DOADLOADING);
                    return fileListBean;
                }
            }
        }
        return null;
    }

    public DownloadCommand(List<DataListBean> data) {
        super();
        // The list is stored as given, not copied, so the state marks set by getTargetBean land on
        // the caller's beans too.
        this.mDatas = data;
    }

    public List<DataListBean> getmDatas() {
        return mDatas;
    }

    @Override
    public JSONObject parseToJson() {
        return JsonObjectBuilder.create()
                .put("command", "/datastore/download")
                .put("missionToken", super.missionToken)
                .put("param", pack(mDatas))
                .build();
    }


    private JSONObject pack(List<DataListBean> datas) {
        return JsonObjectBuilder.create()
                .put("dataList", CodecUtils.toJsonArray(datas))
                .build();
    }
}
