/*
 * Event payload for a route-planning outcome: either a route collection or an error, plus the
 * route points info and the navigation config. The route list is built lazily. Either
 * setRouteBases fills it, or getRoutes builds it from routeCollection on its first call, and
 * fillRouteInfo copies each RouteBase's summary figures into its RouteInfo. getTip turns the event
 * type and error code into user-facing text. setRouteCollection clears any error, so a success
 * event does not also report a failure.
 */
package com.ellaza.android.manager;

import androidx.annotation.Nullable;

import com.ellaza.android.bean.NaviConfig;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RouteCollection;
import com.ellaza.navi.RouterErrorInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 路线的返回对象。
 */
public class RouteEventInfo2 extends BaseEventInfo<RouteEventType> {
    /**
     * 路线列表。
     */
    private RouteInfo[] routes;
    /**
     * 路线合集。
     */
    private RouteCollection routeCollection;
    /**
     * 路线错误信息。
     */
    private RouterErrorInfo routerErrorInfo;
    /**
     * 路线点信息。
     */
    private RoutePoisInfo routePoisInfo;

    private int routeIndex;

    private boolean[] routeFlags;
    /**
     * 导航配置对象
     */
    private NaviConfig naviConfig;

    public void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }

    public int getRouteIndex() {
        return routeIndex;
    }


    /**
     * 得到 RouteCollection。
     */
    public RouteCollection getRouteCollection() {
        return routeCollection;
    }

    /**
     * Fills the given RouteInfo in place from its own RouteBase and returns the same object so
     * callers can use it inline; a null argument throws.
     */
    private static RouteInfo fillRouteInfo(RouteInfo routeInfo) {
        if (routeInfo == null) {
            throw new RuntimeException("routeBase2RouteInfo info cant be null");
        }
        final RouteBase routeBase = routeInfo.getRouteBase();
        routeInfo.setDescription(routeBase.getDescription());
        routeInfo.setLength(routeBase.getLength());
        routeInfo.setHeavyDistance(routeBase.getLengthByTmcState(3));
        routeInfo.setToolCharge(routeBase.getToolCharge());
        routeInfo.setTrafficLightNumber(routeBase.getTrafficLightNumber());
        routeInfo.setEstimateTime(routeBase.getEstimatedTime());
        routeInfo.setRect(routeBase.getBoundingBox());
        return routeInfo;
    }

    /**
     * 获取导航配置对象
     */
    @Nullable
    public NaviConfig getNaviConfig() {
        return naviConfig;
    }

    /**
     * 设置导航配置对象
     *
     * @param naviConfig
     */
    public void setNaviConfig(@Nullable NaviConfig naviConfig) {
        this.naviConfig = naviConfig;
    }

    /**
     * 设置 RouteCollection，同时清除错误信息。
     *
     * @param routeCollection
     */
    void setRouteCollection(RouteCollection routeCollection) {
        // Clearing the error first keeps getRouterErrorInfo from returning a failure left over
        // from an earlier setting.
        this.routerErrorInfo = null;
        this.routeCollection = routeCollection;
    }

    /**
     * 获取算路的错误信息
     */
    public RouterErrorInfo getRouterErrorInfo() {
        return this.routerErrorInfo;
    }

    /**
     * 如果有错误信息，说明算路失败。
     *
     * @param routerErrorInfo
     */
    void setRouterErrorInfo(RouterErrorInfo routerErrorInfo) {
        this.routerErrorInfo = routerErrorInfo;
    }

    /**
     * 由 RouteBase 列表设置路线列表。
     */
    void setRouteBases(ArrayList<RouteBase> routeBases) {
        // Once set, getRoutes returns this array instead of building one from routeCollection. An
        // empty list stores null, which lets getRoutes fall back to the collection.
        this.routes = convertRouteBases(routeBases);
    }

    public RoutePoisInfo getRoutePoisInfo() {
        return routePoisInfo;
    }

    public void setRoutePoisInfo(RoutePoisInfo routePoisInfo) {
        this.routePoisInfo = routePoisInfo;
    }

    /**
     * RouteCollection 转成 RouteInfo[]。
     */
    public RouteInfo[] getRoutes() {
        if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
            Log.is(LogTag.ROUTE, " -->>  getRoutes ");
        }
        // Built only once. Later setRouteCollection calls do not reset routes, so the cached array
        // keeps being returned.
        if (null == this.routes) {
            if (null != this.routeCollection) {
                // A collection with num zero or below throws. A null collection makes this return
                // null.
                if (this.routeCollection.num > 0) {
                    this.routes = new RouteInfo[this.routeCollection.num];
                    for (int i = 0; i < this.routeCollection.num; i++) {
                        // Every RouteInfo built here shares this event's routePoisInfo.
                        // convertRouteBases instead gives each route its own clone.
                        this.routes[i] = new RouteInfo(this.routePoisInfo,
                                this.routeCollection.routes[i]);
                        fillRouteInfo(this.routes[i]);
                    }

                } else {
                    throw new RuntimeException("routeCollection num is "
                            + this.routeCollection.num);
                }
            }
        }
        return this.routes;
    }

    /**
     * 计算失败的提示信息。
     */
    public String getTip() {
        // Events other than CANCELLED and FAILED get null; CANCELLED gets an empty string so
        // nothing is shown.
        String strTip = null;

        if (getEvent() == RouteEventType.CANCELLED) {
            strTip = "";
        } else if (getEvent() == RouteEventType.FAILED) {
            // FAILED events are expected to carry routerErrorInfo. Codes 1 to 19 get specific text
            // and any other code gets the generic message; for example, errCode 7 gives the
            // network connection error text.
            if (routerErrorInfo.errCode == 4) {
                strTip = "路线计算失败";
            } else if (routerErrorInfo.errCode == 1) {
                strTip = "起终点太近啦";
            } else if (routerErrorInfo.errCode == 2) {
                strTip = "起点附近未找到路线或无起点省份数据";
            } else if (routerErrorInfo.errCode == 3) {
                strTip = "终点附近未找到路线";
            } else if (routerErrorInfo.errCode == 5) {
                strTip = "请下载离线数据";
            } else if (routerErrorInfo.errCode == 6) {
                strTip = "内存不足";
            } else if (routerErrorInfo.errCode == 7) {
                strTip = "网络连接错误";
            } else if (routerErrorInfo.errCode == 8) {
                strTip = "请下载起点省份数据";
            } else if (routerErrorInfo.errCode == 9) {
                strTip = "请下载终点省份数据";
            } else if (routerErrorInfo.errCode == 10) {
                strTip = "请下载途经点省份数据";
            } else if (routerErrorInfo.errCode == 11) {
                strTip = "起点无数据权限";
            } else if (routerErrorInfo.errCode == 12) {
                strTip = "终点无数据权限";
            } else if (routerErrorInfo.errCode == 13) {
                strTip = "途经点无数据权限";
            } else if (routerErrorInfo.errCode == 14) {
                strTip = "请检查更新数据";
            } else if (routerErrorInfo.errCode == 15) {
                strTip = "起点数据有误,请检查更新";
            } else if (routerErrorInfo.errCode == 16) {
                strTip = "终点数据有误,请检查更新";
            } else if (routerErrorInfo.errCode == 17) {
                strTip = "途经点数据有误,请检查更新";
            } else if (routerErrorInfo.errCode == 18) {
                strTip = "请检查基础数据";
            } else if (routerErrorInfo.errCode == 19) {
                strTip = "路线结果过短";
            } else {
                strTip = "算路失败";
            }
        }

        if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
            Log.i(LogTag.ROUTE, " -->> , result = " + strTip);
        }
        return strTip;
    }

    /**
     * 把路线合集转成RouteInfo数组
     *
     * @param routeBases
     */
    public static RouteInfo[] convertRouteBases(ArrayList<RouteBase> routeBases) {
        // An empty list returns null; a null list is not accepted.
        int routeSize = routeBases.size();
        if (routeSize > 0) {
            RouteInfo[] routeInfos = new RouteInfo[routeSize];
            for (int i = 0; i < routeSize; i++) {
                // Each route gets its own clone of the route manager's current points info, so
                // changing one route's info cannot affect the others.
                RoutePoisInfo poisInfo = RouteManager.getInstance().getRoutePoisInfo();
                routeInfos[i] = fillRouteInfo(new RouteInfo(RoutePoisInfo.clonePoisInfo(poisInfo), routeBases.get(i)));
            }
            return routeInfos;
        }
        return null;
    }

    @Override
    public String toString() {
        // Calls getTip, so printing a FAILED event needs its error info. routes appears as null
        // until getRoutes or setRouteBases has filled it.
        return "RouteEventInfo{" +
                "routes=" + Arrays.toString(routes) +
                ", routeCollection=" + routeCollection +
                ", routerErrorInfo=" + routerErrorInfo +
                ", routePoisInfo=" + routePoisInfo +
                ", tip='" + getTip() + '\'' +
                '}';
    }

    /**
     * 路线信息数据回调。
     */
    public interface RouteInfoCallback {

        void onRouteInfo(RouteInfo routeInfo);
    }
}
