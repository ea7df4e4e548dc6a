package com.ellaza.android.bean.user.ResponseBean;

import org.json.JSONObject;

/**
 * 发送验证码的应答，只有状态，没有数据。
 */
public class SendAuthCodeRespBean extends AbsRespBean {

    @Override
    protected void parseRespData(JSONObject dataJson) {
    }

    @Override
    public String getUMengAnalysisName() {
        return "发送验证码";
    }
}
