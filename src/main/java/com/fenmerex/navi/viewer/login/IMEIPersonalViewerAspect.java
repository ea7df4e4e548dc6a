/*
 * Registers each newly built IMEIPersonalViewer with EventManager so that a monitor event can call
 * its onDismiss. The @After advice runs after each constructor, wraps the new viewer in a receiver
 * and pairs it with a Monitor descriptor that carries the same value as the annotation on
 * onDismiss. The static block creates the single aspect instance that aspectOf returns.
 */
package com.fenmerex.navi.viewer.login;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class IMEIPersonalViewerAspect {
    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();

    @After("initialization(com.fenmerex.navi.viewer.login.IMEIPersonalViewer.new(..))")
    public void onViewerInitialization(final JoinPoint joinPoint) {
        IMEIPersonalViewer viewer = (IMEIPersonalViewer) joinPoint.getThis();
        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                (IMEIPersonalViewer) joinPoint.getThis()) {

            @Override
            protected void doInvoke(Object viewer) {
                dismissViewer((IMEIPersonalViewer) viewer);
            }

            protected void dismissViewer(IMEIPersonalViewer viewer) {
                viewer.onDismiss();
            }

        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }

            @Override
            public int[] value() {
                return new int[]{100370};
            }

            @Override
            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            @Override
            public int receiveFlag() {
                return 0;
            }
        });
    }

    /**
     * Set once by the static block; aspectOf throws NoAspectBoundException carrying initError if
     * it is still null.
     */
    public static IMEIPersonalViewerAspect instance = null;
    private static Throwable initError;

    public static IMEIPersonalViewerAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException(
                    "com.fenmerex.navi.viewer.login.IMEIPersonalViewerAspect",
                    initError);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }


    static {
        // Creation errors are caught and stored so that class loading still succeeds and aspectOf
        // can report the cause later.
        try {
            createAspect();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void createAspect() {
        instance = new IMEIPersonalViewerAspect();
    }
}
