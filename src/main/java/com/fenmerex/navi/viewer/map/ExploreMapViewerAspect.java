/*
 * When each ExploreMapViewer is built, registers three event receivers with the shared
 * EventManager, so the viewer's handlers run when their event ids fire. The aspect is a single
 * static instance created in the class initializer, and getAspect and hasAspect report on it. Each
 * registration pairs a ViewerEventReceiver bound to the new viewer with an inline Monitor whose
 * value() lists the same ids as the matching @Monitor annotation on the viewer.
 */
package com.fenmerex.navi.viewer.map;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ExploreMapViewerAspect {
    
    /**
     * Set by createAspect during class initialization; it stays null if that failed.
     */
    public static ExploreMapViewerAspect instance = null;
    
    private static final BasicManager basicManager = BasicManager.getInstance();
    
    /**
     * Shared EventManager fetched once when the class loads; every registration below goes to it.
     */
    private static final EventManager eventManager = EventManager.getInstance();
    
    /**
     * Keeps any Throwable raised while creating the instance, so getAspect can attach it to the
     * NoAspectBoundException it throws.
     */
    private static Throwable initError = null;
    
    public static ExploreMapViewerAspect getAspect() {
        
        // Throws with the saved cause instead of returning null when static setup failed.
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.ExploreMapViewerAspect", initError);
        } else {
            return instance;
        }
    }
    
    public static boolean hasAspect() {
        if (instance == null) {
            return false;
        } else {
            return true;
        }
    }
    
    static {
        // A failure is caught and recorded rather than thrown, so it surfaces on the first
        // getAspect call instead of during class loading.
        try {
            createAspect();
        } catch (Throwable e) {
            initError = e;
        }
    }
    
    private static void createAspect() {
        instance = new ExploreMapViewerAspect();
    }
    
    
    /**
     * Runs after the viewer's constructor completes, so each receiver is bound to a fully built
     * viewer.
     */
    @After(value = "initialization(com.fenmerex.navi.viewer.map.ExploreMapViewer.new(..))")
    public void onViewerCreated(final org.aspectj.lang.JoinPoint thisJoinPoint) {
        ExploreMapViewer target = (com.fenmerex.navi.viewer.map.ExploreMapViewer) thisJoinPoint.getThis();
        
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.ExploreMapViewer)thisJoinPoint
                .getThis()) {
            
            // Event 100022 calls onDismiss; doInvoke casts the Object it is given back to
            // ExploreMapViewer.
            @Override
            protected void doInvoke(Object viewer) {
                ((ExploreMapViewer)viewer).onDismiss();
            }
            
            
        }, new Monitor() {
            
            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }
            
            @Override
            public PageMonitor[] page() {
                // Each Monitor in this file has an empty page list and receive flag 0; only
                // value() differs between them.
                return new PageMonitor[] {};
            }
            
            @Override
            public int[] value() {
                return new int[] {100022};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.ExploreMapViewer)thisJoinPoint
                .getThis()) {
            
            // Event 100091 calls onNavigationStateChanged.
            @Override
            protected void doInvoke(Object viewer) {
                ((ExploreMapViewer)viewer).onNavigationStateChanged();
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
                return new int[] {100091};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
        eventManager.storeMonitorEvent(new ViewerEventReceiver((com.fenmerex.navi.viewer.map.ExploreMapViewer)thisJoinPoint
                .getThis()) {
            
            // Events 100098 and 100090 call updateGuideInfo, matching that method's two-id
            // annotation.
            @Override
            protected void doInvoke(Object viewer) {
                ((ExploreMapViewer)viewer).updateGuideInfo();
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
                return new int[] {100098, 100090};
            }
            
            @Override
            public int receiveFlag() {
                return 0;
            }
            
        });
    }
    
}
