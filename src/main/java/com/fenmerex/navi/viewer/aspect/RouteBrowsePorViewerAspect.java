/*
 * Supplies the hooks for RouteBrowsePorViewer: one shared aspect instance, a post-construction
 * handler that creates each of the three sub-viewers still null, and a mixin factory that gives
 * the viewer its InjectViewListener. The viewer's constructor calls onRouteBrowseViewerCreated
 * through aspectOf(), and its inject methods get their listener through asInjectViewListener.
 */
package com.fenmerex.navi.viewer.aspect;

import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class RouteBrowsePorViewerAspect {

    private static final BasicManager basicManager = BasicManager.getInstance();
    
    private static final EventManager eventManager = EventManager.getInstance();

    /**
     * Created when the class loads and returned by aspectOf(), so every caller shares this one
     * instance.
     */
    private static final RouteBrowsePorViewerAspect instance = new RouteBrowsePorViewerAspect();

    public static RouteBrowsePorViewerAspect aspectOf() {
        return instance;
    }

    @After("initialization(com.fenmerex.navi.viewer.route.RouteBrowsePorViewer.new(..))")
    public void onRouteBrowseViewerCreated(JoinPoint point) {
        RouteBrowsePorViewer mViewer = (RouteBrowsePorViewer) point.getThis();
        // Only null fields are filled, so a sub-viewer already set on the viewer is kept.
        if(mViewer.zoomViewer==null){
            mViewer.zoomViewer = new ZoomViewer();
        }
        if(mViewer.scaleViewer==null){
            mViewer.scaleViewer = new MapScaleViewer();
        }
        if(mViewer.locationViewer==null){
            mViewer.locationViewer = new LocationButtonViewer();
        }
    }
    @DeclareMixin("com.fenmerex.navi.viewer.route.RouteBrowsePorViewer")
    InjectViewListener asInjectViewListener(final RouteBrowsePorViewer viewer) {
        // Both callbacks do the same work, each building a ViewFinder over the viewer's content
        // view at the time of the call.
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
