package com.ellaza.android.bean.user.ResponseBean;

import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

import org.json.JSONObject;

/**
 * 修改密码的应答：新的令牌。
 */
public class UpdatePasswordRespBean extends AbsRespBean {

    private Data mData = new Data();

    public Data getData() {
        return mData;
    }

    public static class Data extends BaseEventInfo<EnumResponseCode> {
        private String token;

        public String getToken() {
            return token;
        }
    }

    @Override
    protected void parseRespData(JSONObject dataJson) {
        mData.token = dataJson.optString("token");
        if (StringUtil.isNull(mData.token)) {
            status = EnumResponseCode.RESPONSE_ERROR;
        }
        mData.setEvent(status);
    }

    @Override
    public String getUMengAnalysisName() {
        return "修改密码";
    }
}
