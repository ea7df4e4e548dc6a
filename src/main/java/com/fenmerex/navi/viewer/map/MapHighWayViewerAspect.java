/*
 * Aspect for the highway viewer, created once in a static initializer that keeps any failure for
 * getInstance to report. Its after-initialization advice runs at the end of the viewer's
 * constructor and stores an event receiver that calls onRegulationChanged on that viewer. The
 * inline Monitor registered with it lists event 100070, an empty page array and a receive flag of
 * 0, which matches the @Monitor on onRegulationChanged.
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
public class MapHighWayViewerAspect {
    /**
     * Null only when static creation failed; in that case getInstance throws.
     */
    public static MapHighWayViewerAspect instance = null;
    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();
    private static Throwable error;

    static {
        try {
            createInstance();
        } catch (Throwable t) {
            error = t;
        }
    }

    /**
     * Throws NoAspectBoundException with the kept cause, which makes constructing the viewer fail
     * rather than leave it without event registration.
     */
    public static MapHighWayViewerAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapHighWayViewerAspect", error);
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private static void createInstance() {
        instance = new MapHighWayViewerAspect();
    }

    @After("initialization(com.fenmerex.navi.viewer.map.MapHighWayViewer.new(..))")
    public void onInitialization(JoinPoint thisJoinPoint) {
        final MapHighWayViewer mapHighWayViewer = (MapHighWayViewer)thisJoinPoint.getThis();
        // 添加消息拦截器
        eventManager.storeMonitorEvent(new ViewerEventReceiver((MapHighWayViewer)thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object viewer) {
                invokeMonitor((MapHighWayViewer)viewer);
            }

            protected void invokeMonitor(MapHighWayViewer viewer) {
                viewer.onRegulationChanged();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }

            @Override
            public int[] value() {
                // Must stay the same as the id in the viewer's @Monitor(100070) annotation.
                return new int[]{100070};
            }

            @Override
            public PageMonitor[] page() {
                return new PageMonitor[]{};
            }

            @Override
            public int receiveFlag() {
                return 0;
            }
        });
	}

}
