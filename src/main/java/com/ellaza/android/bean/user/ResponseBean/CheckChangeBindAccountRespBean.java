package com.ellaza.android.bean.user.ResponseBean;

import org.json.JSONObject;

/**
 * 申请修改绑定的应答，只有状态，没有数据。
 */
public class CheckChangeBindAccountRespBean extends AbsRespBean {

    @Override
    protected void parseRespData(JSONObject dataJson) {
    }

    @Override
    public String getUMengAnalysisName() {
        return "申请修改绑定";
    }
}
