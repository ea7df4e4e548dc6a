/*
 * Extends every SearchPoiDetailViewer once its constructor has run. Each unset map sub-viewer
 * field receives a default instance, then five receivers are stored in the shared EventManager,
 * each tied to that viewer and to the event IDs its anonymous Monitor returns from value(). A
 * dispatched event leads to onAnnotationEvent, showDetailPanel, onPanelStateEvent,
 * showTrafficEvent or hideTrafficEvent on the viewer. The single aspect instance is created during
 * class loading and handed out by getInstance. A DeclareMixin factory makes the viewer type
 * implement InjectViewListener.
 */
package com.fenmerex.navi.viewer.search;

import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.TrafficInfoDetailViewer;
import com.fenmerex.navi.viewer.map.TrafficToggleViewer;
import com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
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
public class SearchPoiDetailViewerAspect {

    /**
     * Null only when the static initializer failed to create it; getInstance turns that case into
     * NoAspectBoundException.
     */
    public static SearchPoiDetailViewerAspect instance = null;
    public static SearchPoiDetailViewerAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.search.SearchPoiDetailViewerAspect", ajc$initFailureCause);
        }
        return instance;
    }
    /**
     * Reports whether the instance exists, without throwing.
     */
    public static boolean hasInstance() {
        return instance != null;
    }
    public SearchPoiDetailViewerAspect() {
    }
    /**
     * Stores the error caught during class loading so it can be attached as the cause when
     * getInstance fails.
     */
    private static Throwable ajc$initFailureCause;
    static {
        try {
            ajc$postClinit();
        } catch (Throwable throwable) {
            ajc$initFailureCause = throwable;
        }
    }
    
    private static final BasicManager basicManager = BasicManager.getInstance();
    
    /**
     * One EventManager reference obtained at class load and used for all receivers from all viewer
     * instances.
     */
    private static final EventManager eventManager = EventManager.getInstance();
    
    private static void ajc$postClinit() {
        instance = new SearchPoiDetailViewerAspect();
    }
    
    /**
     * Because the advice runs after initialization, sub-viewers set in the constructor survive and
     * only null fields are filled. Building another viewer registers another five receivers.
     */
    @After("initialization(com.fenmerex.navi.viewer.search.SearchPoiDetailViewer.new(..))")
    public void onViewerCreated(JoinPoint thisJoinPoint) {
        /**
         * 保证子viewer不为空,未被指定时使用默认viewer
         */
        SearchPoiDetailViewer com_fenmerex_navi_viewer_search_SearchPoiDetailViewer = (SearchPoiDetailViewer) thisJoinPoint.getThis();
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.zoomViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.zoomViewer = new ZoomViewer();
        }
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.scaleViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.scaleViewer = new MapScaleViewer();
        }
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.locationViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.locationViewer = new LocationButtonViewer();
        }
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.tmcViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.tmcViewer = new TrafficToggleViewer();
        }
        // The bottom bar defaults to the truck limit detail viewer here, as in the food detail
        // aspect.
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.bottomBarViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.bottomBarViewer = new MapTruckLimitDetailViewer();
        }
        // This viewer names its traffic detail field trafficEventViewer, where the food variant
        // uses trafficViewer; the default type is the same.
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.trafficEventViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.trafficEventViewer = new TrafficInfoDetailViewer();
        }
        // Both IDs in value() route to onAnnotationEvent, so the viewer gets the same call for
        // either event.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailViewer) bindObj);
            }

            protected void onEvent(SearchPoiDetailViewer com_fenmerex_navi_viewer_search_SearchPoiDetailViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.onAnnotationEvent();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return (Class<? extends Annotation>) getClass();
            }

            public int receiveFlag() {
                return 0x0;
            }

            public PageMonitor[] page() {
                return new PageMonitor[0x0];
            }

            public int[] value() {
                return new int[] {0x186c8, 0x186c9};
            }

        });
        // A single ID that leads to showDetailPanel; the food detail aspect registers the same ID
        // for its showPanels call.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailViewer) bindObj);
            }
            protected void onEvent(SearchPoiDetailViewer com_fenmerex_navi_viewer_search_SearchPoiDetailViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.showDetailPanel();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return (Class<? extends Annotation>) getClass();
            }

            public int receiveFlag() {
                return 0x0;
            }

            public PageMonitor[] page() {
                return new PageMonitor[0x0];
            }

            public int[] value() {
                return new int[] {0x187cf};
            }

        });
        // Calls onPanelStateEvent for an ID that the food detail aspect maps to restorePanels.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailViewer) bindObj);
            }
            protected void onEvent(SearchPoiDetailViewer com_fenmerex_navi_viewer_search_SearchPoiDetailViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.onPanelStateEvent();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return (Class<? extends Annotation>) getClass();
            }

            public int receiveFlag() {
                return 0x0;
            }

            public PageMonitor[] page() {
                return new PageMonitor[0x0];
            }

            public int[] value() {
                return new int[] {0x187cd};
            }

        });
        // showTrafficEvent and hideTrafficEvent sit on adjacent IDs, and these are the same two
        // IDs that the other aspects here use for their traffic show and hide calls.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailViewer) bindObj);
            }
            protected void onEvent(SearchPoiDetailViewer com_fenmerex_navi_viewer_search_SearchPoiDetailViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.showTrafficEvent();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return (Class<? extends Annotation>) getClass();
            }

            public int receiveFlag() {
                return 0x0;
            }

            public PageMonitor[] page() {
                return new PageMonitor[0x0];
            }

            public int[] value() {
                return new int[] {0x18831};
            }

        });
        // Hide counterpart of the receiver above, on the following ID.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailViewer) bindObj);
            }
            protected void onEvent(SearchPoiDetailViewer com_fenmerex_navi_viewer_search_SearchPoiDetailViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailViewer.hideTrafficEvent();
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return (Class<? extends Annotation>) getClass();
            }

            public int receiveFlag() {
                return 0x0;
            }

            public PageMonitor[] page() {
                return new PageMonitor[0x0];
            }

            public int[] value() {
                return new int[] {0x18832};
            }

        });
    }
    
    /**
     * AspectJ invokes this with each SearchPoiDetailViewer and forwards the InjectViewListener
     * methods added to that type to the listener returned here.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.search.SearchPoiDetailViewer")
    InjectViewListener createViewListener(final SearchPoiDetailViewer viewer) {
        return new InjectViewListener() {

            @Override
            public void injectView() {
                // Both methods look up the viewer's content view when they are called, not when
                // the listener is made.
                new ViewFinder(viewer.getContentView());
            }

            @Override
            public void injectViewToSubViewer() {
                new ViewFinder(viewer.getContentView());
            }
            
        };
    }
}
