/*
 * Turns a raw HTTP reply into a status, a numeric code and a message, and passes the reply's
 * "data" object to a subclass. parse is the entry point: HTTP 202 and 503 map straight to fixed
 * statuses, and a 200 or 401 body is decoded as UTF-8 JSON whose "code" field picks the status
 * through EnumResponseCode.valueOf(int). Only body code 200 leads on to filterNull and then
 * parseRespData, where subclasses may lower the shared protected status.
 */
package com.ellaza.android.bean.user.ResponseBean;

import android.text.TextUtils;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsRespBean {

    /**
     * The three constants equal the codes of RESPONSE_ERROR, RESPONSE_TIMEOUT and
     * RESPONSE_DISCONNECT, so valueOf(int) maps them back to those constants.
     */
    public static final int UNDEFINE_CODE     = 20000;
    public static final int CONNECTION_TIMEOUT = 20001;
    public static final int NET_DISCONNECT    = 20002;

    /**
     * Reports an error until parse assigns a status; every path through the base parse assigns
     * one.
     */
    protected           EnumResponseCode status = EnumResponseCode.RESPONSE_ERROR;
    protected           int              code;
    protected           String           msg;

    public boolean needUMengAnalysis() {
        return status != null && status == EnumResponseCode.RESPONSE_OK;
    }

    public void parse(int httpStatusCode, String httpStatusMsg, byte[] bodyBytes) {
        if (bodyBytes != null && Log.isLoggable(LogTag.USER_CENTER, Log.INFO))
            Log.i(LogTag.USER_CENTER,
                    "onResponse() httpCode=" + httpStatusCode + ",httpMsg=" + httpStatusMsg + ",json=" + new String(bodyBytes));
        // HTTP 202 is read as a timeout: code and status become 20001 and RESPONSE_TIMEOUT, and
        // the body is ignored.
        if (httpStatusCode == 202) {
            code = CONNECTION_TIMEOUT;
            msg = "网络超时，请稍后再试";
            status = EnumResponseCode.valueOf(code);
            return;
        }
        if (httpStatusCode == 503) {
            code = CONNECTION_TIMEOUT;
            msg = "请检查网络连接";
            // For 503 the status is RESPONSE_DISCONNECT, taken from NET_DISCONNECT rather than
            // from code.
            status = EnumResponseCode.valueOf(NET_DISCONNECT);
            return;
        }

        // Http返回200或401且有内容时解析;
        if ((httpStatusCode == 200 || httpStatusCode == 401) && bodyBytes != null) {
            try {
                String json = new String(bodyBytes, "utf-8");
                if (TextUtils.isEmpty(json)) {
                    msg = "服务端返回了错误的信息";
                    status = EnumResponseCode.valueOf(UNDEFINE_CODE);
                    return;
                }
                JSONObject rootJson = new JSONObject(json);
                // optInt yields 0 when "code" is missing or not a number, and valueOf(0) gives
                // RESPONSE_ERROR; a body code of 1021 gives RESPONSE_WRONG_ACCOUNT_OR_PASSWORD and
                // skips the data block.
                code = rootJson.optInt("code");    //status code
                msg = rootJson.optString("message");    //提示信息
                status = EnumResponseCode.valueOf(code);
                if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG))
                    Log.d(LogTag.USER_CENTER, " -->> , code = " + code + ", msg = " + msg + ", status = " + status);
                if (EnumResponseCode.RESPONSE_OK.getCode() == code) {
                    JSONObject dataJson = rootJson.optJSONObject("data");   //返回内容;
                    if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG))
                        Log.d(LogTag.USER_CENTER, " -->> , data = " + dataJson);
                    if (dataJson != null) {
                        // Null cleaning comes first so that optString in the subclasses reads an
                        // empty string, not the text null.
                        filterNull(dataJson);
                        parseRespData(dataJson);
                    }
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                // Bad JSON, or a JSONException out of parseRespData, forces RESPONSE_ERROR over
                // any status already set.
                status = EnumResponseCode.RESPONSE_ERROR;
                e.printStackTrace();
            }
        } else {
            msg = "服务端返回了错误的信息";
            status = EnumResponseCode.valueOf(UNDEFINE_CODE);
        }
    }

    protected abstract void parseRespData(JSONObject dataJson) throws JSONException;

    /**
     * The base returns null; each subclass shown returns its own Data object.
     */
    public BaseEventInfo<EnumResponseCode> getData() {
        return null;
    }

    public int getCode() {
        return code;
    }

    public EnumResponseCode getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 递归地把值为null的字段替换为空字符串。
     */
    public void filterNull(JSONObject rootJson) {
        try {
            Iterator it = rootJson.keys();
            for (; it.hasNext();) {
                String key = (String) it.next();
                Object object = rootJson.get(key);
                if (object instanceof JSONObject) {
                    filterNull(((JSONObject) object));
                }
                if (object instanceof JSONArray) {
                    JSONArray array = (JSONArray) object;
                    for (int i = 0; i < array.length(); i++) {
                        // Array elements must be objects; any other element makes getJSONObject
                        // throw, and the catch below ends the pass over this object's remaining
                        // keys.
                        filterNull(array.getJSONObject(i));
                    }
                }
                // JSONObject.NULL prints as null, so both it and the literal string null are
                // replaced by an empty string.
                if (object == null || object.toString().equals("null")) {
                    rootJson.put(key, "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract String getUMengAnalysisName();
    
}
