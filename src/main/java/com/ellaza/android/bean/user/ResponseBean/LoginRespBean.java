/*
 * Holds the result of a login. After AbsRespBean.parse has cleaned the "data" object,
 * parseRespData copies userId, token and nickname into Data, lowers the status to RESPONSE_ERROR
 * when StringUtil.isNull holds for userId or token, and stores the final status as Data's event.
 */
package com.ellaza.android.bean.user.ResponseBean;

import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRespBean extends AbsRespBean {

    private Data mData = new Data();

    public Data getData() {
        return mData;
    }

    public static class Data extends BaseEventInfo<EnumResponseCode> {

        public String getUserId() {
            return userId;
        }
        
        public Object getNickname() {
            return nickname;
        }
        
        public String getToken() {
            return token;
        }
        
        private String userId;
        private Object nickname;
        private String token;

    }

    @Override
    protected void parseRespData(JSONObject dataJson) throws JSONException {
        mData.userId = dataJson.optString("userId");
        mData.token = dataJson.optString("token");
        mData.nickname = dataJson.optString("nickname");
        if (StringUtil.isNull(mData.userId) || StringUtil.isNull(mData.token)) {
            status = EnumResponseCode.RESPONSE_ERROR;
        }
        // Set after the check so the event carries any downgrade; it runs only for body code 200
        // with a data object.
        mData.setEvent(status);
    }

    @Override
    public String getUMengAnalysisName() {
        return "账号登录";
    }
    
}
