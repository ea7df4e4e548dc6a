package com.fenmerex.navi.model;

import java.util.List;

public class FDBindListModel extends FDBaseModel {
    private List<AuthListBean> authList;

    public List<AuthListBean> getAuthList() {
        return authList;
    }

    public void setAuthList(List<AuthListBean> authList) {
        this.authList = authList;
    }

    public static class AuthListBean {
        private String identityType;
        private String identifier;
        private String name;

        public String getIdentityType() {
            return identityType;
        }

        public void setIdentityType(String identityType) {
            this.identityType = identityType;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
