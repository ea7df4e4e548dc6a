/*
 * Aspect for the point detail viewer, created once in its static initializer; any failure there is
 * kept and reported as the cause when getInstance finds no instance. Its after-initialization
 * advice is called at the end of the viewer's constructor. The advice registers the new viewer
 * with the event manager so that events 100040 and 100041 call loadSelectedPoi on it. The Monitor
 * passed with the receiver is built inline with those two ids, an empty page array and a receive
 * flag of 0.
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
public class MapGuidePoiDetailViewerAspect {
    /**
     * Set only by createInstance during static initialization, and stays null if that failed.
     */
    public static MapGuidePoiDetailViewerAspect instance = null;
    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();
    /**
     * Cause kept from a failed static initialization, passed on by getInstance.
     */
    private static Throwable error;

    static {
        try {
            createInstance();
        } catch (Throwable t) {
            error = t;
        }
    }

    /**
     * Throws NoAspectBoundException with the saved cause when static creation failed, so the
     * viewer constructor fails instead of running without event registration.
     */
    public static MapGuidePoiDetailViewerAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapGuidePoiDetailViewerAspect", error);
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private static void createInstance() {
        instance = new MapGuidePoiDetailViewerAspect();
    }

    @After("initialization(com.fenmerex.navi.viewer.map.MapGuidePoiDetailViewer.new(..))")
    public void onInitialization(JoinPoint thisJoinPoint) {
        final MapGuidePoiDetailViewer mapGuidePoiDetailViewer = (MapGuidePoiDetailViewer)thisJoinPoint.getThis();
        // 添加消息拦截器
        eventManager.storeMonitorEvent(new ViewerEventReceiver((MapGuidePoiDetailViewer)thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object viewer) {
                invokeMonitor((MapGuidePoiDetailViewer)viewer);
            }

            protected void invokeMonitor(MapGuidePoiDetailViewer viewer) {
                viewer.loadSelectedPoi();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }

            @Override
            public int[] value() {
                // Must list the same event ids as the @Monitor annotation on loadSelectedPoi.
                return new int[]{100040, 100041};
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
