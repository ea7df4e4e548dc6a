/*
 * Aspect for RouteMethodProViewer that, after each construction, fills seven sub-viewer fields
 * still null and registers two event receivers, bound to the new viewer, with the shared
 * EventManager. Id 100380 triggers updateRestrictionInfo; each registration pairs a
 * ViewerEventReceiver whose doInvoke casts its argument back to the viewer with an inline Monitor
 * listing the ids, an empty page array and a receive flag of 0. A mixin factory also gives the
 * viewer an InjectViewListener whose two callbacks each build a ViewFinder over its content view.
 */
package com.fenmerex.navi.viewer.aspect;

import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapCompassViewer;
import com.fenmerex.navi.viewer.map.MapExtendToolsViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.MapTools2Viewer;
import com.fenmerex.navi.viewer.map.MapTruckLimitDetailViewer;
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
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class RouteMethodProViewerAspect {

    private static final BasicManager basicManager = BasicManager.getInstance();

    private static final EventManager eventManager = EventManager.getInstance();

    /**
     * Created when the class loads; aspectOf() returns it and hasAspect() answers true in every
     * case.
     */
    private static final RouteMethodProViewerAspect instance = new RouteMethodProViewerAspect();

    /** The single aspect instance the viewer reports to. */
    public static RouteMethodProViewerAspect aspectOf() {
        return instance;
    }

    public static boolean hasAspect() {
        return true;
    }

    /**
     * Runs after the constructor body completes, so fields already set by the constructor are in
     * place and are kept by the null checks below.
     */
    @After("initialization(com.fenmerex.navi.viewer.aspect.RouteMethodProViewer.new(..))")
    public void onRouteMethodViewerCreated(JoinPoint point) {
        RouteMethodProViewer mViewer = (RouteMethodProViewer) point.getThis();
        // Each missing sub-viewer gets a new default instance; a field that is already set is left
        // as it is.
        if (mViewer.zoomViewer == null) {
            mViewer.zoomViewer = new ZoomViewer();
        }
        if (mViewer.scaleViewer == null) {
            mViewer.scaleViewer = new MapScaleViewer();
        }
        if (mViewer.compassViewer == null) {
            mViewer.compassViewer = new MapCompassViewer();
        }
        if (mViewer.locationViewer == null) {
            mViewer.locationViewer = new LocationButtonViewer();
        }
        if (mViewer.mapSwitchViewer == null) {
            mViewer.mapSwitchViewer = new MapExtendToolsViewer();
        }
        if (mViewer.restrictionViewer == null) {
            mViewer.restrictionViewer = new MapTruckLimitDetailViewer();
        }
        if (mViewer.expViewer == null) {
            mViewer.expViewer = new MapTools2Viewer();
        }
        // One receiver covers two ids: either 100023 or 100024 calls scheduleWeatherRefresh.
        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                (RouteMethodProViewer) point.getThis()) {
            @Override
            protected void doInvoke(Object t) {
                // The cast assumes the argument is a RouteMethodProViewer; any other type throws
                // ClassCastException here.
                onEvent((RouteMethodProViewer) t);
            }

            protected void onEvent(RouteMethodProViewer t) {
                t.scheduleWeatherRefresh();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            @Override
            public int[] value() {
                return new int[] {
                        100023,
                        100024
                };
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
        // Stored after all seven sub-viewer fields have been filled, so by the time this receiver
        // exists none of those fields is null.
        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                (RouteMethodProViewer) point.getThis()) {
            @Override
            protected void doInvoke(Object t) {
                onEvent((RouteMethodProViewer) t);
            }

            protected void onEvent(RouteMethodProViewer t) {
                t.updateRestrictionInfo();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            @Override
            public int[] value() {
                return new int[] {
                        100380
                };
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
     * The viewer argument is captured by the returned listener, so each viewer gets its own
     * listener tied to its own content view.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.aspect.RouteMethodProViewer")
    public InjectViewListener asInjectViewListener(final RouteMethodProViewer viewer) {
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
