/*
 * Rebuilds the navigation engine's avoidance areas from the reported limit regions. Each call
 * first clears avoided segments and removes every area, so areas are replaced, not accumulated;
 * new rectangles are added only when the vehicle type is neither TYPE_NONE nor TYPE_ONE, and with
 * no regions the areas are simply cleared.
 */
package com.fenmerex.navi.util.avoidance;

import android.graphics.Rect;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.VehicleKind;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.report.ReportInfoLimitRegion;
import com.ellaza.android.report.ReportManage;
import com.ellaza.navi.AvoidanceArea;
import com.ellaza.navi.AvoidanceManager;

import java.util.ArrayList;

public class AvoidanceAreaUpdater {
    static AvoidanceAreaUpdater instance;

    public static AvoidanceAreaUpdater getInstance() {
        if (instance == null) {
            instance = new AvoidanceAreaUpdater();
        }
        return instance;
    }

    public void updateAvoidanceAreas() {
        ArrayList<ReportInfoLimitRegion> limitRegions = ReportManage.nativeGetTotalLimitRegionData();
        if (limitRegions != null && limitRegions.size() > 0) {
            AvoidanceManager.getInstance().enableAllAreas(true);

            AvoidanceManager.getInstance().clearAvoidedSegments();
            AvoidanceManager.getInstance().setAvoidanceAreaMaxSize(100000);
            AvoidanceManager.getInstance().removeAllAreas();
            // For TYPE_NONE or TYPE_ONE the areas stay empty after the removal above.
            if (NaviStateManager.getInstance().getVehicleType() != VehicleKind.TYPE_NONE && NaviStateManager.getInstance().getVehicleType() != VehicleKind.TYPE_ONE) {
                for (int i = 0; i < limitRegions.size(); i++) {
                    ReportInfoLimitRegion info = limitRegions.get(i);
                    if (info != null) {
                        int height = info.getHeight();
                        // Sizes go from meters to screen pixels to world units so the rectangle
                        // matches the world coordinates of the region's centre.
                        height = MapManager.getInstance().meterToPixel(height);
                        float unitHeight = MapManager.getInstance().screenUnitToWorld((float) height);

                        int width = info.getWidth();
                        width = MapManager.getInstance().meterToPixel(width);
                        float unitWidth = MapManager.getInstance().screenUnitToWorld((float) width);
                        // Dividing by 100000 and 180 and multiplying by PI turns the latitude into
                        // radians: 3990000 gives about 0.696 rad and a cosine of about 0.767.
                        double alpha = (info.getLat() / 100000f) / 180;
                        float cos = (float) Math.cos(alpha * Math.PI);
                        // shrink the width by the latitude factor unless it is close to zero
                        if (cos > 1.1920929e-07f) {
                            // Dividing by that cosine widens the rectangle, so a width of 1000
                            // world units becomes about 1304.
                            unitWidth = unitWidth / cos;
                        }
                        Rect rect = new Rect();
                        rect.left = info.getLon() - (int) (unitWidth / 2f);
                        rect.top = info.getLat() - (int) (unitHeight / 2f);
                        rect.right = info.getLon() + (int) (unitWidth / 2f);
                        rect.bottom = info.getLat() + (int) (unitHeight / 2f);
                        // Drops rectangles whose half size truncated to 0, which would have zero
                        // width or height.
                        if (rect.left < rect.right && rect.top < rect.bottom) {
                            AvoidanceArea avoidanceArea = new AvoidanceArea(rect, info.getTypeName());
                            AvoidanceManager.getInstance().addArea(avoidanceArea);
                        }
                    }

                }
            }
        } else {
            AvoidanceManager.getInstance().clearAvoidedSegments();
            AvoidanceManager.getInstance().removeAllAreas();
        }
    }


}
