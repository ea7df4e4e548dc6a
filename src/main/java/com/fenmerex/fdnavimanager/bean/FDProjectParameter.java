package com.fenmerex.fdnavimanager.bean;

/**
 * 接入项目的参数：apiKey 与 apiSecret
 */
public class FDProjectParameter {
    private String apiKey;
    private String apiSecret;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }
}
