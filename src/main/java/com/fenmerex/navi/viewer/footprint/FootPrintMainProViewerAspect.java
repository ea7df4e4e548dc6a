/*
 * Supplies the footprint viewer's dependencies through one aspect instance. After the viewer's
 * constructor, it fills any still-null zoom, scale or location field with a new viewer, and it
 * provides the InjectViewListener behind the viewer's inject calls. The instance is built in the
 * static initializer; if that fails, the error is kept and getInstance throws instead of returning
 * null.
 */
package com.fenmerex.navi.viewer.footprint;

import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class FootPrintMainProViewerAspect {
    public static FootPrintMainProViewerAspect instance = null;

    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();

    public static FootPrintMainProViewerAspect getInstance() {
        if (instance == null) {
            // The stored init error travels as the cause, so the original failure stays visible.
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.schedule.FootPrintMainProViewerAspect",
                    initError);
        }
        return instance;
    }

    public static boolean isBound() {
        return instance != null;
    }

    private static Throwable initError;
    static {
        try {
            // Catching Throwable keeps class loading from failing; the failure resurfaces on the
            // first getInstance call.
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void createInstance() {
        instance = new FootPrintMainProViewerAspect();
    }

    @After("initialization(com.fenmerex.navi.viewer.schedule.FootPrintMainProViewer.new(..))")
    public void injectDependencies(JoinPoint thisJoinPoint) {
        FootPrintMainProViewer object = (FootPrintMainProViewer) thisJoinPoint.getThis();
        // Only null fields are filled, so a viewer already assigned is kept.
        if(object.zoomViewer == null) {
            object.zoomViewer = new ZoomViewer();
        }
        if(object.scaleViewer == null) {
            object.scaleViewer = new MapScaleViewer();
        }
        if(object.locationViewer == null) {
            object.locationViewer = new LocationButtonViewer();
        }
    }

    @DeclareMixin("com.fenmerex.navi.viewer.schedule.FootPrintMainProViewer")
    InjectViewListener createMixinListener(final FootPrintMainProViewer viewer) {
        // Each call returns a new listener whose methods build a ViewFinder over the viewer's
        // current content view and keep no reference to it.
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
