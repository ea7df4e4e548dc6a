package com.ellaza.android.bean.user.ResponseBean;

import org.json.JSONObject;

/**
 * 申请绑定的应答，只有状态，没有数据。
 */
public class ApplyBindAccountRespBean extends AbsRespBean {

    @Override
    protected void parseRespData(JSONObject dataJson) {
    }

    @Override
    public String getUMengAnalysisName() {
        return "申请绑定";
    }
}
