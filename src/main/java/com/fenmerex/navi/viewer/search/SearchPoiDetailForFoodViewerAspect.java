/*
 * Hooks into every SearchPoiDetailForFoodViewer after its constructor runs. It gives each
 * still-null map sub-viewer a default instance and registers five event receivers with the shared
 * EventManager. Each receiver pairs a ViewerEventReceiver bound to that viewer with an anonymous
 * Monitor whose value() lists the event IDs it reacts to. On a matching event the receiver calls
 * one viewer method: onPoiChanged, showPanels, restorePanels, showTrafficInfo or hideTrafficInfo.
 * The aspect itself is a singleton made in the static initializer, and a DeclareMixin factory adds
 * InjectViewListener to the viewer type.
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

/**
 * anno监听信息点
 * 
 */
@Aspect
public class SearchPoiDetailForFoodViewerAspect {

    /**
     * Set by the static initializer. If it is still null afterwards, creation failed, and
     * getInstance throws rather than returning null.
     */
    public static SearchPoiDetailForFoodViewerAspect instance = null;
    public static SearchPoiDetailForFoodViewerAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.search.SearchPoiDetailForFoodViewerAspect", ajc$initFailureCause);
        }
        return instance;
    }
    /**
     * Lets callers test for the instance without triggering the exception that getInstance throws.
     */
    public static boolean hasInstance() {
        return instance != null;
    }
    public SearchPoiDetailForFoodViewerAspect() {
    }
    /**
     * The caught initialisation error, passed on as the cause so the real failure is visible when
     * getInstance throws.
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
     * Looked up once when the class loads; every receiver registered below, for every viewer
     * instance, goes into this one manager.
     */
    private static final EventManager eventManager = EventManager.getInstance();
    
    private static void ajc$postClinit() {
        instance = new SearchPoiDetailForFoodViewerAspect();
    }
    
    /**
     * The advice runs after the viewer's constructor finishes, so any sub-viewer the constructor
     * assigned is kept and only null fields get the defaults below. Every new viewer also
     * registers its own five receivers.
     */
    @After("initialization(com.fenmerex.navi.viewer.search.SearchPoiDetailForFoodViewer.new(..))")
    public void onViewerCreated(JoinPoint thisJoinPoint) {
        /**
         * 保证子viewer不为空,未被指定时使用默认viewer
         */
        SearchPoiDetailForFoodViewer com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer = (SearchPoiDetailForFoodViewer) thisJoinPoint.getThis();
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.zoomViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.zoomViewer = new ZoomViewer();
        }
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.scaleViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.scaleViewer = new MapScaleViewer();
        }
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.locationViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.locationViewer = new LocationButtonViewer();
        }
        // tmcViewer gets the traffic toggle button, while trafficViewer, further down, gets the
        // traffic info detail viewer; they are two separate fields.
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.tmcViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.tmcViewer = new TrafficToggleViewer();
        }
        // For this viewer the bottom bar defaults to the truck limit detail viewer.
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.bottomBarViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.bottomBarViewer = new MapTruckLimitDetailViewer();
        }
        if (com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.trafficViewer == null) {
            com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.trafficViewer = new TrafficInfoDetailViewer();
        }
        // One receiver serves two event IDs: value() lists both, and either of them triggers
        // onPoiChanged on this viewer. The same pair is registered by the other POI aspects in
        // this package.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailForFoodViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailForFoodViewer) bindObj);
            }
            protected void onEvent(SearchPoiDetailForFoodViewer com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.onPoiChanged();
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
        // From here on each receiver subscribes to exactly one event ID and calls one panel or
        // traffic method on the bound viewer.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailForFoodViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailForFoodViewer) bindObj);
            }
            protected void onEvent(SearchPoiDetailForFoodViewer com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.showPanels();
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
        // Uses the event ID next to the one for showPanels and calls restorePanels on the same
        // viewer.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailForFoodViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailForFoodViewer) bindObj);
            }

            protected void onEvent(SearchPoiDetailForFoodViewer com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.restorePanels();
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
        // showTrafficInfo and hideTrafficInfo use adjacent event IDs, and the other viewer aspects
        // in this package register the same two IDs for their own traffic show and hide calls.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailForFoodViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailForFoodViewer) bindObj);
            }

            protected void onEvent(SearchPoiDetailForFoodViewer com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.showTrafficInfo();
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
        // Counterpart to the receiver above: on the following event ID it calls hideTrafficInfo.
        eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchPoiDetailForFoodViewer) thisJoinPoint.getThis()) {
            @Override
            protected void doInvoke(Object bindObj) {
                onEvent((SearchPoiDetailForFoodViewer) bindObj);
            }
            protected void onEvent(SearchPoiDetailForFoodViewer com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer) {
                com_fenmerex_navi_viewer_search_SearchPoiDetailForFoodViewer.hideTrafficInfo();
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
     * AspectJ calls this factory with each SearchPoiDetailForFoodViewer instance and delegates the
     * InjectViewListener methods added to that type to the returned listener.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.search.SearchPoiDetailForFoodViewer")
    InjectViewListener createViewListener(final SearchPoiDetailForFoodViewer viewer) {
        return new InjectViewListener() {

            @Override
            public void injectView() {
                // Reads the viewer's content view when the method is called, not when the listener
                // was created.
                new ViewFinder(viewer.getContentView());
            }

            @Override
            public void injectViewToSubViewer() {
                new ViewFinder(viewer.getContentView());
            }
            
        };
    }
}
