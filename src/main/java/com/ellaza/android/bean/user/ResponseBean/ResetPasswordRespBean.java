package com.ellaza.android.bean.user.ResponseBean;

import org.json.JSONObject;

/**
 * 重置密码的应答，只有状态，没有数据。
 */
public class ResetPasswordRespBean extends AbsRespBean {

    @Override
    protected void parseRespData(JSONObject dataJson) {
    }

    @Override
    public String getUMengAnalysisName() {
        return "重置密码";
    }
}
