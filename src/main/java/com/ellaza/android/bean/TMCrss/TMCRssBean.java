/*
 * Holds one subscribed route reminder: a push time period, a push on/off flag kept as a string,
 * start and end points and an id, where only the fields marked with Gson's Expose annotation are
 * meant for serialization. The static factories build weekday home-to-company and company-to-home
 * entries by tagging the endpoints, and the tags later drive isHome2Inc, isInc2Home and compareTo.
 * A route planner is handed mEventInfoListener through getEventInfoListener; its events cache the
 * first route, move itemStatus to SUCCESS or FAILED and then call the single OnRoutePlanedListener
 * with this bean's id. Hand-built JSON strings (convertJsonNotNull, toDeleteJson) and the diff
 * helpers compare or send the subscription.
 */
package com.ellaza.android.bean.TMCrss;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.ellaza.android.manager.RouteEventInfo2;
import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.Poi;

import java.io.Serializable;

public class TMCRssBean implements Serializable, Comparable<TMCRssBean> {

    /**
     * Starts at INITIAL and changes only through the route listener, setItemStatus or
     * resetPlanStatus; isPlanFinished counts FAILED and SUCCESS as done.
     */
    private int itemStatus = INITIAL;   //默认没有发送算路请求
    public static final int INITIAL = 0;
    public static final int FAILED = 1;
    public static final int SUCCESS = 2;

    /**
     * isPushable compares against PUSH_ON, so "1", null or any other string all read as off.
     */
    public static final String PUSH_ON = "0";
    public static final String PUSH_OFF = "1";

    @Expose
    private HourMinutePeriodBean time;                                      //定制推送时间
    @Expose
    private String pushable = PUSH_ON;                                    //开关是否打开 1 代表关闭；0 代表打开
    @Expose
    private PoiBean start;                                              //起点
    @Expose
    private PoiBean end;                                                //终点
    @Expose
    private String id;                                                  //唯一标识


    public TMCRssBean() {
    }

    public TMCRssBean(HourMinutePeriodBean time, PoiBean start, PoiBean end) {
        // The literal "0" is the same value as PUSH_ON, so entries built this way start with
        // pushing on.
        this(time, "0", start, end);
    }

    public TMCRssBean(HourMinutePeriodBean time, String pushable, PoiBean start, PoiBean end) {
        this();

        this.time = time;
        this.pushable = pushable;
        this.start = start;
        this.end = end;
    }

    /**
     * Builds a pushing-on entry from home to company with time "8","00" on days 1 to 5; tagging
     * start HOME and end COMPANY is what makes isHome2Inc true for the result.
     */
    public static TMCRssBean getHome2IncBean(@NonNull Poi home, @NonNull Poi inc) {
        HourMinutePeriodBean time = new HourMinutePeriodBean("8", "00",
                new int[]{1, 2, 3, 4, 5});
        PoiBean start = new PoiBean(home);
        start.setTagType(POIType.HOME);
        PoiBean end = new PoiBean(inc);
        end.setTagType(POIType.COMPANY);
        return new TMCRssBean(time, PUSH_ON, start, end);
    }

    /**
     * Mirror of getHome2IncBean at "17","00": start is tagged COMPANY and end HOME, so isInc2Home
     * is true for the result.
     */
    public static TMCRssBean getInc2HomeBean(@NonNull Poi home, @NonNull Poi inc) {
        HourMinutePeriodBean time = new HourMinutePeriodBean("17", "00",
                new int[]{1, 2, 3, 4, 5});
        PoiBean start = new PoiBean(inc);
        start.setTagType(POIType.COMPANY);
        PoiBean end = new PoiBean(home);
        end.setTagType(POIType.HOME);
        return new TMCRssBean(time, PUSH_ON, start, end);
    }

