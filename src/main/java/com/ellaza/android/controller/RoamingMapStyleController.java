/*
 * Sets and reports the roaming screen's map style as two-dimensional, three-dimensional or
 * satellite. setRoamingMapStyle(int) wraps the call in a join point and hands a closure to
 * ControllerAspect, and per its comment applyStyleIndex then does the work. That work switches
 * MapManager's style and, for the two flat modes, sets the elevation on MapController2. The chosen
 * style is remembered in a field, while computeRoamingMapStyle derives a style from the live map
 * state instead. The single instance is reached through getInstance.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.intermediate.map.MapManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 漫游界面地图样式控制器
 */
@ControllerProxy
public class RoamingMapStyleController {
    /**
     * Holds the last style chosen through applyStyleIndex; it starts two-dimensional and
     * getRoamingMapStyle returns it without consulting the map.
     */
    private RoamingMapStyle roamingMapStyle = RoamingMapStyle.TWO_DIMENSIONAL;
    private MapManager mapManager = MapManager.getInstance();
    private static final int MODE_TWO_DIMENSIONAL = 0;// 地图样式为二维
    private static final int MODE_THREE_DIMENSIONAL = 1;// 地图样式为三维
    private static final int MODE_SATELLITE = 2;// 地图样式为卫星
    /**
     * Static join point descriptors, built once by the static block, from which each woven call
     * makes its runtime JoinPoint.
     */
    private static JoinPoint.StaticPart setStyleIndexJoinPoint = null;
    private static JoinPoint.StaticPart setStyleJoinPoint = null;

    static {
        _initJoinPoints();
    }

    private static void _initJoinPoints() {
        Factory factory = new Factory("RoamingMapStyleController.java", RoamingMapStyleController.class);
        setStyleIndexJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setRoamingMapStyle",
                "com.ellaza.android.controller.RoamingMapStyleController", "int", "index", "", "void"), 72);
        setStyleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setRoamingMapStyle",
                "com.ellaza.android.controller.RoamingMapStyleController",
                "com.ellaza.android.intermediate.map.MapManager$RoamingMapStyle", "style", "", "void"), 90);
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance then.
     */
    public static final class RoamingMapStyleControllerHolder {
        public static final RoamingMapStyleController INSTANCE = new RoamingMapStyleController();
    }

    private RoamingMapStyleController() {

    }

    public static RoamingMapStyleController getInstance() {
        return RoamingMapStyleControllerHolder.INSTANCE;
    }

    public enum RoamingMapStyle {
        /**
         * 二维地图样式
         */
        TWO_DIMENSIONAL,
        /**
         * 三维地图样式
         */
        THREE_DIMENSIONAL,
        /**
         * 卫星地图样式
         */
        SATELLITE
    }

    /**
     * 计算地图样式
     */
    public RoamingMapStyle computeRoamingMapStyle() {
        // This local shadows the field, so the derived style is returned without being stored.
        RoamingMapStyle roamingMapStyle = RoamingMapStyle.TWO_DIMENSIONAL;
        if (mapManager.getRoamingMapStyle() == MapManager.RoamingMapStyle.SATELLITE_IMAGERY_AND_INFO) {
            roamingMapStyle = RoamingMapStyle.SATELLITE;
        } else {
            MapController2 mapController = MapController2.InstanceHolder.INSTANCE;
            if (mapController != null) {
                float elevation = mapController.getElevation();
                // The threshold is 80, and applyStyleIndex sets 90 for the 2D mode and 0 for the
                // 3D mode, so reading back after either gives the matching style. If
                // MapController2's instance is null, the result stays two-dimensional.
                if (elevation <= 80.0F) {
                    roamingMapStyle = RoamingMapStyle.THREE_DIMENSIONAL;
                } else {
                    roamingMapStyle = RoamingMapStyle.TWO_DIMENSIONAL;
                }
            }
        }
        return roamingMapStyle;
    }

    public RoamingMapStyle getRoamingMapStyle() {
        return roamingMapStyle;
    }

    // 经 ControllerAspect 织入后执行 applyStyleIndex
    public void setRoamingMapStyle(int index) {
        try {
            // this serves as both the executing object and the target, and the index is boxed as
            // the only argument.
            JoinPoint joinPoint = Factory.makeJP(setStyleIndexJoinPoint, this, this, Conversions.intObject(index));
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, Conversions.intObject(index), joinPoint};
            aspect.weaveJoinPoint(new RoamingMapStyleIndexClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * An index other than 0, 1 or 2 changes nothing. The 2D and 3D modes both switch to COMMON
     * through the woven private setter and differ only in elevation, 90 versus 0. Satellite calls
     * MapManager directly, bypassing that setter's equality check and leaving the elevation
     * unchanged.
     */
    static final void applyStyleIndex(RoamingMapStyleController context, int index, JoinPoint joinPoint) {
        if (index == MODE_TWO_DIMENSIONAL) {
            context.setRoamingMapStyle(MapManager.RoamingMapStyle.COMMON);
            MapController2.InstanceHolder.INSTANCE.setElevation(90.0F);
            context.roamingMapStyle = RoamingMapStyle.TWO_DIMENSIONAL;
        } else if (index == MODE_THREE_DIMENSIONAL) {
            context.setRoamingMapStyle(MapManager.RoamingMapStyle.COMMON);
            MapController2.InstanceHolder.INSTANCE.setElevation(0.0F);
            context.roamingMapStyle = RoamingMapStyle.THREE_DIMENSIONAL;
        } else if (index == MODE_SATELLITE) {
            context.mapManager.setRoamingMapStyle(MapManager.RoamingMapStyle.SATELLITE_IMAGERY_AND_INFO);
            context.roamingMapStyle = RoamingMapStyle.SATELLITE;
        }
    }

    // 经 ControllerAspect 织入后执行 applyStyle
    private void setRoamingMapStyle(final MapManager.RoamingMapStyle style) {
        try {
            JoinPoint joinPoint = Factory.makeJP(setStyleJoinPoint, this, this, style);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, style, joinPoint};
            aspect.weaveJoinPoint(new RoamingMapStyleClosure2(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void applyStyle(RoamingMapStyleController context, MapManager.RoamingMapStyle style,
                                 JoinPoint joinPoint) {
        // Skips the MapManager call when the requested style is already active.
        if (context.mapManager.getRoamingMapStyle() != style) {
            context.mapManager.setRoamingMapStyle(style);
        }
    }

    // 不经声明地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked or not, leave undeclared. The
        // RuntimeException return type lets callers write throw rethrow(...), so the compiler sees
        // the catch block end.
        throw (T) thrown;
    }
}
