/*
 * Switches the app's current city, optionally recentres the map, and looks up cities by map point
 * through CityManager. Each public setCurrentCity overload packs its arguments and a JoinPoint
 * into a closure and hands it to ControllerAspect.weaveJoinPoint. The work itself sits in the
 * static *Body methods, which CityCurrentCityClosure and CityCurrentPoiClosure call from run. The
 * Poi overload validates the point, turns it into a PoiCity and calls the PoiCity overload, so one
 * switch passes through the aspect twice. The static parts built in the static block must exist
 * before either overload runs.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.query.controller.CurrCityManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
public class CityController {
    /**
     * Taken from CityManager.getInstance() once, in the constructor; both point lookups go through
     * it.
     */
    private CityManager cityManager;
    /**
     * Describe the two setCurrentCity overloads for Factory.makeJP. They stay null until the
     * static block has run initStaticParts.
     */
    private static JoinPoint.StaticPart setCityStaticPart;
    private static JoinPoint.StaticPart setPoiStaticPart;

    /**
     * Holds the single instance, created on first access to CityControllerHolder.instance. The
     * private constructor leaves no other way to build one from outside this class.
     */
    public static final class CityControllerHolder {
        public static final CityController instance = new CityController();
    }

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CityController.java", CityController.class);
        // Each signature lists the modifiers, method name, declaring type, parameter types,
        // parameter names, declared exceptions (none) and return type of the overload it
        // describes.
        setCityStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCurrentCity", "com.ellaza.android.controller.CityController", "com.ellaza.android.query.bean.PoiCity:boolean", "poiCity:isMoveMap", "", "void"), 51);
        setPoiStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCurrentCity", "com.ellaza.android.controller.CityController", "com.ellaza.android.query.bean.Poi:boolean", "cityPoiobj:isMoveMap", "", "void"), 76);
    }

    private CityController() {
        this.cityManager = CityManager.getInstance();
    }

    public void setCurrentCity(PoiCity poiCity, boolean isMoveMap) {
        try {
            // The JoinPoint records this as both this and target, plus the arguments. isMoveMap is
            // boxed because JoinPoint arguments are objects.
            JoinPoint tjp = Factory.makeJP(setCityStaticPart, this, this, poiCity, Conversions.booleanObject(isMoveMap));
            ControllerAspect aspectOf = ControllerAspect.aspectOf();
            // The state order must match CityCurrentCityClosure.run: controller, city, boxed flag,
            // join point. Any other order breaks its casts.
            CityCurrentCityClosure cityCurrentCityClosure = new CityCurrentCityClosure(new Object[]{this, poiCity, Conversions.booleanObject(isMoveMap), tjp});
            aspectOf.weaveJoinPoint(cityCurrentCityClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything thrown out of weaveJoinPoint is rethrown unchanged, without wrapping. This
            // includes the RuntimeException from setCurrentCityBody if it gets that far.
            throw rethrow(thrown);
        }
    }

    /**
     * Rejects a null city with a RuntimeException, then stores the city in CurrCityManager. Only
     * when isMoveMap is true does it centre the map on the city's point and post event 100130. The
     * controller and join point parameters are unused here.
     */
    static final void setCurrentCityBody(CityController controller, PoiCity poiObj, boolean isMoveMap, JoinPoint thisJoinPoint) {
        if (poiObj == null) {
            throw new RuntimeException("待切换的城市不合法");
        }
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->>切换城市 , mapController = " + MapController2.InstanceHolder.INSTANCE + ", mapController = " + MapController2.InstanceHolder.INSTANCE.getClass());
        }
        CurrCityManager.getInstance().setCurrentCity(poiObj);
        // With isMoveMap false the current city changes but the map centre stays where it was.
        if (isMoveMap) {
            Point point = poiObj.getPoint();
            com.ellaza.android.intermediate.map.MapController2.getInstance().setWorldCenter(point);
            EventManager.getInstance().sendToCycle(100130);
        }
    }

    public void setCurrentCity(Poi poiObj, boolean isMoveMap) {
        try {
            JoinPoint tjp = Factory.makeJP(setPoiStaticPart, this, this, poiObj, Conversions.booleanObject(isMoveMap));
            ControllerAspect aspectOf = ControllerAspect.aspectOf();
            // Same state layout as the PoiCity overload, so CityCurrentPoiClosure.run can cast the
            // entries in order.
            CityCurrentPoiClosure cityCurrentPoiClosure = new CityCurrentPoiClosure(new Object[]{this, poiObj, Conversions.booleanObject(isMoveMap), tjp});
            aspectOf.weaveJoinPoint(cityCurrentPoiClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rejects the Poi when it is null, when StringUtil.isNull reports its city name empty, or when
     * isAvailable() is false. Otherwise only the city name and point are copied into a fresh
     * PoiCity.
     */
    static final void setCurrentPoiBody(CityController controller, Poi cityPoiobj, boolean isMoveMap, JoinPoint thisJoinPoint) {
        if (cityPoiobj == null || StringUtil.isNull(cityPoiobj.getCity()) || !cityPoiobj.isAvailable()) {
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                Log.d(LogTag.QUERY, " -->> 待切换的城市点不合法");
            }
            throw new RuntimeException("待切换的城市点不合法");
        }
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> 开始设置地图中心点");
        }
        PoiCity poiCity = new PoiCity();
        poiCity.setName(cityPoiobj.getCity());
        poiCity.setPoint(cityPoiobj.getPoint());
        // Calls the public overload rather than setCurrentCityBody, so the aspect sees a second,
        // nested join point for the PoiCity switch.
        controller.setCurrentCity(poiCity, isMoveMap);
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            StringBuilder sb = new StringBuilder();
            // Logs the requested point beside the map centre read back afterwards. The two can
            // differ when isMoveMap is false.
            Log.d(LogTag.QUERY, sb.append(" -->> 切换了地图中心点为：").append(poiCity.getPoint()).append(",切换完成后地图中心点为：").append(MapController2.InstanceHolder.INSTANCE.getMapCenter()).toString());
        }
    }

    /**
     * Returns the name of the PoiCity that CityManager finds for the point. When the lookup throws
     * CityNoExistException, the stack trace is printed and "" is returned instead.
     */
    public String getCityName(Point point) {
        try {
            return this.cityManager.getCityObjByPoint(point).getName();
        } catch (CityManager.CityNoExistException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same lookup as getCityName, but it returns the PoiCity itself. It returns null instead of ""
     * on CityNoExistException, so callers must check for null.
     */
    public PoiCity getCityByPoint(Point point) {
        try {
            return this.cityManager.getCityObjByPoint(point);
        } catch (CityManager.CityNoExistException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable leaves as it is, whether checked or
        // not. The return type only lets callers write throw rethrow(t); the method never returns
        // normally.
        throw (T) thrown;
    }
}
