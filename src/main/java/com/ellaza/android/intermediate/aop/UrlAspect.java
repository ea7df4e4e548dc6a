/*
 * An AspectJ aspect that wraps every read of a static String field of any class named
 * ThirdPartyUrlConfigs. Its singleton is built in the static initializer and exposed through
 * aspectOf and hasAspect, in the same pattern as ControllerAspect.
 */
package com.ellaza.android.intermediate.aop;

import com.ellaza.android.mapbarmap.log.Log;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 第三方 Url 配置
 */

@Aspect
public class UrlAspect {

    /**
     * Aspect 对应的实例
     */
    public static UrlAspect ajc$perSingletonInstance = null;

    /**
     * The Init failure cause.
     */
    private static Throwable ajc$initFailureCause;

    private int aspectNum = 0;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable t) {
            // A failed construction is recorded so aspectOf can pass the cause along in its
            // NoAspectBoundException.
            ajc$initFailureCause = t;
        }
    }

    /**
     * Post clinit.
     */
    private static void ajc$postClinit() {
        UrlAspect.ajc$perSingletonInstance = new UrlAspect();
    }

    /**
     * Aspect of com.ellaza.android.intermediate.aop.UrlAspect
     *
     * @return the UrlAspect
     */
    public static UrlAspect aspectOf() {
        if (UrlAspect.ajc$perSingletonInstance == null) {
            // This is reached only when the static initializer failed to build the instance.
            throw new NoAspectBoundException(
                    "com.ellaza.android.intermediate.aop.UrlAspect",
                    ajc$initFailureCause);
        }
        return UrlAspect.ajc$perSingletonInstance;
    }

    /**
     * Has aspect boolean.
     *
     * @return the boolean
     */
    public static boolean hasAspect() {
        return UrlAspect.ajc$perSingletonInstance != null;
    }

    /**
     * 拦截 ThirdPartyUrlConfigs 静态字段的读取
     *
     * @param joinPoint the join point
     * @return the object
     */
    @Around("get(static String *..ThirdPartyUrlConfigs.*)")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        // Both branches let the original field read proceed and return its value unchanged, so the
        // advised code sees the real field value whether or not logging is enabled.
        if(Log.isLoggable()){
            return joinPoint.proceed();
        }else {
            return joinPoint.proceed();
        }


    }

}
