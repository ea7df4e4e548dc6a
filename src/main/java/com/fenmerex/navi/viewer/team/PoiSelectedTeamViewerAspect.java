/*
 * Sets up PoiSelectedTeamPortraitViewer after construction: the viewer's constructor passes a join
 * point to onViewerCreated, which fills missing sub-viewer fields and registers two event
 * receivers with the shared EventManager. One receiver routes events 100040 and 100041 to
 * refreshPoiFromController, the other routes 100022 to onAnnotationEvent. The singleton is created
 * when the class loads, and createViewFinderMixin supplies the viewer's view-injection listener.
 */
package com.fenmerex.navi.viewer.team;

import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class PoiSelectedTeamViewerAspect {
    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();
    public static PoiSelectedTeamViewerAspect instance;
    /**
     * Keeps any failure from createInstance so getInstance can report it as the cause.
     */
    private static Throwable initError;
    static {
        // Catching Throwable keeps class loading from failing; instance then stays null and
        // getInstance throws NoAspectBoundException carrying initError.
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    /**
     * Throws instead of returning null, so the viewer constructor fails at once when the singleton
     * was not created.
     */
    public static PoiSelectedTeamViewerAspect getInstance() {
        if (null == instance) {
            throw new NoAspectBoundException(
                    "com.fenmerex.navi.viewer.other.MapPoiSelectedTeamPorViewerAspect", initError);
        }
        return instance;
    }

    public static boolean isAspectBound() {
        return null != instance;
    }

    private static void createInstance() {
        instance = new PoiSelectedTeamViewerAspect();
    }

    @After("initialization(com.fenmerex.navi.viewer.other.MapPoiSelectedTeamPorViewer.new(..))")
    public void onViewerCreated(final JoinPoint joinPoint) {
        // Only null fields get new sub-viewers, so any set earlier are kept.
        PoiSelectedTeamPortraitViewer mapPoiSelectedTeamPorViewer = (PoiSelectedTeamPortraitViewer) joinPoint.getThis();
        if (mapPoiSelectedTeamPorViewer.zoomViewer == null) {
            mapPoiSelectedTeamPorViewer.zoomViewer = new ZoomViewer();
        }
        if (mapPoiSelectedTeamPorViewer.scaleViewer == null) {
            mapPoiSelectedTeamPorViewer.scaleViewer = new MapScaleViewer();
        }
        if (mapPoiSelectedTeamPorViewer.locationViewer == null) {
            mapPoiSelectedTeamPorViewer.locationViewer = new LocationButtonViewer();
        }
        // Registers a receiver bound to this viewer; doInvoke casts the target and calls
        // refreshPoiFromController. The hand-built Monitor repeats the ids of that method's
        // @Monitor, with an empty page array and a receive flag of 0. Each viewer instance
        // registers its own receivers.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((PoiSelectedTeamPortraitViewer) joinPoint.getThis()) {
            @Override
            protected void doInvoke(Object target) {
                dispatch((PoiSelectedTeamPortraitViewer) target);
            }

            protected void dispatch(PoiSelectedTeamPortraitViewer object) {
                object.refreshPoiFromController();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            @Override
            public int[] value() {
                return new int[]{100040, 100041};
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
        // Same pattern for id 100022, dispatching to onAnnotationEvent.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((PoiSelectedTeamPortraitViewer) joinPoint.getThis()) {
            @Override
            protected void doInvoke(Object target) {
                dispatch((PoiSelectedTeamPortraitViewer) target);
            }

            protected void dispatch(PoiSelectedTeamPortraitViewer object) {
                object.onAnnotationEvent();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            @Override
            public int[] value() {
                return new int[]{100022};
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
     * Used directly by the viewer's inject methods; both listener methods do the same thing,
     * building a new ViewFinder over the viewer's content view as it is at call time.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.other.MapPoiSelectedTeamPorViewer")
    InjectViewListener createViewFinderMixin(final PoiSelectedTeamPortraitViewer viewer) {
        return new InjectViewListener() {
            @Override
            public void injectView() {
                new ViewFinder(viewer.getContentView());
            }

            @Override
            public void injectViewToSubViewer() {
                new ViewFinder(viewer.getContentView());
            }
        };
    }
}
