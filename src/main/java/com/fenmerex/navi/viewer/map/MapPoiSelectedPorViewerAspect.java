/*
 * Holds the single aspect instance that MapPoiSelectedPorViewer's constructor calls into. After
 * construction it fills each null @ViewerInject field of the viewer with a new sub-viewer, then
 * stores four event receivers with EventManager. Each receiver pairs a ViewerEventReceiver bound
 * to that viewer with a hand-built Monitor whose value() lists the same event ids as the @Monitor
 * annotations on onDismiss, showPoiDetailLayout, showPoiDetailIfNotLimited and onDelayedRefresh. A
 * mixin gives the viewer an InjectViewListener whose two methods both build a ViewFinder over its
 * content view.
 */
package com.fenmerex.navi.viewer.map;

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
public class MapPoiSelectedPorViewerAspect {
    private static final BasicManager basicManager = BasicManager.getInstance();

    private static final EventManager eventManager = EventManager.getInstance();

    /**
     * Set once by the static block. If createInstance throws, the Throwable is kept in initError,
     * and getInstance throws NoAspectBoundException carrying it as long as instance stays null.
     */
    public static MapPoiSelectedPorViewerAspect instance = null;

    private static Throwable initError = null;

    static {
        try {
            createInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    public static MapPoiSelectedPorViewerAspect getInstance() {
        if (instance == null)
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapPoiSelectedPorViewerAspect", initError);
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private static void createInstance() {
        instance = new MapPoiSelectedPorViewerAspect();
    }

    /**
     * Receives a join point whose getThis is the newly constructed viewer. Sub-viewer fields
     * already set are left as they are, and only null ones get a new instance.
     */
    @After(value = "initialization(com.fenmerex.navi.viewer.map.MapPoiSelectedPorViewer.new(..))")
    public void registerMonitors(final JoinPoint ajc$thisJoinPoint) {
        if (((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).zoomViewer == null)
            ((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).zoomViewer = new ZoomViewer();
        if (((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).scaleViewer == null)
            ((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).scaleViewer = new MapScaleViewer();
        if (((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).locationViewer == null)
            ((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).locationViewer = new MapLocationViewer();
        if (((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).bottomBarViewer == null)
            ((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).bottomBarViewer = new MapGuideBottomBarViewer();
        if (((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).tmcViewer == null)
            ((MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()).tmcViewer = new TrafficToggleViewer();

        // Each receiver is bound to this viewer instance and calls exactly one of its methods, so
        // every constructed viewer adds its own four receivers to EventManager.
        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                        (MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()) {
                    @Override
                    protected void doInvoke(Object o) {
                        handleEvent((MapPoiSelectedPorViewer) o);
                    }

                    protected void handleEvent(MapPoiSelectedPorViewer actor) {
                        actor.onDismiss();
                    }
                },
                new Monitor() {
                    // In all four hand-built monitors, annotationType returns the anonymous class
                    // itself, page() is an empty array and receiveFlag is 0; only value() differs.
                    public Class<? extends Annotation> annotationType() {
                        return getClass();
                    }

                    public int[] value() {
                        return new int[]{100040, 100041};
                    }

                    public PageMonitor[] page() {
                        return new PageMonitor[0];
                    }

                    public int receiveFlag() {
                        return 0;
                    }
                });

        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                        (MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()) {
                    @Override
                    protected void doInvoke(Object o) {
                        handleEvent((MapPoiSelectedPorViewer) o);
                    }

                    protected void handleEvent(MapPoiSelectedPorViewer actor) {
                        actor.showPoiDetailLayout();
                    }
                },
                new Monitor() {
                    public Class<? extends Annotation> annotationType() {
                        return getClass();
                    }

                    public int[] value() {
                        // Same id as the @Monitor on showPoiDetailLayout; if either changes, the
                        // other must change with it for the handler to keep firing.
                        return new int[]{100303};
                    }

                    public PageMonitor[] page() {
                        return new PageMonitor[0];
                    }

                    public int receiveFlag() {
                        return 0;
                    }
                });

        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                        (MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()) {
                    @Override
                    protected void doInvoke(Object o) {
                        handleEvent((MapPoiSelectedPorViewer) o);
                    }

                    protected void handleEvent(MapPoiSelectedPorViewer actor) {
                        actor.showPoiDetailIfNotLimited();
                    }
                },
                new Monitor() {
                    public Class<? extends Annotation> annotationType() {
                        return getClass();
                    }

                    public int[] value() {
                        return new int[]{100301};
                    }

                    public PageMonitor[] page() {
                        return new PageMonitor[0];
                    }

                    public int receiveFlag() {
                        return 0;
                    }
                });

        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                        (MapPoiSelectedPorViewer) ajc$thisJoinPoint.getThis()) {
                    @Override
                    protected void doInvoke(Object o) {
                        handleEvent((MapPoiSelectedPorViewer) o);
                    }

                    protected void handleEvent(MapPoiSelectedPorViewer actor) {
                        actor.onDelayedRefresh();
                    }
                },
                new Monitor() {
                    public Class<? extends Annotation> annotationType() {
                        return getClass();
                    }

                    public int[] value() {
                        // Same id as the @Monitor on onDelayedRefresh, which restarts the 500 ms
                        // refresh delay.
                        return new int[]{100022};
                    }

                    public PageMonitor[] page() {
                        return new PageMonitor[0];
                    }

                    public int receiveFlag() {
                        return 0;
                    }
                });
    }

    /**
     * Declares that MapPoiSelectedPorViewer also implements InjectViewListener, with calls
     * delegated to the object returned here. Both callbacks build a ViewFinder over the viewer's
     * current content view, so the view injection and sub-viewer injection steps behave the same.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.map.MapPoiSelectedPorViewer")
    InjectViewListener createViewFinderListener(
            final MapPoiSelectedPorViewer viewer) {
        return new InjectViewListener() {
            public void injectView() {
                new ViewFinder(viewer.getContentView());
            }

            public void injectViewToSubViewer() {
                new ViewFinder(viewer.getContentView());
            }
        };
    }
}