    /**
     * Start and end PoiBean references are shared with src, while time goes through getTimeCopy;
     * itemStatus, the cached route and the listeners are not carried over, so the copy starts at
     * INITIAL with no route.
     */
    public static TMCRssBean copy(TMCRssBean src) {
        TMCRssBean rssBean = new TMCRssBean();
        rssBean.setStart(src.start);
        rssBean.setEnd(src.end);
        rssBean.setId(src.id);
        rssBean.setTime(src.getTimeCopy());
        rssBean.setPushable(src.pushable);
        return rssBean;
    }

    public interface OnRoutePlanedListener {
        void onRoutePlaned(String id);
    }

    /**
     * Only the status goes back to INITIAL; mRouteInfo keeps any earlier route until the listener
     * or setRouteInfo replaces it.
     */
    public void resetPlanStatus() {
        itemStatus = INITIAL;
    }

    /**
     * Both endpoints must be present and tagged exactly HOME then COMPANY; a reversed pair is
     * isInc2Home instead.
     */
    public boolean isHome2Inc() {
        return start != null && end != null &&
                start.getTagType() == POIType.HOME && end.getTagType() == POIType.COMPANY;
    }

    public boolean isInc2Home() {
        return start != null && end != null &&
                end.getTagType() == POIType.HOME && start.getTagType() == POIType.COMPANY;
    }

    /**
     * Also true when either endpoint is null, since both tag checks then fail.
     */
    public boolean isNormalType() {
        return !isInc2Home() && !isHome2Inc();
    }

    /**
     * Exact equality on the coordinates from start.toPoi(), with no tolerance; a null start never
     * matches.
     */
    public boolean isStartLatLonSame(@NonNull final Poi poi) {
        if (start == null) {
            return false;
        }

        Poi other = start.toPoi();
        return other.getLat() == poi.getLat() && other.getLon() == poi.getLon();
    }

    public boolean isEndLatLonSame(@NonNull final Poi poi) {
        if (end == null) {
            return false;
        }

        Poi other = end.toPoi();
        return other.getLat() == poi.getLat() && other.getLon() == poi.getLon();
    }

    /**
     * Filled by mEventInfoListener on COMPLETE or directly by setRouteInfo.
     */
    private RouteInfo mRouteInfo;       //缓存算路结果
    private OnRoutePlanedListener mRoutePlanedListener;

    public RouteInfo getRouteInfo() {
        return mRouteInfo;
    }

    public void setRouteInfo(RouteInfo routeInfo) {
        mRouteInfo = routeInfo;
    }

    /**
     * Appends each present member followed by a comma and strips the final comma before closing;
     * empty id, null time, empty pushable and a missing start or end are left out. Example: id
     * "a1", pushable "0", no time, no end gives {"id":"a1","pushable":"0"}.
     */
    public String convertJsonNotNull() {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");
        if (!TextUtils.isEmpty(id)) {
            jsonBuilder.append("\"");
            jsonBuilder.append("id");
            jsonBuilder.append("\"");
            jsonBuilder.append(":");
            jsonBuilder.append("\"");
            jsonBuilder.append(id);
            jsonBuilder.append("\"");
            jsonBuilder.append(",");
        }

        if (time != null) {
            // The time fragment is spliced in directly between the other members, without a key
            // written here.
            jsonBuilder.append(time.convertToTimePeriodJson());
            jsonBuilder.append(",");
        }

        if (!TextUtils.isEmpty(pushable)) {
            jsonBuilder.append("\"");
            jsonBuilder.append("pushable");
            jsonBuilder.append("\"");
            jsonBuilder.append(":");
            jsonBuilder.append("\"");
            jsonBuilder.append(pushable);
            jsonBuilder.append("\"");
            jsonBuilder.append(",");
        }

        if (start != null && end != null) {
            jsonBuilder.append("\"");
            jsonBuilder.append("pois");
            jsonBuilder.append("\"");
            jsonBuilder.append(":");

            jsonBuilder.append("{");
            jsonBuilder.append("\"");
            jsonBuilder.append("start");
            jsonBuilder.append("\"");
            jsonBuilder.append(":");
            jsonBuilder.append(start.convertToJson());
            jsonBuilder.append(",");

            jsonBuilder.append("\"");
            jsonBuilder.append("end");
            jsonBuilder.append("\"");
            jsonBuilder.append(":");
            jsonBuilder.append(end.convertToJson());
            jsonBuilder.append("}");
        }
        // 去掉末尾多余的逗号
        int separatorPos = jsonBuilder.lastIndexOf(",");
        // Removes the comma only when it is the very last character; after the pois block the
        // builder ends with "}" and nothing is removed.
        if (separatorPos == jsonBuilder.length() - 1) {
            jsonBuilder.deleteCharAt(separatorPos);
        }

        jsonBuilder.append("}");
        return String.valueOf(jsonBuilder);
    }

