/*
 * Replaces the JSON handling of AbsRespBean.parse: on HTTP 200 with a body, the raw bytes are kept
 * as an image in Data and the status is RESPONSE_OK, otherwise RESPONSE_ERROR. Data's event is set
 * on both paths, and analytics stay off.
 */
package com.ellaza.android.bean.user.ResponseBean;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCaptchaRespBean extends AbsRespBean {

    private Data mData = new Data();

    @Override
    public Data getData() {
        return mData;
    }


    @Override
    public void parse(int httpStatusCode, String httpStatusMsg, byte[] bodyBytes) {
        if (httpStatusCode == 200 && bodyBytes != null) {
            // Stores the array reference itself; the bytes are not copied.
            mData.imageBytes = bodyBytes;
            status = EnumResponseCode.RESPONSE_OK;
        } else {
            msg = "服务端返回了错误的信息";
            status = EnumResponseCode.valueOf(20000);
        }
        mData.setEvent(status);
    }

    @Override
    protected void parseRespData(JSONObject dataJson) throws JSONException {
    }


    @Override
    public String getUMengAnalysisName() {
        return "";
    }

    @Override
    public boolean needUMengAnalysis() {
        return false;
    }

    public static class Data extends BaseEventInfo<EnumResponseCode> {

        public byte[] getImageBytes() {
            return imageBytes;
        }

        private byte[] imageBytes;
    }

}
