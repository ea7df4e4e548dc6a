package com.fenmerex.navi.util.favoritesuggestiontask;

import com.ellaza.android.mapbarmap.db.DBUserCameraData;

/**
 * 上传到印象记录（类型 400）的用户电子眼。下载时按同名字段解析回 DBUserCameraData，
 * lat 与 lon 还原为 position 的 x 与 y。
 */
public class ElectronEyeModel {
    private int lat;
    private int lon;
    private String name;
    private int id;
    private String userData;
    private int hash;
    private long updateTime;

    public static ElectronEyeModel toElectronEyeModel(DBUserCameraData data) {
        ElectronEyeModel model = new ElectronEyeModel();
        if (data == null) {
            return model;
        }
        if (data.position != null) {
            model.lat = data.position.x;
            model.lon = data.position.y;
        }
        model.name = data.name;
        model.id = data.id;
        model.userData = data.userData;
        model.hash = data.getHash();
        model.updateTime = data.getUpdateTime();
        return model;
    }
}
