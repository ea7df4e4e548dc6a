package com.fenmerex.navi.model;

public class ShareCodeModel extends FDBaseModel {
    private String shareCode;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }
}
