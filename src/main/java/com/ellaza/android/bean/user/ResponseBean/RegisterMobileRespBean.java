/*
 * Holds the result of a registration: parseRespData copies userId, token, mobile, email and
 * nickname out of the cleaned "data" object, turns the status into RESPONSE_ERROR when
 * StringUtil.isNull holds for userId or token, and then stores the status as Data's event. Unlike
 * the base rule, analytics also count a RESPONSE_PHONE_NOT_FOUND reply.
 */
package com.ellaza.android.bean.user.ResponseBean;

import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMobileRespBean extends AbsRespBean {

    private Data mData = new Data();

    public Data getData() {
        return mData;
    }

    public static class Data extends BaseEventInfo<EnumResponseCode> {
        private String userId;
        private String nickname;
        private String mobile;
        private String email;
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getToken() {
            return token;
        }
        
    }

    @Override
    protected void parseRespData(JSONObject dataJson) throws JSONException {
        // 注册成功返回;
        mData.userId = dataJson.optString("userId");
        mData.token = dataJson.optString("token");
        mData.mobile = dataJson.optString("mobile");
        mData.email = dataJson.optString("email");
        mData.nickname = dataJson.optString("nickname");
        // Mobile, email and nickname may be empty; only userId and token decide success.
        if (StringUtil.isNull(mData.userId) || StringUtil.isNull(mData.token)) {
            status = EnumResponseCode.RESPONSE_ERROR;
        }
        mData.setEvent(status);
    }

    @Override
    public boolean needUMengAnalysis() {
        // Also true for code 1007, a status that comes from the body code and never from
        // parseRespData, which runs only on 200.
        return status != null && (status == EnumResponseCode.RESPONSE_OK || status == EnumResponseCode.RESPONSE_PHONE_NOT_FOUND);
    }

    @Override
    public String getUMengAnalysisName() {
        return "快速注册";
    }
}
