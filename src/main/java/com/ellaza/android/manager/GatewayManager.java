/*
 * Batches several typed data requests into one JSON object, posts it to a gateway as a single form
 * parameter named "json", and routes each part of the reply back to the request it belongs to.
 * Each GATEWAY_TYPE supplies a property name and builds its value from current app state when
 * sendRequests runs. On a transport failure every request's callback gets the raw HTTP result.
 * Otherwise the reply is read as a JSON array, and each element is matched to a request through
 * findResultKey. CAR_INFO reads the car list through the static violationManager.
 */
package com.ellaza.android.manager;

import com.ellaza.android.AppConstants;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.android.util.account.UserInfo2;
import com.ellaza.android.util.account.UserSession;
import com.ellaza.violation.bean.CarInfoBean;
import com.ellaza.violation.manager.DeviceKeyManager;
import com.ellaza.violation.manager.ViolationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用网关分发数据请求
 */
public class GatewayManager {

    private static UserManager userManager = UserManager.getInstance();
    /**
     * Source of the car map that CAR_INFO turns into "carList" each time its value is built.
     */
    private static ViolationManager violationManager = ViolationManager
            .getInstence();

    public static GatewayManager getInstance() {
        // The instance is created when InstanceHolder is first loaded, so it exists only once
        // getInstance is first called.
        return InstanceHolder.instance;
    }

