/*
 * Sets up each GuideMapViewer after its construction. Every sub-viewer slot that is still null
 * gets a default viewer, and then nine receivers are registered with the shared EventManager to
 * call the viewer's handlers for given event ids. A mixin also gives GuideMapViewer an
 * InjectViewListener whose methods build a ViewFinder over the viewer's content view. The aspect
 * is one static instance made in the class initializer, and any failure is kept for getAspect to
 * report. Some ids, such as 100098, appear in several registrations, so one event reaches several
 * handlers.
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

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class GuideMapViewerAspect {
    
    /**
     * Set by createAspect during class initialization; it stays null if that threw.
     */
    public static GuideMapViewerAspect instance = null;
    
    private static final BasicManager basicManager = BasicManager.getInstance();
    
    /**
     * Shared EventManager fetched once at class load; all nine registrations go to it.
     */
    private static final EventManager eventManager = EventManager.getInstance();
    
    /**
     * Cause attached to the NoAspectBoundException when getAspect finds no instance.
     */
    private static Throwable initError = null;
    
    public static GuideMapViewerAspect getAspect() {
        
        // Fails loudly with the saved cause rather than handing back null.
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.GuideMapViewerAspect", initError);
        } else {
            return instance;
        }
    }
    
    /**
     * Lets callers check for the instance without catching the exception getAspect would throw.
     */
    public static boolean hasAspect() {
        if (instance == null) {
            return false;
        } else {
            return true;
        }
    }
    
    static {
        // Errors are caught and saved instead of escaping class initialization.
        try {
            createAspect();
        } catch (Throwable e) {
            initError = e;
        }
    }
    
    private static void createAspect() {
        instance = new GuideMapViewerAspect();
    }
    
    /**
     * Makes GuideMapViewer carry this InjectViewListener; the viewer is passed in, so both methods
     * work on whatever content view it holds when they are called.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.map.GuideMapViewer")
    InjectViewListener createInjectViewListener(final com.fenmerex.navi.viewer.map.GuideMapViewer viewer) {
        return new InjectViewListener() {
            
            @Override
            public void injectView() {
                // The ViewFinder is built over the content view at call time, so it sees the views
                // that exist when injection runs.
                new ViewFinder(viewer.getContentView());
            }
            
            @Override
            public void injectViewToSubViewer() {
                // Does the same work as injectView, for the sub-viewer path.
                new ViewFinder(viewer.getContentView());
            }
            
        };
    }
    
    
    /**
     * Runs each time a GuideMapViewer constructor finishes, so fields assigned in the constructor
     * are already visible here.
     */
    @After(value = "initialization(com.fenmerex.navi.viewer.map.GuideMapViewer.new(..))")
    public void onViewerCreated(final org.aspectj.lang.JoinPoint thisJoinPoint) {
        
        // Each slot is filled only when it is null, so a viewer assigned during construction is
        // kept and the default is used otherwise.
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).statusBarViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).statusBarViewer =
                    new MapStatusBarViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).topBarViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).topBarViewer =
                    new MapGuideInfoViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).bottomViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).bottomViewer =
                    new MapGuideBottomBarViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).smallMapViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).smallMapViewer =
                    new SmallMapViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).centerViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).centerViewer =
                    new MapHighWayViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).zoomViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).zoomViewer = new ZoomViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).scaleViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).scaleViewer = new MapScaleViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).bottomBarViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).bottomBarViewer =
                    new MapGuidePoiDetailViewer();
        }
        
        // Slots are matched by field, not by type name: searchViewer gets
        // MapTruckLimitDetailViewer and dialogViewer gets NaviSettingViewer, so changing a default
        // means editing that exact field.
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).searchViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).searchViewer =
                    new MapTruckLimitDetailViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).panelViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).panelViewer =
                    new MapExtendToolsViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).toolsViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).toolsViewer = new MapTools2Viewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).dialogViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).dialogViewer =
                    new NaviSettingViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).moreSettingViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).moreSettingViewer =
                    new BootSettingMoreViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).sideViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).sideViewer = new SafeCallViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).bottomPanelViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).bottomPanelViewer =
                    new TruckOnRouteViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).navigationViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).navigationViewer =
                    new MapGuideRestrictedViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).promptViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).promptViewer =
                    new MapNaviReportViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).reportViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).reportViewer =
                    new ReportSuccessViewer();
        }
        
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).switchRoadViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).switchRoadViewer =
                    new RouteSwitchViewer();
        }
        
        // This is the last of twenty slots, so every slot is non-null before any receiver below is
        // registered.
        if (((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).routeDialogViewer == null) {
            ((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint.getThis()).routeDialogViewer =
                    new RouteJudgeViewer();
        }
        
        
        // Events 100090 and 100098 call onDismiss; the receiver is bound to the new viewer, and
        // doInvoke casts the Object it gets back to GuideMapViewer.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint
                .getThis()) {
            
            @Override
            protected void doInvoke(Object viewer) {
                ((GuideMapViewer)viewer).onDismiss();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            // Every Monitor in this method has an empty page list and receive flag 0; only value()
            // tells the registrations apart.
            @Override
            public PageMonitor[] page() {
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100090, 100098};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        // Event 100098 also calls restoreLockMode.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint
                .getThis()) {
            
            @Override
            protected void doInvoke(Object viewer) {
                ((GuideMapViewer)viewer).restoreLockMode();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            @Override
            public PageMonitor[] page() {
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100098};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        // Event 100311 calls restorePanel.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint
                .getThis()) {
            
            @Override
            protected void doInvoke(Object viewer) {
                ((GuideMapViewer)viewer).restorePanel();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            @Override
            public PageMonitor[] page() {
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100311};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        // Event 100380 calls updateLayoutState.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint
                .getThis()) {
            
            @Override
            protected void doInvoke(Object viewer) {
                ((GuideMapViewer)viewer).updateLayoutState();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            @Override
            public PageMonitor[] page() {
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100380};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        // Event 100025 calls refreshLockMode.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint
                .getThis()) {
            
            @Override
            protected void doInvoke(Object viewer) {
                ((GuideMapViewer)viewer).refreshLockMode();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            @Override
            public PageMonitor[] page() {
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100025};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        // Events 100310, 100301 and 100302 all call updateZoomLayout.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint
                .getThis()) {
            
            @Override
            protected void doInvoke(Object viewer) {
                ((GuideMapViewer)viewer).updateZoomLayout();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            @Override
            public PageMonitor[] page() {
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100310, 100301, 100302};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        // Events 100040 and 100041 call dismissPrompt.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint
                .getThis()) {
            
            @Override
            protected void doInvoke(Object viewer) {
                ((GuideMapViewer)viewer).dismissPrompt();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            @Override
            public PageMonitor[] page() {
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100040, 100041};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        // Events 100360 and 100361 call refreshRecView.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint
                .getThis()) {
            
            @Override
            protected void doInvoke(Object viewer) {
                ((GuideMapViewer)viewer).refreshRecView();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            @Override
            public PageMonitor[] page() {
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100360, 100361};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        // Events 100098 and 100400 call updateLaneState, which makes 100098 the id shared by three
        // receivers here, together with onDismiss and restoreLockMode.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.GuideMapViewer)thisJoinPoint
                .getThis()) {
            
            @Override
            protected void doInvoke(Object viewer) {
                ((GuideMapViewer)viewer).updateLaneState();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            @Override
            public PageMonitor[] page() {
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100098, 100400};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
    }
    
}
