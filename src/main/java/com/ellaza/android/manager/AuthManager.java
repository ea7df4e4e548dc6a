/*
 * Wraps the native Auth singleton for license and data-permission queries, and drives map
 * activation and license updates over HTTP. Most public methods delegate straight to auth.
 * updateLicense first gets the license server base through UrlAspect, using a join point built
 * once in the static initializer and an AuthUrlClosure, and then sends the query string.
 * Activation splits the code into four blocks and validates the device code, the network and the
 * block lengths. It then sends a GET whose JSON reply becomes a Message for the caller's Handler.
 * formatDeviceCode and formatActiveCode turn identifiers into the dashed fixed-width forms used in
 * both requests.
 */
package com.ellaza.android.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.AppConstants;
import com.ellaza.android.intermediate.aop.UrlAspect;
import com.ellaza.android.mapbarmap.datastore.DeviceInfoUtil;
import com.ellaza.android.mapbarmap.datastore.EnumDataStoreEvent;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.config.FlowPrefs;
import com.ellaza.android.preferences.LicensePreferences;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.android.util.ThirdPartyUrlConfigs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.UrlConstants;
import com.ellaza.mapdal.Auth;
import com.ellaza.mapdal.DataInfo;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.NaviCore;
import com.ellaza.mapdal.NaviDataMetadata;