    /**
     * Null or empty input returns without sending and without invoking any callback. If two
     * requests share a type, the second value replaces the first in the body, and because matching
     * stops at the first request with that key, only the earlier request's callback sees the
     * result.
     */
    public void sendRequests(final GatewayRequest... requests) {
        if (requests == null || requests.length == 0) {
            return;
        }

        JSONObject json = new JSONObject();
        // Each type's value is built now, so it reflects preferences, login and cars at the moment
        // of the call.
        for (GatewayRequest request : requests) {
            putGatewayParam(json, request);
        }

        String jsonStr = json.toString();
        if (Log.isLoggable(LogTag.GATEWAY, Log.DEBUG)) {
            Log.d(LogTag.GATEWAY, " -->> json = " + jsonStr);
        }

        HttpHandler httpHandler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
        httpHandler.addParamete("json", jsonStr);
        httpHandler.setRequest("https://w.navi-service.example/navigtw/gateway/index", HttpHandler.HttpRequestType.POST);
        httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
            @Override
            public void onResponse(int status, String message, byte[] data) {
                // A non-200 status, a null body or an empty body all count as failure. Every
                // request is then given the handler's own status, message and data.
                if (status != ResultCode.HTTP_OK || data == null || data.length == 0) {
                    if (Log.isLoggable(LogTag.GATEWAY, Log.DEBUG)) {
                        // Prints three concatenated flags, for example "falsetruefalse" for a 200
                        // status with a null body.
                        Log.d(LogTag.GATEWAY, " -->> " + (status != ResultCode.HTTP_OK) + (data == null) + (data != null && data.length == 0));
                    }
                    for (GatewayRequest request : requests) {
                        request.callback.onResult(status, message, data);
                    }
                    return;
                }

                // Decoded with the platform default charset.
                String resultStr = new String(data);
                if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
                    Log.d(LogTag.PUSH, " -->> resultStr = " + resultStr);
                }

                try {
                    // Reply elements whose key matches no request are skipped, and a request with
                    // no matching element gets no callback at all. A JSONException stops the loop,
                    // so callbacks already made stand and later elements are never delivered.
                    JSONArray array = new JSONArray(resultStr);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        String key = findResultKey(jsonObject);
                        for (GatewayRequest request : requests) {
                            if (key.equals(request.getType().getKey())) {

                                // The status given to the callback is the integer under the
                                // matched key, not the HTTP status. For {"carInfo":1000,...} the
                                // CAR_INFO callback gets 1000, RESULT_OK and the element's JSON
                                // text as bytes.
                                request.callback.onResult(jsonObject.getInt(key), RESULT_OK, jsonObject.toString().getBytes());
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        httpHandler.execute();
    }

    /**
     * Picks the property that names the result. A lone property is used as is. Otherwise the first
     * name ending in "Info" wins, so {"msg":"x","pushInfo":1000} yields "pushInfo". If none ends
     * in "Info", the first name from names() is used.
     */
    private String findResultKey(JSONObject jsonItem) throws JSONException {

        JSONArray names = jsonItem.names();
        if (names.length() == 1) {
            return names.get(0) + "";
        }

        for (int i = 0; i < names.length(); i++) {
            String keyItem = names.get(i) + "";
            if (keyItem.endsWith("Info")) {
                return keyItem;
            }
        }

        return names.get(0) + "";
    }

    /**
     * If put fails, the trace is printed and this type is simply left out of the body.
     */
    private void putGatewayParam(JSONObject obj, GatewayRequest request) {
        try {
            obj.put(request.getType().getKey(), request.getType().getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求参数对象
     */
    public static class GatewayRequest {
        private GATEWAY_TYPE type;
        /**
         * Default used when the caller passes null, so dispatch never has to check the callback.
         */
        private GatewayCallback noOpCallback = new GatewayCallback() {
            @Override
            public void onResult(int status, String message, byte[] data) {
                //noop
            };
        };
        private GatewayCallback callback = noOpCallback;

        public GatewayRequest(GATEWAY_TYPE type, GatewayCallback callback) {
            this.type = type;
            if (callback != null) {
                this.callback = callback;
            }
        }

        public GATEWAY_TYPE getType() {
            return type;
        }

        public GatewayCallback getCallback() {
            return callback;
        }
    }

    /**
     * 请求结果定制回调接口
     */
    public interface GatewayCallback {
        /**
         * status and data mean different things per path: either the HTTP status and raw body on
         * failure, or the per-type code and the element's JSON bytes with RESULT_OK as message.
         */
        void onResult(int status, String message, byte[] data);
    }

    /**
     * 数据请求类型枚举
     */
    public enum GATEWAY_TYPE {
        /**
         * "pushSwitch" is always "0". The two ids come from AppPreferences and are read each time
         * the value is built.
         */
        PUSH_INFO("pushInfo") {
            @Override
            public JSONObject getValue() {
                JSONObject json = new JSONObject();
                try {
                    json.put("pushSwitch", "0");
                    json.put("baiduId", AppPreferences.channelId.get());
                    json.put("ixinToken", AppPreferences.tokenKey.get());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            }
        },
        /**
         * "userInfo" is added only for a logged-in session. "carPushSwitch" is fixed at "0" and
         * "carList" has one entry per value in the car map. On a JSONException this returns null
         * instead of a partial object.
         */
        CAR_INFO("carInfo") {
            @Override
            public JSONObject getValue() {
                try {
                    JSONObject carInfoJson = new JSONObject();
                    if (UserSession.getInstance().isLoggedIn()) {
                        UserInfo2 userInfo = UserSession.getInstance().getUserInfo();
                        JSONObject user = new JSONObject();
                        user.put("userToken", userInfo.getUserToken());
                        user.put("userId", userInfo.getUserId());
                        user.put("userFlag", AppConstants.SUCCESS_FLAG);
                        carInfoJson.put("userInfo", user);
                    }
                    carInfoJson.put("carPushSwitch", "0");

                    JSONArray carList = new JSONArray();
                    for (CarInfoBean carInfo : violationManager.getCarMap()
                            .values()) {
                        carList.put(buildCarInfo(carInfo));
                    }
                    String deviceKey = DeviceKeyManager.getInstance().getDeviceKey(GlobalUtil.getContext());
                    carInfoJson.put("key", deviceKey);
                    carInfoJson.put("carList", carList);

                    return carInfoJson;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // When the car's city authority does not require the class or engine number, the field
            // is sent as the literal "选填" instead of the stored value.
            private JSONObject buildCarInfo(CarInfoBean carInfo)
                    throws JSONException {
                JSONObject car = new JSONObject();
                String carNum = carInfo.getCarLicenceNum();
                String cityId = carInfo.getCityAuthorityBean().getCityCode();

                car.put("hphm", carNum);

                if (carInfo.getCityAuthorityBean().isClass_()) {
                    car.put("classno", carInfo.getClassno());
                } else {
                    car.put("classno", "选填");
                }
                if (carInfo.getCityAuthorityBean().isEngine()) {
                    car.put("engineno", carInfo.getEngineno());
                } else {
                    car.put("engineno", "选填");
                }
                car.put("city", cityId);
                car.put("change", carInfo.getChange());
                return car;
            }
        };

        /**
         * Used both as the property name in the request body and to match reply elements back to
         * requests.
         */
        private String key;

        GATEWAY_TYPE(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /**
         * Each call builds a new object from current state; nothing is cached.
         */
        public abstract JSONObject getValue();
    }

    public static class InstanceHolder {
        public static GatewayManager instance = new GatewayManager();
    }

    /**
     * Message passed to callbacks on the per-element success path.
     */
    public static final String RESULT_OK = "result_ok";

    /**
     * HTTP_OK decides the failure path in sendRequests. CODE_1000 to CODE_1003 are gateway-side
     * values that a callback may receive as status, but they are not referenced in this file.
     */
    public static class ResultCode {

        ////////////  Http请求返回码 //////////////////////
        public static final int HTTP_OK = 200;
        public static final int HTTP_BAD_REQUEST = 400;
        public static final int HTTP_SERVER_ERROR = 500;

        ////////////  Gateway返回码 //////////////////////
        public static final int CODE_1000 = 1000;
        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_1003 = 1003;
    }


}
