/*
 * AspectJ aspect that wires MapLocationViewer into the event manager once the viewer has been
 * built. A single aspect instance is created in the static initializer; if creation fails, the
 * error is kept and getInstance wraps it in NoAspectBoundException. onViewerCreated stores two
 * monitor events for the new viewer: id 100025 with a START page condition, which calls
 * onRegulationChanged, and id 100021 with no page condition, which calls onRefresh. Each event
 * pairs a ViewerEventReceiver that holds the viewer with a hand-built Monitor whose values match
 * the annotations on those viewer methods.
 */
package com.fenmerex.navi.viewer.map;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.valmetec.android.anno.PageProcess;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MapLocationViewerAspect {
    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();
    /**
     * Set only by createInstance during static initialization; stays null if that throws.
     */
    public static MapLocationViewerAspect instance = null;
    /**
     * Kept so getInstance can report why no instance exists.
     */
    private static Throwable initError;

    static {
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    /**
     * The viewer constructor also calls this directly, passing a join point built from its static
     * part, so the registration happens whether or not weaving applies.
     */
    @After("initialization(com.fenmerex.navi.viewer.map.MapLocationViewer.new(..))")
    public void onViewerCreated(JoinPoint point) {
        MapLocationViewer viewer = (MapLocationViewer) point.getThis();
        // The receiver holds the viewer; when the event fires, doInvoke casts the target back and
        // calls onRegulationChanged.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((MapLocationViewer) point.getThis()) {
            @Override
            protected void doInvoke(Object t) {
                this.invokeRegulationChanged((MapLocationViewer) t);
            }

            protected void invokeRegulationChanged(MapLocationViewer t) {
                t.onRegulationChanged();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100025};
            }

            public PageMonitor[] page() {
                return new PageMonitor[]{new PageMonitor() {
                    @Override
                    public Class<? extends Annotation> annotationType() {
                        return this.getClass();
                    }

                    public PageProcess value() {
                        return PageProcess.START;
                    }

                    public Class[] page() {
                        return new Class[0];
                    }
                }};
            }

            // Both receivers use flag 0.
            @Override
            public int receiveFlag() {
                return 0;
            }
        });
        // Second receiver routes event 100021 to the viewer's onRefresh.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((MapLocationViewer) point.getThis()) {
            @Override
            protected void doInvoke(Object t) {
                this.invokeRefresh((MapLocationViewer) t);
            }

            protected void invokeRefresh(MapLocationViewer t) {
                t.onRefresh();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100021};
            }

            // An empty page array means no page condition, matching @Monitor(100021), which
            // declares none.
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
     * Aspect instance.
     *
     * @return Instance.
     * @throws NoAspectBoundException No Aspect bound.
     */
    public static MapLocationViewerAspect getInstance() {
        // A null instance means static initialization failed, and the stored cause is attached to
        // the exception.
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapLocationViewerAspect", initError);
        }

        return instance;
    }

    /**
     * Whether bound.
     *
     * @return true if bound.
     */
    public static boolean isBound() {
        // Lets callers check before getInstance, which would otherwise throw.
        return instance != null;
    }

    /**
     * New instances.
     */
    private static void createInstance() {
        instance = new MapLocationViewerAspect();
    }

}
