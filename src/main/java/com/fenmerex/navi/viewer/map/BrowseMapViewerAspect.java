/*
 * Completes each BrowseMapViewer after its constructor finishes. Any of its eleven sub-viewer
 * fields that is still null gets a default viewer. Ten event receivers are then stored with the
 * shared EventManager, each bound to the new viewer and to one or two event IDs, so that an event
 * with those IDs calls one viewer method. The class keeps a single instance, built in its static
 * initializer and fetched through getAspect. It also mixes an InjectViewListener into
 * BrowseMapViewer, whose two methods each build a ViewFinder over the viewer's content view.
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

/**
 * BrowseMapViewer 的切面：创建子 Viewer 并注册事件监听
 */
@Aspect
public class BrowseMapViewerAspect {
    /**
     * The single instance; it stays null if the static initializer failed, which both hasAspect
     * and getAspect check.
     */
    public static BrowseMapViewerAspect perSingletonInstance = null;
    private static final BasicManager basicManager = BasicManager.getInstance();
    /**
     * Shared event registry that receives every receiver stored in onViewerInitialized.
     */
    private static final EventManager eventManager = EventManager.getInstance();
    /**
     * Holds whatever postClinit threw, so getAspect can report it as the cause rather than lose
     * it.
     */
    private static Throwable initFailureCause;

    static {
        // Creating the instance here runs once, when the class is loaded. Catching Throwable keeps
        // a failure from breaking class loading and defers it to the first getAspect call.
        try {
            postClinit();
        } catch (Throwable e) {
            initFailureCause = e;
        }

    }

    /**
     * Returns the single instance, or throws NoAspectBoundException carrying initFailureCause when
     * static setup did not create it.
     */
    public static BrowseMapViewerAspect getAspect() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.BrowseMapViewerAspect", initFailureCause);
        } else {
            return perSingletonInstance;
        }
    }

    /**
     * Lets callers test for the instance without triggering the exception from getAspect.
     */
    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    private static void postClinit() {
        perSingletonInstance = new BrowseMapViewerAspect();
    }

    /**
     * Runs after a BrowseMapViewer constructor completes, so fields the constructor set are
     * already in place and only those left null get defaults here.
     */
    @After("initialization(com.fenmerex.navi.viewer.map.BrowseMapViewer.new(..))")
    public void onViewerInitialized(JoinPoint joinPoint) {
        // getThis is the viewer just constructed; every receiver registered below is tied to this
        // same object.
        BrowseMapViewer viewer = (BrowseMapViewer)joinPoint.getThis();
        // Each check keeps a sub-viewer the constructor already assigned and fills only a missing
        // one. The eleven checks are independent, so their order does not matter.
        if (viewer.zoomViewer == null) {
            viewer.zoomViewer = new ZoomViewer();
        }

        if (viewer.scaleViewer == null) {
            viewer.scaleViewer = new MapScaleViewer();
        }

        if (viewer.searchBarViewer == null) {
            viewer.searchBarViewer = new MapSearchBarViewer();
        }

        if (viewer.slidingPanelViewer == null) {
            viewer.slidingPanelViewer = new PoiDetailViewer();
        }

        if (viewer.fullScreenViewer == null) {
            viewer.fullScreenViewer = new MapExtendToolsViewer();
        }

        if (viewer.mapToolsViewer == null) {
            viewer.mapToolsViewer = new MapTools2Viewer();
        }

        if (viewer.locationViewer == null) {
            viewer.locationViewer = new MapLocationViewer();
        }

        if (viewer.compassViewer == null) {
            viewer.compassViewer = new MapCompassViewer();
        }

        if (viewer.bottomBarViewer == null) {
            viewer.bottomBarViewer = new MapTruckLimitDetailViewer();
        }

        if (viewer.trafficViewer == null) {
            viewer.trafficViewer = new TrafficInfoDetailViewer();
        }

        if (viewer.alertViewer == null) {
            viewer.alertViewer = new MapTipViewer();
        }

        // Each storeMonitorEvent pairs a receiver with a Monitor listing event IDs. When one of
        // those IDs fires, doInvoke casts the owner back to BrowseMapViewer and invoke calls the
        // matching viewer method, here onDismiss.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.onDismiss();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100050};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        // Two IDs in one Monitor route both events to the same handler, updatePoiPanels.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.updatePoiPanels();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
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
        // refreshPanelLayout answers either of its two IDs.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.refreshPanelLayout();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100301, 100302};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        // Weather push and weather refresh use separate IDs and separate handlers.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.onWeatherPush();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100330};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.onWeatherRefresh();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100331};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        // A single ID routes to checkUpdate.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.checkUpdate();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100333};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        // A single ID routes to onMessageUpdated.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.onMessageUpdated();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100350};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        // updateRecordState answers either of its two IDs.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.updateRecordState();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100360, 100361};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        // Traffic update and traffic clear each get their own ID and handler, and they are
        // registered last.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.onTrafficUpdate();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100401};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
        eventManager.storeMonitorEvent(new ViewerEventReceiver((BrowseMapViewer)joinPoint.getThis()) {
            protected void doInvoke(Object owner) {
                this.invoke((BrowseMapViewer)owner);
            }

            protected void invoke(BrowseMapViewer owner) {
                owner.onTrafficClear();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            public int[] value() {
                return new int[]{100402};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            public int receiveFlag() {
                return 0;
            }
        });
    }

    // 混合注入 InjectViewListener
    @DeclareMixin("com.fenmerex.navi.viewer.map.BrowseMapViewer")
    InjectViewListener createViewListener(BrowseMapViewer viewer) {
        // The mixin makes BrowseMapViewer implement InjectViewListener by delegating to the object
        // returned here, one per viewer, which closes over that viewer. Both methods read
        // getContentView at call time, not when the mixin is created.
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
