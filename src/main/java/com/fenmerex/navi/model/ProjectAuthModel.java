package com.fenmerex.navi.model;

/**
 * 项目授权的返回：state 0 可用，1 不可用，其他为未开始
 */
public class ProjectAuthModel extends FDBaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
