package com.ellaza.android.bean.user.ResponseBean;

import org.json.JSONObject;

/**
 * 退出登录的应答，只有状态，没有数据。
 */
public class LogoutRespBean extends AbsRespBean {

    @Override
    protected void parseRespData(JSONObject dataJson) {
    }

    @Override
    public String getUMengAnalysisName() {
        return "退出登录";
    }
}
