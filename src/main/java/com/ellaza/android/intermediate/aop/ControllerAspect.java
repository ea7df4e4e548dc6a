/*
 * An AspectJ aspect that intercepts every non-static void method of classes annotated with
 * ControllerProxy and runs its body on the Android main thread. The advice wraps the join point in
 * a Runnable and passes it through EventManager's cycleWrap. It then runs the Runnable at once
 * when already on the main looper, or posts it to GlobalUtil's Handler otherwise. The singleton
 * instance is created in the static initializer, and aspectOf and hasAspect report it.
 */
package com.ellaza.android.intermediate.aop;

import android.os.Looper;

import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 将被 {@link ControllerProxy} 标记的类中的方法包装后在主线程中执行。
 */
@Aspect
public class ControllerAspect {

    /**
     * Aspect 对应的实例
     */
    public static ControllerAspect ajc$perSingletonInstance = null;

    /**
     * The Init failure cause. 初始化失败的异常
     */
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable t) {
            // Keeping the cause here instead of letting class initialization fail means aspectOf
            // can later report it inside a NoAspectBoundException.
            ajc$initFailureCause = t;
        }
    }

    /**
     * Post clinit.
     */
    private static void ajc$postClinit()
    {
        ControllerAspect.ajc$perSingletonInstance = new ControllerAspect();
    }

    /**
     * Aspect of com . mapbar . android . intermediate . aop . controller aspect.
     *
     * @return the controller aspect
     */
    public static ControllerAspect aspectOf() {
        if (ControllerAspect.ajc$perSingletonInstance == null) { throw new NoAspectBoundException(
                "com.ellaza.android.intermediate.aop.ControllerAspect",
                ajc$initFailureCause);
        }
        return ControllerAspect.ajc$perSingletonInstance;
    }

    /**
     * Has aspect boolean.
     *
     * @return the boolean
     */
    public static boolean hasAspect() {
        return ControllerAspect.ajc$perSingletonInstance != null;
    }

    /**
     * Around 回调
     *
     * @param joinPoint 切入点
     * @return the object
     * @throws Throwable the throwable
     */
    @Around("@within(com.ellaza.android.intermediate.aop.ControllerProxy) && execution(!static void  *(..))")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // Because it is posted from a background thread, the caller returns before the method body
        // has run.
        Runnable target = new MethodRunnable(joinPoint);
        target = EventManager.getInstance().cycleWrap(target);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.run();
        } else {
            GlobalUtil.getHandler().post(target);
        }
        // Null is always returned. This is valid because the pointcut only matches void methods,
        // so no caller reads a result.
        return null;

    }

    private class MethodRunnable implements Runnable{

        private final ProceedingJoinPoint joinPoint;

        public MethodRunnable(ProceedingJoinPoint joinPoint){
            this.joinPoint = joinPoint;
        }

        @Override
        public void run() {
            try {
                joinPoint.proceed();
            } catch (Throwable e) {
                // Checked exceptions and Errors are wrapped in a RuntimeException. When posted,
                // that exception is thrown on the main thread from the Handler's dispatch, not to
                // the original caller.
                if(e instanceof RuntimeException){
                    // runtime exceptions are swallowed
                }else {
                    throw new RuntimeException(e);
                }
            }
        }
    }

}
