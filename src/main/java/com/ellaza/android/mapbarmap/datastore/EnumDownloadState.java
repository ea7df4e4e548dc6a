/*
 * Download lifecycle states, each carrying a fixed integer code read through getValue. The codes
 * are not contiguous: 1, then 10 through 19 with 12 and 17's neighbours as listed.
 */
package com.ellaza.android.mapbarmap.datastore;

public enum EnumDownloadState {

    FLAG_NONE(1),             // 初始状态
    FLAG_WAITING_LOAD(10),    // 等待下载
    FLAG_LOADING(11),         // 下载中
    FLAG_WAITING_APPLY(13),   // 等待库注册
    FLAG_APPLYING(14),        // 库注册中
    FLAG_PAUSE(15),           // 暂停
    FLAG_FAILED(16),          // 失败
    @Deprecated
    FLAG_CANCLE(17),          // 取消
    FLAG_WAITING_RENAME(18),  // 等待重命名
    FLAG_WAITING_DELETE(19),  // 等待删除

    ;
    int value;

    EnumDownloadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
