/*
 * Sends TMC subscription requests to remote push endpoints for adding, deleting, updating and
 * fetching the list. Each request is a POST on TokenMapTaskHandler with caching and gzip off and
 * its payload in a json form field, and it first checks NetStatusManager, reporting the network
 * error text at once when offline. Responses come through an HttpHandlerListener, are parsed with
 * org.json, and go to a TMCRssMessageCallback or TMCRssResultCallback. updatePushable, updateTime
 * and updatePois build partial beans and reuse updatePush, and fetchRssList turns the returned
 * list into beans with parseBeanList and parseBean.
 */
package com.ellaza.android.manager.tmcrss;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.maptask.TokenMapTaskHandler;
import com.ellaza.android.bean.TMCrss.HourMinutePeriodBean;
import com.ellaza.android.bean.TMCrss.PoiBean;
import com.ellaza.android.bean.TMCrss.TMCRssBean;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.network.HttpHandler.CacheType;
import com.ellaza.android.network.HttpHandler.HttpHandlerListener;
import com.ellaza.android.network.HttpHandler.HttpRequestType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 关于TMC 订阅相关网络请求
 *
 */

public class TMCRssNetManager {

    private static final String BASE_URL = "https://traffic.example";
    /**
     * isSuccess compares this against the stateCode value, ignoring case.
     */
    private static final String SUCCESS_CODE = "0";
    /**
     * 添加订阅
     */
    private static final String ADD_URL = BASE_URL + "/push/add.json";
    private static final String DELETE_URL = BASE_URL + "/push/delete.json";
    private static final String UPDATE_URL = BASE_URL + "/push/update.json";
    /**
     * 查询订阅列表
     */
    private static final String FIND_URL = BASE_URL + "/push/find.json";

    /**
     * The form field name under which every request body's JSON text is posted.
     */
    private static final String JSON_PARAM = "json";
    private static final String MSG_KEY = "msg";
    private static final String STATE_CODE_KEY = "stateCode";

    private static final String LIST_KEY = "list";
    private static final String ID_KEY = "id";
    private static final String TIME_KEY = "time";
    private static final String PERIOD_KEY = "period";
    private static final String PUSHABLE_KEY = "pushable";
    private static final String POIS_KEY = "pois";
    private static final String START_KEY = "start";
    private static final String END_KEY = "end";
    private static final String NAME_KEY = "name";
    private static final String VISIABLE_LON_KEY = "visiableLon";
    private static final String VISIABLE_LAT_KEY = "visiableLat";
    private static final String NAVI_LAT_KEY = "naviLat";
    private static final String NAVI_LON_KEY = "naviLon";
    private static final String CUSTOM_DATA_KEY = "customData";
    private static final String TAG_TYPE_KEY = "tagType";

    /**
     * Resolved from resources when the singleton is built, so the global context must be set
     * before TMCRssNetHolder is first touched.
     */
    private final String NETWORK_ERROR_MSG = GlobalUtil.getContext()
            .getString(R.string.fdnavi_network_error);

    /**
     * 添加订阅
     */
    public void addPush(@NonNull final TMCRssBean bean, @NonNull final TMCRssMessageCallback callback) {
        // When offline, the failure callback runs synchronously and no request is made.
        if (!NetStatusManager.getInstance().isConnected()) {
            callback.onFailure(NETWORK_ERROR_MSG);
            return;
        }
        TokenMapTaskHandler handler = new TokenMapTaskHandler(GlobalUtil.getContext());
        handler.setRequest(ADD_URL, HttpRequestType.POST);
        handler.setCache(CacheType.NOCACHE);
        handler.setGzip(false);
        handler.addPostParamete(JSON_PARAM, bean.convertJsonNotNull());

        handler.setHttpHandlerListener(new HttpHandlerListener() {

            @Override
            public void onResponse(int code, String head, byte[] bytes) {
                // The bytes are decoded with the platform default charset; a null body becomes an
                // empty string, which JSONObject rejects, so that case ends in onFailure with an
                // empty message.
                String s = bytes == null ? "" : new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Success here is the presence of an id in the response, not stateCode, and
                    // the new id is passed to onSuccess. A body with neither id nor msg calls
                    // neither callback.
                    if (jsonObject.has(ID_KEY)) {
                        String id = jsonObject.getString(ID_KEY);

                        callback.onSuccess(id);
                    } else if (jsonObject.has(MSG_KEY)) {
                        String msg = jsonObject.getString(MSG_KEY);
                        callback.onFailure(msg);
                    }

                } catch (JSONException e) {
                    if (Log.isLoggable(LogTag.TMCRSS, Log.WARN)) {
                        Log.w(LogTag.TMCRSS, "" + e.getMessage());
                    }

                    callback.onFailure("");
                }

            }
        });

