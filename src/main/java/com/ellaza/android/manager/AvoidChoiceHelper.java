/*
 * Keeps six route-avoidance and route-preference flags in a map loaded from AvoidPreferences, and
 * stops conflicting flags from being on together. setValue, reloadAllValue and checkAvoidChoice
 * each build a JoinPoint and hand a closure to ControllerAspect.weaveJoinPoint. When a closure
 * runs, it calls the matching static body: applyValue, loadValuesFromSettings or
 * applyMutualExclusion. Setting a flag updates the map and then applies the exclusion rules, which
 * may set other flags through setValue again.
 */
package com.ellaza.android.manager;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.preferences.AvoidPreferences;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 路线偏好设置相关辅助类.
 */
@ControllerProxy
public class AvoidChoiceHelper {

    public static final class Holder {
        /**
         * Created when Holder is first used. By then this class's static initializer has built the
         * join point parts that the constructor's reloadAllValue needs.
         */
        public static final AvoidChoiceHelper INSTANCE = new AvoidChoiceHelper();
    }

    public class AvoidChoiceKeys {
        /** 避让高速. */
        public static final String ROAD_TYPE_HIGHWAY = "AVOIDROADTYPE_HIGHWAY";

        /** 避让轮渡. */
        public static final String ROAD_TYPE_SAILING_ROUTE = "AVOIDROADTYPE_SAILINGROUTE";

        /** 避让收费. */
        public static final String ROAD_TYPE_TOLL = "AVOIDROADTYPE_TOLL";

        /** 避让拥堵. */
        public static final String ROAD_TYPE_TMC = "AVOIDROADTYPE_TMC";

        /** 高速优先. */
        public static final String HIGHWAY_STATE = "HIGHWAY_STATE";

        /** 最短路径. */
        public static final String SHORTWAY_STATE = "SHORTWAY_STATE";

    }

    private static JoinPoint.StaticPart setValuePart = null;
    private static JoinPoint.StaticPart reloadAllValuePart = null;
    private static JoinPoint.StaticPart checkAvoidChoicePart = null;

    /**
     * applyValue accepts only keys that loadValuesFromSettings has put here.
     */
    private HashMap<String, Boolean> values;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AvoidChoiceHelper.java", AvoidChoiceHelper.class);
        setValuePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setValue", "com.ellaza.android.manager.AvoidChoiceHelper",
                "java.lang.String:boolean", "key:value", "", "void"), 31);
        reloadAllValuePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "reloadAllValue", "com.ellaza.android.manager.AvoidChoiceHelper", "", "", "",
                "void"), 46);
        checkAvoidChoicePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "checkAvoidChoice", "com.ellaza.android.manager.AvoidChoiceHelper",
                "java.lang.String:boolean", "key:value", "", "void"), 56);
    }

    private AvoidChoiceHelper() {
        values = new HashMap<String, Boolean>();
        // Filling the map at construction means getValue and setValue see the stored preferences
        // from the first call.
        reloadAllValue();
    }

    static final void applyValue(AvoidChoiceHelper helper, String key, boolean enabled, JoinPoint joinPoint) {
        // An unknown key is ignored: the map is not changed and no exclusion runs.
        if (helper.values.containsKey(key)) {
            helper.values.put(key, enabled);
            helper.checkAvoidChoice(key, enabled);
        }
    }

    public void setValue(String key, boolean enabled) {
        try {
            // The join point gets the key and the boxed flag as arguments. The closure state holds
            // this, the key, the boxed flag and the join point, in the order
            // AvoidChoiceSetValueClosure unpacks them.
            JoinPoint point = Factory.makeJP(setValuePart, this, this, key, Conversions.booleanObject(enabled));
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, key, Conversions.booleanObject(enabled), point};
            aspect.weaveJoinPoint(new AvoidChoiceSetValueClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean getValue(String key) {
        // A key not in the map reads as false.
        return values.containsKey(key) ? values.get(key) : false;
    }

    static final void loadValuesFromSettings(AvoidChoiceHelper helper, JoinPoint joinPoint) {
        // Clearing first drops any key other than the six put below.
        helper.values.clear();
        helper.values.put(AvoidChoiceKeys.ROAD_TYPE_HIGHWAY, AvoidPreferences.avoidHighway.get());
        helper.values.put(AvoidChoiceKeys.ROAD_TYPE_SAILING_ROUTE, AvoidPreferences.avoidSail.get());
        helper.values.put(AvoidChoiceKeys.ROAD_TYPE_TOLL, AvoidPreferences.avoidToll.get());
        helper.values.put(AvoidChoiceKeys.ROAD_TYPE_TMC, AvoidPreferences.avoidTmc.get());
        helper.values.put(AvoidChoiceKeys.HIGHWAY_STATE, AvoidPreferences.highwayState.get());
        helper.values.put(AvoidChoiceKeys.SHORTWAY_STATE, AvoidPreferences.shortwayState.get());
    }

    public void reloadAllValue() {
        try {
            JoinPoint point = Factory.makeJP(reloadAllValuePart, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, point};
            aspect.weaveJoinPoint(new AvoidChoiceReloadClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void checkAvoidChoice(String key, boolean enabled) {
        try {
            JoinPoint point = Factory.makeJP(checkAvoidChoicePart, this, this, key, Conversions.booleanObject(enabled));
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, key, Conversions.booleanObject(enabled), point};
            aspect.weaveJoinPoint(new AvoidChoiceCheckClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 根据避让项的新值执行避让互斥。
     */
    static final void applyMutualExclusion(AvoidChoiceHelper helper, String key, boolean enabled, JoinPoint point) {
        // Only turning a flag on has any effect, and every follow-up call sets a flag to false, so
        // the recursion stops after one level. For example, enabling HIGHWAY_STATE turns off
        // ROAD_TYPE_HIGHWAY, ROAD_TYPE_TOLL and SHORTWAY_STATE, and those false settings trigger
        // nothing further. Avoiding highways or tolls, or choosing the shortest path, turns
        // HIGHWAY_STATE off.
        if (key == AvoidChoiceKeys.ROAD_TYPE_HIGHWAY) {
            if (enabled) {
                helper.setValue(AvoidChoiceKeys.HIGHWAY_STATE, false);
            }
        } else if (key == AvoidChoiceKeys.ROAD_TYPE_SAILING_ROUTE) {
            // nothing here.
        } else if (key == AvoidChoiceKeys.ROAD_TYPE_TOLL) {
            if (enabled) {
                helper.setValue(AvoidChoiceKeys.HIGHWAY_STATE, false);
            }
        } else if (key == AvoidChoiceKeys.ROAD_TYPE_TMC) {
            // nothing here.
        } else if (key == AvoidChoiceKeys.HIGHWAY_STATE) {
            if (enabled) {
                helper.setValue(AvoidChoiceKeys.ROAD_TYPE_HIGHWAY, false);
                helper.setValue(AvoidChoiceKeys.ROAD_TYPE_TOLL, false);
                helper.setValue(AvoidChoiceKeys.SHORTWAY_STATE, false);
            }
        } else if (key == AvoidChoiceKeys.SHORTWAY_STATE) {
            if (enabled) {
                helper.setValue(AvoidChoiceKeys.HIGHWAY_STATE, false);
            }
        }
    }

    /**
     * Throws the original throwable unchanged. The cast to T is unchecked, so checked exceptions
     * pass through without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
