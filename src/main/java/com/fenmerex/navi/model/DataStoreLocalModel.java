package com.fenmerex.navi.model;

/**
 * 随应用打包的数据商店配置（assets，JSON）的版本
 */
public class DataStoreLocalModel {
    private int currentVersion;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }
}
