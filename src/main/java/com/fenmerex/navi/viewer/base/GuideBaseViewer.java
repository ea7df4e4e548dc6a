/*
 * Shared helpers for navigation viewers: splitting distance-style strings into their numeric and
 * text parts, sorting the upcoming road into a NaviType, and adding a suffix to that road name for
 * display. resolveNaviType reads the current route from the NaviController singleton and the
 * position snapshot. Its result is meant for appendDirection, which uses the type to decide
 * whether "方向" is added to the same nextRoad string.
 */
package com.fenmerex.navi.viewer.base;

import com.ellaza.android.controller.NaviController;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.util.StringUtil;

/**
 * 导航模块相关的Viewer基类
 */
public abstract class GuideBaseViewer extends MapOverlayViewer {
    /**
     * 导航类型
     */
    public enum NaviType {
        /**
         * Each constant carries the action word shown before the road; NEXT_HAS_DIRECTION and
         * NEXT_HAS_EXIT share the same key and differ only in the path in resolveNaviType that
         * selects them.
         */
        NO_NEXT_ROAD("沿路行驶"),
        NEXT_HAS_DIRECTION("前往"),
        NEXT_EQUALS_CURRENT("行驶"),
        NEXT_EQUALS_END("到达"),
        NEXT_HAS_EXIT("前往"),
        FORMAL_NEXT("进入");

        private String key;

        private NaviType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private String viewerTag = "GuideBaseViewer";

    /**
     * @param data 含有数字的字符串
     * @return 不包含数字的字符串
     */
    protected String stripNumber(String data) {
        // Removes the digits and dots that extractNumber finds: for "1.5公里" the number is "1.5"
        // and "公里" remains. When there are no digits the number is "" and the text comes back
        // unchanged.
        String number = extractNumber(data);
        return data.replace(number, "");

    }

    /**
     * @param data 含有数字的字符串
     * @return 该字符串中的数字，若没有找到数字，则返回""
     */
    protected String extractNumber(String data) {
        data = data.trim();
        String newData = "";
        if (data == null || "".equals(data)) {
            return newData;
        }
        // Every digit and every '.' is kept in order, even when other characters separate them, so
        // "A1B2" yields "12".
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) >= '0' && data.charAt(i) <= '9' || data.charAt(i) == '.') {
                newData += data.charAt(i);
            }
        }
        return newData;
    }

    /**
     * 因为多个Viewer中会显示导航类别，所以在此封装了解析导航类型的方法
     */
    protected NaviType resolveNaviType(LocationSnapshot locationInfo, String nextRoad) {
        RouteInfo info = NaviController.Holder.INSTANCE.getRouteInfo();
        NaviType naviType = NaviType.NO_NEXT_ROAD;
        // With no current route the type stays NO_NEXT_ROAD, whatever nextRoad holds.
        if (info == null) {
            return naviType;
        }
        // The snapshot's direction type takes priority over the name checks: 2 selects
        // NEXT_HAS_DIRECTION and 1 selects NEXT_HAS_EXIT, without looking at nextRoad.
        int exitNum = locationInfo.getDirectionType();
        if (exitNum == 2) {
            naviType = NaviType.NEXT_HAS_DIRECTION;
        } else if (exitNum == 1) {
            naviType = NaviType.NEXT_HAS_EXIT;
        } else {
            String currentRoad = locationInfo.getRoadName();
            String endRoad = info.getEndPoi().getFitName();
            if (StringUtil.isEmpty(nextRoad)) {
                // nextRoad为空
                naviType = NaviType.NO_NEXT_ROAD;
            } else {
                // Order matters: a name containing a comma or "方向" is classed as a direction
                // before it is compared with the current road, the end point or "出口".
                if (nextRoad.contains(",") || nextRoad.contains("方向")) {
                    // 包含 ,或者 方向关键字时，显示ACTION+“方向”
                    naviType = NaviType.NEXT_HAS_DIRECTION;
                } else {
                    // If nextRoad equals both the current road and the end POI's name, the
                    // current-road case wins.
                    if (nextRoad.equals(currentRoad)) {
                        // nextRoad等于当前路
                        naviType = NaviType.NEXT_EQUALS_CURRENT;
                    } else if (nextRoad.equals(endRoad)) {
                        // nextRoad为终点
                        naviType = NaviType.NEXT_EQUALS_END;
                    } else if (nextRoad.contains("出口")) {
                        // 显示ACTION+“方向”
                        naviType = NaviType.NEXT_HAS_EXIT;
                    } else {
                        // 显示ACTION+ nextRoad;
                        naviType = NaviType.FORMAL_NEXT;
                    }
                }
            }
        }
        return naviType;
    }

    /**
     * 为以nextRoad方式传入的字符串添加后缀
     */
    protected String appendDirection(NaviType type, String nextRoad) {
        // Only NEXT_HAS_DIRECTION and NEXT_HAS_EXIT get the "方向" suffix, so "G4" becomes "G4方向";
        // every other type, null included, returns nextRoad untouched.
        if (type != NaviType.NO_NEXT_ROAD) {
            if (type == NaviType.NEXT_HAS_DIRECTION) {
                return nextRoad + "方向";
            } else if (type == NaviType.NEXT_EQUALS_CURRENT) {
                // 行驶 + 前方当前道路时，不显示方向字样
            } else if (type == NaviType.NEXT_EQUALS_END) {
                // 到达终点时不显示方向字样
            } else if (type == NaviType.NEXT_HAS_EXIT) {
                return nextRoad + "方向";
            } else if (type == NaviType.FORMAL_NEXT) {
                // 正常进入下一条路，不添加后缀
            } else {
                // DO NOTHING
            }
        }
        return nextRoad;
    }

}
