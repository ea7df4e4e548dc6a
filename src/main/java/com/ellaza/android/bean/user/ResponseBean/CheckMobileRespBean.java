package com.ellaza.android.bean.user.ResponseBean;

import org.json.JSONObject;

/**
 * 检测手机号的应答，只有状态，没有数据。
 */
public class CheckMobileRespBean extends AbsRespBean {

    @Override
    protected void parseRespData(JSONObject dataJson) {
    }

    @Override
    public String getUMengAnalysisName() {
        return "检测手机号";
    }
}
