/*
 * Registers a client device after checking its handshake JSON. All eight fields must be present,
 * and the signature must match an MD5 computed locally from them; only then is a ClientDevice
 * built and registered with DeviceConnectionManager. The reply carries this app's own name, id,
 * version, device type and model, plus the token returned by registration.
 */
package com.ellaza.android.manager.transport.handler;

import androidx.annotation.NonNull;

import com.ellaza.android.bean.transport.ClientDevice;
import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.TransportResponse;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.manager.transport.DeviceConnectionManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.json.JsonObjectBuilder;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.Md5Util;

import org.json.JSONObject;

public class HandShakeHandler implements Handler2<IRequest, IResponse> {
    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, "HandShakeHandler >> 握手类型的处理器正在处理");
        }
        return buildHandshakeResponse(chain.getRequest());
    }

    @NonNull
    private IResponse buildHandshakeResponse(IRequest request) {
        // The cast requires the request to arrive as a JsonParamFilter.JsonParamRequest; any other
        // IRequest makes it throw ClassCastException.
        JsonParamFilter.JsonParamRequest requestJson = (JsonParamFilter.JsonParamRequest) request;
        JSONObject info = requestJson.getJson();

        String appVersionName = info.optString("version_name", null);//客户端版本名
        // -1 marks a missing version code, so a client that really sends -1 is rejected as having
        // missing parameters.
        int appVersionCode = info.optInt("version_code", -1);//客户端版本号
        String appName = info.optString("app_name", null);//客户端名
        String appId = info.optString("app_id", null);//客户端应用 id
        String deviceType = info.optString("device_type", null);//设备类型
        String deviceName = info.optString("device_name", null);//设备名
        String deviceId = info.optString("device_id", null);
        String remoteSign = info.optString("signature", null);//手机端传过来的签名

        if (appVersionName == null ||
                appVersionCode == -1 ||
                appName == null ||
                appId == null ||
                deviceType == null ||
                deviceName == null ||
                deviceId == null ||
                remoteSign == null) {
            return new TransportResponse.JsonBuilder(-1, "参数缺失").build();
        }
        // Fields are joined with no separators, in this fixed order and before the fixed salt, so
        // version_name 1.2 and version_code 12 contribute 1.212. The client must build the same
        // string for the hashes to match.
        String localSign = Md5Util.getMd5(appVersionName + appVersionCode + appName + appId + deviceType + deviceName + deviceId + "SIGNATURE_SALT_PLACEHOLDER");
        if (!localSign.equals(remoteSign)) {
            return new TransportResponse.JsonBuilder(-2, "签名错误").build();
        }

        // The device is built only after both checks pass, so a rejected handshake registers
        // nothing.
        ClientDevice addDevice = new ClientDevice.Builder()
                .versionName(appVersionName)
                .versionCode(appVersionCode + "")
                .appName(appName)
                .appId(appId)
                .deviceType(deviceType)
                .deviceName(deviceName)
                .deviceId(deviceId)
                .signature(remoteSign)
                .build();

        if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
            Log.i(LogTag.TRANSPORT_SERVER, String.format("获现在要添加设备: %s", addDevice.toString()));
        }


        // device_type depends on AppPreferences.isMobile(), and device_id is always sent empty.
        String deviceTypeTemp = AppPreferences.isMobile() ? "mobile" : "car";
        String device_Name = AppInfo2.getDeviceModel();
        JsonObjectBuilder builder  = JsonObjectBuilder.create();
        builder.put("app_name", AppInfo2.getAppName(GlobalUtil.getContext()));
        builder.put("app_id", AppInfo2.getAppId(GlobalUtil.getContext()));
        builder.put("version_name", AppInfo2.getVersionName(GlobalUtil.getContext()));
        builder.put("version_code", AppInfo2.getVersionCode(GlobalUtil.getContext()));
        builder.put("device_type", deviceTypeTemp);
        builder.put("device_name", device_Name);
        builder.put("device_id", "");
        // Registration happens here, as the last field is added. The reply key is appToken, while
        // the other handlers read the token from an app_token header.
        builder.put("appToken", DeviceConnectionManager.SingletonHolder.INSTANCE.registerDevice(addDevice));

        return new TransportResponse.JsonBuilder(builder.build()).build();
    }
}
