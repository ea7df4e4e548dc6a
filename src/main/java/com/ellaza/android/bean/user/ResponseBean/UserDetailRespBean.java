/*
 * Reads a mobile number and email into Data. parseRespData sets the event to RESPONSE_OK first and
 * may then lower status to RESPONSE_ERROR; the overridden parse sets the event again whenever the
 * status afterwards is not RESPONSE_OK, so a downgrade reaches the event.
 */
package com.ellaza.android.bean.user.ResponseBean;

import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailRespBean extends AbsRespBean {

    private Data mData = new Data();

    @Override
    public Data getData() {
        return mData;
    }

    @Override
    public void parse(int httpStatusCode, String httpStatusMsg, byte[] bodyBytes) {
        super.parse(httpStatusCode, httpStatusMsg, bodyBytes);
        // Also covers server error codes and JSON failures; a 200 body without a data object
        // leaves the event unset.
        if (status.getCode() != EnumResponseCode.RESPONSE_OK.getCode()) {
            mData.setEvent(status);
        }
    }

    public static class Data extends BaseEventInfo<EnumResponseCode> {

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        private String mobile;
        private String email;

    }

    @Override
    protected void parseRespData(JSONObject dataJson) throws JSONException {
        mData.setEvent(status);
        mData.mobile = dataJson.optString("mobile");
        mData.email = dataJson.optString("email");
        // Fails only when both are empty; either one is enough.
        if (StringUtil.isNull(mData.mobile) && StringUtil.isNull(mData.email)) {
            status = EnumResponseCode.RESPONSE_ERROR;
        }
    }

    @Override
    public String getUMengAnalysisName() {
        return "";
    }

    @Override
    public boolean needUMengAnalysis() {
        return false;
    }

}
