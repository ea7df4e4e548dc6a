/*
 * Attaches event handling to every MapStatusBarViewer once its constructor has finished. Three
 * receivers are stored with the shared EventManager, routing event IDs to onRegulationChanged,
 * applyWhiteBatteryStyle and applyBlackBatteryStyle. One instance is kept, created in the static
 * initializer and returned by getAspect, which the viewer's constructor calls directly.
 */
package com.fenmerex.navi.viewer.map;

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
public class MapStatusBarViewerAspect {
    /**
     * Null when the static initializer failed; getAspect and hasAspect both test it.
     */
    public static MapStatusBarViewerAspect perSingletonInstance = null;
    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();
    /**
     * Cause kept for the exception that getAspect throws.
     */
    private static Throwable initFailureCause;

    static {
        // The failure is caught so the class still loads; the error surfaces on the first
        // getAspect call instead.
        try {
            postClinit();
        } catch (Throwable e) {
            initFailureCause = e;
        }

    }

    /**
     * Returns the single instance, or throws NoAspectBoundException with the stored cause.
     */
    public static MapStatusBarViewerAspect getAspect() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapStatusBarViewerAspect", initFailureCause);
        } else {
            return perSingletonInstance;
        }
    }

    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    private static void postClinit() {
        perSingletonInstance = new MapStatusBarViewerAspect();
    }

   /**
    * Each receiver is bound to the viewer under construction. The viewer's own Monitor annotations
    * name the same IDs used below.
    */
   @After("initialization(com.fenmerex.navi.viewer.map.MapStatusBarViewer.new(..))")
    public void onViewerInitialized(JoinPoint joinPoint) {
        MapStatusBarViewer viewer = (MapStatusBarViewer)joinPoint.getThis();
        // When its ID fires, doInvoke casts the owner back and calls onRegulationChanged.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((MapStatusBarViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((MapStatusBarViewer)owner);
            }

            protected void invoke(MapStatusBarViewer owner) {
                owner.onRegulationChanged();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100091};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        // Routes its ID to applyWhiteBatteryStyle, which needs the views found by appear.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((MapStatusBarViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((MapStatusBarViewer)owner);
            }

            protected void invoke(MapStatusBarViewer owner) {
                owner.applyWhiteBatteryStyle();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100404};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        // The same for applyBlackBatteryStyle, registered last.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((MapStatusBarViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((MapStatusBarViewer)owner);
            }

            protected void invoke(MapStatusBarViewer owner) {
                owner.applyBlackBatteryStyle();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100403};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
    }
}
