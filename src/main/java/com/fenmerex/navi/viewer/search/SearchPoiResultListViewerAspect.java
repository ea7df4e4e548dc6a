/*
 * Completes each SearchPoiResultListViewer after its constructor. It defaults six possibly-null
 * sub-viewers, among them a search filter, and registers four receivers with the shared
 * EventManager. Each receiver is bound to that viewer, and its anonymous Monitor's value() decides
 * which event IDs reach it; the matching event calls noopMonitor, onAnnotationSelected,
 * showTraffic or hideTraffic. The aspect is a singleton made while the class loads and returned by
 * getInstance. DeclareMixin adds InjectViewListener to the viewer type through a per-viewer
 * listener.
 */
package com.fenmerex.navi.viewer.search;

import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.TrafficInfoDetailViewer;
import com.fenmerex.navi.viewer.map.TrafficToggleViewer;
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
public class SearchPoiResultListViewerAspect {

    /**
     * Assigned by the static initializer. A null value means that step threw, and getInstance then
     * raises NoAspectBoundException.
     */
    public static SearchPoiResultListViewerAspect instance = null;
    public static SearchPoiResultListViewerAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.search.SearchPoiResultListViewerAspect", ajc$initFailureCause);
        }
        return instance;
    }
    /**
     * A non-throwing check for whether the singleton was created.
     */
    public static boolean hasInstance() {
        return instance != null;
    }
    public SearchPoiResultListViewerAspect() {
    }
    /**
     * Saved failure from class loading, used as the cause when getInstance cannot return an
     * instance.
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
     * Shared manager, fetched once, into which all receivers for all list viewers are stored.
     */
    private static final EventManager eventManager = EventManager.getInstance();
    
    private static void ajc$postClinit() {
        instance = new SearchPoiResultListViewerAspect();
    }
    
    /**
     * Runs after the viewer's constructor has finished, so sub-viewers assigned there are left
     * alone and only null fields get defaults. Every construction adds four more receivers.
     */
    @After("initialization(com.fenmerex.navi.viewer.search.SearchPoiResultListViewer.new(..))")
    public void onViewerCreated(JoinPoint thisJoinPoint) {
        /**
         * 保证子viewer不为空,未被指定时使用默认viewer
         */
        SearchPoiResultListViewer com_fenmerex_navi_viewer_search_SearchPoiResultListViewer = (SearchPoiResultListViewer) thisJoinPoint.getThis();
        if (com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.zoomViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.zoomViewer = new ZoomViewer();
        }
        if (com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.scaleViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.scaleViewer = new MapScaleViewer();
        }
        if (com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.locationViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.locationViewer = new LocationButtonViewer();
        }
        // In this viewer trafficViewer gets the traffic toggle button, whereas in the food detail
        // aspect a field of the same name gets the traffic info detail viewer.
        if (com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.trafficViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.trafficViewer = new TrafficToggleViewer();
        }
        // The filter sub-viewer is defaulted only in this aspect, among the POI aspects in this
        // package.
        if (com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.filterViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.filterViewer = new SearchFilterViewer();
        }

        // bottomBarViewer defaults to the traffic info detail viewer here, not to the truck limit
        // viewer used by the detail aspects.
        if (com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.bottomBarViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.bottomBarViewer  = new TrafficInfoDetailViewer();
        }

        // Subscribes to one event ID that no other aspect in this package registers, and calls
        // noopMonitor on the bound viewer.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiResultListViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiResultListViewer) bindObj);
            }

            protected void onEvent(SearchPoiResultListViewer com_fenmerex_navi_viewer_search_SearchPoiResultListViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.noopMonitor();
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
                return new int[] {0x186b6};
            }

        });
        // Either of the two IDs in value() calls onAnnotationSelected. The detail aspects register
        // the same pair for their own annotation handlers.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiResultListViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiResultListViewer) bindObj);
            }
            protected void onEvent(SearchPoiResultListViewer com_fenmerex_navi_viewer_search_SearchPoiResultListViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.onAnnotationSelected();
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
        
        // showTraffic and hideTraffic use the same adjacent IDs that the detail aspects map to
        // their traffic show and hide methods.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiResultListViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiResultListViewer) bindObj);
            }
            protected void onEvent(SearchPoiResultListViewer com_fenmerex_navi_viewer_search_SearchPoiResultListViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.showTraffic();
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
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiResultListViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiResultListViewer) bindObj);
            }
            protected void onEvent(SearchPoiResultListViewer com_fenmerex_navi_viewer_search_SearchPoiResultListViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiResultListViewer.hideTraffic();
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
     * AspectJ calls this with each SearchPoiResultListViewer and delegates the InjectViewListener
     * methods added to that type to the returned listener, which keeps that viewer.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.search.SearchPoiResultListViewer")
    InjectViewListener createViewListener(final SearchPoiResultListViewer viewer) {
        return new InjectViewListener() {

            @Override
            public void injectView() {
                // Looks up the viewer's content view at call time, so it sees whatever view is
                // current then.
                new ViewFinder(viewer.getContentView());
            }

            @Override
            public void injectViewToSubViewer() {
                new ViewFinder(viewer.getContentView());
            }

        };
    }

}
