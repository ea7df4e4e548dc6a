package com.fenmerex.navi.model;

/**
 * 存储目录中数据商店配置（JSON）的版本
 */
public class DataStoreModel {
    private int currentVersion;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }
}
