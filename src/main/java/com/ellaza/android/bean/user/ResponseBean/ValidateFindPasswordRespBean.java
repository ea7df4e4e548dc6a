package com.ellaza.android.bean.user.ResponseBean;

import org.json.JSONObject;

/**
 * 验证找回密码的验证码的应答，只有状态，没有数据。
 */
public class ValidateFindPasswordRespBean extends AbsRespBean {

    @Override
    protected void parseRespData(JSONObject dataJson) {
    }

    @Override
    public String getUMengAnalysisName() {
        return "验证找回密码";
    }
}