import java.util.GregorianCalendar;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class AuthManager {
    public static final int ERROR_CODE_BASE = 1020;
    
    private static AuthManager instance = null;
    /**
     * Static description of a read of ThirdPartyUrlConfigs.NSERVER_LICENSE_URL. It is set once by
     * initJoinPoints during class initialisation and reused by every updateLicense call to build
     * its join point.
     */
    private static JoinPoint.StaticPart licenseUrlPart = null;
    /**
     * The Auth singleton that the wrapper methods delegate to, fetched when this manager is
     * constructed.
     */
    private Auth auth = Auth.getInstance();

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AuthManager.java", AuthManager.class);
        licenseUrlPart = factory.makeSJP("field-get",
                factory.makeFieldSig("9", "NSERVER_LICENSE_URL", "com.ellaza.android.util.ThirdPartyUrlConfigs",
                "java.lang.String"), 121);
    }
    
    private AuthManager() {
    }
    
    public static AuthManager getInstance() {
        // Created lazily on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }
    
    
    
    /**
     *  检查数据的权限状态
     */
    public int getDataPermission(String dataType) {
        return auth.getDataPermissionState(dataType);
    }

    public void cleanup() {
        auth.cleanup();
    }

    public int checkLicense() {
        return auth.checkLicense();
    }

    public boolean dataIsAvailable(String vPath) {
        return auth.dataIsAvailable(vPath);
    }

    public DataInfo[] getAllDataInfo() {
        return auth.getAllDataInfo();
    }

    public int getDataInfo(String dataType, DataInfo res) throws Exception {
        return auth.getDataInfo(dataType, res);
    }

    public void setListener(Auth.Listener listener) {
        auth.setListener(listener);
    }

    public void setServerUrlBase(String base) {
        auth.setServerUrlBase(base);
    }

    // 由 UrlAspect 织入的授权服务器地址读取
    static final String getLicenseUrl(AuthManager manager, JoinPoint point) {
        // Both arguments are unused. The value is read from the static config field on each call,
        // so a changed field is picked up by the next updateLicense.
        return ThirdPartyUrlConfigs.NSERVER_LICENSE_URL;
    }

    public void updateLicense(String query) {
        try {
            Auth auth = this.auth;
            // Join point for this call, built from the shared static part. The closure carries
            // this manager and the join point so that UrlAspect can run the field read.
            JoinPoint point = Factory.makeJP(licenseUrlPart, this, null);
            UrlAspect aspect = UrlAspect.aspectOf();
            Object[] args = {this, point};
            // Whatever weaveJoinPoint returns is cast to String and set as the server base before
            // the update, so the update request below goes to that base.
            auth.setServerUrlBase((String) aspect.weaveJoinPoint(new AuthUrlClosure(args).linkClosureAndJoinPoint(4096)));
            this.auth.updateLicenseWithParamString(query);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown unchanged through rethrow, so
            // updateLicense does not need to declare it.
            throw rethrow(thrown);
        }
    }

    public NaviDataMetadata getNaviDataMetadata(String e) {
        return NaviCore.getNaviDataMetadata(e);
    }

    public boolean reloadLicense(String e) {
        return auth.reloadLicense(e);
    }
    
    public void setUploadEnabled(Context context, final boolean enable) {
        // Only the preference flag is written; context is not read.
        LicensePreferences.licenseOldUser.set(enable);
    }

    public void saveDeviceInfo(Context context) {
        // Passes the version name, formatted as a device code, to DeviceInfoUtil with the two
        // flags as given.
        DeviceInfoUtil.saveDeviceInfo(context, formatDeviceCode(
                NaviStateManager.getInstance().getVersionName()), false, true);
    }
    
    public GregorianCalendar toCalendar(DateTime dateTime) {
        if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
            Log.d(LogTag.DATA, "年" + dateTime.year + "月" + dateTime.month + "日" + dateTime.day
                    + "小时" + dateTime.hours + "分钟" + dateTime.minutes + "秒" + dateTime.seconds);
        }
        int year = dateTime.year;
        int month = dateTime.month;
        int day = dateTime.day;
        int hour = dateTime.hours;
        int minute = dateTime.minutes;
        int second = dateTime.seconds;
        GregorianCalendar calendar = new GregorianCalendar();
        // DateTime months are taken as 1-based and GregorianCalendar months are 0-based, hence
        // month - 1; for example, month 3 becomes index 2 (March). The millisecond field is not
        // set, so it keeps the value from the current time the calendar was created with.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }
    
    public String[] splitActiveCode(String activeCode) {
        String activateCode1 = "";
        String activateCode2 = "";
        String activateCode3 = "";
        String activateCode4 = "";
        int length = activeCode.length();
        // Only input of at least 16 characters is split, into four 4-character blocks, and
        // anything beyond 16 is ignored. For example, "ABCD1234EFGH5678" gives ABCD, 1234, EFGH
        // and 5678. Shorter input yields four empty strings.
        if (activeCode != null && !TextUtils.isEmpty(activeCode) && length >= 16) {
            activateCode1 = activeCode.substring(0, 4);
            activateCode2 = activeCode.substring(4, 8);
            activateCode3 = activeCode.substring(8, 12);
            activateCode4 = activeCode.substring(12, 16);
        }
        return new String[]{activateCode1, activateCode2, activateCode3,activateCode4};
    }

    /**
     * 判断设备串号是否获取成功。
     * @return boolean <br>
     *         获取成功时true，获取失败时false;
     */
    public boolean isDeviceCodeValid() {
        String deviceCode = formatDeviceCode(AppInfo2.getImei());
        boolean errorDeviceCode =
                " - - ".equals(deviceCode) || "000000-00-000000".equals(deviceCode);
        return !errorDeviceCode;
    }

    /**
     * 激活地图。
     * @param context 上下文参数
     */
    public void activate(Context context, String activateCode, Handler handler) {
        String[] activeCodes = splitActiveCode(activateCode);
        // Validation uses the split blocks, while the request sends the whole original code
        // through formatActiveCode.
        boolean isSucc = checkActivationInput(activeCodes[0],
                activeCodes[1], activeCodes[2],activeCodes[3]);
        if (!isSucc) {
            return;
        }
        requestActivation(context, activateCode, handler);
    }

    /**
     * 激活时检查输入项。
     * @return boolean <br>
     *         通过检查时返回true，其他情况返回false。
     */
    private boolean checkActivationInput(String activateCode1, String activateCode2,
            String activateCode3, String activateCode4) {
        // Checks run in this order, and the first failure shows a toast and returns false. A bad
        // device code is therefore reported even when the network is also down.
        boolean isErrorDeviceCode = !isDeviceCodeValid();
        if (isErrorDeviceCode) {
            ToastHelper.show("设备串号获取失败，无法激活");
            return false;
        }
        boolean isConnected = NetStatusManager.getInstance().isConnected();
        if (!isConnected) {
            ToastHelper.show("网络暂时无法连接，请稍后再试");
            return false;
        }
        boolean isEmptyActivationCode =
                activateCode1 == null && activateCode2 == null && activateCode3 == null && activateCode4 == null;
        if (isEmptyActivationCode) {
            ToastHelper.show("激活码不能为空，请输入激活码再进行注册");
            return false;
        }
        // All four blocks must be non-null and exactly 4 characters long after trimming. Because
        // splitActiveCode returns empty strings for short input, a code under 16 characters fails
        // here.
        boolean isOrderlyActivationCode =
                activateCode1 != null && activateCode2 != null && activateCode3 != null && activateCode4 != null;
        if (isOrderlyActivationCode) {
            int length1 = activateCode1.trim().length();
            int length2 = activateCode2.trim().length();
            int length3 = activateCode3.trim().length();
            int length4 = activateCode4.trim().length();
            isOrderlyActivationCode = length1 == 4 && length2 == 4 && length3 == 4 && length4 == 4;
        }
        if (!isOrderlyActivationCode) {
            ToastHelper.show("激活码格式输入不全，请重新输入激活码再进行注册");
            return false;
        }
        return true;
    }

    /**
     * 提交激活请求。
     */
    private void requestActivation(Context context, String activateCode, final Handler handler) {
        final StringBuilder url = new StringBuilder(UrlConstants.ACTIVE_CODE_URL);
        // The URL is the base activation URL followed directly by the formatted code, then the
        // formatted IMEI and the MAC as query parameters.
        String finalActivationCode = formatActiveCode(activateCode);
        url.append(finalActivationCode);
        String deviceCode = formatDeviceCode(AppInfo2.getImei());
        url.append("&_imei=" + deviceCode);
        url.append("&_mac=" + AppInfo2.getMac());
        if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
            Log.d(LogTag.DATA, " -->> 激活码接口为 " + url.toString());
        }
        HttpHandler mapHttpHandlerInstance = MapHttpHandlerUtil.getMapHttpHandlerInstance();
        mapHttpHandlerInstance.setRequest(url.toString(),
                HttpHandler.HttpRequestType.GET);
        // Caching and gzip are both turned off for this request.
        mapHttpHandlerInstance.setCache(HttpHandler.CacheType.NOCACHE);
        mapHttpHandlerInstance.setGzip(false);
        mapHttpHandlerInstance.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
            @Override
            public void onResponse(int code, String message, byte[] content) {
                Message msg = new Message();
                if (code != 200) {
                    msg.what = 1;
                    return;
                }
                String after = "200";
                // Stays -100 when the reply has no _code or has one that is not listed below.
                int error_code = -100;
                String msgName = "";
                try {
                    String result = new String(content, "UTF-8");
                    if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
                        Log.d(LogTag.DATA, " -->> 激活码接口返回的数据为" + result);
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    String _code = "";
                    String _name = "";
                    boolean hasCode = jsonObject.has("_code");
                    if (hasCode) {
                        _code = jsonObject.getString("_code");
                    }
                    boolean hasName = jsonObject.has("_name");
                    if (hasName) {
                        _name = jsonObject.getString("_name");
                    }
                    // Server codes map to local codes: "200" to 1001, "1090" to 2001, "001" to
                    // 2002, "002" to 1002, "003" to 2003 and "006" to 1008.
                    if (after.equals(_code)) {
                        error_code = 1001;
                    } else if ("1090".equals(_code)) {
                        error_code = 2001;
                    } else if ("001".equals(_code)) {
                        error_code = 2002;
                    } else if ("002".equals(_code)) {
                        error_code = 1002;
                    } else if ("003".equals(_code)) {
                        error_code = 2003;
                    } else if ("006".equals(_code)) {
                        error_code = 1008;
                    }
                    Bundle data = new Bundle();
                    data.putString("name", _name);
                    // what is 0 whenever the body parsed as JSON, whatever _code was; the outcome
                    // is carried in arg1.
                    msg.what = 0;
                    msg.setData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Decoding or JSON parsing failed, so what becomes 2 and arg1 stays -100.
                    msg.what = 2;
                }
                msg.arg1 = error_code;
                // obj tags the message with the authActiveResponse event so the receiving Handler
                // can tell it apart.
                msg.obj = EnumDataStoreEvent.authActiveResponse;
                handler.sendMessage(msg);
            }
        });
        mapHttpHandlerInstance.execute();
    }

    private String formatActiveCode(String activeCode) {
        String replace = activeCode;
        try {
            // Dashes are stripped and letters upper-cased. The result is cut or zero-padded to
            // exactly 16 characters and regrouped as four dashed blocks. For example, "ab-cd"
            // becomes "ABCD", is padded to "ABCD000000000000" and returns "ABCD-0000-0000-0000".
            replace = activeCode.replaceAll("-", "").toUpperCase();
            int actLength = replace.length();
            if (actLength > 16) {
                replace = replace.substring(0, 16);
            } else if (actLength < 16) {
                StringBuffer appendStr = new StringBuffer(replace);
                for (int i = 0; i < 16 - actLength; i++) {
                    appendStr.append("0");
                }
                replace = appendStr.toString();
            }
            replace =
                    replace.substring(0, 4) + "-" + replace.substring(4, 8) + "-"
                            + replace.substring(8, 12) + "-" + replace.substring(12);
        } catch (Exception e) {
            // ignore
        }
        // If any step throws, for example on null input, the input is returned as given.
        return replace;
    }
    
    public void updateLicenseAsync(final Context context) {
        // The params are built and the license update runs when the GlobalUtil handler processes
        // this Runnable, not on the caller's stack.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String param = buildUpdateParams(context);
                updateLicense(param);
            }
        });
    }

    /**
     * 生成更新参数
     * 
     * @param context
     */
    private String buildUpdateParams(final Context context) {
        String versionkey = NaviStateManager.getInstance().getVersionName();
        String mac = AppInfo2.getMac();

        // The flags true and false are passed to DeviceInfoUtil as given, and the returned info
        // supplies the IMEI list checked below.
        DeviceInfoUtil.DeviceInfo saveDeviceInfo = DeviceInfoUtil.saveDeviceInfo(context,
                formatDeviceCode(versionkey), true, false);
        StringBuilder buffer = new StringBuilder();
        // _update_time is sent with an empty value, and _imei carries the formatted version name.
        buffer.append("_use_product=" + AppConstants.APP_CHANNEL_TRINITY + "&_imei="
                + formatDeviceCode(versionkey) + "&_update_time=" + "&_mac=" + mac);

        String imeis = saveDeviceInfo.getImei();
        // A comma means several IMEIs are recorded. In that case imeis is appended, with the
        // formatted MAC removed by removeImei.
        if (imeis.contains(",")) {
            final String imei = formatDeviceCode(mac);
            buffer.append("&imeis=" + removeImei(imeis, imei));
        }
        return buffer.toString();
    }

    private String removeImei(String imeis, String imei) {
        String[] split = imeis.split(",");
        // Removal happens only when there are more than two entries. For example, "a,b,c" with "c"
        // gives "a,b" and with "a" gives "b,c", while "a,b" comes back unchanged. String.replace
        // removes every occurrence of the matched text.
        if (split.length > 2) {
            if (imeis.endsWith(imei)) {
                imeis = imeis.replace("," + imei, "");
            } else {
                imeis = imeis.replace(imei + ",", "");
            }
        }
        return imeis;
    }

    private HashMap<String, String> parseParams() {
        String params = FlowPrefs.getParams();
        if (!TextUtils.isEmpty(params)) {
            // Stored params are '@'-separated pairs, each split on '!'. Every pair must contain
            // '!' or temp[1] throws ArrayIndexOutOfBoundsException. A repeated key keeps its last
            // value, and empty params give null.
            String[] pairs = params.split("@");
            if (pairs != null && pairs.length > 0) {
                HashMap<String, String> result = new HashMap<String, String>();
                for (String item : pairs) {
                    String temp[] = item.split("!");
                    result.put(temp[0], temp[1]);
                }
                return result;
            }
        }
        return null;
    }
    
    public static String formatDeviceCode(String deviceCode) {
        String str = " - - ";
        if (deviceCode != null && !"".equals(deviceCode.trim())) {
            // Input under 14 characters is padded with 14 zeros before cutting, and anything past
            // 14 characters is dropped. For example, "12345" becomes "123450-00-000000". Null or
            // blank input returns " - - ".
            if (deviceCode.length() < 14) {
                deviceCode = deviceCode + "00000000000000";
            }
            str =
                    deviceCode.substring(0, 6) + "-" + deviceCode.substring(6, 8) + "-"
                            + deviceCode.substring(8, 14);
        }
        return str;
    }
    
    public String getErrorMessage(int error) {
        String result = null;
        // Maps status codes 0 to 11 to their messages; any other value returns null.
        if (error == 0) {
            result = "成功";
        } else if (error == 1) {
            result = "获取设备Id错误";
        } else if (error == 2) {
            result = "授权IO错误";
        } else if (error == 3) {
            result = "授权格式错误";
        } else if (error == 4) {
            result = "授权丢失";
        } else if (error == 5) {
            result = "授权矛盾";
        } else if (error == 6) {
            result = "授权和设备不匹配";
        } else if (error == 7) {
            result = "授权已过期";
        } else if (error == 8) {
            result = "无授权";
        } else if (error == 9) {
            result = "其他错误";
        } else if (error == 10) {
            result = "数据版本限制";
        } else if (error == 11) {
            result = "数据已过期";
        }
        return result;
    }

    /**
     * The cast to T is unchecked and erased at runtime, so the original throwable is thrown as is,
     * checked exceptions included. The RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
