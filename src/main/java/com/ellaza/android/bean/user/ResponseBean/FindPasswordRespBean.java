package com.ellaza.android.bean.user.ResponseBean;

import org.json.JSONObject;

/**
 * 找回密码的应答，只有状态，没有数据。
 */
public class FindPasswordRespBean extends AbsRespBean {

    @Override
    protected void parseRespData(JSONObject dataJson) {
    }

    @Override
    public String getUMengAnalysisName() {
        return "找回密码";
    }
}