        // The listener is attached before execute so the response reaches it.
        handler.execute();
    }

    /**
     * code = 0 为成功
     * code = 其他 为失败
     * @param rootJson
     * @return
     */
    private boolean isSuccess(JSONObject rootJson) {
        // Returns true only for a stateCode whose string value equals 0, ignoring case; a missing
        // key or an unreadable value gives false.
        if (rootJson.has(STATE_CODE_KEY)) {
            try {
                String stateCode = rootJson.getString(STATE_CODE_KEY);
                if (SUCCESS_CODE.equalsIgnoreCase(stateCode)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    private String buildJsonParam(@NonNull String id) {
        // Builds the body by hand, for example id abc gives {"id":"abc"}; the id is inserted as
        // is.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"").append(ID_KEY).append("\"").append(":").append("\"")
        .append(id).append("\"").append("}");
        return sb.toString();
    }

    /**
     * 删除订阅
     *
     * @param id       删除的订阅的id
     * @param callback 回调
     */
    public void deletePush(@NonNull final String id, @NonNull final TMCRssMessageCallback callback) {
        if (!NetStatusManager.getInstance().isConnected()) {
            callback.onFailure(NETWORK_ERROR_MSG);
            return;
        }
        TokenMapTaskHandler handler = new TokenMapTaskHandler(GlobalUtil.getContext());
        handler.setRequest(DELETE_URL, HttpRequestType.POST);
        handler.setCache(CacheType.NOCACHE);
        handler.setGzip(false);
        handler.addPostParamete(JSON_PARAM, buildJsonParam(id));

        handler.setHttpHandlerListener(new HttpHandlerListener() {

            @Override
            public void onResponse(int code, String head, byte[] bytes) {
                String s = bytes == null ? "" : new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On success the callback gets back the id that was sent, since the response
                    // is only checked for stateCode. A failure without msg calls no callback.
                    if (isSuccess(jsonObject)) {
                        callback.onSuccess(id);
                    } else if (jsonObject.has(MSG_KEY)) {
                        String msg = jsonObject.getString(MSG_KEY);
                        callback.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("");
                }
            }
        });

        handler.execute();
    }

    /**
     * 更新订阅
     * @param bean     本地的订阅
     * @param callback
     */
    public void updatePush(@NonNull final TMCRssBean bean, @NonNull final TMCRssResultCallback<TMCRssBean, String> callback) {
        if (!NetStatusManager.getInstance().isConnected()) {
            callback.onError(NETWORK_ERROR_MSG);
            return;
        }
        TokenMapTaskHandler handler = new TokenMapTaskHandler(GlobalUtil.getContext());
        handler.setRequest(UPDATE_URL, HttpRequestType.POST);
        handler.setCache(CacheType.NOCACHE);
        handler.setGzip(false);
        handler.addPostParamete(JSON_PARAM, bean.convertJsonNotNull());

        handler.setHttpHandlerListener(new HttpHandlerListener() {

            @Override
            public void onResponse(int code, String head, byte[] bytes) {
                String s = bytes == null ? "" : new String(bytes);
                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "" + s);
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (isSuccess(jsonObject)) {
                        // onSuccess receives this same request bean, not data from the response,
                        // so for the partial beans built below it holds only the id and the
                        // changed fields.
                        callback.onSuccess(bean);
                        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                            Log.i(LogTag.TMCRSS, "update netmgr bean>"+bean.toString());
                        }
                    } else if (jsonObject.has(MSG_KEY)) {
                        String msg = jsonObject.getString(MSG_KEY);
                        callback.onError(msg);
                    } else {
                        // Unlike the other requests, a failed update without msg still reports,
                        // with an empty message.
                        callback.onError("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("");
                }
            }
        });

        handler.execute();
    }
    /**
     * 更新推送状态
     */
    public void updatePushable(@NonNull final TMCRssBean bean, TMCRssResultCallback<TMCRssBean, String> callback) {
        // 订阅号
        TMCRssBean updateBean = new TMCRssBean();
        // Only id and pushable are copied, so the request body and the bean later passed to
        // onSuccess hold just these two fields.
        updateBean.setId(bean.getId());
        updateBean.setPushable(bean.getPushable());

        updatePush(updateBean, callback);
    }
    /**
     * 更新时间
     */
    public void updateTime(@NonNull final TMCRssBean bean, TMCRssResultCallback<TMCRssBean, String> callback) {
        // 订阅号
        TMCRssBean updateBean = new TMCRssBean();
        updateBean.setId(bean.getId());
        updateBean.setTime(bean.getTime());
        // pushable is set to null explicitly so that only id and time remain set on the request
        // bean.
        updateBean.setPushable(null);

        updatePush(updateBean, callback);
    }
    
    /**
     * 更新路线
     * @param bean
     * @param callback
     */
    public void updatePois(@NonNull final TMCRssBean bean, TMCRssResultCallback<TMCRssBean, String> callback) {
        // 订阅号
        TMCRssBean updateBean = new TMCRssBean();
        // Start and end are copied together, which matches TMCRssManager.mergeBean taking route
        // points only when both are present.
        updateBean.setId(bean.getId());
        updateBean.setStart(bean.getStart());
        updateBean.setEnd(bean.getEnd());
        updateBean.setPushable(null);
        
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "update updatePois bean>"+bean.toString());
        }
        updatePush(updateBean, callback);
    }
    
    /**
     * 查询订阅列表
     */
    public void fetchRssList(final TMCRssResultCallback<List<TMCRssBean>, String> callback) {
        if (!NetStatusManager.getInstance().isConnected()) {
            callback.onError(NETWORK_ERROR_MSG);
            return;
        }
        TokenMapTaskHandler handler = new TokenMapTaskHandler(GlobalUtil.getContext());
        // Unlike the other requests, no json form field is added.
        handler.setRequest(FIND_URL, HttpRequestType.POST);
        handler.setCache(CacheType.NOCACHE);
        handler.setGzip(false);

        handler.setHttpHandlerListener(new HttpHandlerListener() {

            @Override
            public void onResponse(int code, String head, byte[] bytes) {
                String s = bytes == null ? "" : new String(bytes);
                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "fetchRssList>>>" + s);
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (isSuccess(jsonObject)) {
                        // getJSONArray throws when list is missing or not an array, which lands in
                        // the catch and reports an empty error.
                        JSONArray jsonArray = jsonObject.getJSONArray(LIST_KEY);
                        List<TMCRssBean> beanList = parseBeanList(jsonArray);
                        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                            if (beanList != null) {
                                for (int i = 0; i < beanList.size(); i++) {
                                    TMCRssBean bean = beanList.get(i);
                                    Log.i(LogTag.TMCRSS, "从网络获取的数据 bean >>>" + bean.toString());
                                }
                            }
                        }
                        // beanList may be null, for an empty list or for an element that failed to
                        // parse; onSuccess is declared to accept null.
                        callback.onSuccess(beanList);
                    } else if (jsonObject.has(MSG_KEY)) {
                        String msg = jsonObject.getString(MSG_KEY);
                        callback.onError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("");
                }
            }
        });

        handler.execute();
    }

    /**
     * Builds a bean field by field from one list item of the server response: id and pushable as
     * strings, start and end points from the pois object, and time from the time and period keys.
     * optString yields an empty string for missing keys, so an absent id, name or coordinate
     * becomes an empty string rather than null. The pois object is read without a null check, so
     * every item is expected to carry it.
     */
    @Nullable
    protected TMCRssBean parseBean(@NonNull JSONObject object) {

        TMCRssBean bean = new TMCRssBean();

        // 订阅号
        String idKey = ID_KEY;
        String id = object.optString(idKey);
        bean.setId(id);
        // 推送状态
        String pushableKey = PUSHABLE_KEY;
        String pushable = object.optString(pushableKey);
        bean.setPushable(pushable);

        JSONObject poisJsonObj = object.optJSONObject(POIS_KEY);
        // 路线起点
        String startKey = START_KEY;
        JSONObject startJsonObj = poisJsonObj.optJSONObject(startKey);
        if (startJsonObj != null) {
            PoiBean startPoi = new PoiBean();

            String nameKey = NAME_KEY;
            String name = startJsonObj.optString(nameKey);
            startPoi.name = name;

            String visiableLatKey = VISIABLE_LAT_KEY;
            String visiableLat = startJsonObj.optString(visiableLatKey);
            startPoi.visiableLat = visiableLat;

            String visiableLonKey = VISIABLE_LON_KEY;
            String visiableLon = startJsonObj.optString(visiableLonKey);
            startPoi.visiableLon = visiableLon;

            String naviLatKey = NAVI_LAT_KEY;
            String naviLat = startJsonObj.optString(naviLatKey);
            startPoi.naviLat = naviLat;

            String naviLonKey = NAVI_LON_KEY;
            String naviLon = startJsonObj.optString(naviLonKey);
            startPoi.naviLon = naviLon;

            String customDataKey = CUSTOM_DATA_KEY;
            String customData = startJsonObj.optString(customDataKey);
            // customData is JSON text that may arrive with escaped quotes; stripping every
            // backslash first turns {\"tagType\":\"a\"} into {"tagType":"a"} so it can be parsed.
            // An empty or invalid customData only logs the exception and leaves the tag type
            // unset.
            customData = customData.replace("\\", "");
            try {
                JSONObject customDataJson = new JSONObject(customData);
                String tagType = TAG_TYPE_KEY;
                startPoi.setTagType(customDataJson.optString(tagType));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bean.setStart(startPoi);
        }

        // 路线终点
        String endKey = END_KEY;
        // The end point is parsed the same way as the start.
        JSONObject endJsonObj = poisJsonObj.optJSONObject(endKey);
        
        if (endJsonObj != null) {
            PoiBean endPoi = new PoiBean();
            
            String nameKey = NAME_KEY;
            String name = endJsonObj.optString(nameKey);
            endPoi.name = name;
            
            
            
            String visiableLatKey = VISIABLE_LAT_KEY;
            String visiableLat = endJsonObj.optString(visiableLatKey);
            endPoi.visiableLat = visiableLat;
            
            String visiableLonKey = VISIABLE_LON_KEY;
            String visiableLon = endJsonObj.optString(visiableLonKey);
            endPoi.visiableLon = visiableLon;
            
            String naviLatKey = NAVI_LAT_KEY;
            String naviLat = endJsonObj.optString(naviLatKey);
            endPoi.naviLat = naviLat;
            
            String naviLonKey = NAVI_LON_KEY;
            String naviLon = endJsonObj.optString(naviLonKey);
            endPoi.naviLon = naviLon;
            
            String customDataKey = CUSTOM_DATA_KEY;
            String customData = endJsonObj.optString(customDataKey);
            customData = customData.replace("\\", "");
            try {
                JSONObject customDataJson = new JSONObject(customData);
                String tagType = TAG_TYPE_KEY;
                endPoi.setTagType(customDataJson.optString(tagType));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bean.setEnd(endPoi);
        }

        String timeKey = TIME_KEY;
        // With null as the default, a missing key gives null, and isEmpty below treats null and
        // empty alike.
        String time = object.optString(timeKey, null);
        String periodKey = PERIOD_KEY;
        String period = object.optString(periodKey, null);


        HourMinutePeriodBean timeBean = null;
        // A time bean is created when either value is present: for example, only period set gives
        // a bean with a period and no hour-minute. With neither value, the bean's time is left
        // unset.
        if (!TextUtils.isEmpty(time)) {
            timeBean = new HourMinutePeriodBean();
            timeBean.setHourMinute(time);
        }
        if (!TextUtils.isEmpty(period)) {
            if (timeBean == null) {
                timeBean = new HourMinutePeriodBean();
            }
            timeBean.setPeriod(period);
        }
        if (timeBean != null) {
            bean.setTime(timeBean);
        }

        return bean;
    }
    
    @Nullable
    protected List<TMCRssBean> parseBeanList(JSONArray listJsonArray) {
        // Returns null both for a null or empty array and when any element can't be read as an
        // object, dropping the items already parsed.
        if (listJsonArray == null) return null;
        int length = listJsonArray.length();
        if (length == 0) return null;
        List<TMCRssBean> beanList = new ArrayList<TMCRssBean>();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = listJsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    beanList.add(parseBean(jsonObject));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return beanList;
    }
    
    private TMCRssNetManager() {

    }

    /**
     * The holder gives lazy, once-only creation of the single instance on first access to
     * INSTANCE.
     */
    public static class TMCRssNetHolder {
        public static final TMCRssNetManager INSTANCE = new TMCRssNetManager();
    }

    /**
     * onSuccess receives an id string and onFailure a message, which may be empty.
     */
    public interface TMCRssMessageCallback {
        void onSuccess(String message);
        void onFailure(String message);
    }

    /**
     * S is the success payload and F the error type, which every use in this class sets to String.
     */
    public interface TMCRssResultCallback<S, F> {
        void onSuccess(@Nullable S data);
        void onError(F error);
    }
 
}
