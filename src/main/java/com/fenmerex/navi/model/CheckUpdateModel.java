package com.fenmerex.navi.model;

/**
 * 检查更新的返回；name 与 path 为客户端拼出的安装包名与下载地址
 */
public class CheckUpdateModel extends FDBaseModel {
    /** no update until a check answers: the map tip reads it before any has */
    private DataBean data = new DataBean();
    private String name;
    private String path;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static class DataBean {
        private boolean update;
        private VersionInfoBean versionInfo;

        public boolean isUpdate() {
            return update;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }

        public VersionInfoBean getVersionInfo() {
            return versionInfo;
        }

        public void setVersionInfo(VersionInfoBean versionInfo) {
            this.versionInfo = versionInfo;
        }
    }

    public static class VersionInfoBean {
        private String lastVersion;
        private int versionType;
        private int updateFlag;
        private String versionDescrtiption;

        public String getLastVersion() {
            return lastVersion;
        }

        public void setLastVersion(String lastVersion) {
            this.lastVersion = lastVersion;
        }

        public int getVersionType() {
            return versionType;
        }

        public void setVersionType(int versionType) {
            this.versionType = versionType;
        }

        public int getUpdateFlag() {
            return updateFlag;
        }

        public void setUpdateFlag(int updateFlag) {
            this.updateFlag = updateFlag;
        }

        public String getVersionDescrtiption() {
            return versionDescrtiption;
        }

        public void setVersionDescrtiption(String versionDescrtiption) {
            this.versionDescrtiption = versionDescrtiption;
        }
    }
}