    public String toUpdateJson() {
        return null;
    }

    public String toDeleteJson() {
        // Only the id is sent; a null id is concatenated as the text null.
        return "{ " + "\"" + "id" + "\"" + " : " + "\"" + id + "\"" + "}";
    }

    public HourMinutePeriodBean getTime() {
        return time;
    }

    public void setTime(HourMinutePeriodBean time) {
        // The identity hashes of the time object and of this bean are logged so that the instance
        // receiving the time can be traced; the caller's object itself is stored.
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "updateTime setTime>>>" + time + "time对象地址:" + Integer.toHexString(System.identityHashCode(time)) +
                    "tmcRssBean对象地址:" + Integer.toHexString(System.identityHashCode(this)));
        }

        this.time = time;
    }

    public HourMinutePeriodBean getTimeCopy() {
        // Returns whatever HourMinutePeriodBean.copy makes of the current time.
        return HourMinutePeriodBean.copy(time);
    }

    public String getPushable() {
        return pushable;
    }

    public boolean isPushable() {
        return TextUtils.equals(pushable, PUSH_ON);
    }

    public void setPushable(boolean pushable) {
        // Maps true to PUSH_ON ("0") and false to PUSH_OFF ("1").
        if (pushable) {
            this.pushable = PUSH_ON;
        } else {
            this.pushable = PUSH_OFF;
        }
    }

    public void setPushable(String pushable) {
        this.pushable = pushable;
    }

    public PoiBean getStart() {
        return start;
    }

    public void setStart(PoiBean start) {
        this.start = start;
    }

    public PoiBean getEnd() {
        return end;
    }

    public void setEnd(PoiBean end) {
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RouteHelper.RouteShowListener getEventInfoListener() {
        // Pass this listener to the route planner so that results land in this bean's status and
        // cache.
        return mEventInfoListener;
    }

    public boolean isPlanFinished() {
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            if(itemStatus == INITIAL) {
                Log.i(LogTag.TMCRSS, "isPlanFinished INITIAL");
            } else if (itemStatus == FAILED) {
                Log.i(LogTag.TMCRSS, "isPlanFinished FAILED");
            } else if (itemStatus == SUCCESS) {
                Log.i(LogTag.TMCRSS, "isPlanFinished SUCCESS");
            } else {
                Log.i(LogTag.TMCRSS, "isPlanFinished default itemStatus>>>" + itemStatus);
            }
        }
        // The logging above does not affect the result: INITIAL or any unknown value returns
        // false.
        return itemStatus == FAILED || itemStatus == SUCCESS;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    /**
     * 算路监听器
     */
    private RouteHelper.RouteShowListener mEventInfoListener = new RouteHelper.RouteShowListener() {

        @Override
        public void onEvent(RouteHelper.RouteForShowType type, final RouteEventInfo2 eventInfo) {
            // COMPLETE and FAILED set itemStatus before notifying mRoutePlanedListener, so a
            // listener calling isPlanFinished sees true; CANCELLED and STARTED only log and leave
            // the status unchanged.
            if (type == RouteHelper.RouteForShowType.COMPLETE) {
                // Only the first route is cached; a null first element counts as FAILED.
                mRouteInfo = eventInfo.getRoutes()[0];

                if (mRouteInfo == null) {
                    itemStatus = FAILED;
                } else {
                    itemStatus = SUCCESS;
                }

                //算路完成后通知监听者
                if (mRoutePlanedListener != null) {
                    mRoutePlanedListener.onRoutePlaned(id);
                }

                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "mEventInfoListener 算路完成 itemStatus>>" +
                            itemStatus);
                }
            } else if (type == RouteHelper.RouteForShowType.FAILED) {
                // mRouteInfo is left as it was, so an earlier route can stay cached after a
                // failure.
                itemStatus = FAILED;
                if (mRoutePlanedListener != null) {
                    mRoutePlanedListener.onRoutePlaned(id);
                }

                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "mEventInfoListener 算路失败 itemStatus>>" +
                            itemStatus);
                }
            } else if (type == RouteHelper.RouteForShowType.CANCELLED) {
                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "mEventInfoListener CANCELLED");
                }
            } else if (type == RouteHelper.RouteForShowType.STARTED) {
                if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
                    Log.i(LogTag.TMCRSS, "mEventInfoListener STARTED");
                }
            }
        }
    };

    /**
     * Holds a single listener: a new call replaces the previous one, and null stops notifications.
     */
    public void setRoutePlanedListener(OnRoutePlanedListener listener) {
        mRoutePlanedListener = listener;
    }

    @Override
    public int compareTo(@NonNull TMCRssBean anotherBean) {
        if(this.isHome2Inc()) {
            if (anotherBean.isHome2Inc()) {
                return 0;
            } else {
                return -1;
            }
        } else if(this.isInc2Home()) {
            if (anotherBean.isHome2Inc()) {
                return 1;
            } else if (anotherBean.isInc2Home()) {
                return 0;
            } else {
                return -1;
            }
        } else {
            if (anotherBean.isHome2Inc() || anotherBean.isInc2Home()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TMCRssBean bean = (TMCRssBean) o;

        // The id decides only when both ids are non-empty; otherwise start and end are compared
        // with PoiBean.equals, and null matches only null.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(bean.id)) {
            return TextUtils.equals(id, bean.id);
        } else {
            return (start != null ? start.equals(bean.start) : bean.start == null) &&
                    (end != null ? end.equals(bean.end) : bean.end == null);
        }
    }

    @Override
    public int hashCode() {
        // A non-empty id gives id.hashCode(); otherwise the id is null or empty, so its term below
        // adds 0 and only start and end count.
        if (!TextUtils.isEmpty(id)) {
            return id.hashCode();
        }

        int result = start != null ? start.hashCode() : 0;
        result = 31 * result + (end != null ? end.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    public boolean isPoisDiff(TMCRssBean bean) {
        // A null argument counts as no difference, while any missing endpoint on either side
        // counts as a difference.
        if (bean == null) return false;
        if (start == null || end == null
                || bean.getStart() == null || bean.getEnd() == null) {
            return true;
        } else {
            return !start.equals(bean.getStart()) || !end.equals(bean.getEnd());
        }
    }

    public boolean isTimeDiff(TMCRssBean bean) {
        // A null argument counts as no difference; a null time here differs only when the other
        // has one, and a null time on the other side never counts as a change.
        if (bean == null) return false;
        if (Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS,"本bean时间>>>" + (time == null ? "null" : time.toString()));
            Log.i(LogTag.TMCRSS,"欲比较的时间>>>" + (bean.time == null ? "null" : bean.time.toString()));
        }
        HourMinutePeriodBean other = bean.getTime();
        if (time == null) {
            return other != null;
        } else {
            return other != null ? !other.equals(time) : false;
        }
    }

    @Override
    public String toString() {
        // super.toString() adds the class name and identity hash so that separate instances can be
        // told apart in logs.
        return "TMCRssBean{" +
                "obj local=" + super.toString() +
                ",time=" + time +
                ", pushable='" + pushable + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", id='" + id + '\'' +
                '}';
    }
}
